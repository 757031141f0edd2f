/*
 * Generic callback for asynchronous work: it signals completion with or without a result, and
 * passes progress updates.
 */
package com.zalteno.ccoocity.ui.commutil.widget.x5;

/**
 * 回调
 */
public interface CompletionHandler<T> {
    /**
     * 完成
     */
    void complete();

    void complete(T retValue);

    /**
     * 进度
     */
    void setProgressData(T progress);
}
