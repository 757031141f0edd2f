/*
 * Single-method callback that receives one value of type T.
 */
package com.zalteno.ccoocity.ui.commutil.widget.x5;

/**
 * 回调-使用内容
 */
public interface OnReturnValue<T> {
    void onValue(T value);
}
