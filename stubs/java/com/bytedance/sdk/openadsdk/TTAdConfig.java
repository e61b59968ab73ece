/*
 * Stand-in for the Pangle ad SDK's configuration (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public final String appId;

    TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The name is dropped; the SDK's config keeps it.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
