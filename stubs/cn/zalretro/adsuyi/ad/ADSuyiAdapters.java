// Part of the ADSuyi ad SDK core stand-in (no class of the real SDK): how the stand-in finds the
// platform adapters that ship in the app (cn.zalretro.adsuyi.adapter.*, cn.zalretro.adsuyi.bid.*).
// Like the SDK, it loads them by class name, so the core builds without them. Plain stand-in: no
// slot config is fetched, so every request is served by the toutiao (Pangle) adapter, whose SDK
// is itself a stand-in that fetches nothing.
package cn.zalretro.adsuyi.ad;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.bid.ADSuyiBidAdapterCallback;
import cn.zalretro.adsuyi.bid.ADSuyiBidParams;
import cn.zalretro.adsuyi.bid.ADSuyiBidResponsed;
import cn.zalretro.adsuyi.bid.manager.ADSuyiBidManager;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import java.util.HashMap;
import java.util.Map;

final class ADSuyiAdapters {
    static final String PLATFORM_TOUTIAO = "toutiao";

    /** Ad type -> loader class of the toutiao adapter. */
    private static final Map<String, String> TOUTIAO_LOADERS = new HashMap<>();
    /** Platform -> bid adapter class. */
    private static final Map<String, String> BID_MANAGERS = new HashMap<>();

    static {
        TOUTIAO_LOADERS.put("splash", "cn.zalretro.adsuyi.adapter.toutiao.loader.SplashLoader");
        BID_MANAGERS.put("ksad", "cn.zalretro.adsuyi.bid.ksad.ADSuyiBidManagerIniter");
    }

    private ADSuyiAdapters() {
    }

    /** A new loader of the toutiao adapter for the ad type, or null if the app has none. */
    static Object newToutiaoLoader(String adType, Class<?>[] parameterTypes, Object... args) {
        String className = TOUTIAO_LOADERS.get(adType);
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(parameterTypes).newInstance(args);
        } catch (Exception e) {
            ADSuyiLogUtil.e("toutiao adapter for " + adType + " not loaded: " + e);
            return null;
        }
    }

    /**
     * Asks each bid adapter the app ships for a bid on the slot. The stand-in has no price list to
     * weigh bids against, so an answer is only logged and the request goes on to its loader.
     */
    static void requestBids(String posId) {
        for (Map.Entry<String, String> entry : BID_MANAGERS.entrySet()) {
            final String platform = entry.getKey();
            ADSuyiBidManager manager;
            try {
                manager = (ADSuyiBidManager) Class.forName(entry.getValue()).getConstructor().newInstance();
            } catch (Exception e) {
                continue;
            }
            manager.init(new ADSuyiPlatformPosId(platform, posId, 0), "", new ADSuyiBidParams());
            manager.bid(new ADSuyiBidAdapterCallback() {
                @Override
                public void onSuccess(ADSuyiBidResponsed responsed) {
                    ADSuyiLogUtil.e(platform + " bid " + responsed.getCPM());
                }

                @Override
                public void onFailed(String code, String message) {
                    ADSuyiLogUtil.e(platform + " bid failed " + code + " " + message);
                }
            });
        }
    }
}
