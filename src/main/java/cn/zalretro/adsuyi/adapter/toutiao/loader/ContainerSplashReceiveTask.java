/*
 * Runs on the main thread after the loader has built and bound adInfo, and hands that info to the
 * listener if one is still set.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class ContainerSplashReceiveTask implements Runnable {
    final ContainerSplashLoader loader;

    ContainerSplashReceiveTask(ContainerSplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.getAdListener() != null) {
            loader.getAdListener().onAdReceive(loader.adInfo);
        }
    }
}
