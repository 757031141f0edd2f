/*
 * Reuses GDTExpressAD's request and callback handling and replaces only showDialog. The new
 * showDialog places the rendered ad in a full-screen black dialog that the user leaves through a
 * skip mark. Set the ad id with withADID before requestAD, because requestAD reads the inherited
 * mGDTID.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 腾讯全屏广告：拉取一条模板广告，渲染成功后铺满屏幕展示，点右上角跳过关闭。
 * Loads as GDTExpressAD does; a single shared instance; withADID, withActivity and withListener
 * must come before requestAD.
 */
public class GDTFullExpressAD extends GDTExpressAD {
    /**
     * Kept apart from the base class's instance, so the two ad kinds hold their own activity,
     * listener and id.
     */
    private static GDTFullExpressAD gdtFullExpressAD;

    public static GDTFullExpressAD getInstance() {
        if (gdtFullExpressAD == null) {
            gdtFullExpressAD = new GDTFullExpressAD();
        }
        return gdtFullExpressAD;
    }

    public GDTFullExpressAD withADID(String adID) {
        mGDTID = adID;
        return this;
    }

    @Override
    public GDTFullExpressAD withActivity(Activity activity) {
        // Overridden only to narrow the return type, so a chain such as
        // getInstance().withActivity(a).withADID(id) still compiles.
        super.withActivity(activity);
        return this;
    }

    @Override
    public GDTFullExpressAD withListener(TTADListener ttADListener) {
        super.withListener(ttADListener);
        return this;
    }

    /**
     * Shows the ad centred on a black full-screen window with a skip mark in its top right corner.
     * Closing destroys the ad and reports onAdClose.
     */
    @Override
    protected void showDialog(final NativeExpressADView adView) {
        if (mActivity.isFinishing()) {
            adView.destroy();
            mTTADListener.onAdError();
            return;
        }
        // The full-screen black theme supplies the dark background and hides the title bar, so no
        // requestWindowFeature call is made here.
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
        // With cancelling turned off, the back key and outside touches don't close the ad; only
        // the skip mark and the SDK's onADClosed, which dismisses mDialog, close it.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                adView.destroy();
                mTTADListener.onAdClose();
            }
        });
        // Needed so that the inherited onADClosed dismisses this dialog.
        mDialog = dialog;
        dialog.show();
    }
}
