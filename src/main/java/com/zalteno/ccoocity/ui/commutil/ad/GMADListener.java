/*
 * Events from a delivered native ad: loaded object, show, rendered size, click and failure.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

public interface GMADListener {
    void onAdLoaded(Object object);

    void onAdShow();

    void onAdRenderSuccess(Float width, Float height);

    void onAdClick();

    void onAdError();
}
