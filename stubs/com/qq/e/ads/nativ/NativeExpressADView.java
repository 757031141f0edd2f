// Stand-in for GDT (Tencent 优量汇) com.qq.e.ads.nativ.NativeExpressADView. Plain stand-in: ads are not
// served here; the view is a plain placeholder box. render() answers onRenderSuccess, and once the
// view is both rendered and on screen the listener hears onADExposure, the way a working ad does.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        // The placeholder handles no taps, so onADClicked, onADClosed and onADLeftApplication
        // never reach the listener.
        TextView placeholder = new TextView(context);
        placeholder.setText("广告");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.GRAY);
        placeholder.setBackgroundColor(Color.rgb(238, 238, 238));
        placeholder.setMinHeight((int) (90 * context.getResources().getDisplayMetrics().density));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    rendered = true;
                    listener.onRenderSuccess(NativeExpressADView.this);
                    exposeIfShown();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                exposeIfShown();
            }
        });
    }

    private void exposeIfShown() {
        // Being attached counts as shown here even when the view is off screen. The SDK waits for
        // the ad to be visible.
        if (rendered && !exposed && !destroyed && listener != null && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
