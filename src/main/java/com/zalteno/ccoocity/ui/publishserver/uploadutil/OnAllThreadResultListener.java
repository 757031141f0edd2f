/*
 * Callback pair reporting whether a whole multi-file upload succeeded or failed.
 */
package com.zalteno.ccoocity.ui.publishserver.uploadutil;

/**
 * 所有线程返回结果
 */

public interface OnAllThreadResultListener {
    void onSuccess();
    void onFailed();
}
