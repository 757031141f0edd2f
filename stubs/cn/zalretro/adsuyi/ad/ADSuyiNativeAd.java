// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.ADSuyiNativeAd (信息流). Plain
// stand-in: the app ships no native adapter, so the core answers by itself: loadAd fetches nothing
// and answers onAdReceive on the main thread with as many placeholder express ads as asked for.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class ADSuyiNativeAd {
    private final Activity activity;
    private ADSuyiExtraParams extraParams;
    private String onlySupportPlatform;
    private String sceneId;
    private ADSuyiNativeAdListener listener;

    public ADSuyiNativeAd(Activity activity) {
        this.activity = activity;
    }

    public void setLocalExtraParams(ADSuyiExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    /** Only ads of this platform are served; null serves any. */
    public void setOnlySupportPlatform(String platform) {
        this.onlySupportPlatform = platform;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setListener(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId, final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<ADSuyiNativeAdInfo> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new PlaceholderNativeExpressAdInfo(listener));
                }
                listener.onAdReceive(ads);
            }
        });
    }
}
