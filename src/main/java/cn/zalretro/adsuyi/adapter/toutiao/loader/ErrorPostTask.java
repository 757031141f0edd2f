/*
 * Moves the SDK's reward video error code and message onto the main thread and passes them
 * unchanged to onAdFailed.
 */
package cn.zalretro.adsuyi.adapter.toutiao.loader;

class ErrorPostTask implements Runnable {
    final RewardVodLoader loader;
    final int code;
    final String message;

    ErrorPostTask(RewardVodLoader loader, int code, String message) {
        this.loader = loader;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        loader.onAdFailed(code, message);
    }
}
