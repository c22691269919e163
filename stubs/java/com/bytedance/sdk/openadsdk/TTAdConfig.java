// A stand-in for the ad network SDK's TTAdConfig, not the real SDK: the settings the SDK starts
// with. The stand-in asks no server, so it keeps the app id without reading it.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId = "";

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
