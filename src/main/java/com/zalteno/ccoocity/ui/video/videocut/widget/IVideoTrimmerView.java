/*
 * Declares a single no-argument onDestroy method with no return value.
 */
package com.zalteno.ccoocity.ui.video.videocut.widget;

public interface IVideoTrimmerView {

  void onDestroy();
}
