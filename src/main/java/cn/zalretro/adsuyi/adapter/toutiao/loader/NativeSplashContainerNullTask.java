package cn.zalretro.adsuyi.adapter.toutiao.loader;

/**
 * Reports a template splash that arrived after its container was released, as failure -20120.
 */
class NativeSplashContainerNullTask implements Runnable {
    final NativeSplashLoader loader;

    NativeSplashContainerNullTask(NativeSplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onAdFailed(-20120, "\u5f00\u5c4f\u5e7f\u544a\u5bb9\u5668\u4e3a\u7a7a");
    }
}
