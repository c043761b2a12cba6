// Stand-in for the ad SDK's description of an ad event (the SDK can't be had): its message.
package unnamed;

public class AdEventInfo {
    private final String message;

    public AdEventInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
