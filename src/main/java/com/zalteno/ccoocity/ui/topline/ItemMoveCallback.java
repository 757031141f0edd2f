/*
 * Contract for asking whether an adapter position may be dragged, plus a choice notification.
 */
package com.zalteno.ccoocity.ui.topline;

public interface ItemMoveCallback {

    //判断当前的item是否可以被拖拽
    boolean isCanMove(int adapterPosition);

    void choice();
}
