package com.zalteno.ccoocity.ui.video;

/**
 * Progress of a video cut: started, finished (the cut file and its cover picture), cancelled,
 * failed.
 */
public interface OnTrimVideoListener {

    void onStartTrim();

    void onFinishTrim(String outVideoPath, String outVideoImagePath);

    void onCancel();

    void onFaile();
}
