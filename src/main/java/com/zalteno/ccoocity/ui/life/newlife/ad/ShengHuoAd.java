/*
 * Requests one native express ad as soon as it is constructed and forwards the SDK's callbacks to
 * the given AdListener. The constructor builds a full-width, auto-height size, registers an
 * anonymous SDK listener, then calls loadAD. No reference to the request object is kept, so the
 * caller only needs to hold on to its AdListener.
 */
package com.zalteno.ccoocity.ui.life.newlife.ad;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ShengHuoAd {

    public ShengHuoAd(final Context context, final AdListener mAdListener) {

        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        NativeExpressAD mNativeExpressAD = new NativeExpressAD(context, adSize, "YOUR_GDT_PLACEMENT_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                mAdListener.onADError(adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty result is reported through onADError with a fixed message, so
                // list.get(0) is never reached on an empty list.
                if (list == null || list.size() <= 0) {
                    mAdListener.onADError("未请求到广告信息");
                    return;
                }
                // Only the first view is forwarded; loadAD(1) asks for a single ad.
                NativeExpressADView feedGroupADView = list.get(0);
                mAdListener.onADLoaded(feedGroupADView);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                mAdListener.onADShow();
            }

            // Render success and exposure both call onADShow, so one ad can trigger it twice.
            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                mAdListener.onADShow();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                mAdListener.onADClick();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });

        mNativeExpressAD.loadAD(1);
    }
}
