/*
 * Moves the SDK's splash error code and message onto the main thread and passes them unchanged to
 * the loader's onAdFailed.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class SplashErrorTask implements Runnable {
    final SplashLoader loader;
    final int code;
    final String message;

    SplashErrorTask(SplashLoader loader, int code, String message) {
        this.loader = loader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loader.onAdFailed(code, message);
    }
}
