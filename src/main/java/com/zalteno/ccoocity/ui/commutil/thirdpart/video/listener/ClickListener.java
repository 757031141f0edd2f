package com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener;

/**
 * A tap on one of JCameraView's side buttons (the left one closes the camera).
 */
public interface ClickListener {
    void onClick();
}
