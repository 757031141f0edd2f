package com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener;

import android.graphics.Bitmap;

/**
 * What JCameraView took: a photo, or a video file with its first frame.
 */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
