// Stand-in for GroMore (穿山甲聚合, v2 API) com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd. Plain
// stand-in: ads are not served here; the express view is a placeholder box. render() answers
// onRenderSuccess; once the view is both rendered and on screen the listener hears onAdShow. The
// placeholder has no dislike button.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

/**
 * The express view is a grey text box rather than the network's ad, and render() always reports
 * success with the box's current size (0 by 0 before layout), where the SDK's render can fail;
 * hasDislike() is false, and setVideoListener and setDislikeCallback ignore their arguments.
 */
public class GMNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView expressView;
    private GMNativeExpressAdListener nativeAdListener;
    private boolean rendered;
    private boolean shown;

    GMNativeAd(Context context) {
        expressView = new TextView(context);
        expressView.setText("广告");
        expressView.setGravity(Gravity.CENTER);
        expressView.setTextColor(Color.GRAY);
        expressView.setBackgroundColor(Color.rgb(238, 238, 238));
        expressView.setMinHeight((int) (90 * context.getResources().getDisplayMetrics().density));
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showIfReady();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public String getTitle() {
        return "广告";
    }

    public String getDescription() {
        return "";
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.nativeAdListener = listener;
    }

    public void setVideoListener(GMVideoListener listener) {
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeAdListener != null) {
                    rendered = true;
                    nativeAdListener.onRenderSuccess(expressView.getWidth(), expressView.getHeight());
                    showIfReady();
                }
            }
        });
    }

    private void showIfReady() {
        if (rendered && !shown && nativeAdListener != null && expressView.isAttachedToWindow()) {
            shown = true;
            nativeAdListener.onAdShow();
        }
    }

    public View getExpressView() {
        return expressView;
    }

    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }
}
