// Part of the plain ADSuyi ad SDK core stand-in (no class of the real SDK): the placeholder express ad
// ADSuyiNativeAd serves. Its view is a plain placeholder box; once it is rendered and on screen
// the listener hears onAdExpose.
package cn.zalretro.adsuyi.ad;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;

class PlaceholderNativeExpressAdInfo implements ADSuyiNativeExpressAdInfo {
    private ADSuyiNativeAdListener listener;
    private TextView adView;
    private boolean rendered;
    private boolean exposed;
    private boolean released;

    PlaceholderNativeExpressAdInfo(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlatform() {
        return "adsuyi";
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void setVideoListener(ADSuyiNativeVideoListener videoListener) {
    }

    @Override
    public View getNativeExpressAdView(ViewGroup container) {
        if (adView == null) {
            adView = new TextView(container.getContext());
            adView.setText("广告");
            adView.setGravity(Gravity.CENTER);
            adView.setTextColor(Color.GRAY);
            adView.setBackgroundColor(Color.rgb(238, 238, 238));
            adView.setMinHeight((int) (90 * container.getResources().getDisplayMetrics().density));
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            exposeIfShown();
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return adView;
    }

    /** The placeholder needs no drawing beyond its view; rendering only marks it ready. */
    @Override
    public void render(ViewGroup container) {
        rendered = true;
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (rendered && !exposed && !released && listener != null && adView != null && adView.isAttachedToWindow()) {
            exposed = true;
            listener.onAdExpose(this);
        }
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
        listener = null;
    }
}
