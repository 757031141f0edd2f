// Stand-in for Kuaishou ads (快手联盟) com.kwad.sdk.api.KsLoadManager. Plain stand-in: ads are not
// served here.
package com.kwad.sdk.api;

public interface KsLoadManager {
    /** The SDK's bidding token for a scene; the stand-in has no SDK state, so the token is "". */
    String getBidRequestTokenV2(KsScene scene);
}
