package cn.zalretro.adsuyi.adapter.toutiao.loader;

/**
 * Reports an empty banner load as failure -20110, the code shared by the empty-result tasks.
 */
class BannerEmptyTask implements Runnable {
    final BannerLoader loader;

    BannerEmptyTask(BannerLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onAdFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
    }
}
