/*
 * Posted from the loader's onTimeout, and reports a failure through the loader with a fixed code
 * and message.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class ContainerSplashTimeoutTask implements Runnable {
    final ContainerSplashLoader loader;

    ContainerSplashTimeoutTask(ContainerSplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onAdFailed(-20100, "\u83b7\u53d6\u5e7f\u544a\u8d85\u65f6");
    }
}
