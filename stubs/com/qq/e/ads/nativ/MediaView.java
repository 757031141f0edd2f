// Stand-in for GDT (Tencent 优量汇) com.qq.e.ads.nativ.MediaView. Plain stand-in: an empty frame,
// since no ad video is served here.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
