package cn.zalretro.adsuyi.adapter.toutiao.loader;

/**
 * Reports a banner render failure on the main thread with the SDK code and message unchanged.
 */
class BannerRenderFailTask implements Runnable {
    final BannerInteractionListener owner;
    final int code;
    final String message;

    BannerRenderFailTask(BannerInteractionListener owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        owner.owner.onAdFailed(code, message);
    }
}
