package com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener;

/**
 * JCameraView's failures: the camera or recorder failed (onError), or recording was refused the
 * microphone (AudioPermissionError).
 */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
