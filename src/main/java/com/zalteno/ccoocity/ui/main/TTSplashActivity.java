/*
 * Shows a splash ad and closes itself when the ad ends, fails or is skipped. Intent extras choose
 * whether the bottom image is shown and which ad path runs: type 5 uses GMSplashAD, and any other
 * type loads through TTAdSdk. On the direct path the SDK countdown is turned off, and welHandler
 * runs its own countdown, ticking once a second and finishing at the end. The mForceGoMain flag
 * set in onStop makes a later onResume finish the activity.
 */
package com.zalteno.ccoocity.ui.main;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.GMSplashAD;
import com.zalteno.ccoocity.ui.commutil.ad.TTADListener;
import com.zalteno.ccoocity.ui.commutil.db.BayesAdModel;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;

public class TTSplashActivity extends AppCompatActivity {

    private FrameLayout fl_ad_container;
    private boolean isShowBottom = false;
    private int showType = 2;
    private ImageView iv_show_icon;
    private boolean mForceGoMain = false;
    private TextView tv_finish_time;
    /**
     * Seconds left in the skip countdown; each tick shows the value, then decrements it.
     */
    private int num = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setContentView(R.layout.activity_splash_tt);
        if (getIntent() != null) {
            // Without extras, the bottom image is shown and the direct ad path is used (type 2).
            isShowBottom = getIntent().getBooleanExtra("is_half_size", false);
            showType = getIntent().getIntExtra("is_splash_type", 2);
        }
        // 初始化 view
        initView();
    }

    private void initView() {
        fl_ad_container = findViewById(R.id.fl_ad_container);
        iv_show_icon = findViewById(R.id.iv_show_icon);
        tv_finish_time = findViewById(R.id.tv_finish_time);
        // The cast requires tv_finish_time to sit in a ConstraintLayout. Above API 28 the
        // countdown text gets a 100 px top margin instead of 40 px.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_finish_time.getLayoutParams();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            layoutParams.setMargins(0, 100, 20, 0);
        } else {
            layoutParams.setMargins(0, 40, 20, 0);
        }
        tv_finish_time.setLayoutParams(layoutParams);
        // The ad area gets the full screen height when the bottom image is hidden. Otherwise the
        // image's layout height is subtracted, read after showBottomImage so that any size it set
        // is used.
        int height = CcooApp.getScreenHeight(this);
        if (isShowBottom) {
            iv_show_icon.setVisibility(View.GONE);
        } else {
            iv_show_icon.setVisibility(View.VISIBLE);
            showBottomImage(PreferencesManager.getString("MAININTRODUCE", "BottomPic", ""));
            height -= iv_show_icon.getLayoutParams().height;
        }
        // Only type 5 uses GMSplashAD, with a 4000 ms timeout. Close and error both finish the
        // activity, and clicks and shows are logged under 11011.
        if (showType == 5) {
            GMSplashAD.getInstance()
                    .withWidth(CcooApp.getScreenWidth(this))
                    .withHeight(height)
                    .withContainer(fl_ad_container)
                    .withTimeOut(4000)
                    .withListener(new TTADListener() {
                        @Override
                        public void onAdClose() {
                            finish();
                        }

                        @Override
                        public void onAdError() {
                            finish();
                        }

                        @Override
                        public void onAdClick() {
                            BayesAdModel.saveClickModel(11011);
                        }

                        @Override
                        public void onAdShow() {
                            BayesAdModel.saveShowModel(11011);
                        }

                        @Override
                        public void onAdLoaded(Object ad) {

                        }
                    })
                    .withActivity(this)
                    .quest();
        } else {
            getAD();
        }
    }

    /**
     * Requests a splash ad at full screen size with a 3000 ms load timeout. An error, a timeout or
     * a null ad finishes the activity at once.
     */
    private void getAD() {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId("887445924");
        builder.setImageAcceptedSize(CcooApp.getScreenWidth(this), CcooApp.getScreenHeight(this));
        AdSlot adSlot = builder.build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                finish();
            }

            @Override
            public void onTimeout() {
                finish();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    finish();
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                // When the ad gives no view, nothing is added and no countdown starts.
                if (view != null) {
                    fl_ad_container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    fl_ad_container.addView(view);
                    //设置不开启开屏广告倒计时功能以及不显示跳过按钮,如果这么设置，您需要自定义倒计时逻辑
                    ttSplashAd.setNotAllowSdkCountdown();
                    // Starts the activity's own countdown, which replaces the SDK countdown
                    // disabled just above.
                    welHandler.sendEmptyMessage(0);
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            // Clicks and shows on this path are logged under 11, apart from the
                            // 11011 used on the GMSplashAD path.
                            BayesAdModel.saveClickModel(11);
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            BayesAdModel.saveShowModel(11);
                        }

                        @Override
                        public void onAdSkip() {
                            finish();
                        }

                        @Override
                        public void onAdTimeOver() {
                            finish();
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Each message 0 shows the countdown text, makes it a skip button, and either schedules the
     * next tick or finishes. Starting from num 5, the text reads 5, 4, 3, 2, 1 at one-second
     * steps. The sixth message, with num at 0, finishes, about five seconds after the first.
     */
    Handler welHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tv_finish_time.setVisibility(View.VISIBLE);
                tv_finish_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                if (num > 0) {
                    tv_finish_time.setText(num + "秒跳过");
                    num -= 1;
                    welHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Finishing before super.onResume keeps the splash from being shown again once the
        // activity has been stopped.
        if (mForceGoMain) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so none reaches a destroyed activity.
        welHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Applies only when a bottom image URL is stored and the stored city id, read with -10 as its
     * default, equals the current one. The view is then sized to the intrinsic pixel size of the
     * bundled ccoo_welcome_bottom_new drawable, and the remote image is loaded at that size. The
     * cast requires iv_show_icon to have a LinearLayout parent.
     */
    private void showBottomImage(String showImage) {
        if (!TextUtils.isEmpty(showImage)) {
            if (PreferencesManager.getInt("MAININTRODUCE", "cityid", -10) == PublicUtils.getCityId()) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
                        R.drawable.ccoo_welcome_bottom_new);
                int width = bitmapDrawable.getIntrinsicWidth();
                int height = bitmapDrawable.getIntrinsicHeight();
                int bottomWideth = width;
                int bottomHeight = height;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_show_icon
                        .getLayoutParams();
                params.width = bottomWideth;
                params.height = bottomHeight;

                iv_show_icon.setLayoutParams(params);
                ImageLoad.loadNormalStartImage(iv_show_icon,
                        showImage, bottomWideth, bottomHeight);
            }
        }
    }

}
