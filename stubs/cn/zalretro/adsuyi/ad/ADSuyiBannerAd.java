// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.ADSuyiBannerAd, a banner request and
// the container its ad is shown in. Plain stand-in: the app makes no banner request, so only what
// the toutiao adapter's BannerLoader reads is here.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class ADSuyiBannerAd {
    private final Activity activity;
    private final ViewGroup container;

    public ADSuyiBannerAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /** The app makes no banner request, so nothing releases one; the loader drops its reference instead. */
    public boolean isReleased() {
        return false;
    }
}
