// Stand-in for Pangle (穿山甲) com.bytedance.sdk.openadsdk.TTNativeExpressAd. Plain stand-in: ads are
// not served here; the express view is a placeholder box. render() answers onRenderSuccess; once
// the view is both rendered and on screen the listener hears onAdShow. An interaction ad is shown
// in a plain dialog whose dismissal answers onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final PlaceholderView expressView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private boolean rendered;
    private boolean shown;
    private boolean destroyed;

    TTNativeExpressAd(Context context) {
        expressView = new PlaceholderView(context);
        expressView.setOnAttached(new Runnable() {
            @Override
            public void run() {
                showIfReady();
            }
        });
    }

    /**
     * The placeholder view takes no taps, so the listener never hears onAdClicked, unlike a real
     * express ad.
     */
    public View getExpressAdView() {
        return expressView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are dropped and the callback is never called; the real SDK shows its dislike
     * options and reports the user's choice through this callback.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    rendered = true;
                    listener.onRenderSuccess(expressView, expressView.getWidth(), expressView.getHeight());
                    showIfReady();
                }
            }
        });
    }

    private void showIfReady() {
        if (rendered && !shown && !destroyed && listener != null && expressView.isAttachedToWindow()) {
            shown = true;
            listener.onAdShow(expressView, 1);
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        if (expressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(expressView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener && !destroyed) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
