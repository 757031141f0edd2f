// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.ADSuyiSplashAd. Plain stand-in: no
// slot config is fetched; loadAd asks the bid adapters, then hands the request to the toutiao
// adapter's SplashLoader, which loads through the Pangle stand-in and answers the listener.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class ADSuyiSplashAd {
    private static final int LOAD_TIMEOUT = 3000;

    private final Activity activity;
    private final ViewGroup container;
    private ADSuyiExtraParams extraParams;
    private boolean immersive;
    private ADSuyiSplashAdListener listener;

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setLocalExtraParams(ADSuyiExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setListener(ADSuyiSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId) {
        ADSuyiAdapters.requestBids(posId);
        ADSuyiSplashAdContainer adContainer = new ADSuyiSplashAdContainer(activity);
        container.addView(adContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Object loader = ADSuyiAdapters.newToutiaoLoader("splash",
                new Class<?>[]{ADSuyiSplashAdContainer.class, String.class, ADSuyiSplashAdListener.class, boolean.class},
                adContainer, posId, listener, false);
        if (!(loader instanceof TTAdNative.SplashAdListener)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdFailed(new ADSuyiError(-1, "没有可用的开屏广告适配器"));
                    }
                }
            });
            return;
        }
        AdSlot.Builder slot = new AdSlot.Builder().setCodeId(posId);
        if (extraParams != null && extraParams.getAdSize() != null) {
            slot.setImageAcceptedSize(extraParams.getAdSize().getWidth(), extraParams.getAdSize().getHeight());
        }
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadSplashAd(slot.build(), (TTAdNative.SplashAdListener) loader, LOAD_TIMEOUT);
    }
}
