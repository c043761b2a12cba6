// Stand-in for the ad SDK's loader of one ad (the SDK can't be had): it names the request it belongs to; no ad ever arrives, so it is never ready and has no source.
package com.yao.guang.adcore.ad.loader;

public class AdLoader {

    /** The ad network an ad came from. */
    public static class SourceInfo {
        private final String sourceId;

        public SourceInfo(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getSourceId() {
            return sourceId;
        }
    }

    private final String tag;
    private final String requestId;

    public AdLoader(String tag, String requestId) {
        this.tag = tag;
        this.requestId = requestId;
    }

    /** Whether an ad has arrived and can be shown: none arrives here. */
    public boolean isReady() {
        return false;
    }

    /** The network of the arrived ad: none. */
    public SourceInfo getSourceInfo() {
        return null;
    }

    public String getTag() {
        return tag;
    }

    /** The network's extra data about the arrived ad: none. */
    public String getExtra() {
        return null;
    }

    public String getRequestId() {
        return requestId;
    }
}
