/*
 * Events for splash and dialog ads: loaded, shown, clicked, failed and closed.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

public interface TTADListener {
    void onAdLoaded(Object object);

    void onAdShow();

    void onAdClick();

    void onAdError();

    void onAdClose();
}
