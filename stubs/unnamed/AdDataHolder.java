// Stand-in for the ad SDK's session of one load (the SDK can't be had): its id and the kind of ad that came, none here.
package unnamed;

import com.yao.guang.adcore.global.AdSourceType;

public class AdDataHolder {
    private final String sessionId;

    public AdDataHolder(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The kind of the ad that came: no ad comes, so none. */
    public AdSourceType getSourceType() {
        return null;
    }
}
