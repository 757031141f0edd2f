/*
 * Callbacks for one upload task: completion, a change in its progress value, and interruption.
 */
package com.zalteno.ccoocity.ui.publishserver.uploadutil;

public interface OnThreadResultListener {
    void onFinish();

    void onProgressChange(int progress);

    void onInterrupted();
}
