/*
 * Bridge object whose methods each take a data payload and a CompletionHandler, handing work to an
 * IJsBridgeNative delegate when one is set. The two close methods discard both arguments and only
 * trigger the close, so they never answer through the handler; videoRecord, takePhotoCrop and
 * selectPhotoCrop pass data and handler on so the delegate can reply later.
 */
package com.zalteno.ccoocity.ui.web;

import android.webkit.JavascriptInterface;

import com.zalteno.ccoocity.ui.commutil.widget.x5.CompletionHandler;

/**
 * 定义 js 需要调用的方法
 * JS调用 Native 通知
 */
public class JsBridgeApi {
    public final static String TAG = "---jsapi---";
    private IJsBridgeNative bridgeNative;

    public JsBridgeApi(IJsBridgeNative jsCallNative) {
        this.bridgeNative = jsCallNative;
    }

    @JavascriptInterface
    public void closeNativePage(Object data, CompletionHandler<String> handler) {
        if (bridgeNative != null) {
            bridgeNative.closeNativePage();
        }
    }
    @JavascriptInterface
    public void closeNativeWindow(Object data, CompletionHandler<String> handler) {
        if (bridgeNative != null) {
            bridgeNative.closeNativeWindow();
        }
    }
    @JavascriptInterface
    public void videoRecord(Object data, CompletionHandler<String> handler) {
        // The handler is passed on unchanged; whatever the delegate completes it with is what the
        // page receives.
        if (bridgeNative != null) {
            bridgeNative.videoRecord(data,handler);
        }
    }
    @JavascriptInterface
    public void takePhotoCrop(Object data, CompletionHandler<String> handler) {
        if (bridgeNative != null) {
            bridgeNative.takePhotoCrop(data,handler);
        }
    }
    @JavascriptInterface
    public void selectPhotoCrop(Object data, CompletionHandler<String> handler) {
        if (bridgeNative != null) {
            bridgeNative.selectPhotoCrop(data,handler);
        }
    }

}
