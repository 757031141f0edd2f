// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.GMAdConfig. Plain stand-in:
// the settings are accepted and sent nowhere.
package com.bytedance.msdk.api.v2;

import java.util.Map;

/**
 * Each builder setter discards its value; the SDK's config carries the app ID and options into
 * initialization.
 */
public class GMAdConfig {
    private GMAdConfig() {
    }

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            return this;
        }

        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment userInfo) {
            return this;
        }

        public Builder setPangleOption(GMPangleOption pangleOption) {
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            return this;
        }

        public Builder setLocalExtra(Map<String, Object> localExtra) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
