/*
 * When run, hands the loader's drawAd to the listener. It does nothing if either the listener or
 * drawAd is null at that moment.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

import cn.zalretro.adsuyi.ad.listener.ADSuyiDrawVodAdListener;

class DrawReceiveTask implements Runnable {
    final DrawVodLoader loader;

    DrawReceiveTask(DrawVodLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.getAdListener() != null && loader.drawAd != null) {
            loader.getAdListener().onAdReceive(loader.drawAd);
        }
    }
}
