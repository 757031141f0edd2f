/*
 * Declares three no-argument callbacks, onPre, onCom and onPlay, for implementers.
 */
package com.zalteno.ccoocity.ui.player;

public interface OnPreListener {
    void onPre();
    void onCom();
    void onPlay();
}
