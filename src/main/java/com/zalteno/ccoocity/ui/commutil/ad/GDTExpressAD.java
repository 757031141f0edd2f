/*
 * Requests one Tencent native express ad, renders it and shows it in a plain dialog over the
 * stored activity, passing every outcome to the stored listener. Control runs from requestAD to
 * onADLoaded, which keeps the first view, reports onAdLoaded and renders it, then to
 * onRenderSuccess and showDialog. An empty list, a render failure or onNoAD each end in onAdError
 * instead. The activity, listener, ad id and current dialog are protected, so GDTFullExpressAD
 * reuses this loading path and replaces only showDialog. Because the instance is shared, the
 * activity and listener stay set between calls until they are replaced.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import java.util.List;

/**
 * 腾讯插屏广告：拉取一条模板广告，渲染成功后在居中的弹窗里展示。
 * A single shared instance; withActivity and withListener must come before requestAD.
 */
public class GDTExpressAD {
    /**
     * Created lazily by getInstance; the subclass keeps its own separate instance.
     */
    private static GDTExpressAD gdtExpressAD;
    protected Activity mActivity;
    protected TTADListener mTTADListener;
    protected String mGDTID = "YOUR_GDT_EXPRESS_AD_ID";
    /**
     * The last dialog shown; onADClosed dismisses it, and the next showDialog closes it if it is
     * still open.
     */
    protected Dialog mDialog;

    public static GDTExpressAD getInstance() {
        if (gdtExpressAD == null) {
            gdtExpressAD = new GDTExpressAD();
        }
        return gdtExpressAD;
    }

    public GDTExpressAD withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public GDTExpressAD withListener(TTADListener ttADListener) {
        mTTADListener = ttADListener;
        return this;
    }

    /**
     * Loads one ad. onAdShow comes with the exposure, onAdClose when the dialog is closed.
     */
    public void requestAD() {
        // FULL_WIDTH with AUTO_HEIGHT lets the ad fill the width and size its own height.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mActivity, adSize, mGDTID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    mTTADListener.onAdError();
                    return;
                }
                // Only the first view is used, because loadAD below asks for one ad.
                NativeExpressADView adView = list.get(0);
                mTTADListener.onAdLoaded(adView);
                // The dialog opens only from onRenderSuccess; onRenderFail reports onAdError
                // instead.
                adView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                mTTADListener.onAdError();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                showDialog(nativeExpressADView);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                mTTADListener.onAdShow();
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                mTTADListener.onAdClick();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Dismissing runs the dismiss listener set in showDialog, which destroys the view
                // and reports onAdClose.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.showErrorLog("GDT code: " + adError.getErrorCode() + ", error: " + adError.getErrorMsg());
                mTTADListener.onAdError();
            }
        });
        nativeExpressAD.loadAD(1);
    }

    /**
     * Shows the ad with a close mark in its top right corner. Closing the dialog destroys the ad
     * and reports onAdClose.
     */
    protected void showDialog(final NativeExpressADView adView) {
        // No dialog is shown over a finishing activity; the view is destroyed and the attempt is
        // reported as onAdError.
        if (mActivity.isFinishing()) {
            adView.destroy();
            mTTADListener.onAdError();
            return;
        }
        // Closing an earlier dialog that is still open runs its dismiss listener, so the earlier
        // view is destroyed and onAdClose fires for it before the new ad shows.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(mActivity);
        content.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(mActivity);
        close.setText("×");
        close.setTextSize(20);
        close.setTextColor(Color.GRAY);
        close.setPadding(20, 0, 20, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        dialog.setContentView(content);
        // The close mark, the back key and onADClosed all close the dialog through dismiss, so
        // destroying the view and reporting onAdClose sit in this one place.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                adView.destroy();
                mTTADListener.onAdClose();
            }
        });
        // Stored before show so that onADClosed and the next showDialog can reach this dialog.
        mDialog = dialog;
        dialog.show();
    }
}
