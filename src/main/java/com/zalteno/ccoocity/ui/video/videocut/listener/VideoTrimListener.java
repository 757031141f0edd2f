/*
 * Callbacks reporting when a trim starts, finishes with a url, or is cancelled.
 */
package com.zalteno.ccoocity.ui.video.videocut.listener;

public interface VideoTrimListener {

  void onStartTrim();

  void onFinishTrim(String url);

  void onCancel();
}
