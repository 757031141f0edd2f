/*
 * Shows one web page in an X5WebView inside a pull-to-refresh layout and sends the page's link
 * taps to native screens. getInstance stores the URL as an argument; onViewCreated registers for
 * EventBus, then runs initView, initUrl and loadUrl, so the clients and the "app" script bridge
 * are attached before the first load. The chrome client animates a progress bar and hides the
 * loading overlay. The web view client swaps in a bundled 404 page and cancels every link
 * navigation in favour of PageTurnUtils. Login events and the bridge's refresh reset progress
 * state and reload; a Handler briefly shows an update label after pull refresh.
 */
package com.zalteno.ccoocity.ui.web;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.commutil.event.XqWanShanEvent;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.MiniJumpUtil;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5WebFragment extends CommonBaseFragment implements HomePressRefresh {


    /**
     * Set in onAttach, which runs before onCreateView, so inflation and every later use see a
     * non-null activity.
     */
    private Activity mContext;
    private String mUrl;
    private X5WebView x5WebView;
    private WebViewClient client;
    private WebChromeClient chromeClient;
    private View loadingLayout;
    /**
     * Replaced with a new popup on each image long press.
     */
    ImageIdentifyPop imageIdentifyPop;
    private DisplayMetrics dm;
    private WindowManager manager;
    private ProgressBar mProgressBar;
    /**
     * Bar value read at each progress callback and used as the start value of the next animation.
     */
    private int currentProgress = 0;
    /**
     * Once true, onProgressChanged ignores further updates until loginSuccess or refresh clears
     * it; autoRefresh leaves it unchanged.
     */
    private boolean isProgressFinish = false;

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set by the pull-refresh listener and consumed by onPageFinished, which shows the update
     * label and then clears it.
     */
    private boolean isRefresh = false;
    /**
     * Written by page script through dispatchTouchViewPager and read by the touch listener on
     * every touch event.
     */
    private boolean isH5Scroll = false;
    private static final String errorHtml = "file:///android_asset/html/";
    private static final String error404Html = "file:///android_asset/html/404.html";
    private TextView tvUpdate;
    /**
     * When true, startUpdate returns at once; the Handler's message 0 sets it back to false.
     */
    private boolean isTran = false;

    /**
     * The URL goes under the "url" key, which initUrl reads back; creating the fragment any other
     * way leaves getArguments null and initUrl throws.
     */
    public static H5WebFragment getInstance(String url) {
        H5WebFragment sfg = new H5WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        sfg.setArguments(bundle);
        return sfg;
    }

    /**
     * A null or empty URL skips the trim and is handed to WebUtils.pinUrl as it is; the result is
     * what loadUrl and refresh load.
     */
    public void initUrl() {
        mUrl = getArguments().getString("url");
        if (!TextUtils.isEmpty(mUrl)) {
            mUrl = mUrl.trim();
        }
        mUrl = WebUtils.pinUrl(mUrl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mInflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_h5, container, false);
        return mInflate;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so a recreated view does not register the
        // same subscriber twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PacyLogUtils.i("进入H5WebFragment---");
        EventBus.getDefault().register(this);
        x5WebView = (X5WebView) view.findViewById(R.id.x5WebView);
        // Returns false so the web view still handles the touch itself; the listener only tells
        // parent views whether they may intercept it.
        x5WebView.setOnTouchListener((View v, MotionEvent event) -> {
            x5WebView.requestDisallowInterceptTouchEvent(isH5Scroll);
            return false;
        });
        loadingLayout = view.findViewById(R.id.loadingLayout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.mProgressBar);
        tvUpdate = (TextView) view.findViewById(R.id.tvUpdate);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.my_refresh);
        mRefreshLayout.setEnableAutoLoadMore(false);           //是否启用列表惯性滑动到底部时自动加载更多
        // Only pull-down refresh is active; the footer never loads more.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Flag is set before the reload so that the matching onPageFinished knows to show
                // the update label.
                isRefresh = true;
                autoRefresh();
            }
        });

        // Order matters: initView attaches clients and the bridge before loading, and initUrl must
        // fill mUrl before loadUrl reads it.
        initView();
        initUrl();
        loadUrl();

    }


    private void initView() {
        dm = new DisplayMetrics();
        manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: bar at 30 and newProgress 60 animates 30→60 and keeps going; at 100
                // with the bar at 80 it animates 80→100 and the animation end finishes; at 100
                // with the bar already at 100 it finishes at once, resetting and hiding the bar.
                if (!isProgressFinish) {
                    currentProgress = mProgressBar.getProgress();
                    if (newProgress == 100) {
                        if (currentProgress < newProgress) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            //更新进度条到100
                            startProgressAnimation(newProgress, true);
                        } else {
                            isProgressFinish = true;
                            mProgressBar.setProgress(0);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        startProgressAnimation(newProgress, false);
                    }
                    // The loading overlay is hidden from half progress on, and only while progress
                    // tracking is still active.
                    if (newProgress >= 50) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        };

        client = new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Only errorCode 404 swaps in the bundled 404 page; 200 and every other code leave
                // the current page untouched.
                switch (errorCode) {
                    case 200:
                        break;
                    case 404:
                        //页面绑定404的回调地址
                        webView.loadUrl(error404Html);
                        break;
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(webView, request, response);
                // Only a 404 for the main document replaces the page; a 404 for an image or script
                // inside it is ignored.
                if (request != null && request.isForMainFrame() && response != null && response.getStatusCode() == 404) {
                    //页面绑定404的回调地址
                    webView.loadUrl(error404Html);
                }
            }


            // Returns true for every URL, so the web view never navigates by itself; an empty URL
            // is simply dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("ccoo://")) {
                            try {
                                url = URLDecoder.decode(url, "UTF-8");
                                String dealUrl = url.replace("ccoo://", "");
                                String[] split = dealUrl.split("\\?");
                                if (split[0].equals("jumpLink")) {
                                    String[] split2 = url.split("&url=");
                                    String jumpUrl = split2.length > 1 ? split2[1] : "";
                                    // A URL with no '?' makes split[1] throw; the catch below
                                    // prints the error and nothing is opened.
                                    String[] split1 = split[1].split("&");
                                    String type = "";
                                    String ids = "";
                                    for (String s : split1) {
                                        // The -1 limit keeps a trailing empty value, so "type="
                                        // yields "" instead of a one-element array that would fail
                                        // on split3[1]; keys other than type and ids, such as url,
                                        // are skipped.
                                        String[] split3 = s.split("=", -1);
                                        switch (split3[0]) {
                                            case "type":
                                                type = split3[1];
                                                break;
                                            case "ids":
                                                ids = split3[1];
                                                break;
                                        }
                                    }
                                    PageTurnUtils.turnPage(ids, type, jumpUrl, "", mContext);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                    //拦截特定页面：登录页已登录时注入cookie并刷新，未登录时打开登录界面
                    else if (WebUtils.isIntercept(url)) {
                                try {
                                    // If decoding fails, the still-encoded URL is used for the
                                    // checks below.
                                    url = URLDecoder.decode(url, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Three login path forms are recognised. When the user is logged
                                // in, a cookie for that URL is written and the current page
                                // reloads instead of opening the login page. Otherwise the login
                                // activity starts with request code 100, and the LoginBack
                                // subscriber reloads the page when that event arrives.
                                if (url.contains("/login/?") || url.contains("/login?") || url.contains("/login.html?")) {
                                    if (PublicUtils.isLogin()) {
                                        CcooCookieTools.writeCookie(getContext(), url);
                                        webView.reload();
                                    } else {
                                        Intent intent = new Intent(mContext, UsernameLoginActivity.class);
                                        mContext.startActivityForResult(intent, 100);
                                    }
                                } else {
                                    // Intercepted non-login URLs open in their decoded form; the
                                    // else branch below passes the raw URL.
                                    PageTurnUtils.turnUrl(mContext, url, "");
                                }
                    } else {
                            PageTurnUtils.turnUrl(mContext, url,"");
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Stops the refresh header on every finished page, whether or not a pull started
                // the load.
                mRefreshLayout.finishRefresh(true);
                if (isRefresh) {
                    startUpdate();
                    tvUpdate.setVisibility(View.VISIBLE);
                    MoveTool.slideviewTop(tvUpdate, PublicUtils.dip2px(35.0F));
                    tvUpdate.setVisibility(View.GONE);
                }
                // Cleared after every page finish so that later loads do not repeat the label.
                isRefresh = false;
            }

        };

        x5WebView.setWebViewClient(client);
        x5WebView.setWebChromeClient(chromeClient);
        // Page script reaches this fragment as "app"; the @JavascriptInterface methods below are
        // the entry points it calls, for example app.refresh() from the getErrorHtml page.
        x5WebView.addJavascriptInterface(H5WebFragment.this, "app");
        WebSettings mWebSettings = x5WebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Pages are always fetched without using the cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // For the three image hit types with a non-empty source URL, the QR recognition popup
        // opens and true consumes the long press; every other case returns false so default
        // handling continues.
        x5WebView.setOnLongClickListener(v -> {
            final WebView.HitTestResult hitTestResult = x5WebView.getHitTestResult();
            if (hitTestResult == null) {
                return false;
            }
            int type = hitTestResult.getType();
            switch (type) {
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: // 带有链接的图片类型
                case WebView.HitTestResult.IMAGE_TYPE: // 纯图片类型
                case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                    String imgUrl = hitTestResult.getExtra();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        showIdentifyQrcodePop(imgUrl);
                        return true;
                    }
                    break;
            }
            return false;
        });
    }

    /**
     * EventBus picks this overload or the next by parameter type. Both clear the progress finish
     * flag, show a zeroed bar and reload, so progress is tracked again for the new load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginBack loginBack) {
        try {
            mContext.runOnUiThread(() -> {
                try {
                    isProgressFinish = false;
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(0);
                    x5WebView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(XqWanShanEvent xqWanShanEvent) {
        try {
            mContext.runOnUiThread(() -> {
                try {
                    isProgressFinish = false;
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.VISIBLE);
                    x5WebView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new popup for each long press and shows it at the bottom of the activity's decor
     * view; any exception is only printed.
     */
    private void showIdentifyQrcodePop(String imgUrl) {
        try {
            imageIdentifyPop = new ImageIdentifyPop(mContext, imgUrl);
            if (!imageIdentifyPop.isShowing()) {
                try {
                    imageIdentifyPop.setImgUrl(imgUrl);
                    imageIdentifyPop.showAtLocation(mContext.getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUrl() {
        x5WebView.loadUrl(mUrl);
    }


    /**
     * Stops and destroys the web view and nulls the field, so anything that touches x5WebView
     * after detach meets null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        x5WebView.stopLoading();
        x5WebView.removeAllViews();
        x5WebView.destroy();
        x5WebView = null;
    }


    /**
     * Direction 1 lets the page keep touches from parent views; any other value lets them
     * intercept again on the next touch.
     */
    @JavascriptInterface
    public void dispatchTouchViewPager(int direction) {
        isH5Scroll = direction == 1;
    }


    /**
     * Loads the original mUrl instead of reloading, so it also leaves the bundled 404 page or an
     * error page. onProgressChanged makes the bar visible again because the finish flag is
     * cleared.
     */
    @JavascriptInterface
    public void refresh() {
        try {
            mContext.runOnUiThread(() -> {
                try {
                    isProgressFinish = false;
                    mProgressBar.setProgress(0);
                    x5WebView.loadUrl(mUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs directly when already on the main looper and otherwise posts to the UI thread, because
     * view calls must happen there.
     */
    @JavascriptInterface
    public void requestEvent(boolean isScroll) {
        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                x5WebView.requestDisallowInterceptTouchEvent(isScroll);
            } else {
                mContext.runOnUiThread(() -> {
                    try {
                        x5WebView.requestDisallowInterceptTouchEvent(isScroll);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getActivity() is passed as it is and is null once the fragment is detached.
     */
    @JavascriptInterface
    public void openMini(String wcname, String linkurl) {
        MiniJumpUtil.jumpToMini(getActivity(), wcname, linkurl);
    }

    /**
     * Animates the bar's "progress" property from currentProgress to newProgress over 300 ms,
     * slowing near the end. Only calls with isAddListener true, made for progress 100, mark
     * loading finished when the animation ends; a cancelled animation finishes nothing.
     */
    private void startProgressAnimation(int newProgress, final boolean isAddListener) {
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAddListener) {
                    isProgressFinish = true;
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * With a network, the page shows the numeric error code; without one, it shows the
     * net_not_open string resource. Both variants carry a refresh() script that calls
     * app.refresh() and a changeErrorCode(code) function that rewrites the element with id "e".
     */
    private String getErrorHtml(int errorCode) {
        String errorHtml = "";
        if (PublicUtils.isNetworkAvailable(mContext)) {
            errorHtml = "<!DOCTYPE html><html><head lang=\"en\"><meta charset=\"utf-8\"><meta http-equiv=\"Cache-Control\" content=\"no-cache\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\" /><meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" /><meta content=\"yes\" name=\"apple-mobile-web-app-capable\" /><title>网络无法连接</title><style type=\"text/css\">*{padding:0;margin:0;}html,body{height:100%;}body{background:#ebebeb;text-align: center;}section.wrap{height:100%;background:url(\"images/error-bg.jpg\") no-repeat center 100px;background-size:100%;}section.wrap p{font-size:16px;color:#999;}section.wrap p span{color:#09f;text-decoration: underline;margin:0 5px;}h3{padding-top:62%;margin-bottom:100px;font-size:14px;color:#999;}h3 em{font-style: normal;}@media screen and (min-width:375px) {h3{padding-top:58%;margin-bottom:120px;}}@media screen and (min-width:414px) {h3{padding-top:55%;margin-bottom:130px;}}</style><script type=\"text/javascript\">function refresh() {app.refresh();}function changeErrorCode(code) {var oo = document.getElementById('e');oo.innerText = code;}</script></head><body><section class=\"wrap\"><h3>（错误代码: <em id=\"e\">" + errorCode + "</em>）</h3><p>请<span onclick=\"javascript:refresh();\">刷新</span>试试！</p></section></body></html>";
        } else {
            errorHtml = "<!DOCTYPE html><html><head lang=\"en\"><meta charset=\"utf-8\"><meta http-equiv=\"Cache-Control\" content=\"no-cache\" /><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\" /><meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" /><meta content=\"yes\" name=\"apple-mobile-web-app-capable\" /><title>网络无法连接</title><style type=\"text/css\">*{padding:0;margin:0;}html,body{height:100%;}body{background:#ebebeb;text-align: center;}section.wrap{height:100%;background:url(\"images/error-bg.jpg\") no-repeat center 100px;background-size:100%;}section.wrap p{font-size:16px;color:#999;}section.wrap p span{color:#09f;text-decoration: underline;margin:0 5px;}h3{padding-top:62%;margin-bottom:100px;font-size:14px;color:#999;}h3 em{font-style: normal;}@media screen and (min-width:375px) {h3{padding-top:58%;margin-bottom:120px;}}@media screen and (min-width:414px) {h3{padding-top:55%;margin-bottom:130px;}}</style><script type=\"text/javascript\">function refresh() {app.refresh();}function changeErrorCode(code) {var oo = document.getElementById('e');oo.innerText = code;}</script></head><body><section class=\"wrap\"><h3>（<em id=\"e\">" + getString(R.string.net_not_open) + "</em>）</h3><p>请<span onclick=\"javascript:refresh();\">刷新</span>试试！</p></section></body></html>";
        }
        return errorHtml;
    }


    /**
     * Timeline after a pull refresh: update runs 1200 ms later and shows the label, and 1000 ms
     * after that message 0 hides it, so it is visible from about 1.2 s to 2.2 s.
     */
    public void startUpdate() {
        if (isTran) {
            return;
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                update();

            }
        }, 1200);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * handles message 0, which update sends.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tvUpdate.setVisibility(View.GONE);
                MoveTool.slideviewTop(tvUpdate, PublicUtils.dip2px(35.0F));
                isTran = false;
            }
        }
    };


    private void update() {
        tvUpdate.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 1000);
    }


    /**
     * Reloads the current page, not mUrl; the pull-refresh listener also calls this.
     */
    @Override
    public void autoRefresh() {

        x5WebView.reload();
    }
}
