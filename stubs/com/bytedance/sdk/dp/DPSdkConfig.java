/* Stand-in for the Pangle content SDK's start settings (com.bytedance.sdk.dp): only the debug switch the app sets. */
package com.bytedance.sdk.dp;

public final class DPSdkConfig {

    private final boolean debug;

    private DPSdkConfig(boolean debug) {
        this.debug = debug;
    }

    public static final class Builder {
        private boolean debug;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(debug);
        }
    }
}
