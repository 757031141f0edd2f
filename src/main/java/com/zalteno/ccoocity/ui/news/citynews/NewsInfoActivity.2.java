package com.zalteno.ccoocity.ui.news.citynews;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.jaeger.library.StatusBarUtil;
import com.plattysoft.leonids.ParticleSystem;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseWebActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.AdvTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ListviewUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.BadgeView;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.commutil.widget.zan.BitmapProviderFactory;
import com.zalteno.ccoocity.ui.commutil.widget.zan.SuperLikeLayout;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private ListView lv1;
    private LinearLayout layoutLoad1;
    private ViewStub layoutFail;

    private NewsInfoAdapter adapter;
    private MyProgressDialog dialog;
    private KeyboardChangeListener keyboardChangeListener;
    private SuperLikeLayout super_like_layout;
    private MainAdvbanInfo xgtjCcooAd;

    private PublicUtils utils;
    private NewsBean bean;
    private String newsId;

    private String rewardInfo;
    private ReplyBottomTool replyBottomTool;
    public BadgeView reply_bdg;
    public BadgeView zan_bdg;

    private ShareDialogTool shareDialogTool;

    public View share_iv;

    private List<MainAdvbanInfo> advBan = new ArrayList<MainAdvbanInfo>();
    private List<MainAdcShortinfo> advShort = new ArrayList<MainAdcShortinfo>();
    private int zuiXinReplyNum = -1;

    class MyOnGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent arg0) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent arg0) {
            if (PublicUtils.isLogin()) {
                onLongClick = true;
                // The loop starts only for a logged-in user, 50 ms after the long press is
                // detected.
                mZanHandler.postDelayed(mRunnable, 50);
            }
        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent arg0) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap is reported as handled so that the tap's UP is consumed.
            return true;
        }

    }

    public Handler handlerShare = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int shareState = msg.what;
                // A null or non-Integer obj throws here and is swallowed by the catch, so the
                // message does nothing.
                int resultCode = (Integer) msg.obj;
                // 110 is the share-state code passed to ShareDialogTool in createInitDelayed;
                // other codes are ignored.
                if (110 == shareState) {
                    switch (resultCode) {
                        // 分享成功
                        case 1: {
                            if (dialog != null) {
                                dialog.show();
                            }
                            // The progress dialog shown above is dismissed in both handlerPeizhi
                            // callbacks.
                            HttpParamsTool.post(activity, creatParamsPeizhi(), handlerPeizhi);
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(1);
                            }
                            break;
                        }
                        // 分享失败
                        case 0: {
                            CustomToast.showToast(activity, "分享失败~");
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(0);
                            }
                            break;
                        }
                        // 分享取消
                        case 2: {
                            CustomToast.showToast(activity, "分享取消~");
                            if (BaseWebActivity.getHandler() != null) {
                                BaseWebActivity.getHandler().sendEmptyMessage(2);
                            }
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private PostHandler handlerPeizhi = new PostHandler() {
        public void onSuccess(String response) {
            super.onSuccess(response);
            if (utils != null) {
                utils.setMessageShow(response, "分享成功~");
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        ;

        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            if (utils != null) {
                utils.showConnectFail(arg0);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        ;

    };
    int resultCode = 0;

    private int ShareState = 0;
    private boolean isCollect = false;

    private Handler mZanHandler = new Handler();
    // 长按点赞时循环播放粒子和点赞动画
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            ParticleSystem system = new ParticleSystem(NewsInfoActivity.this, 50, BitmapProviderFactory.iconInts, 800L);
            system.setScaleRange(0.7f, 1.3f);
            system.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
            system.setAcceleration(0.0001f, 90);
            system.setRotationSpeedRange(90.0f, 180.0f);
            system.setFadeOut(200L, new AccelerateInterpolator());
            system.oneShot(replyBottomTool.zan_bdg, 12, new DecelerateInterpolator());

            int[] zanLocation = new int[2];
            int[] layoutLocation = new int[2];
            replyBottomTool.zan_bdg.getLocationOnScreen(zanLocation);
            super_like_layout.getLocationOnScreen(layoutLocation);
            int x = zanLocation[0] + replyBottomTool.zan_bdg.getWidth() / 2;
            // Converts the badge centre from screen coordinates into super_like_layout's vertical
            // space. Example: badge top 1800, layout top 100, badge height 60 gives y = 1800 - 100
            // + 30 = 1730.
            int y = zanLocation[1] - layoutLocation[1] + replyBottomTool.zan_bdg.getHeight() / 2;
            super_like_layout.setHasTextAnimation(true);
            super_like_layout.launch(x, y);
            // Reposts itself every 100 ms, so particle and like bursts keep repeating for as long
            // as mRunnable stays queued on mZanHandler; removing it from that handler is the only
            // way to end the loop.
            mZanHandler.postDelayed(mRunnable, 100L);
        }
    };
    private boolean onLongClick = false;

    private void initBottomReply() {
        reply_bdg = (BadgeView) findViewById(R.id.reply_bdg);
        reply_bdg.setBadgeBg(R.drawable.ccoo_icon_message);
        zan_bdg = (BadgeView) findViewById(R.id.zan_bdg);
        zan_bdg.setBadgeBg(R.drawable.ccoo_icon_zan);

        share_iv = findViewById(R.id.share_iv);

        super_like_layout = (SuperLikeLayout) findViewById(R.id.super_like_layout);
        super_like_layout.setProvider(BitmapProviderFactory.getHDProvider(this));

        final GestureDetector gestureDetector = new GestureDetector(this, new MyOnGestureListener());
        // Long-clickable lets the view itself consume ACTION_DOWN when the gesture detector
        // returns false from onDown, so MOVE and UP still reach this listener.
        zan_bdg.setLongClickable(true);
        zan_bdg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // UP always calls doZan, including at the end of a long press; a logged-out user
                // is sent to the login screen on DOWN.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!PublicUtils.isLogin()) {
                            Intent intent = new Intent(NewsInfoActivity.this, UsernameLoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        doZan();
                        break;
                }
                //将事件交给手势事件
                return gestureDetector.onTouchEvent(event);
            }
        });
        reply_bdg.setOnClickListener(v -> {
            // Any scroll past the first item makes the badge jump back to the top first.
            if (lv1.getFirstVisiblePosition() > 0) {
                lv1.setSelection(0);
                return;
            }
            // At the bottom edge, the editor opens only when there are no replies; otherwise the
            // list returns to the top.
            if (ListviewUtils.isListViewReachBottomEdge(lv1)) {
                if (Integer.parseInt(bean.getReplyNum()) <= 0) {
                    replyBottomTool.showEdit();
                } else {
                    lv1.setSelection(0);
                }
            } else {
                // When a single item fills the screen, the list jumps down and, after 100 ms to
                // let it settle, opens the editor if there are no replies.
                if (lv1.getFirstVisiblePosition() == 0 && lv1.getFirstVisiblePosition() == lv1.getLastVisiblePosition()) {
                    lv1.setSelection(lv1.getBottom());
                    lv1.postDelayed(() -> {
                        if (Integer.parseInt(bean.getReplyNum()) <= 0) {
                            replyBottomTool.showEdit();
                        }
                    }, 100);
                }else{
                    // More than three items remain below the last visible one, so the list jumps
                    // down before offering the editor.
                    if (lv1.getLastVisiblePosition() < adapter.getCount() - 3) {
                        lv1.setSelection(lv1.getBottom());
                        lv1.postDelayed(() -> {
                            if (Integer.parseInt(bean.getReplyNum()) <= 0) {
                                replyBottomTool.showEdit();
                            }
                        }, 100);
                    } else {
                        lv1.setSelectionFromTop(0, 0);
                        // The editor opens only if the whole list fits on screen after scrolling
                        // to the top.
                        if (lv1.getFirstVisiblePosition() == 0 && lv1.getLastVisiblePosition() == adapter.getCount() - 1) {
                            lv1.postDelayed(() -> {
                                if (Integer.parseInt(bean.getReplyNum()) <= 0) {
                                    replyBottomTool.showEdit();
                                }
                            }, 100);
                        }
                    }
                }

            }
        });

        share_iv.setOnClickListener(v -> {
            if (bean == null) {
                return;
            }
            shareDialogTool.show(bean.getTitle(), bean.getUrl(), bean.getImage(), bean.getMemo(), bean.getAppTitle(),
                    bean.getAppMemo(), PublicUtils.pinFourIds(13, 1, newsId, ""));
            shareDialogTool.mShareComAction.setDealCopy();
            if (isCollect) {
                shareDialogTool.mShareComAction.freshCollection("取消收藏");
            }
        });
        keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(this);
    }
    private boolean isActivityShowing = false; // 标志位，这个activity是否处于显示状态
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Keyboard changes are ignored between onPause and onResume.
        if (isActivityShowing) {
            if (isShow) {
                replyBottomTool.showEdit();
            } else {
                replyBottomTool.hideAll();
            }
        }
    }
    /**
     * -1 means the count is unknown; only a non-negative count overwrites the bean's reply number,
     * which is stored as a string.
     */
    private void initReplay(int replyNum) {
        try {
            zuiXinReplyNum = replyNum;
            if (bean != null && zuiXinReplyNum > -1) {
                bean.setReplyNum(zuiXinReplyNum+"");

                if (replyBottomTool != null) {
                    replyBottomTool.showReplyNum(Integer.parseInt(bean.getReplyNum()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        if (getIntent() != null) {
            try {
                newsId = getIntent().getStringExtra("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The literal string "null" is treated like a missing id.
        if (TextUtils.isEmpty(newsId) || "null".equals(newsId)) {
            CustomToast.showToast(activity, "该城事不存在~");
            finish();
        } else {
            // EventBus registration happens only on this branch; the early-finish path never
            // registers.
            EventBus.getDefault().register(this);
            setContentView(R.layout.act_newsinfo);
            MyStatusBarUtil.assistActivity(this);
            MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
            StatusBarUtil.setLightMode(this);

            createInitDelayed();
        }

    }

    private void createInitDelayed() {
        requestDetail();
        initShare();
        if (!PublicUtils.isDzOrSpecialDz()) {
            initSinaShare();
        }

        init();
        initBottomReply();
        initNewsZan();

        // newsId must parse as an int here, or this throws NumberFormatException.
        shareDialogTool = new ShareDialogTool(activity, activity, 110, Integer.parseInt(newsId));
        layoutFail.setVisibility(View.GONE);
        layoutLoad1.setVisibility(View.VISIBLE);
    }

    /**
     * Appends rather than replaces, so calling it twice duplicates the ad entries.
     */
    private void dealAd(String json) {
        advBan.addAll(AdvTool.getMainAdvbanInfoList(json));
        advShort.addAll(AdvTool.getMainAdvShortInfoList(json));
        xgtjCcooAd = MainAdvbanInfo.parseDataFromJson(json);
    }
    private boolean isCurrentFinish = false;
    @Override
    public void finish() {
        super.finish();
        //广告
        if(!isCurrentFinish) {
            // The isCurrentFinish guard makes this per-city flag write happen only once, even if
            // finish is called again.
            PreferencesManager.putBoolean("ESADSHOW",
                    "ESADSHOW_TYPE" + PublicUtils.getCityId(), true);
            isCurrentFinish = true;
        }
    };
    /**
     * A set, so the same WebView is never paused or resumed twice.
     */
    private Set<X5WebView> wvList = new HashSet<>();

    @Override
    protected void onPause() {
        isActivityShowing = false;
        if (wvList != null && wvList.size() > 0) {
            for (X5WebView wv : wvList) {
                if (wv != null)
                    wv.onPause();// 暂停页面内所有WebView ， 调用webView.onResume恢复。
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShowing = true;
        if (wvList != null && wvList.size() > 0) {
            for (X5WebView wv : wvList) {
                if (wv != null)
                    wv.onResume();// 恢复页面内所有WebView
            }
        }
        // The exact text "打赏成功" shows as a plain toast; any other text goes through
        // setMessageShow. The value is cleared after use so it shows only once.
        if (!TextUtils.isEmpty(rewardInfo)) {
            if (rewardInfo.equals("打赏成功")) {
                CustomToast.showToast(activity, "打赏成功");
                rewardInfo = "";
            } else {
                utils.setMessageShow(rewardInfo, "打赏成功");
                rewardInfo = "";
            }
        }
        sendShareStateRequest();
    }

    public void setEditHeight(RelativeLayout.LayoutParams param) {
        int lineCount = replyBottomTool.edittext.getLineCount();
        if (lineCount <= 1) {
            param.height = PublicUtils.dip2px(36);
            replyBottomTool.edittext.setLayoutParams(param);
        } else if (replyBottomTool.edittext.getLineCount() > 1 && replyBottomTool.edittext.getLineCount() <= 3) {
            param.height = PublicUtils.dip2px(36 + (replyBottomTool.edittext.getLineCount() - 1 ) * 15);
            replyBottomTool.edittext.setLayoutParams(param);
        } else {
            param.height = PublicUtils.dip2px(66);
            replyBottomTool.edittext.setLayoutParams(param);
        }
    }




}
