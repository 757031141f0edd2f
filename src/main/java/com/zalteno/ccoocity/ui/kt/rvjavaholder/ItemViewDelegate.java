/*
 * Describes one item view type through three methods: a layout id, a match test on an item and its
 * position, and a bind step.
 */
package com.zalteno.ccoocity.ui.kt.rvjavaholder;

import com.zalteno.ccoocity.ui.kt.rvholder.ViewHolder;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
