/*
 * Acts as the SDK's express-ad callback for draw video loads and moves every result to the main
 * thread as a task. Errors become DrawErrorTask, and an empty list or a null first ad becomes
 * DrawEmptyTask. Otherwise the first ad is wrapped in drawAd and a DrawReceiveTask is posted. Once
 * release nulls the handler, SDK callbacks post nothing.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import android.os.Handler;
import android.os.Looper;

import cn.zalretro.adsuyi.ad.listener.ADSuyiDrawVodAdListener;
import cn.zalretro.adsuyi.adapter.toutiao.adinfo.ExpressAdInfo;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 沉浸式视频(draw)类型的加载器
 */
public class DrawVodLoader extends BaseAdLoader<ADSuyiDrawVodAdListener> implements TTAdNative.NativeExpressAdListener {
    /**
     * Every SDK callback is re-posted here. Release removes queued tasks and nulls the handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read by DrawReceiveTask. Only the first ad of a load is used.
     */
    ExpressAdInfo<TTNativeExpressAd> drawAd;

    public DrawVodLoader(String mPlatformPosId, ADSuyiDrawVodAdListener mAdListener) {
        super(mPlatformPosId, mAdListener);
    }

    @Override
    public void onError(int code, String message) {
        if (handler != null) {
            handler.post(new DrawErrorTask(this, code, message));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A list such as [null, ad] counts as empty too, because only index 0 is checked.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            if (handler != null) {
                handler.post(new DrawEmptyTask(this));
            }
            return;
        }
        drawAd = new ExpressAdInfo<>(getPlatformPosId());
        drawAd.setAdapterAdInfo(list.get(0));
        if (handler != null) {
            handler.post(new DrawReceiveTask(this));
        }
    }

    @Override
    public void release() {
        // The listener is cleared first, so BaseAdLoader.onAdFailed reports nothing, even from a
        // task that is already running.
        super.release();
        if (drawAd != null) {
            drawAd.release();
            drawAd = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
