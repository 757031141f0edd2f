/*
 * Loads a template-rendered splash ad and shows it inside an ADSuyiSplashAdContainer, acting as
 * both the load listener and the ad's interaction listener. On load it wraps the first ad in an
 * ExpressAdInfo, reports receipt, and builds the view tree while the container is transparent. The
 * container becomes visible only when rendering succeeds. Load errors, clicks, shows and render
 * failures reach the listener directly on the calling thread. Only the empty case and the
 * null-container case are posted to the main-looper handler.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.ExpressAdInfo;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲模板渲染类型的开屏加载器
 * 使用ADSuyiSplashAdContainer承载
 */
public class NativeSplashLoader extends BaseAdLoader<ADSuyiSplashAdListener> implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    private ADSuyiSplashAdContainer container;
    private TTNativeExpressAd expressAd;
    private Activity activity;

    private Handler handler = new Handler(Looper.getMainLooper());
    ExpressAdInfo adInfo;

    public NativeSplashLoader(Activity activity, ADSuyiSplashAdContainer container, String mPlatformPosId, ADSuyiSplashAdListener mAdListener) {
        super(mPlatformPosId, mAdListener);
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdClicked(View view, int type) {
        // Click and show events need adInfo, which exists only after a non-empty load.
        if (getAdListener() != null && adInfo != null) {
            getAdListener().onAdClick(adInfo);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (getAdListener() != null && adInfo != null) {
            getAdListener().onAdExpose(adInfo);
        }
    }

    @Override
    public void onError(int code, String message) {
        onAdFailed(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            if (handler != null) {
                handler.post(new NativeSplashEmptyTask(this));
            }
            return;
        }
        // Only the first ad is used and any further entries are ignored.
        expressAd = ads.get(0);
        adInfo = new ExpressAdInfo<>(getPlatformPosId());
        adInfo.setAdapterAdInfo(expressAd);
        if (container != null) {
            container.setSplashAdListener(getAdListener());
            // Receipt is reported before the ad is rendered, so a render failure can still follow
            // onAdReceive.
            getAdListener().onAdReceive(adInfo);
            expressAd.setExpressInteractionListener(this);
            // Alpha 0 hides the container while the ad view is attached and rendered, and
            // onRenderSuccess sets it back to 1.
            container.setAlpha(0);
            LinearLayout adParent = new LinearLayout(container.getContext());
            adParent.setGravity(Gravity.CENTER);
            // Index 0 puts the wrapper before any existing children in drawing order, so children
            // drawn later appear above it.
            container.addView(adParent, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ADSuyiViewUtil.addAdViewToAdContainer(adParent, expressAd.getExpressAdView());
            container.addActionButtonView();
            container.forceAddSkipView();
            bindDislikeCallback();
            expressAd.render();
        } else {
            if (handler != null) {
                handler.post(new NativeSplashContainerNullTask(this));
            }
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (getAdListener() != null && adInfo != null) {
            getAdListener().onAdFailed(new ADSuyiError(code, msg));
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (container != null) {
            container.setAlpha(1);
        }
    }

    @Override
    public void release() {
        super.release();
        this.container = null;
        if (adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Binding is skipped when the activity is null or finishing, or when no ad has been loaded.
     */
    private void bindDislikeCallback() {
        if (activity != null && (!activity.isFinishing())) {
            if (expressAd != null) {
                expressAd.setDislikeCallback(activity, new NativeSplashDislikeCallback(this));
            }
        }
    }
}
