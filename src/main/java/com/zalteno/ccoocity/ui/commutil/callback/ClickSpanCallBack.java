/*
 * Callback with two methods: one receives an int id, one takes nothing.
 */
package com.zalteno.ccoocity.ui.commutil.callback;

public interface ClickSpanCallBack {
    void atFriendClick(int id);
    void onClick();
}
