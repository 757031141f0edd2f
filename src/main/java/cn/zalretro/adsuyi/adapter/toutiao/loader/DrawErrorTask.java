/*
 * Holds an error code and message and, when run, passes them unchanged to the draw video loader's
 * onAdFailed.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class DrawErrorTask implements Runnable {
    final DrawVodLoader loader;
    final int code;
    final String message;

    DrawErrorTask(DrawVodLoader loader, int code, String message) {
        this.loader = loader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loader.onAdFailed(code, message);
    }
}
