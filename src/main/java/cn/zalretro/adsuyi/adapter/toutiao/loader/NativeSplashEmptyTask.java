package cn.zalretro.adsuyi.adapter.toutiao.loader;

/**
 * Reports an empty template splash load as failure -20110, as SplashEmptyTask does.
 */
class NativeSplashEmptyTask implements Runnable {
    final NativeSplashLoader loader;

    NativeSplashEmptyTask(NativeSplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onAdFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
    }
}
