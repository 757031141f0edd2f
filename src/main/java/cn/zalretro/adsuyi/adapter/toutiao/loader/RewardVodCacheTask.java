/*
 * When run, tells the listener the video is cached and passes adInfo. It does nothing if the
 * listener or adInfo is null at that moment.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class RewardVodCacheTask implements Runnable {
    final RewardVodLoader loader;

    RewardVodCacheTask(RewardVodLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.getAdListener() != null && loader.adInfo != null) {
            loader.getAdListener().onVideoCache(loader.adInfo);
        }
    }
}
