// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo, a
// native ad the SDK draws itself. Plain stand-in.
package cn.zalretro.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

public interface ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {
    /** The ad's view, to be put in the given container. */
    View getNativeExpressAdView(ViewGroup container);

    void render(ViewGroup container);
}
