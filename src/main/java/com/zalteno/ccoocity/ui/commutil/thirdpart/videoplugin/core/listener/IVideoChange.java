package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.core.listener;

/**
 * Told when the recorded video's size changes (after a camera swap).
 */
public interface IVideoChange {
    void onVideoSizeChanged(int width, int height);
}
