/*
 * Shows an in-app image ad as a centered dialog, taking the picture and click target from a
 * MallMainBean, and reports to a TTADListener. The shared instance is set up with chained
 * with-calls. withInfo, the size and the listener must be set before questAD, because the dialog
 * reads them while it is built. questAD replaces any existing dialog with a new one and reports
 * onAdShow right after show. A lifecycle observer added in withActivity dismisses the dialog and
 * clears state when that activity is destroyed.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.db.BayesAdModel;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

public class GeestExAD {

    private static GeestExAD mGeestExAD;
    private AppCompatActivity mActivity;
    private MallMainBean mViewPagerBean;
    /**
     * Defaults are 3/5 of the screen width and 5/7 of its height, dividing first in integers. For
     * example, 1080 by 2340 gives 648 by 1670.
     */
    private int mWidth = CcooApp.mScreenWidth / 5 * 3;
    private int mHeight = CcooApp.mScreenHeight / 7 * 5;
    private TTADListener mTTADListener;
    private GeestExADDialog mGeestExAdDialog;

    public static GeestExAD getInstance() {
        if (mGeestExAD == null) {
            mGeestExAD = new GeestExAD();
        }
        return mGeestExAD;
    }

    public GeestExAD withActivity(AppCompatActivity activity) {
        mActivity = activity;
        // Each call adds its own observer. On destroy the observer removes itself, and release
        // acts only if that activity is still the stored one.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    release(activity);
                }
            }
        });
        return this;
    }

    private void release(AppCompatActivity activity) {
        // A newer activity has replaced this one, so its dialog and listener are left alone.
        if (mActivity != activity) {
            return;
        }
        if (mGeestExAdDialog != null && mGeestExAdDialog.isShowing()) {
            mGeestExAdDialog.dismiss();
        }
        mGeestExAdDialog = null;
        mActivity = null;
        mTTADListener = null;
    }

    public GeestExAD withInfo(MallMainBean viewPagerBean) {
        mViewPagerBean = viewPagerBean;
        return this;
    }

    public GeestExAD withWidth(int width) {
        mWidth = width;
        return this;
    }

    public GeestExAD withHeight(int height) {
        mHeight = height;
        return this;
    }
    public GeestExAD withListener(TTADListener ttADListener) {
        mTTADListener = ttADListener;
        return this;
    }

    public void questAD() {
        // A new dialog is built every time. A showing dialog is dismissed first, while one that is
        // no longer showing, for example closed by its close button, is simply replaced.
        if (mGeestExAdDialog == null) {
            mGeestExAdDialog = new GeestExADDialog(mActivity);
            mGeestExAdDialog.show();
        } else {
            if(mGeestExAdDialog.isShowing()){
                try {
                    mGeestExAdDialog.dismiss();
                    mGeestExAdDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mGeestExAdDialog = new GeestExADDialog(mActivity);
                mGeestExAdDialog.show();
            }else{
                mGeestExAdDialog = new GeestExADDialog(mActivity);
                mGeestExAdDialog.show();
            }
        }
        // Reported right after show, before the image has loaded.
        mTTADListener.onAdShow();
    }

    /**
     * Inner class that reads the outer instance's fields. Size is applied once at construction,
     * but bean and listener are read again at click time.
     */
    class GeestExADDialog extends Dialog {
        private ImageView ivOpen, ivClose;

        public GeestExADDialog(Context context) {
            // setContentView runs before initView so findViewById finds the views, and initView
            // runs before initEvent so the click listeners attach to found views.
            super(context, R.style.CustomDialog);
            setContentView(R.layout.adv_layout_open);
            initView();
            initData();
            initEvent();
        }

        private void initView() {
            ivOpen = findViewById(R.id.ivOpen);
            ivClose = findViewById(R.id.ivClose);
            // Outside touches and the back key do not close the dialog, so only its own buttons
            // do.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            Window window = getWindow();
            WindowManager wm = mActivity.getWindowManager();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // FLAG_NOT_FOCUSABLE keeps key input focus away from this window.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // A width of 0 falls back to fractions of the display. For example, with mScreenHeight
            // 2340 on a 1080 by 2340 display the window is 648 by 1170.
            if (mWidth == 0) {
                Display display = wm.getDefaultDisplay();
                if (CcooApp.mScreenHeight > 1920) {
                    lp.width = (int) (display.getWidth() * 0.6);
                    lp.height = (int) (display.getHeight() * 0.5);
                } else {
                    lp.width = (int) (display.getWidth() * 0.7);
                    lp.height = (int) (display.getHeight() * 0.6);
                }
            } else {
                lp.width = mWidth;
                lp.height = mHeight;
            }
            window.setAttributes(lp);
        }

        private void initData() {
            // The image load and the show record happen only while the activity is not finishing.
            if (!mActivity.isFinishing()) {
                ImageLoad.loadNormalImage(ivOpen, mViewPagerBean.getPic());
                BayesAdModel.saveShowModel(1102);
            }
        }

        private void initEvent() {
            ivOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click opens the page the bean describes, records the click, reports
                    // onAdClick and then closes. The close button only dismisses and reports
                    // nothing.
                    PageTurnUtils.turnPage(mViewPagerBean.getNId(), mViewPagerBean.getUrlType(),
                            mViewPagerBean.getWeburl(), mViewPagerBean.getTitle(), mActivity);
                    BayesAdModel.saveClickModel(1102);
                    mTTADListener.onAdClick();
                    dismiss();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
