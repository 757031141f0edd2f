package cn.zalretro.adsuyi.adapter.toutiao.loader;

/**
 * Delivers a BannerLoader load error on the main thread with the SDK code and message unchanged.
 */
class BannerErrorTask implements Runnable {
    final BannerLoader loader;
    final int code;
    final String message;

    BannerErrorTask(BannerLoader loader, int code, String message) {
        this.loader = loader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loader.onAdFailed(code, message);
    }
}
