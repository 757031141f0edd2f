package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import java.util.List;

/**
 * 腾讯全屏广告：拉取一条模板广告，渲染成功后铺满屏幕展示，点右上角跳过关闭。
 * A single shared instance; withADID, withActivity and withListener must come before requestAD.
 */
public class GDTFullExpressAD {
    private static GDTFullExpressAD gdtFullExpressAD;
    private Activity mActivity;
    private TTADListener mTTADListener;
    private String mADID;
    private Dialog mDialog;

    public static GDTFullExpressAD getInstance() {
        if (gdtFullExpressAD == null) {
            gdtFullExpressAD = new GDTFullExpressAD();
        }
        return gdtFullExpressAD;
    }

    public GDTFullExpressAD withADID(String adID) {
        mADID = adID;
        return this;
    }

    public GDTFullExpressAD withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public GDTFullExpressAD withListener(TTADListener ttADListener) {
        mTTADListener = ttADListener;
        return this;
    }

    /**
     * Loads one ad. No ad and a failed render both end in onAdError; closing ends in onAdClose.
     */
    public void requestAD() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mActivity, adSize, mADID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    mTTADListener.onAdError();
                    return;
                }
                NativeExpressADView adView = list.get(0);
                mTTADListener.onAdLoaded(adView);
                adView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                mTTADListener.onAdError();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                showFullScreen(nativeExpressADView);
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
     * Shows the ad centred on a black full-screen window with a skip mark in its top right corner.
     * Closing destroys the ad and reports onAdClose.
     */
    private void showFullScreen(final NativeExpressADView adView) {
        if (mActivity.isFinishing()) {
            mTTADListener.onAdError();
            return;
        }
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout content = new FrameLayout(mActivity);
        content.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(mActivity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(30, 30, 30, 30);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                adView.destroy();
                mTTADListener.onAdClose();
            }
        });
        mDialog = dialog;
        dialog.show();
    }
}
