/*
 * Callbacks for ad load results, errors, display and clicks; ShengHuoAd forwards its SDK events
 * here.
 */
package com.zalteno.ccoocity.ui.life.newlife.ad;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

public interface AdListener {
    void onADLoaded(NativeExpressADView adView);

    void onADLoadedTT(View adView);

    void onADError(String msg);

    void onADShow();

    void onADClick();
}
