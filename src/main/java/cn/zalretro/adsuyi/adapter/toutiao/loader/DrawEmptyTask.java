/*
 * When run, reports a failure with a fixed code and message through the draw video loader's
 * onAdFailed.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class DrawEmptyTask implements Runnable {
    final DrawVodLoader loader;

    DrawEmptyTask(DrawVodLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.onAdFailed(-20110, "\u8fd4\u56de\u7684\u5e7f\u544a\u6570\u636e\u4e3a\u7a7a");
    }
}
