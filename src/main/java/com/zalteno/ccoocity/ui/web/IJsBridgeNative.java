/*
 * Declares native page and window closing, plus photo capture, photo picking and video recording
 * that report a String result through a CompletionHandler.
 */
package com.zalteno.ccoocity.ui.web;

import com.zalteno.ccoocity.ui.commutil.widget.x5.CompletionHandler;

public interface IJsBridgeNative {
	void closeNativePage();
	void closeNativeWindow();
	void takePhotoCrop(Object object, final CompletionHandler<String> handler);
	void selectPhotoCrop(Object object, final CompletionHandler<String> handler);
	void videoRecord(Object object, final CompletionHandler<String> handler);
}
