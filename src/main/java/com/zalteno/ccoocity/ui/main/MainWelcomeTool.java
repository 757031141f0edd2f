/*
 * Runs the launch (welcome) screen of MainCcooActivity. It shows one ad: a picture, animated image
 * or video cached by an earlier launch for the same city, or else a splash ad from one of several
 * ad SDKs chosen by a server setting. Then it hands control back to the activity. The normal exits
 * go through startMethod, which clears the welHandler countdown and the fallback TimerTask and
 * then messages intentHandler. The countdown, the fallback timer and the SDK callbacks all race
 * toward that exit. While the ad runs, requestAdvImage refreshes the MAININTRODUCE preferences for
 * the next launch, and home-feed requests are sent so their answers are stored in HomeModel under
 * keys built by the param methods.
 */
package com.zalteno.ccoocity.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAdSize;
import cn.zalretro.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.ad.AdInterstitialFullManager;
import com.zalteno.ccoocity.ui.commutil.ad.GDTFullExpressAD;
import com.zalteno.ccoocity.ui.commutil.ad.GMSplashAD;
import com.zalteno.ccoocity.ui.commutil.ad.TTADListener;
import com.zalteno.ccoocity.ui.commutil.db.BayesAdModel;
import com.zalteno.ccoocity.ui.commutil.db.HomeModel;
import com.zalteno.ccoocity.ui.commutil.entity.AdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CheckPermission;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.main.mainTool.ChangeTypeTools;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.redpart.ImageLoad;
import com.zalteno.ccoocity.ui.tieba.audio.VideoShowView;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one launch. The constructor only stores its inputs, and init must be called
 * afterwards before any view is touched.
 */
public class MainWelcomeTool {

    /**
     * Held statically so the static requestAdvImage can pass it to PublicUtils.isShowAdDialog.
     * Each new instance overwrites it.
     */
    private static MainCcooActivity activity;
    /**
     * Supplied by the activity. startMain sends it an empty message, and the arrival of that
     * message is the signal that the welcome phase is over.
     */
    private Handler intentHandler;

    private boolean welcomeFlag;//是否启动欢迎页面

    private LinearLayout welcome_view;
    private TextView time_jump_View;
    private ImageView advImage;
    private RelativeLayout adRl;
    private View head, bottom;
    private TextView tv_ad_tips_show;
    private ImageView iv_wel_top_tim;
    private ImageView whiteImage;
    /**
     * Tells initActive which cached ad initView picked: 0 is a static picture, 1 an animated gif
     * or webp, 2 a video, and 4 an SDK splash ad.
     */
    private int advType = 0;
    /**
     * Taken from AdManager for slot 100. A value of 1 lets the SDK ads use the full screen height
     * and hides whiteImage. Any other value subtracts the height of the bundled bottom logo
     * drawable from the ad height.
     */
    private int showAdLogo = 0;
    /**
     * Static and public. It is set true once a cached ad or an SDK ad is being shown and cleared
     * by startMethod. When it is false at initActive, only the 3 s fallback timer ends the screen.
     */
    public static boolean requestFlag;

    /**
     * Read only by welHandler, where -1 hides the skip label. initView assigns 0 for cached ads
     * and 4 for SDK ads.
     */
    private int adType = 0;

    private static final int adPicType = 10;// 广告图片类型（打点）

    /**
     * These form the fallback exit. initTools creates them, and clearCache cancels them and sets
     * them to null, so a null timer means the screen has already ended.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Decremented by each welHandler tick and shown in the skip label text.
     */
    private int num = 5;// 欢迎页面停留的时间
    private PublicUtils utils;

    /**
     * Message 0 is one tick of the skip countdown, and each tick reposts itself one second later.
     * With num at 5 and the first message sent after 1 s, the label reads 5, 4, 3, 2, 1 at 1 to 5
     * s. num then reaches 0, and the tick at 6 s stops any video and calls startMethod. clearCache
     * removes any pending tick, so a tick cannot fire after the exit.
     */
    Handler welHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (adType == -1) {
                        time_jump_View.setVisibility(View.GONE);
                    } else {
                        time_jump_View.setVisibility(View.VISIBLE);
                    }
                    if (num > 0) {
                        time_jump_View.setText(num + "秒跳过");
                        num--;
                        welHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        stopVideo();
                        startMethod();
                    }
                    break;
            }
        }
    };

    private SplashAD splashAD;

    private PostHandler peizhiHandler;

    /**
     * Created in initView for animated ads. It enters adRl only in initActive, when advType is 1,
     * and playMove makes it visible once the image has loaded.
     */
    private SimpleDraweeView mSdvAdv;

    /**
     * Cache keys for cacheHandler, cacheHandler2 and cacheHandler3. A param builder writes its key
     * just before its request is posted. The handler reads the key when the response arrives, so
     * it uses whichever builder last wrote that field.
     */
    private String listParam = "";
    private String listParam2 = "";
    private String listParam3 = "";

    /**
     * The response text is saved under listParam only when utils.getConnectState accepts it.
     * cacheHandler2 and cacheHandler3 below do the same with listParam2 and listParam3.
     */
    PostHandler cacheHandler = new PostHandler() {
        @Override
        public void onSuccess(String resultMsg) {
            super.onSuccess(resultMsg);
            if (utils.getConnectState(resultMsg, "")) {
                HomeModel.saveAndUpdate(HomeModel.class, listParam, resultMsg);
            }
        }
    };

    PostHandler cacheHandler2 = new PostHandler() {
        @Override
        public void onSuccess(String resultMsg) {
            super.onSuccess(resultMsg);
            if (utils.getConnectState(resultMsg, "")) {
                HomeModel.saveAndUpdate(HomeModel.class, listParam2, resultMsg);
            }
        }
    };

    PostHandler cacheHandler3 = new PostHandler() {
        @Override
        public void onSuccess(String resultMsg) {
            super.onSuccess(resultMsg);
            if (utils.getConnectState(resultMsg, "")) {
                HomeModel.saveAndUpdate(HomeModel.class, listParam3, resultMsg);
            }
        }
    };

    public MainWelcomeTool(MainCcooActivity activity1, boolean welcomeFlag,
                           Handler intentHandler) {
        activity = activity1;
        this.welcomeFlag = welcomeFlag;
        this.intentHandler = intentHandler;
        utils = new PublicUtils(activity);
    }

    /**
     * Order matters. browserIntentTest may switch the current city from a browser link before
     * initView compares the cached ad's city with PublicUtils.getCityId. initTools must create the
     * timer before initView and initActive schedule or cancel it. Without the welcome screen, only
     * the cached ad is refreshed for a later launch.
     */
    public void init() {
        welcome_view = (LinearLayout) activity.findViewById(R.id.welcome_view);
        if (welcomeFlag) {
            welcome_view.setVisibility(View.VISIBLE);
            browserIntentTest();
            initTools();
            initHandler();
            initView();
            initActive();
        } else {
            welcome_view.setVisibility(View.GONE);
            requestAdvImage();
        }
    }

    /**
     * The task is the fallback exit when no ad reports back in time. It runs on the Timer's own
     * thread, not the UI thread, so stopVideo posts the view removal through runOnUiThread.
     * CcooApp.DOWN_TIME is reset to 0 for each launch.
     */
    public void initTools() {
        CcooApp.DOWN_TIME = 0;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                stopVideo();
                startMethod();
            }
        };
    }

    public void initHandler() {
        // The configuration answer goes to PeizhiParserTools.parserResultPeizhi together with the
        // activity.
        peizhiHandler = new PostHandler() {
            @Override
            public void onSuccess(String resultMsg) {
                super.onSuccess(resultMsg);
                PeizhiParserTools.parserResultPeizhi(activity, resultMsg);
            }
        };
    }

    /**
     * Picks the ad in priority order: a cached picture first, then a cached video, each only when
     * the cache was written for the current city. Otherwise it uses an SDK splash ad if AdManager
     * enables slot 100. The method sets advType, adType and requestFlag, which initActive then
     * reads to decide how the screen ends.
     */
    public void initView() {
        whiteImage = (ImageView) activity.findViewById(R.id.white_image);
        time_jump_View = (TextView) activity.findViewById(R.id.time);
        advImage = (ImageView) activity.findViewById(R.id.imageview_adv);
        adRl = (RelativeLayout) activity.findViewById(R.id.adRl);
        tv_ad_tips_show = (TextView) activity.findViewById(R.id.tv_ad_tips_show);
        iv_wel_top_tim = (ImageView) activity.findViewById(R.id.iv_wel_top_tim);

        LinearLayout.LayoutParams videoParm1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mSdvAdv = new SimpleDraweeView(activity);
        mSdvAdv.setLayoutParams(videoParm1);
        mSdvAdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        String picUrl, picBigUrl, videoUrl;
        // The MAININTRODUCE keys are written by requestAdvImage on an earlier launch. An empty
        // value means that kind of ad is not cached.
        picUrl = PreferencesManager.getString("MAININTRODUCE", "image", "");

        picBigUrl = PreferencesManager.getString("MAININTRODUCE", "image_big", "");// 大图url
        videoUrl = PreferencesManager.getString("MAININTRODUCE", "VideoUrl", "");// 视频url
        // A missing entry defaults to -10, so an ad cached for another city, or never stored, is
        // not shown unless the current id happens to match.
        int advCityId = PreferencesManager.getInt("MAININTRODUCE", "cityid", -10);
        boolean isAdvCity = (advCityId == PublicUtils.getCityId());
        String adBottomImage = PreferencesManager.getString("MAININTRODUCE", "BottomPic", "");
        // showAdLogo is read inside showBottomImage. Here it still holds the value it had before
        // the SDK branch below assigns it.
        showBottomImage(adBottomImage);
        //判断是否存储了本地数据
        if (!picUrl.equals("") && isAdvCity) {
            adType = 0;
            //判断展示gif或者静态图
            if (!picUrl.endsWith("gif") && !picUrl.endsWith("webp")) {
                //展示静态图
                advType = 0;
                //判断是否有大图模式
                if (TextUtils.isEmpty(picBigUrl)) {
                    ImageLoad.loadNormalImage(advImage, picUrl);
                } else {
                    // Example: with image_big cached, a 2340 px tall screen loads image_big, while
                    // a 1920 px screen loads image, because the test is strictly greater than
                    // 1920.
                    int height = CcooApp.getScreenHeight(activity);
                    if (height > 1920) {//大于1920
                        ImageLoad.loadNormalImage(advImage, picBigUrl);
                    } else {
                        ImageLoad.loadNormalImage(advImage, picUrl);
                    }
                }

                iv_wel_top_tim.setVisibility(View.GONE);
                tv_ad_tips_show.setVisibility(View.VISIBLE);
                // For a static ad, both the tips label and the image itself (wired in initActive)
                // lead to advJump.
                tv_ad_tips_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        advJump();
                    }
                });
            } else {
                //展示动图
                advType = 1;
                // playMove only starts the load. mSdvAdv is added to adRl and the 5 s safety timer
                // is scheduled later, in initActive.
                playMove(picUrl);
                iv_wel_top_tim.setVisibility(View.GONE);
                requestFlag = true;
            }
            requestFlag = true;
            //判断是否存储视频链接
        } else if (!videoUrl.equals("") && isAdvCity) {
            // Reached only when no picture is cached for this city. The poster image is added to
            // adRl before initIJKVideo adds the player, so the player sits above it.
            advType = 2;
            String videoPic = PreferencesManager.getString("MAININTRODUCE", "VideoPic", "");
            ImageView mIvVideoPic = new ImageView(activity);
            mIvVideoPic.setLayoutParams(videoParm1);
            ImageLoad.loadNormalImage(mIvVideoPic, videoPic);
            adRl.addView(mIvVideoPic);
            initIJKVideo(videoUrl);
            iv_wel_top_tim.setVisibility(View.GONE);
            requestFlag = true;

        } else {
            // For these builds no ad is shown, and the welcome phase ends at once through
            // startMethod.
            if (PublicUtils.isDzOrSpecialDz()) {//是代征，就不弹广告了  是特殊代征 提审屏蔽广告,直接跳转下一页
                startMethod();
            } else {
                requestFlag = false;
                advType = 4;
                tv_ad_tips_show.setVisibility(View.GONE);
                // 判断是否开启广告
                if (picUrl.equals("") && videoUrl.equals("") && AdManager.getInstance().isOpenADs(100, 0)) {
                    showAdLogo = AdManager.getInstance().getAdLogoShowType(100, 0);
                    adType = 0;
                    //判断开启的是哪个广告
                    String adPlayForm = AdManager.getInstance().getAdPlartForm(100, 0);
                    if (adPlayForm != null && !adPlayForm.equals("")) {
                        LogUtils.showErrorLog(adPlayForm);
                        //开启多个广告
                        if (adPlayForm.contains(",")) {
                            adType = 4;
                            //统一默认穿山甲
                            loadTTAd(1);
                        } else {
                            adType = 4;
                            if (adPlayForm.equals("2")) {
                                loadTencentAd();
                            } else if (adPlayForm.equals("1")) {
                                loadTTAd(1);
                            } else if (adPlayForm.equals("3")) {
                                loadTTAd(2);
                            } else if (adPlayForm.equals("4")) {
                                loadTTAd(3);
                            } else if (adPlayForm.equals("5")) {
                                loadTTAd(1);
                            } else if (adPlayForm.equals("6")) {
                                loadTTAd(4);
                            } else if (adPlayForm.equals("7")) {
                                iv_wel_top_tim.setVisibility(View.GONE);
                                // Code 7 shows the ad in a separate activity and calls startMethod
                                // at once instead of waiting for an ad callback.
                                Intent intent = new Intent(activity, TTSplashActivity.class);
                                intent.putExtra("is_half_size", showAdLogo == 1);
                                intent.putExtra("is_splash_type", 5);
                                activity.startActivity(intent);
                                startMethod();
                            } else if (adPlayForm.equals("8")) {
                                loadGMAd();
                            } else if (adPlayForm.equals("9")) {
                                loadGMAd();
                            } else if (adPlayForm.equals("10")) {
                                loadADMobile();
                            } else {
                                loadTTAd(1);
                            }
                        }
                        // A true value tells initActive not to schedule the fallback timer, so the
                        // SDK callbacks or their watchdogs have to end the screen.
                        requestFlag = true;
                    } else {
                        requestFlag = false;
                    }

                } else {
                    requestFlag = false;
                }
            }
        }
        // The skip label stops any video, drops the pending countdown ticks and exits immediately.
        time_jump_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
                welHandler.removeCallbacksAndMessages(null);
                startMethod();
            }
        });
    }

    /**
     * Must run after initView, because advType and requestFlag decide what starts here: the
     * fallback TimerTask alone, the countdown, or a safety timer that the ad cancels once it
     * shows. For advType 4 nothing is scheduled, so the SDK ad's own callbacks end the screen.
     */
    public void initActive() {
        if (!requestFlag) {
            if (timer != null && task != null) {
                timer.schedule(task, 3000);
            }
        } else {
            if (advType == 0) {//静态图广告展示
                // The countdown starts one second from now. That gives the 5 to 1 display and an
                // exit at about 6 s unless the user skips or taps.
                welHandler.sendEmptyMessageDelayed(0, 1000);
                advImage.setOnClickListener(v -> advJump());
            } else if (advType == 1) {//动态图广告的展示
                adRl.removeAllViews();
                adRl.addView(mSdvAdv);
                // Safety limit for the animated ad. playMove's onSuccess cancels this timer and
                // starts the countdown, and onFail cancels it and exits. If neither callback
                // arrives within 5 s, the task ends the screen.
                timer.schedule(task, 5000);
                mSdvAdv.setOnClickListener(v -> advJump());
            } else if (advType == 2) {//视频广告的展示
                // onFirstShowFrame in initIJKVideo cancels this timer and starts the countdown. If
                // no frame appears within 3 s, the task stops the video and exits.
                timer.schedule(task, 3000);
            }
        }
        // Work for later screens: the cached launch ad is refreshed, and the home tab saved under
        // cla/MAINFRAGMENT is preloaded into HomeModel. This is skipped until a city is chosen,
        // since every request carries the site id.
        if (isAlreadySelectCity()) {
            //启动首页广告显示请求
            requestAdvImage();
            int index = PreferencesManager.getInt("cla", "MAINFRAGMENT", 0);
            switch (index) {
                case 0:
                    break;
                case 1:// 信息中心
                    // Each param builder writes its listParam field before Post is called, and the
                    // paired handler later stores the answer under that key.
                    HttpParamsTool.Post(xinxiCreateParams(), cacheHandler, activity);
                    break;
                case 2:// 期刊
                    // Case 2 writes listParam, listParam2 and listParam3 through the three
                    // builders, matching cacheHandler, cacheHandler2 and cacheHandler3 one to one.
                    HttpParamsTool.Post(qikanCreateParams1(), cacheHandler, activity);
                    HttpParamsTool.Post(qikanCreateParams2(), cacheHandler2, activity);
                    HttpParamsTool.Post(qikanCreateParams3(), cacheHandler3, activity);
                    break;
                case 3:// 列表
                    // Case 3 pairs newHeadCreateParams3 with cacheHandler3 and listCreateParams
                    // with cacheHandler2, matching the field each builder writes.
                    HttpParamsTool.Post(newHeadCreateParams3(), cacheHandler3, activity);
                    HttpParamsTool.Post(listCreateParams(), cacheHandler2, activity);
                    break;
                case 4:
                    HttpParamsTool.Post(newHeadCreateParams2(), cacheHandler2, activity);
                    HttpParamsTool.Post(newHeadCreateParams3(), cacheHandler3, activity);
                    break;
            }
        }
    }

    /**
     * Reads the cached ad's target. Type "1" with str "0,0,0,0" counts as an ad without a target
     * and just ends the screen. Otherwise PageTurnUtils opens the target, and startMethod follows
     * 1 s later on welHandler, so the target page is started before the activity is told to move
     * on.
     */
    private void advJump() {
        String picStr = PreferencesManager.getString("MAININTRODUCE", "str", "");
        String turnUrl = PreferencesManager.getString("MAININTRODUCE", "turnUrl", "");
        String picType = PreferencesManager.getString("MAININTRODUCE", "type", "");
        String title = PreferencesManager.getString("MAININTRODUCE", "title", "");
        if (picType.equals("1") && picStr.equals("0,0,0,0")) {
            startMethod();
        } else {
            PageTurnUtils.turnPage(picStr, picType, turnUrl, title, activity);
            welHandler.postDelayed(() -> startMethod(), 1000);
        }
    }

    /**
     * Plays the cached video muted inside adRl. With both storage permissions granted, the URL is
     * replaced by the HttpProxyCacheServer proxy URL, so playback goes through the proxy's cache.
     * Without them, the remote URL is played directly.
     */
    private void initIJKVideo(String videoUrl) {
        LinearLayout.LayoutParams videoParm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        videoShowView = new VideoShowView(activity);
        adRl.addView(videoShowView, videoParm);
        String[] permissionsArrayStorage = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!CheckPermission.lacksPermissions(permissionsArrayStorage)) {
            HttpProxyCacheServer proxy = CcooApp.getInstance().getProxy();
            CacheListener packageName = new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                }
            };

            proxy.registerCacheListener(packageName, videoUrl);

            String proxyUrl = proxy.getProxyUrl(videoUrl);

            videoUrl = proxyUrl;
        }
        videoShowView.setOpenSound(false);
        videoShowView.setVideoUrl(videoUrl);
        videoShowView.startPlay();
        // The countdown starts only when the first frame is on screen, and the 3 s fallback timer
        // is cancelled at that moment. A video that is slow to start ends the screen, while a
        // playing video gets the full countdown.
        videoShowView.setOnShowListener(new VideoShowView.OnShowListener() {
            @Override
            public void onFirstShowFrame() {
                welHandler.sendEmptyMessageDelayed(0, 1000);
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onBuffering() {

            }

            @Override
            public void onPlayError() {

            }
        });
        // The tips label stops the video before advJump, so playback does not go on behind the
        // target page.
        tv_ad_tips_show.setVisibility(View.VISIBLE);
        tv_ad_tips_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
                advJump();
            }
        });
        // This transparent full-size view is added last, so it lies above the poster and the
        // player. A tap anywhere in the ad area stops the video and runs advJump.
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
                advJump();
            }
        });
        adRl.addView(textView);
    }

    /**
     * Loads the gif or webp into mSdvAdv at screen size. Both callbacks return early when timer is
     * null, which means clearCache already ran because the screen ended. A late load result
     * therefore cannot restart the countdown or call startMethod again.
     */
    private void playMove(String picUrl) {
        ImageLoaderTools.displayMove(picUrl, mSdvAdv,
                CcooApp.getScreenWidth(activity), CcooApp.getScreenHeight(activity), new ImageLoaderTools.ImageLoadCallBack() {
                    @Override
                    public void onSuccess() {
                        if (timer == null) {
                            return;
                        }
                        mSdvAdv.setVisibility(View.VISIBLE);
                        timer.cancel();
                        welHandler.sendEmptyMessageDelayed(0, 1000);
                        tv_ad_tips_show.setVisibility(View.VISIBLE);
                        tv_ad_tips_show.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                advJump();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        if (timer == null) {
                            return;
                        }
                        timer.cancel();
                        startMethod();
                    }
                });
    }

    /**
     * Set only on the video path, and checked for null in stopVideo.
     */
    VideoShowView videoShowView;

    /**
     * Can be called on the Timer thread through the fallback task, so the children of adRl are
     * removed through runOnUiThread. Any exception from this step is dropped.
     */
    private void stopVideo() {
        if (videoShowView != null) {
            videoShowView.stop();
        }
        try {
            if (adRl != null && adRl.getChildCount() > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adRl.removeAllViews();
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    private void loadTencentAd() {
        // A splash ad from SplashAD is loaded and shown straight into adRl. When it appears,
        // onADPresent hides the app's countdown label and tips. Dismissal or a failed fetch ends
        // the screen. BayesAdModel receives the request, exposure and click events with adPicType.
        iv_wel_top_tim.setVisibility(View.GONE);
        BayesAdModel.saveRequestModel(adPicType);
        splashAD = new SplashAD(activity, "7070482191808074", new SplashADListener() {
            @Override
            public void onADDismissed() {
                //广告消失
                welcome_view.setVisibility(View.GONE);
                adRl.removeAllViews();
                startMethod();
            }

            @Override
            public void onNoAD(AdError adError) {
                //请求广告失败
                startMethod();
            }

            @Override
            public void onADPresent() {
                //广告展示
                time_jump_View.setVisibility(View.GONE);
                tv_ad_tips_show.setVisibility(View.GONE);
            }

            @Override
            public void onADClicked() {
                //广告点击打点
                BayesAdModel.saveClickModel(adPicType);
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {
                //广告展示打点
                BayesAdModel.saveShowModel(adPicType);
            }

            @Override
            public void onADLoaded(long l) {

            }
        }, 4000);
        // fetchAndShowIn both loads and shows the ad in adRl. The listener above then drives the
        // exit.
        splashAD.fetchAndShowIn(adRl);
    }

    private int px2dp(int px) {
        // Converts pixels to dp by dividing by the display density and adding 0.5 before
        // truncation, which rounds to the nearest value. Example: 300 px at density 3.0 gives
        // 100.5, truncated to 100.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return (int) (px / dm.density + 0.5f);
    }

    private AdInterstitialFullManager mAdInterstitialFullManager;

    private void loadGMOpenAd() {
        startMain();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mAdInterstitialFullManager = new AdInterstitialFullManager(activity, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(com.bytedance.msdk.api.AdError adError) {
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullAdLoad() {
                mAdInterstitialFullManager.printLoadAdInfo();
                mAdInterstitialFullManager.printLoadFailAdnInfo();
            }

            @Override
            public void onInterstitialFullCached() {
                if (mAdInterstitialFullManager != null) {
                    if (mAdInterstitialFullManager.getGMInterstitialFullAd() != null
                            && mAdInterstitialFullManager.getGMInterstitialFullAd().isReady()) {
                        mAdInterstitialFullManager.getGMInterstitialFullAd()
                                .setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                                    @Override
                                    public void onInterstitialFullShow() {

                                    }

                                    @Override
                                    public void onInterstitialFullShowFail(com.bytedance.msdk.api.AdError adError) {

                                    }

                                    @Override
                                    public void onInterstitialFullClick() {

                                    }

                                    @Override
                                    public void onInterstitialFullClosed() {

                                    }

                                    @Override
                                    public void onAdLeftApplication() {

                                    }

                                    @Override
                                    public void onAdOpened() {

                                    }

                                    @Override
                                    public void onRewardVerify(RewardItem rewardItem) {

                                    }

                                    @Override
                                    public void onSkippedVideo() {

                                    }

                                    @Override
                                    public void onVideoComplete() {

                                    }

                                    @Override
                                    public void onVideoError() {

                                    }
                                });

                        mAdInterstitialFullManager.getGMInterstitialFullAd()
                                .showAd(activity);
                        mAdInterstitialFullManager.printSHowAdInfo();

                    } else {
                        TToast.show(activity, "当前广告不满足show的条件");
                    }
                } else {
                    TToast.show(activity, "请先加载广告");
                }
            }
        });
        mAdInterstitialFullManager.loadAdWithCallback("947888180");
    }


    private void loadGDTOpenAd() {
        // Full-screen express ad through GDTFullExpressAD. An error or a close ends the screen,
        // and show and click events go to BayesAdModel with 17.
        GDTFullExpressAD.getInstance()
                .withADID("3052597574912276")
                .withActivity(activity)
                .withListener(new TTADListener() {

                    @Override
                    public void onAdLoaded(Object Ob) {
                    }

                    @Override
                    public void onAdError() {
                        startMethod();
                    }

                    @Override
                    public void onAdClose() {
                        startMethod();
                    }

                    @Override
                    public void onAdClick() {
                        BayesAdModel.saveClickModel(17);
                    }

                    @Override
                    public void onAdShow() {
                        BayesAdModel.saveShowModel(17);
                    }
                })
                .requestAD();
    }

    private void loadTTOpenAd() {
        startMethod();
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(activity);
        ttan.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId("947886152")
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (ttFullScreenVideoAd == null) {
                    return;
                }
                ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //广告展示打点
                        BayesAdModel.saveShowModel(14);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告点击打点
                        BayesAdModel.saveClickModel(14);
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.showErrorLog("onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.showErrorLog("onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.showErrorLog("onSkippedVideo");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }


    private void finishAd() {
        // The same exit steps that several SDK callbacks below repeat inline: hide the welcome
        // view, clear adRl, then call startMethod.
        welcome_view.setVisibility(View.GONE);
        adRl.removeAllViews();
        startMethod();
    }

    /**
     * 显示GroMore开屏广告
     */
    private void loadGMAd() {
        // Ad height is the full screen unless showAdLogo is 1. Otherwise the intrinsic height of
        // the bottom logo drawable is subtracted; for example, a 2340 px screen with a 300 px logo
        // asks for 2040 px. The app countdown is hidden, the ad's life is left to GMSplashAD with
        // a 5000 timeout, and an error or a close both end the screen.
        iv_wel_top_tim.setVisibility(View.GONE);
        int adWidth = CcooApp.mScreenWidth;
        int adHeight = CcooApp.mScreenHeight;
        if (showAdLogo != 1) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ccoo_welcome_bottom_new);
            int logoImageHeight = bitmapDrawable.getIntrinsicHeight();
            adHeight = CcooApp.mScreenHeight - logoImageHeight;
        }
        time_jump_View.setVisibility(View.GONE);
        GMSplashAD.getInstance().withTimeOut(5000).withWidth(adWidth).withHeight(adHeight).withContainer(adRl).withActivity(activity).withListener(new TTADListener() {

            @Override
            public void onAdLoaded(Object ob) {
            }

            @Override
            public void onAdError() {
                welcome_view.setVisibility(View.GONE);
                adRl.removeAllViews();
                startMethod();
            }

            @Override
            public void onAdClose() {
                welcome_view.setVisibility(View.GONE);
                adRl.removeAllViews();
                startMethod();
            }

            @Override
            public void onAdClick() {
                BayesAdModel.saveClickModel(11011);
            }

            @Override
            public void onAdShow() {
                BayesAdModel.saveShowModel(11011);
            }
        }).quest();
    }

    private void loadTTAd(int showType) {
        // showType 4 hands the ad to TTSplashActivity with splash type 2 and ends the welcome
        // phase at once. Other values load a splash ad into adRl, sized to the full screen when
        // showAdLogo is 1 and above the bottom logo otherwise, with 3000 passed to loadSplashAd as
        // its timeout.
        iv_wel_top_tim.setVisibility(View.GONE);
        if (showType == 4) {
            Intent intent = new Intent(activity, TTSplashActivity.class);
            intent.putExtra("is_half_size", showAdLogo == 1);
            intent.putExtra("is_splash_type", 2);
            activity.startActivity(intent);
            startMethod();
        } else {
            TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(activity);
            AdSlot.Builder adsBuilder = new AdSlot.Builder();
            adsBuilder.setCodeId("887445924");
            if (showAdLogo == 1) {
                adsBuilder.setImageAcceptedSize(CcooApp.getScreenWidth(activity), CcooApp.getScreenHeight(activity));
                adsBuilder.setExpressViewAcceptedSize(CcooApp.getScreenWidth(activity), CcooApp.getScreenHeight(activity));
            } else {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ccoo_welcome_bottom_new);
                int logoImageHeight = bitmapDrawable.getIntrinsicHeight();
                adsBuilder.setImageAcceptedSize(CcooApp.mScreenWidth, CcooApp.mScreenHeight - logoImageHeight);
                adsBuilder.setExpressViewAcceptedSize(CcooApp.mScreenWidth, CcooApp.mScreenHeight - logoImageHeight);
            }

            AdSlot mSlot = adsBuilder.build();
            time_jump_View.setVisibility(View.GONE);
            // 5秒内未加载完成则直接进入首页
            Handler mHandlerTT = new Handler();
            // Watchdog: if loading has not finished within 5 s, move on. It is removed once the
            // SDK reports a result.
            mHandlerTT.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMethod();
                }
            }, 5000);
            ttan.loadSplashAd(mSlot, new TTAdNative.SplashAdListener() {

                @Override
                public void onError(int i, String s) {
                    // The SDK has answered, so the watchdog is removed before exiting. This keeps
                    // the watchdog from calling startMethod a second time.
                    mHandlerTT.removeCallbacksAndMessages(null);
                    startMethod();
                }

                @Override
                public void onTimeout() {
                    mHandlerTT.removeCallbacksAndMessages(null);
                    startMethod();
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                    // The watchdog is removed first for every outcome below. A null ad or a null
                    // view then exits at once.
                    if (mHandlerTT != null) {
                        mHandlerTT.removeCallbacksAndMessages(null);
                    }
                    if (ttSplashAd == null) {
                        startMethod();
                        return;
                    }
                    //获取SplashView
                    View view = ttSplashAd.getSplashView();
                    if (view != null) {
                        // The SDK's own countdown is turned off, so the app's welHandler countdown
                        // decides when the screen ends. sendEmptyMessage without a delay shows 5
                        // at once instead of after one second.
                        ttSplashAd.setNotAllowSdkCountdown();
                        adRl.removeAllViews();
                        //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                        adRl.addView(view);
                        // Only showType 1 shows the ad tips label, while types 2 and 3 hide it.
                        if (showType == 1) {
                            tv_ad_tips_show.setVisibility(View.VISIBLE);
                        } else if (showType == 2) {
                            tv_ad_tips_show.setVisibility(View.GONE);
                        } else {
                            tv_ad_tips_show.setVisibility(View.GONE);
                        }
                        welHandler.sendEmptyMessage(0);
                        //设置SplashView的交互监听器
                        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                BayesAdModel.saveClickModel(11);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                BayesAdModel.saveShowModel(11);
                            }

                            @Override
                            public void onAdSkip() {

                            }

                            // When the ad's time is over, only the views are cleared. The exit
                            // itself comes from the welHandler countdown started above.
                            @Override
                            public void onAdTimeOver() {
                                welcome_view.setVisibility(View.GONE);
                                adRl.removeAllViews();
                            }
                        });


                    } else {
                        startMethod();
                    }

                }
            }, 3000);
        }
    }

    private void loadADMobile() {
        // Splash ad through ADSuyiSplashAd into adRl, sized like loadGMAd: full height when
        // showAdLogo is 1, otherwise the screen height minus the logo drawable's height. Receiving
        // an ad hides the top image and the app countdown. A failure or a close ends the screen.
        LogUtils.showErrorLog("loadADMobile");
        tv_ad_tips_show.setVisibility(View.GONE);
        ADSuyiSplashAd splashAd = new ADSuyiSplashAd(activity, adRl);
        int adWidth = CcooApp.getScreenWidth(activity);
        int adHeight = CcooApp.mScreenHeight;
        if (showAdLogo != 1) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ccoo_welcome_bottom_new);
            int logoImageHeight = bitmapDrawable.getIntrinsicHeight();
            adHeight = CcooApp.mScreenHeight - logoImageHeight;
        }
        splashAd.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(adWidth, adHeight))
                .build());
        boolean isImmersive = false;
        // With isImmersive false, the ad is set up as non-immersive through setImmersive.
        splashAd.setImmersive(isImmersive);
        splashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                LogUtils.showErrorLog(adSuyiError.getError());
                if (adSuyiError != null) {
                    LogUtils.showErrorLog(adSuyiError.toString());
                }
                welcome_view.setVisibility(View.GONE);
                adRl.removeAllViews();
                startMethod();
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {
                iv_wel_top_tim.setVisibility(View.GONE);
                LogUtils.showErrorLog(adSuyiAdInfo.getPlatform());
                time_jump_View.setVisibility(View.GONE);
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
                LogUtils.showErrorLog("onAdExpose: " + adSuyiAdInfo.getPlatform());
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                LogUtils.showErrorLog("关闭点击");
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adSuyiAdInfo) {

            }

            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                LogUtils.showErrorLog("关闭广告");
                welcome_view.setVisibility(View.GONE);
                adRl.removeAllViews();
                startMethod();
            }

            @Override
            public void onADTick(long l) {

            }
        });
        //posid，设置广告位id
        splashAd.loadAd("73d1e3d1d3f26933d6");
    }

    private void showBottomImage(String adImageUrl) {
        // whiteImage is the bottom strip. It is hidden when showAdLogo is 1 and visible otherwise.
        // When a bottom picture is cached for the current city, that picture is loaded into
        // whiteImage at full width and at the intrinsic height of the bundled
        // ccoo_welcome_bottom_new drawable, the same height the ad loaders subtract from the
        // screen.
        if (showAdLogo == 1) {
            whiteImage.setVisibility(View.GONE);
        } else {
            whiteImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(adImageUrl)) {
                int advCityId = PreferencesManager.getInt("MAININTRODUCE", "cityid", -10);
                boolean isAdvCity = (advCityId == PublicUtils.getCityId());
                if (isAdvCity) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.ccoo_welcome_bottom_new);
                    int logoImageWidth = bitmapDrawable.getIntrinsicWidth();
                    int logoImageHeight = bitmapDrawable.getIntrinsicHeight();
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) whiteImage.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = logoImageHeight;
                    whiteImage.setLayoutParams(params);
                    ImageLoad.loadNormalStartImage(whiteImage, adImageUrl, logoImageWidth, logoImageHeight);
                }
            }
        }
    }

    // 是否已选择城市
    public static boolean isAlreadySelectCity() {
        // An id of -1 or 0 means no city is selected, and an empty city name also counts as not
        // selected, whatever the id is.
        if (PublicUtils.getCityId() == -1 || PublicUtils.getCityId() == 0
                || PublicUtils.getCityName().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public void startMethod() {
        // Common exit. It posts a MyMainBean on the default EventBus, clears requestFlag, and then
        // calls startMain.
        EventBus.getDefault().post(new MyMainBean());
        requestFlag = false;
        startMain();
    }

    public void startMain() {
        // clearCache runs before the message is sent, so no countdown tick, delayed advJump exit
        // or fallback task can fire after the activity has been told to move on.
        clearCache();
        Message msg = intentHandler.obtainMessage();
        intentHandler.sendMessage(msg);
    }

    /**
     * 请求启动页广告图片
     */
    public static void requestAdvImage() {

        // Static, so it can also run when there is no welcome screen (init with welcomeFlag
        // false). Only the first banner of the answer is used.
        AdvTool advTool = new AdvTool(CcooApp.getInstance(), 1);
        advTool.sendMessage(2569, -1, -1, new AdvTool.AdvHanlder() {
            @Override
            public void onSuccess(List<MainAdvbanInfo> dataBan, List<MainAdcShortinfo> dataShort, View view) {
                // CcooApp.duration gets the smaller value when the first banner brings a non-empty
                // picture URL, or a non-empty video URL, that differs from the cached one. It gets
                // the larger value when nothing changed, when the list is empty, and in onFailure.
                if (dataBan.size() > 0) {
                    if (!dataBan.get(0).getPic().equals("") && !dataBan.get(0).getPic()
                            .equals(PreferencesManager.getString("MAININTRODUCE", "image", ""))) {
                        CcooApp.duration = 1800000;
                    } else if (!dataBan.get(0).getVideoUrl().equals("") && !dataBan.get(0).getVideoUrl()
                            .equals(PreferencesManager.getString("MAININTRODUCE", "VideoUrl", ""))) {
                        CcooApp.duration = 1800000;
                    } else {
                        CcooApp.duration = 7200000;
                    }
                    // Every field of the first banner is copied, including the str, type, turnUrl
                    // and title that advJump reads.
                    PreferencesManager.putString("MAININTRODUCE", "image", dataBan.get(0).getPic());
                    PreferencesManager.putString("MAININTRODUCE", "image_big", dataBan.get(0).getBigPic());
                    PreferencesManager.putString("MAININTRODUCE", "str", dataBan.get(0).getNId());
                    PreferencesManager.putString("MAININTRODUCE", "type", dataBan.get(0).getUrlType());
                    PreferencesManager.putString("MAININTRODUCE", "turnUrl", dataBan.get(0).getWeburl());
                    PreferencesManager.putString("MAININTRODUCE", "title", dataBan.get(0).getTitle());
                    PreferencesManager.putString("MAININTRODUCE", "channelType", dataBan.get(0).getChannelType());
                    PreferencesManager.putString("MAININTRODUCE", "channelUrl", dataBan.get(0).getChannelUrl());
                    PreferencesManager.putString("MAININTRODUCE", "channelInfo", dataBan.get(0).getChannelInfo());
                    PreferencesManager.putString("MAININTRODUCE", "VideoUrl", dataBan.get(0).getVideoUrl());
                    PreferencesManager.putString("MAININTRODUCE", "VideoPic", dataBan.get(0).getVideoPic());
                    // The current city id is stored with the ad, so initView shows the ad only
                    // while the same city is selected.
                    PreferencesManager.putInt("MAININTRODUCE", "cityid", PublicUtils.getCityId());
                    PreferencesManager.putString("MAININTRODUCE", "BottomPic", dataBan.get(0).getBottomPic());
                } else {
                    // An empty answer blanks every key, so the next launch finds neither a picture
                    // nor a video and goes on to the SDK ad branch. The city id is still stored.
                    PreferencesManager.putString("MAININTRODUCE", "image", "");
                    PreferencesManager.putString("MAININTRODUCE", "image_big", "");
                    PreferencesManager.putString("MAININTRODUCE", "str", "");
                    PreferencesManager.putString("MAININTRODUCE", "type", "");
                    PreferencesManager.putString("MAININTRODUCE", "turnUrl", "");
                    PreferencesManager.putString("MAININTRODUCE", "title", "");
                    PreferencesManager.putString("MAININTRODUCE", "channelType", "");
                    PreferencesManager.putString("MAININTRODUCE", "channelUrl", "");
                    PreferencesManager.putString("MAININTRODUCE", "channelInfo", "");
                    PreferencesManager.putString("MAININTRODUCE", "VideoUrl", "");
                    PreferencesManager.putString("MAININTRODUCE", "VideoPic", "");
                    PreferencesManager.putInt("MAININTRODUCE", "cityid", PublicUtils.getCityId());
                    PreferencesManager.putString("MAININTRODUCE", "BottomPic", "");
                    CcooApp.duration = 7200000;
                }
            }

            @Override
            public void onFinish() {
                // 请求完缓存图片
                // 下底部广告
                ImageUtils.downHomeAdv(PreferencesManager.getString("MAININTRODUCE", "BottomPic", ""));
                //下启动页
                ImageUtils.downHomeAdv(PreferencesManager.getString("MAININTRODUCE", "image", ""));
                ImageUtils.downHomeAdv(PreferencesManager.getString("MAININTRODUCE", "image_big", ""));
                //下弹框广告，准备显示
                try {
                    // Dialog ads are cached per city under DIALOG_AD, with the site id as key. The
                    // literal text "null" is treated like an empty entry. Each entry's image is
                    // passed to downHomeAdv, and then PublicUtils.isShowAdDialog gets the static
                    // activity. A parse error is printed and skipped.
                    String adString = PreferencesManager.getString("DIALOG_AD", "" + PublicUtils.getCityId(), "");
                    if (!TextUtils.isEmpty(adString) && !"null".equals(adString)) {
                        List<AdEntity> adList = BaseJsonParser.fromJson(adString, new TypeToken<List<AdEntity>>() {
                        });
                        if (adList != null) {
                            AdEntity entity;
                            for (int h = 0; h < adList.size(); h++) {
                                entity = adList.get(h);
                                ImageUtils.downHomeAdv(entity.getImgUrl());
                            }
                        }
                        //判断进入首页弹出广告的判断
                        PublicUtils.isShowAdDialog(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                CcooApp.duration = 7200000;
            }
        });
    }

    /**
     * 判断是否是浏览器跳转过来的
     */
    private void browserIntentTest() {
        // Handles a launch from a browser link (ACTION_VIEW) by copying the query parameters type,
        // ids and url onto the activity. For type "2" with a url outside Tools.getUrlApp, the city
        // is switched to the site that owns the url's host, before initView reads the city id.
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            activity.setType(uri.getQueryParameter("type"));
            activity.setIds(uri.getQueryParameter("ids"));
            activity.setUrl(uri.getQueryParameter("url"));
            LogUtils.showErrorLog(getClass(), "type=" + activity.getType() + "   ids="
                    + activity.getIds() + "  url=" + activity.getUrl());
            if (!TextUtils.isEmpty(activity.getType())
                    && !TextUtils.isEmpty(activity.getUrl())
                    && activity.getType().equals("2")
                    && !activity.getUrl().startsWith(Tools.getUrlApp())) {
                //需要通过当前跳转网址，去城市列表获取城市
                City city = changeSite();
                if (city != null) {
                    changeCityInfo(city);
                }
            }
        }
    }

    private City changeSite() {
        // Finds the city whose entry in the stored city list text mentions the link's host. Dots
        // in the host are escaped so they match literally. The match runs from an opening brace,
        // with no other opening brace before the host, to the first closing brace after it. The
        // first match is parsed as JSON. A missing required key makes getInt or getString throw,
        // the error is printed, and null is returned, as for an empty list, an empty host or no
        // match.
        String cityListValue = PreferencesManager.getString("preferences",
                "citylist", "");
        if (!TextUtils.isEmpty(cityListValue)) {
            try {
                String host = new URL(activity.getUrl()).getHost();
                if (!TextUtils.isEmpty(host)) {
                    Pattern p_site = Pattern
                            .compile("\\{[^\\{]*?" + host.replace(".", "\\.")
                                    + ".*?\\}");
                    Matcher m_site = p_site.matcher(cityListValue);
                    if (m_site.find()) {
                        String wapSite = m_site.group();
                        JSONObject json_site = new JSONObject(wapSite);
                        City siteEntity = new City();
                        //解析参数
                        siteEntity.setId(json_site.getInt("siteID"));
                        siteEntity.setName(json_site.optString("areaName", ""));
                        siteEntity.setCityName(json_site
                                .getString("wapSiteName"));
                        siteEntity.setWapSqUrl(json_site.getString("wapSqUrl"));
                        siteEntity.setCityUrl(json_site
                                .getString("wapSiteUrl"));
                        siteEntity.setWapSqOldUrl(json_site
                                .optString("wapSqOldUrl"));
                        siteEntity.setIsPhoneReg(json_site // 是否使用手机号码注册
                                .getInt("isPhoneReg"));
                        siteEntity.setIsAuthe(json_site // 是否使用实名验证
                                .getString("isAuthe"));
                        siteEntity.setName_pinyin(json_site.getString("spell"));
                        siteEntity.setInitial(json_site.getString("initial"));
                        return siteEntity;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void changeCityInfo(City cityinfo) {
        // The city is written to the serialized current_city preference, set on the CcooApp
        // instance and saved through PublicUtils.saveCityId. The cookie is written last, after the
        // new id has been saved.
        Tools.writePreferObj(activity, "preferences", "current_city", cityinfo);
        CcooApp.getInstance().setCurrentCity(cityinfo);
        PublicUtils.saveCityId(cityinfo.getId(), cityinfo.getCityName(),
                cityinfo.getName(), cityinfo.getCityUrl(),
                cityinfo.getIsPhoneReg(), cityinfo.getName_pinyin(),
                cityinfo.getIsAuthe(), cityinfo.getWapSqUrl(),
                cityinfo.getWapSqOldUrl());
        CcooCookieTools.writeCookie();
    }

    /**
     * Stops both exit drivers. All pending welHandler messages and runnables are removed,
     * including advJump's delayed startMethod, and timer and task are cancelled and set to null.
     * The null timer is what playMove's callbacks check to ignore a late result. Exceptions are
     * dropped.
     */
    public void clearCache() {

        try {
            if (welHandler != null) {
                welHandler.removeCallbacksAndMessages(null);
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        } catch (Exception e) {

        }

    }

    /**
     * 配置接口的参数
     *
     * @return
     */
    private String creatParamsPeizhi() {
        // Builds a PHSocket_GetAppSetInfo request with the site id, type 2 and the user's phone.
        // On a JSON error, the object built so far is still used.
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", PublicUtils.getCityId());
            obj.put("type", 2);
            obj.put("phone", PublicUtils.getUserTel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppSetInfo", obj);
    }

    /***
     * 信息中心
     *
     * @return
     */
    private String xinxiCreateParams() {
        // userID is added only for a logged-in user. The cache key is the method name followed by
        // the exact JSON text, so cities, logged-in users and anonymous users each get their own
        // HomeModel entry.
        JSONObject jsobj = new JSONObject();
        try {
            if (PublicUtils.isLogin()) {
                jsobj.put("userID", Integer.parseInt(PublicUtils.getUserID()));// 用户ID
            }
            jsobj.put("siteID", PublicUtils.getCityId());// 城市ID
            jsobj.put("page", 1);
            jsobj.put("pageSize", 20);
            jsobj.put("homeType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String listHead = Parameter.createnewsParam("PHSocket_GetHomeInfo",
                jsobj);
        listParam = "PHSocket_GetHomeInfo" + jsobj.toString();
        return listHead;
    }

    /**
     * 父类列表头部
     * <p>
     * return
     */
    private String listCreateParams() {
        // First page of 20 without a user id. Its key goes to listParam2 for cacheHandler2.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("siteID", PublicUtils.getCityId());
            jsobj.put("page", 1);
            jsobj.put("pageSize", 20);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String listHead = Parameter.createnewsParam("PHSocket_GetHeadlinesInfoO", jsobj);
        listParam2 = "PHSocket_GetHeadlinesInfoO" + jsobj.toString();
        return listHead;
    }


    /**
     * 自媒体（期刊）头部参数
     *
     * @return
     */
    private String qikanCreateParams1() {
        // Same body as xinxiCreateParams except homeType 2. Both write listParam, but initActive's
        // switch calls only one of them per launch.
        JSONObject jsobj = new JSONObject();
        try {
            if (PublicUtils.isLogin()) {
                jsobj.put("userID", Integer.parseInt(PublicUtils.getUserID()));// 用户ID
            }
            jsobj.put("siteID", PublicUtils.getCityId());// 城市ID
            jsobj.put("page", 1);
            jsobj.put("pageSize", 20);
            jsobj.put("homeType", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String listHead = Parameter.createnewsParam("PHSocket_GetHomeInfo",
                jsobj);
        listParam = "PHSocket_GetHomeInfo" + jsobj.toString();
        return listHead;
    }

    /**
     * 自媒体（期刊）精选参数
     *
     * @return
     */
    private String qikanCreateParams2() {
        // Differs from qikanCreateParams3 only in time 0 versus 1. The JSON text therefore
        // differs, so the two keys differ, and they go to listParam2 and listParam3.
        JSONObject jsobj = new JSONObject();
        try {
            if (PublicUtils.isLogin()) {
                jsobj.put("userID", Integer.parseInt(PublicUtils.getUserID()));// 用户ID
            }
            jsobj.put("siteID", PublicUtils.getCityId());// 城市ID
            jsobj.put("page", 1);
            jsobj.put("pageSize", 20);
            jsobj.put("time", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String listHead = Parameter.createnewsParam("PHSocket_GetHomeHottestInfo", jsobj);
        listParam2 = "PHSocket_GetHomeHottestInfo" + jsobj.toString();
        return listHead;
    }

    /**
     * 自媒体（期刊）热点参数
     *
     * @return
     */
    private String qikanCreateParams3() {
        // Writes listParam3 for cacheHandler3, which case 2 of initActive pairs with it.
        JSONObject jsobj = new JSONObject();
        try {
            if (PublicUtils.isLogin()) {
                jsobj.put("userID", Integer.parseInt(PublicUtils.getUserID()));// 用户ID
            }
            jsobj.put("siteID", PublicUtils.getCityId());// 城市ID
            jsobj.put("page", 1);
            jsobj.put("pageSize", 20);
            jsobj.put("time", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String listHead = Parameter.createnewsParam("PHSocket_GetHomeHottestInfo", jsobj);
        listParam3 = "PHSocket_GetHomeHottestInfo" + jsobj.toString();
        return listHead;
    }

    /**
     * 列表精选参数
     *
     * @return
     **/
    private String newHeadCreateParams2() {
        // listParam2 is built before oldTime is added. The cache key therefore stays the same from
        // run to run, while the request itself carries the current time. This builder asks for a
        // page size of 5 instead of 20.
        String params;
        JSONObject jsobj = new JSONObject();
        try {

            if (PublicUtils.isLogin()) {
                jsobj.put("userID", ChangeTypeTools.parseInt(PublicUtils.getUserID()));// 用户ID
            }
            jsobj.put("siteID", PublicUtils.getCityId());// 城市ID
            jsobj.put("page", 1);
            jsobj.put("pageSize", 5);
            listParam2 = "PHSocket_GetHeadJBInfoO" + jsobj.toString();
            // The quoted literals keep the dash, space and colon separators fixed in the sent time
            // text.
            jsobj.put("oldTime", DateFormat.format("yyyy'-'MM'-'dd' 'kk':'mm':'ss'", new Date()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        params = Parameter.createnewsParam("PHSocket_GetHeadJBInfoO", jsobj);
        return params;
    }

    /**
     * 导航信息参数
     *
     * @return
     **/
    public String newHeadCreateParams3() {
        // Public, and built with Parameter.createParam instead of createnewsParam. Cases 3 and 4
        // of initActive both pair it with cacheHandler3 through listParam3.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("siteID", PublicUtils.getCityId());
            jsobj.put("type", 8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String listHead = Parameter.createParam("PHSocket_GetUseNavigationInfo",
                jsobj);
        listParam3 = "PHSocket_GetUseNavigationInfo" + jsobj.toString();
        return listHead;
    }

    /**
     * 更新缓存的城市信息
     *
     * @param cityCode 缓存键前缀
     */
    public static void updateCache(final String cityCode) {
        // Refreshes the city fields stored in city_choice under keys prefixed with cityCode; for
        // example, cityCode "home" reads "home_siteID". A stored id of 0, or no id, returns at
        // once. If PublicUtils.matchCity finds no city, nothing is written. Any exception is
        // printed.
        try {
            final int cityid = PreferencesManager.getInt("city_choice", cityCode + "_siteID", 0);
            if (cityid == 0) return;
            final City city = PublicUtils.matchCity(cityid);
            if (city != null) {
                PreferencesManager.putInt("city_choice", cityCode + "_siteID", city.getId());
                PreferencesManager.putString("city_choice", cityCode + "_areaName", city.getName());
                PreferencesManager.putString("city_choice", cityCode + "_wapSiteName", city.getCityName());
                PreferencesManager.putString("city_choice", cityCode + "_wapSqUrl", city.getWapSqUrl());
                PreferencesManager.putString("city_choice", cityCode + "_wapSiteUrl", city.getCityUrl());
                PreferencesManager.putString("city_choice", cityCode + "_wapSqOldUrl", city.getWapSqOldUrl());
                PreferencesManager.putInt("city_choice", cityCode + "_isPhoneReg", city.getIsPhoneReg());
                PreferencesManager.putString("city_choice", cityCode + "_isAuthe", city.getIsAuthe());
                PreferencesManager.putString("city_choice", cityCode + "_spell", city.getName_pinyin());
                PreferencesManager.putString("city_choice", cityCode + "_initial", city.getInitial());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
