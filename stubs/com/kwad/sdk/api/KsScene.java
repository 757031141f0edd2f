// Stand-in for Kuaishou ads (快手联盟) com.kwad.sdk.api.KsScene. Plain stand-in: ads are not served here.
package com.kwad.sdk.api;

public class KsScene {
    private KsScene() {
    }

    public static class Builder {
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
