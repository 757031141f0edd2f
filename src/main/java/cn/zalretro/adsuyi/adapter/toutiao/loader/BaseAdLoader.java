package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;

/**
 * 加载器基类
 * Holds the platform slot id and the ADSuyi listener of one request. After release the listener is
 * null, so no callback reaches the app.
 */
public class BaseAdLoader<T extends ADSuyiAdListener> {
    private String mPlatformPosId;
    private T mAdListener;

    public BaseAdLoader(String mPlatformPosId, T mAdListener) {
        this.mPlatformPosId = mPlatformPosId;
        this.mAdListener = mAdListener;
    }

    public String getPlatformPosId() {
        return mPlatformPosId;
    }

    public T getAdListener() {
        return mAdListener;
    }

    /**
     * Reports a failure with the code and message as given.
     */
    public void onAdFailed(int code, String message) {
        if (mAdListener != null) {
            mAdListener.onAdFailed(new ADSuyiError(code, message));
        }
    }

    public void release() {
        mAdListener = null;
    }
}
