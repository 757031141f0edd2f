package com.zalteno.ccoocity.ui.commutil.ad;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * Callbacks from GDTNativeExpressAD; onAdLoaded receives the loaded express ad views.
 */
public interface GDTADListener {
    void onAdLoaded(List<NativeExpressADView> list);

    void onAdShow();

    void onAdClick();

    void onAdError();
}
