// Stand-in for GDT (Tencent 优量汇) com.qq.e.ads.nativ.widget.NativeAdContainer. Plain stand-in: a
// plain frame that holds the ad's own views.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
