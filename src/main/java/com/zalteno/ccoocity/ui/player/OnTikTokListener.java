/*
 * Declares three no-argument callbacks, onPrepared, onPlaying and onComplete, for implementers.
 */
package com.zalteno.ccoocity.ui.player;

public interface OnTikTokListener {
    void onPrepared();

    void onPlaying();

    void onComplete();
}
