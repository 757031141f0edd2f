package com.zalteno.ccoocity.ui.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.RedPackInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedReplyInfo;
import com.zalteno.ccoocity.ui.commutil.entity.red.RedShareInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.commutil.widget.ZanTextView;
import com.zalteno.ccoocity.ui.commutil.widget.ZhiDingReplyView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.redpart.TipPop;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.dialog.RedCommentDialog;
import com.zalteno.ccoocity.ui.redpart.dialog.RedShareDialog;
import com.zalteno.ccoocity.ui.redpart.dialog.RedTipDialog;
import com.zalteno.ccoocity.ui.redpart.widget.RedView;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BbsTieInformation extends BaseFragmentActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {

    private View loadingView;

    private View failureView;

    private ImageView btn_back;
    private ImageView btn_more;

    private X5WebView x5WebView;

    private int id;
    private int mScrollY;
    private int allHeight = 0;//头部和webview的总高度
    private int layHeight = 0;//总高度
    private int mIsHb = 0;//文章红包状态
    private int mIsHbTz = 0;//特珠红包状态

    private String mHbUrl;//跳转链接
    private String mHbIcon;//图标
    RedTipDialog redDialog;
    private TextView tv_title;//头部贴子标题
    public BbsInformationInfo bbsInformation;//贴子信息
    private boolean isExec;
    private boolean isWebFinished;

    public ReplyBottomTool replyBottomTool;
    private ListView listview;
    private View sharePartView;
    private LinearLayout userinfo_lin;
    private LinearLayout guanzhuTitle_fl;
    private XuantingListview mainView;
    private ZhiDingReplyView mZhiDingReplyView;

    private RedView redView;
    private RedDialogActivity redDialogActivity;
    private RedPackInfo mRedPackInfo;
    private RedReplyInfo mRedReplyInfo;
    private RedShareInfo mRedShareInfo;
    private ShangView shangView;
    private float lastTopHeight = 0.0F;
    private float scrollY = 0.0F;
    int resultCode = 0;

    private int listType = 0;//列表分类 0: 最新回复 1:最高赞 2:楼主回复
    private List<BbsHuifuInfo> zuixinData = new ArrayList<>();//最新回复数据
    private List<BbsHuifuInfo> zuizanData = new ArrayList<>();//最高赞数据
    private List<BbsHuifuInfo> dakaData = new ArrayList<>();//楼主回复数据
    private int page0 = 1;//最新回复 当前页码
    private int page1 = 1;//最高赞 当前页码
    private int page2 = 1;//楼主回复 当前页码
    private boolean isAll0 = false;//最新回复 是否已经加载完全部数据
    private boolean isAll1 = false;//最高赞 是否已经加载完全部数据
    private boolean isAll2 = false;//楼主回复 是否已经加载完全部数据
    private boolean isLoading0 = false;//最新回复 是否正在请求数据
    private boolean isLoading1 = false;//最高赞 是否正在请求数据
    private boolean isLoading2 = false;//楼主回复 是否正在请求数据


    private ZanTextView zanTextView;

    private void initEvent() {
        btn_back.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        failureView.setOnClickListener(this);
        userinfo_lin.setOnClickListener(this);
        guanzhuTitle_fl.setOnClickListener(this);

        redView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PublicUtils.isLogin()) {
                    DialogCommon dialogCommon = new DialogCommon(activity, "登录", "登录后才能参与红包抽奖", "取消", "确定", new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            Intent intent = new Intent(BbsTieInformation.this, UsernameLoginActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialogCommon.setLeftBold();
                    dialogCommon.show();
                } else {
                    // When redView reports finished, a resultCode of 1000 opens the reward dialog
                    // as type 1. Any other code opens the rule page instead.
                    if (redView.getFinish()) {
                        int isShow = resultCode;
                        if (isShow != 1000) {
                            PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(), activity);
                        } else {
                            redDialogActivity.show();
                            redDialogActivity.setType(1);
                        }

                    } else {
                        DialogCommon dialogCommon = new DialogCommon(activity, "阅读得红包", "阅读文章每阅读完成一次，都可以领取奖励哦", "取消", "确定", new DialogCommon.CallBack() {
                            @Override
                            public void ok(Dialog dialog) {
                                PublicUtils.splitTiaoZhuanNavAndTurn(mRedPackInfo.getRuleUrl(), activity);
                                dialog.dismiss();
                            }

                            @Override
                            public void cancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dialogCommon.setLeftBold();
                        dialogCommon.show();
                    }

                }

            }
        });
        //listview滚动监听
        mainView.setOnScrollCallBack(new XuantingListview.OnScrollCallBack() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //滚动完成之后
                    //取ListView上面第一个View
                    if (view.getFirstVisiblePosition() > 0) {
                        mScrollY = 1;
                    } else {
                        // The first row's top offset is zero or negative once it has scrolled
                        // partly off screen.
                        mScrollY = view.getChildAt(0).getTop();

                    }
                }
                // Load the next page once the last visible row is within 5 rows of the end. For
                // example, with 40 rows, scrolling to row 35 or later triggers it. Only the tab in
                // listType pages. The isAll/isLoading flags keep a request from being sent twice,
                // or sent after the last page.
                if (view.getLastVisiblePosition() >= view.getCount() - 5) {
                    //分页加载
                    switch (listType) {
                        case 0:
                            if (!isAll0 && !isLoading0) {
                                // The page number goes up before the request, so requestData0
                                // reads the page it should fetch.
                                page0++;
                                requestData0();
                            }
                            break;
                        case 1:
                            if (!isAll1 && !isLoading1) {
                                page1++;
                                requestData1();
                            }
                            break;
                        case 2:
                            if (!isAll2 && !isLoading2) {
                                page2++;
                                requestData2();
                            }
                            break;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (x5WebView != null) {
                    int[] leftTop = new int[2];
                    x5WebView.getLocationOnScreen(leftTop);
                    // The webview's first on-screen y is kept as the baseline. f is how far the
                    // webview has moved up since then.
                    if (lastTopHeight == 0)
                        lastTopHeight = leftTop[1];
                    float f = lastTopHeight - leftTop[1];
                    // Only a new maximum scroll distance re-runs the height script, so scrolling
                    // back up does not trigger it.
                    if (f > scrollY) {
                        scrollY = f;
                        scrollY = lastTopHeight - leftTop[1];
                        loadHeightJs();
                    }

                    int top = BbsTieInformation.this.getScrollY();//x5webview滚动出去的距离

                    // Once the scroll passes the header plus webview height, the bar shows the
                    // author block instead of the title. The follow button appears only when the
                    // post's author is not the signed-in user.
                    if (top > allHeight) {
                        userinfo_lin.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.GONE);
                        if (bbsInformation.getUserID() != PublicUtils.getUserIDInt()) {
                            guanzhuTitle_fl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        userinfo_lin.setVisibility(View.GONE);
                        guanzhuTitle_fl.setVisibility(View.GONE);
                        tv_title.setVisibility(View.VISIBLE);
                    }
                    // The read-reward progress starts only after the page has scrolled more than
                    // 20.
                    if (top > 20 && redView.getVisibility() == View.VISIBLE)
                        redView.startProgress();

                    // layHeight is rebuilt on every scroll: allHeight, plus the measured heights
                    // of shangView and zanTextView, plus the share block's on-screen y. For
                    // example, 1200 + 150 + 80 + 600 gives 1800.
                    layHeight = 0;
                    layHeight += allHeight;
                    if (shangView != null) {
                        layHeight += shangView.getMeasuredHeight();
                    }
                    if (zanTextView != null) {
                        layHeight += zanTextView.getMeasuredHeight();
                    }
                    if (sharePartView != null) {
                        int[] lt = new int[2];
                        sharePartView.getLocationOnScreen(lt);
                        layHeight += lt[1];
                    }

                    if (top > layHeight) {
                        //底部红包，距上次弹出超过10分钟才再次弹出
                        if (redDialog != null && redDialog.isShowing()) {
                            return;
                        }
                        // The show count and last-close time are stored per city, under the city
                        // id plus "_REDTIE".
                        int showTime = PreferencesManager.getInt(PublicUtils.getCityId() + "_REDTIE", "ShowTime", 0);
                        // The tip shows only when the post has a red packet (mIsHb 1) and no
                        // special one (mIsHbTz 0). The count must be at most 3, so it shows at
                        // most four times per city: 0, 1, 2 and 3. More than 600000 ms (10
                        // minutes) must have passed since LastTime.
                        if (mIsHb == 1 && mIsHbTz == 0 && showTime <= 3 && (System.currentTimeMillis() - PreferencesManager.getLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", 0) > 600000)) {
                            redDialog = new RedTipDialog(BbsTieInformation.this);
                            redDialog.setInfo(mHbIcon, new RedTipDialog.OnRedTipListener() {
                                @Override
                                public void doTask() {
                                    PublicUtils.splitTiaoZhuanNavAndTurn(mHbUrl, BbsTieInformation.this);
                                    // LastTime is written only when the dialog is acted on or
                                    // closed, not when it is shown.
                                    PreferencesManager.putLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", System.currentTimeMillis());
                                    // The page is closed after jumping to the red-packet link.
                                    finish();
                                }

                                @Override
                                public void onClose() {
                                    PreferencesManager.putLong(PublicUtils.getCityId() + "_REDTIE", "LastTime", System.currentTimeMillis());
                                }
                            });
                            redDialog.show();
                            // The count goes up on every show, whether or not the user acts on it.
                            PreferencesManager.putInt(PublicUtils.getCityId() + "_REDTIE", "ShowTime", showTime + 1);
                        }
                    }

                }

            }
        });
    }

    /**
     * 初始化x5webview
     */
    private void initWebView() {
        x5WebView = new X5WebView(this);
        x5WebView.setFocusable(false); //将WebView焦点屏蔽
        x5WebView.setScrollBarSize(0);//无滚动条
        // Touching the page hides the reply tools. Returning false lets the webview still handle
        // the touch.
        x5WebView.setOnTouchListener((v, event) -> {
            replyBottomTool.hideAll();
            return false;
        });
        x5WebView.setVerticalScrollBarEnabled(false);
        x5WebView.getSettings().setJavaScriptEnabled(true);
        x5WebView.setWebChromeClient(new WebChromeClient() {
        });
        x5WebView.getSettings().setDomStorageEnabled(true);
        x5WebView.getSettings().setSupportMultipleWindows(true);
        x5WebView.getSettings().setBuiltInZoomControls(true); // 显示放大缩小 controler
        x5WebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        x5WebView.getSettings().setUseWideViewPort(true);
        x5WebView.getSettings().setMixedContentMode(0);
        x5WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        x5WebView.setOnLongClickListener(v -> {
            WebView.HitTestResult hitTestResult = x5WebView.getHitTestResult();
            if (hitTestResult == null) {
                return false;
            }
            int i = hitTestResult.getType();

            // A long press on an image with a non-empty url opens the QR popup and consumes the
            // event. Any other target falls through to the default handling.
            if (i == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                    i == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                    i == WebView.HitTestResult.IMAGE_TYPE) {
                // 获取长按点的“组件”的url，此时该“组件”应该是图片
                String url = hitTestResult.getExtra();
                if (!TextUtils.isEmpty(url)) {
                    showIdentifyQrcodePop(url);
                    return true;
                }
            }
            return false;
        });
        x5WebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // The height script runs only once, the first time progress goes above 85. It does
                // not wait for onPageFinished.
                if (!isWebFinished) {
                    if (i > 85) {
                        isExec = true;
                        isWebFinished = true;
                        loadHeightJs();
                    }
                }

            }
        });
        // Exposes this activity to page scripts under the name WIDTH. The page can reach resize
        // through it.
        x5WebView.addJavascriptInterface(this, "WIDTH");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Every link the page opens is routed through the app's own page navigation.
                // Returning true stops the webview from loading it itself.
                PageTurnUtils.turnUrl(activity, url, "");
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Measuring with UNSPECIFIED on both axes lets the webview report its full content
                // size rather than a size clipped to its parent.
                webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The saved scroll position is keyed by city id, "_1_" and the post id. A
                        // value of 1 restores to row 1; any other value restores row 0 at that
                        // offset.
                        Integer y = CcooApp.getReadRecord(PublicUtils.getCityId() + "_1_" + id);
                        if (y != null) {
                            mScrollY = y;
                            if (y == 1) {
                                listview.setSelection(1);
                            } else {
                                listview.setSelectionFromTop(0, y);
                            }
                        }
                        // Runs after the saved position is restored, so the height script sees the
                        // final layout.
                        loadHeightJs();
                        loadingView.setVisibility(View.GONE);
                        if (mRedPackInfo != null) {
                            if (mRedPackInfo.getIsReadRp() == 1) {
                                //阅读红包
                                redView.setVisibility(View.VISIBLE);
                                redView.setProTime(mRedPackInfo.getRead_Time());
                                redView.startProgress();
                            } else {
                                redView.setVisibility(View.GONE);
                            }
                            if (mRedPackInfo.getIsShareRp() == 1) {
                                //分享红包
                                replyBottomTool.share_iv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipPop.showShare(BbsTieInformation.this, replyBottomTool.share_iv, new TipPop.PopClickListener() {
                                            @Override
                                            public void onClick() {
                                                if (mRedShareInfo != null) {
                                                    RedShareDialog redCommentDialog = new RedShareDialog(BbsTieInformation.this);
                                                    redCommentDialog.setInfo(mRedShareInfo.getShareHbRule(), new RedShareDialog.OnRedCommentListener() {
                                                        @Override
                                                        public void onShareWx(RedShareDialog dialog) {
                                                            if (PublicUtils.isLogin()) {
                                                                shareToWeixin(false);
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            } else {
                                                                jumpToLogin();
                                                            }
                                                        }

                                                        @Override
                                                        public void onShareWXC(RedShareDialog dialog) {
                                                            if (PublicUtils.isLogin()) {
                                                                shareToWeixin(true);
                                                                if (dialog != null) {
                                                                    dialog.dismiss();
                                                                }
                                                            } else {
                                                                jumpToLogin();
                                                            }
                                                        }
                                                    });
                                                    redCommentDialog.show();
                                                }
                                            }
                                        });
                                    }
                                });


                            }
                            if (mRedPackInfo.getIsReplyRp() == 1) {
                                //有评论红包
                                replyBottomTool.setRedHint();


                                // Posted for the same reason: the hint view must have its position
                                // before the popup is anchored there.
                                replyBottomTool.content_hint_tv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TipPop.showCommit(BbsTieInformation.this, replyBottomTool.content_hint_tv, new TipPop.PopClickListener() {
                                            @Override
                                            public void onClick() {
                                                if (mRedReplyInfo != null) {
                                                    RedCommentDialog redCommentDialog = new RedCommentDialog(BbsTieInformation.this);
                                                    redCommentDialog.setInfo(mRedReplyInfo.getReplyHbRule(), new RedCommentDialog.OnRedCommentListener() {
                                                        @Override
                                                        public void onClickComment() {
                                                            if (PublicUtils.isLogin()) {
                                                                replyBottomTool.clickReplyView();
                                                            } else {
                                                                jumpToLogin();
                                                            }
                                                        }
                                                    });
                                                    redCommentDialog.show();
                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        }


                    }
                }, 50);
            }
        });
    }

    /**
     * 网页通过js回传内容高度，按屏幕密度设置webview高度
     *
     * @param height 网页内容高度
     */
    @JavascriptInterface
    public void resize(final float height) {
        // Page scripts can call this after the screen is closing or before the webview exists.
        // Both cases are ignored.
        if (isFinishing()) {
            return;
        }
        if (x5WebView == null) {
            return;
        }
        // JavascriptInterface methods are not called on the main thread, so the layout change is
        // posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) x5WebView.getLayoutParams();
                    // The page reports CSS pixels, which are scaled by screen density. For
                    // example, 1000 at density 3.0 becomes 3000 px.
                    layoutParams.height = (int) (height * getResources().getDisplayMetrics().density);
                    x5WebView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    // Used when the current params cannot be used as LinearLayout params. It sets
                    // new wrap-content params, with the height replaced by the scaled value.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.height = (int) (height * getResources().getDisplayMetrics().density);
                    x5WebView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Runs on the main thread after a reply is liked or edited elsewhere. The same reply is
     * updated in all three tab lists and in the pinned reply view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDatabyDianzanOrReply(BbsHuifuInfo replyBean) {
        if (replyBean != null) {

            removeCsKey(replyBean);


            List<String> luizi = replyBean.getListzi();

            // "[img]" markers are stripped from the reply text. The result replaces the first text
            // entry, or becomes the only entry when the list is empty or absent.
            if (luizi != null && luizi.size() > 0) {
                luizi.set(0, replyBean.getReplyMemo().replaceAll("\\[img\\]", ""));
            } else {
                luizi = new ArrayList<>();
                luizi.add(replyBean.getReplyMemo().replaceAll("\\[img\\]", ""));
            }
            replyBean.setListzi(luizi);
            refreshData(zuixinData, replyBean);
            refreshData(zuizanData, replyBean);
            refreshData(dakaData, replyBean);
            notifyAdapterChange();
            if (mZhiDingReplyView != null) {
                mZhiDingReplyView.setDataNotifly(replyBean);
            }
        }
    }
}
