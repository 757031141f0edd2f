/*
 * Initializes the mediation ad SDK once per process and builds the configuration it starts with.
 * init goes through doInit, which calls GMMediationAdSdk.initialize with buildV2Config only while
 * the static flag is false. The config carries fixed user-segment values, a local extra map,
 * GMPangleOption settings, a privacy config and the device ID from CcooApp.PHONEID.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.zalteno.ccoocity.ui.CcooApp;

import java.util.HashMap;
import java.util.Map;

public class GMAdManagerHolder {
    /**
     * Set only after initialize returns, so a repeated init does nothing. If initialize throws,
     * the flag stays false and the next call tries again.
     */
    private static boolean sInit;

    public static void init(Context context) {
        doInit(context);
    }

    /**
     * Forwards the activity to the SDK's banner setup. This call does not depend on sInit.
     */
    public static void initUnitySdkBanner(Activity activity) {
        GMMediationAdSdk.initUnityForBanner(activity);
    }

    private static void doInit(Context context) {
        if (!sInit) {
            GMMediationAdSdk.initialize(context, buildV2Config(context));
            sInit = true;
        }
    }

    /**
     * Public, so the config can be built on its own. doInit calls it only on the first successful
     * initialization.
     */
    public static GMAdConfig buildV2Config(Context context) {

        // The segment values are fixed literals, the same for every user and device.
        GMConfigUserInfoForSegment userInfoForSegment = new GMConfigUserInfoForSegment();
        userInfoForSegment.setUserId("msdk-CCOO");
        userInfoForSegment.setGender("male");
        userInfoForSegment.setChannel("msdk-ccoocity");
        userInfoForSegment.setSubChannel("msdk-ccoocity-gromore");
        userInfoForSegment.setAge(999);
        userInfoForSegment.setUserValueGroup("msdk-ccoo-gro-base-group");

        // Custom infos are attached to the segment, while the map below goes in separately as
        // local extra.
        Map<String, String> customInfos = new HashMap();
        customInfos.put("ccoobase", "ccooGRO");
        customInfos.put("ccoosplash", "ccooGROSPlash");

        userInfoForSegment.setCustomInfos(customInfos);

        Map<String, Object> map = new HashMap<>();
        map.put("ccooinfo", "ccoobase");
        map.put("ccooconfig", "ccooconfig");
        map.put("ccooapp", "ccoosplash");

        // Debug and ADN test modes are off, and the publisher device ID comes from CcooApp.PHONEID
        // as it stands at build time.
        return new GMAdConfig.Builder()
                .setAppId("YOUR_GM_APP_ID")
                .setAppName("城市通")
                .setDebug(false)
                .setPublisherDid(CcooApp.PHONEID)
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(userInfoForSegment)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        // dark title bar
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(true)
                        // direct download on Wi-Fi and 3G
                        .setDirectDownloadNetworkType(4, 3)
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig() {
                    @Override
                    public String getMacAddress() {
                        //if you don't want sdk get this data, please override returning blank
                        return "";
                    }

                    // Returning true lets the SDK read phone state.
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }
                })
                .setLocalExtra(map)
                .build();
    }

}
