// Stand-in for Kuaishou ads (快手联盟) com.kwad.sdk.api.KsAdSDK. Plain stand-in: ads are not served
// here; the load manager hands out an empty bidding token and fetches nothing.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public String getBidRequestTokenV2(KsScene scene) {
            return "";
        }
    };

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
