// Stand-in for the ad SDK's request settings (the SDK can't be had): the ad position to load.
package unnamed;

public class AdRequestConfig {
    private final String positionId;

    public AdRequestConfig(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }
}
