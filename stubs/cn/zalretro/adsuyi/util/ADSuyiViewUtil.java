// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.util.ADSuyiViewUtil. Plain stand-in.
package cn.zalretro.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

public class ADSuyiViewUtil {
    /** Makes the ad view the container's only child; nothing happens if it already is. */
    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        if (container == null || adView == null) {
            return;
        }
        if (adView.getParent() == container && container.getChildCount() == 1) {
            return;
        }
        removeSelfFromParent(adView);
        container.removeAllViews();
        container.addView(adView);
    }

    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
