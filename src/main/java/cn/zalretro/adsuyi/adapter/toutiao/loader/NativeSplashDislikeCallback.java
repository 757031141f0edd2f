/*
 * Opening or cancelling the dislike dialog reports nothing; only a chosen reason reaches the app,
 * as onAdClose for the loader's adInfo.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * Closes the template splash when the user picks a dislike reason.
 */
class NativeSplashDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final NativeSplashLoader loader;

    NativeSplashDislikeCallback(NativeSplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // Nothing is reported once the loader is released or before its adInfo is set.
        if (loader.getAdListener() != null && loader.adInfo != null) {
            loader.getAdListener().onAdClose(loader.adInfo);
        }
    }

    @Override
    public void onCancel() {
    }
}
