/*
 * Carries the SDK's error code and message from onError onto the main thread and passes them
 * unchanged to the loader's onAdFailed.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class ContainerSplashErrorTask implements Runnable {
    final ContainerSplashLoader loader;
    final int code;
    final String message;

    ContainerSplashErrorTask(ContainerSplashLoader loader, int code, String message) {
        this.loader = loader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loader.onAdFailed(code, message);
    }
}
