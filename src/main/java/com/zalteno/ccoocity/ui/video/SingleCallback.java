package com.zalteno.ccoocity.ui.video;

/**
 * One result delivered with an extra value (thumbnails with their interval).
 */
public interface SingleCallback<T, V> {
    void onSingleCallback(T t, V v);
}
