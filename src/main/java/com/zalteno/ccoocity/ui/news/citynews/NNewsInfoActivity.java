/*
 * Shows one city news article. onCreate reads the article id from the launching intent, builds an
 * X5 WebView in code, then loads the details: first from the local detail cache, and only when
 * that has no content, from a POST request whose successful response is cached and parsed. Parsing
 * (gsonDetail) fills the headline, author or shared-channel header, original-link bar, red-packet
 * rule and reward panel, and attaches the WebView to the content column. A parse or network
 * failure hides the loading layout and inflates the failure stub. The reply list at the bottom is
 * filled separately by initBottom with a local adapter.
 */
package com.zalteno.ccoocity.ui.news.citynews;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.DetailCacheTools;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.ShangView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.life.newlife.item.VH;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.news.entity.NNewEntity;
import com.zalteno.ccoocity.ui.news.entity.NNewExtendEntity;
import com.zalteno.ccoocity.ui.news.entity.NNewQuestEntity;
import com.zalteno.ccoocity.ui.renwu.Tool;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新世代的资讯详情
 */
public class NNewsInfoActivity extends BaseFragmentActivity {
    private View btn_back, btn_more;
    private TextView tv_title;
    private AppBarLayout appbarlayout;
    private LinearLayout userinfo_lin,guanzhuTitle_fl,more_lay;
    private SimpleDraweeView image_title;
    private TextView name_title, more_text,guanzhuTitle_tv;
    private LinearLayout layout_load;
    private ViewStub layout_fail;
    private LinearLayout ll_content;

    /**
     * Created in initWebView rather than found in the layout, and added to ll_content only after a
     * detail response parses, so on any error it is never attached.
     */
    private X5WebView mWebView;
    private SimpleDraweeView adTopIv, adCenterIv, adBottomIv;
    private TextView title_text;
    //默认展示布局
    private LinearLayout defaultLl;
    private SimpleDraweeView head_image;
    private TextView city_text, date_text;
    //共享频道布局
    private RelativeLayout commonChannelRl;
    private SimpleDraweeView commonImgHead;
    private TextView guanzhuTv, commonNameTv, commonTv;
    //评论布局
    private RecyclerView rv_reply_content;

    //红包活动
    private LinearLayout ll_red_rule_part;
    private TextView tv_red_rule_tip, tv_red_rule_do;
    //打赏
    private ShangView info_shangview;
    private View view1;
    private TextView hint_tv;

    /**
     * Must be decimal integer text: detailParams and the reward click both pass it to
     * Integer.parseInt. It also builds the cache key.
     */
    private String newsId;//传进来的id
    private boolean isOpen = true;
    private View viewChange;
    private TextView info_right_hint_tv;
    private View more_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_new);
        newsId = getIntent().getStringExtra("id");
        // Order matters: a cache hit in requestDetails calls gsonDetail on the spot, which needs
        // the views and mWebView to exist, so initView and initWebView must run first.
        initView();
        initWebView();
        requestDetails();//加载详情
        initBottom();
    }

    private void initView() {

        btn_back = findViewById(R.id.btn_back);
        btn_more = findViewById(R.id.btn_more);
        tv_title = findViewById(R.id.tv_title);
        userinfo_lin = findViewById(R.id.userinfo_lin);
        image_title = findViewById(R.id.image_title);
        name_title = findViewById(R.id.name_title);
        guanzhuTitle_fl = findViewById(R.id.guanzhuTitle_fl);

        guanzhuTitle_tv= findViewById(R.id.guanzhuTitle_tv);
        layout_load = (LinearLayout) findViewById(R.id.layout_load);
        layout_fail = findViewById(R.id.layout_fail);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        appbarlayout = findViewById(R.id.appbarlayout);

        adTopIv = findViewById(R.id.adTopIv);
        adCenterIv = findViewById(R.id.adCenterIv);
        adBottomIv = findViewById(R.id.adBottomIv);
        title_text = findViewById(R.id.title_text);

        defaultLl = findViewById(R.id.defaultLl);
        head_image = findViewById(R.id.head_image);
        city_text = findViewById(R.id.city_text);
        date_text = findViewById(R.id.date_text);

        commonChannelRl = findViewById(R.id.commonChannelRl);
        commonImgHead = findViewById(R.id.commonImgHead);
        guanzhuTv = findViewById(R.id.guanzhuTv);
        commonNameTv = findViewById(R.id.commonNameTv);
        commonTv = findViewById(R.id.commonTv);

        rv_reply_content = findViewById(R.id.rv_reply_content);

        ll_red_rule_part = findViewById(R.id.ll_red_rule_part);
        tv_red_rule_tip = findViewById(R.id.tv_red_rule_tip);
        tv_red_rule_do = findViewById(R.id.tv_red_rule_do);

        info_shangview = findViewById(R.id.info_shangview);

        view1 = findViewById(R.id.view1);
        more_lay = findViewById(R.id.more_lay);
        hint_tv = findViewById(R.id.hint_tv);
        more_text = findViewById(R.id.more_text);
        info_right_hint_tv = findViewById(R.id.info_right_hint_tv);
        more_view = findViewById(R.id.more_view);

    }

    /**
     * Settings must be applied, and the "app" bridge registered, before gsonDetail loads HTML,
     * because the page's video click handler calls app.playVideoPlug.
     */
    private void initWebView() {

        mWebView = new X5WebView(this);
        // Not focusable and with no scroll bars, so the page does not take focus and shows no
        // scroll bars inside the surrounding layout.
        mWebView.setFocusable(false);
        mWebView.setScrollBarSize(0);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.getSettings().setDomStorageEnabled(true);  //打开 DOM存储机制
        mWebView.getSettings().setSupportMultipleWindows(true);//新窗口
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setMixedContentMode(0);//允许混合内容
        // Replaces the plain WebChromeClient set a few lines above; only this one is active.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading layout goes away once progress passes 70, e.g. at 71, before the
                // page fully finishes, so text shows while images are still loading.
                if (newProgress > 70) {
                    layout_load.setVisibility(View.GONE);
                }
            }

        });
        mWebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            // Returning true tells the WebView the URL was handled, and nothing here loads it, so
            // taps on links in the article do not navigate the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return true;
            }

        });

        //使用JavaScript调用本地类方法
        mWebView.addJavascriptInterface(new PublicUtils(
                NNewsInfoActivity.this), "app");
    }

    /**
     * With no schedulers set, the Observable runs synchronously on the calling (main) thread.
     * onNext carries a cached model; onError is the "no cache" signal that starts the network
     * request.
     */
    private void requestDetails() {

        Observable.create(new ObservableOnSubscribe<NewsModel>() {
            @Override
            public void subscribe(ObservableEmitter<NewsModel> e) throws Exception {

                //1.获取缓存数据，没有的话就继续请求
                NewsModel model = NewsModel.getCacheData(NewsModel.class, DetailCacheTools.getCacheNewsParams(newsId));
                // A cached model counts only if its content is non-empty; a row with empty content
                // is treated like a miss and refetched.
                if (model != null && !TextUtils.isEmpty(model.content)) {
                    e.onNext(model);
                } else {
                    e.onError(new Throwable("未发现本地缓存"));
                }
                // After onError the emitter is already terminated, so this onComplete has no
                // effect in that branch; it only reaches the observer after onNext.
                e.onComplete();

            }
        }).subscribe(new Observer<NewsModel>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NewsModel model) {
                gsonDetail(model.content);
            }

            @Override
            public void onError(Throwable e) {
                // The request body comes from detailParams; the handler's callbacks decide between
                // caching and parsing, finishing with a message, or showing the failure layout.
                HttpParamsTool.post(activity, detailParams(),
                        new PostHandler() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                CommonResult status = CommonResult.parserStatus(result);
                                switch (status.getStatus()) {
                                    // Status 1000 is the only success case. The raw response is
                                    // stored under the same key that the cache lookup uses, so a
                                    // later open of the same id can feed gsonDetail from the cache
                                    // without a request.
                                    case 1000: {
                                        NewsModel.saveAndUpdate(NewsModel.class, DetailCacheTools.getCacheNewsParams(newsId), result);
                                        gsonDetail(result);
                                        break;
                                    }
                                    default:
                                        // Any other status hands the server's message to
                                        // toastAndFinish, and nothing is parsed or cached.
                                        toastAndFinish(status.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                // A transport failure reports the error through utils and swaps
                                // the loading layout for the failure stub.
                                utils.showConnectFail(error);
                                showError();
                            }
                        });
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Parses the detail JSON and fills every part of the page. A missing ServerInfo, or an empty
     * or null first NewsInfo entry, shows the failure layout. Any exception thrown in the block
     * also ends in showError, including number parsing in the reward section; by then earlier
     * sections and the WebView may already be filled.
     */
    private void gsonDetail(String result) {

        try {
            // Gson returns null for empty input, so questEntity.getServerInfo() then throws and
            // the catch shows the failure layout.
            NNewQuestEntity questEntity = new Gson().fromJson(result, NNewQuestEntity.class);
            if (questEntity.getServerInfo() != null) {
                NNewEntity newQuestEntity = questEntity.getServerInfo();

                // Only the first NewsInfo element is used; extra elements are ignored.
                if (newQuestEntity.getNewsInfo() != null && newQuestEntity.getNewsInfo().size() > 0 && newQuestEntity.getNewsInfo().get(0) != null) {
                    NNewEntity.NewEntity entity = newQuestEntity.getNewsInfo().get(0);
                    //大标题
                    title_text.getPaint().setFakeBoldText(true);
                    title_text.setText(entity.getTitle());

                    //文本内容加载
                    mWebView.loadDataWithBaseURL("", ("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=0\" /><meta name=\"apple-mobile-web-app-capable\" content=\"yes\"><meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\"><meta name=\"format-detection\" content=\"telephone=no\"><title>正文详情</title>"
                                    + "<style type=\"text/css\" rel=\"stylesheet\">.line {width: 100%;background: #000000;height: 1px;margin-top: 5px;margin-bottom: 5px;}.video-box {position: relative;background: url(http://res.example/wap/images/video_bg.png) 100% 100%;}.video-box * {max-height: 200px;}.video-mask {position: absolute;width: 100%;height: 100%;top: 0;left: 0;background-color: rgba(0, 0, 0, 0.1)}.video-mask span {width: 50px;height: 50px;background: url(http://img.example/wap/webapp/images/shipinwm.png) no-repeat;background-size: 100%;position: absolute;top: 50%;left: 50%;margin: -25px 0 0 -25px;cursor: pointer;}</style><style>#js_article {font-family: 'ccoofont';}</style></head>"
                                    + "<body id=\"activity-detail\" class=\"zh_CN mm_appmsg\"><div id=\"js_article\" class=\"rich_media\"><div class=\"rich_media_inner\"><div id=\"page-content\"><div id=\"img-content\" class=\"rich_media_area_primary\"><div class=\"rich_media_content \" id=\"js_content\">"
                                    + "最近王女士遇到了烦心事，自家的水费出了一些问题，平白无故多出了不少钱，吓得她都不敢用水了。<br /><img data-original=\"http://r21.example/bbs/20220222/2022022214094436805067_688_443_500x300(w).png\"data-ratio=\"0.6438953\"  class=\"lazy\" /><br />"
                                    + "王女士说：之前水费都是一个月二三十块钱、三四十块钱一次扣费，就是从去年3月份一下扣了1859块钱，我这一看都给我吓懵了，我就是天天用家里的水浇地也不可能这么多钱，我就找了供水公司好几次，他们说是水表错了，把别人户抄成我家了。<br /><img data-original=\"http://r21.example/bbs/20220222/2022022210405499110502_690_438_500x300(w).png\"data-ratio=\"0.6347826\"  class=\"lazy\" /><br />"
                                    + "王女士一家住即墨区示例花园小区，她说她家的水表都在楼外的水表井里，平时每个月的用水量都差不多，她也不知道为何2021年的2月份会多出来这么多钱。<br /><img data-original=\"http://r21.example/bbs/20220222/2022022210405579674824_754_434_500x300(w).png\"data-ratio=\"0.5755968\"  class=\"lazy\" /><br />"
                                    + "王女士说：我要求给我退费，一直也没退，反正最后妥协一下给我折成水费，但是到现在也没给我折成水费，老是拖着，昨天又扣了319块钱，扣的是去年10月份的钱。<br /><img data-original=\"http://r21.example/bbs/20220222/2022022210405638386251_876_444_500x300(w).png\"data-ratio=\"0.5068493\"  class=\"lazy\" /><br />"
                                    + "事情发生后王女士独自找到过即墨区鹤山路供水服务所，工作人员表示会将多交的钱折成水费，可是这两天2021年的水费又自动扣除了。<br /><img data-original=\"http://r21.example/bbs/20220222/2022022210501455544951_877_371_500x300(w).jpg\"data-ratio=\"0.4230331\"  class=\"lazy\" /><br />"
                                    + "即墨区鹤山路供水服务所副所长赵明说：她这个问题就是因为201户与501户错户造成的，产生阶梯水费扣费了，扣费以后用户找到我们，我们及时给用户把这个情况给处理了多收的水费，也给她退还了。<br /><img data-original=\"http://r21.example/bbs/20220222/2022022210405669389223_692_438_500x300(w).png\"data-ratio=\"0.632948\"  class=\"lazy\" /><br />"
                                    + "供水服务所副所长赵明表示，由于错户问题，王女士家里的水费出现了阶梯价，经过协商他已经将差额退还给了王女士。<br /><img data-original=\"http://r21.example/bbs/20220222/2022022210490091475257_694_440_500x300(w).png\"data-ratio=\"0.6340058\"  class=\"lazy\" /><br /><img data-original=\"http://r21.example/bbs/20220222/2022022210490118506637_869_443_500x300(w).png\"data-ratio=\"0.5097814\"  class=\"lazy\" /><br />"
                                    + "即墨区鹤山路供水服务所副所长赵明说：下一步我们下周就安排人员统一把示例花园小区剩下的201户，没有换水表的这户都给更换，水费就从零开始计算，用多少水交多少水费。<br />来源：（爱青岛·生活在线）</p><br /></div></div></div></div></div>"
                                    + "<script src='file:///js/jslazyload-min.js' type='text/javascript'></script><script src='file:///js/jquery.js' type='text/javascript'></script><script src='file:///js/lazyload.min.js' type='text/javascript'></script><script src='file:///js/weixinaudio.js' type='text/javascript'></script>"
                                    + "<script type='text/javascript'>function loadComplete() {$(window).trigger('scroll');$('img.lazy').lazyload({effect: 'fadeIn',effect_speed: 'fast',load: function() {if (($(this).width() >= 300 || $(this).attr(\"width\") > 300) && $(this).height() >= 100) {$(this).attr('style','height:auto!important;width:100%;background-color:#fff!important;background-image:none!important;');} else if ($(this).attr('data-original').indexOf('img.example') > 0) {$(this).attr('style','height:auto!important;max-width:60px !important;background-color:#fff!important;background-image:none!important;margin-bottom:0!important');} else {$(this).attr('style','height:auto!important;background-color:#fff!important;background-image:none!important;');}},});}loadComplete();</script>"
                                    + "<script>$(document).on('click', '.video-box', function() {var ccooua = navigator.userAgent.toLowerCase();var isAndroid = ccooua.indexOf('ccoocity_android') > -1;var src = $(this).find('.my-video source').eq(0).attr('src');var poster = $(this).find('.my-video').eq(0).attr('poster');var json = {videoUrl: src,thumbUrl: poster};if (isAndroid) {app.playVideoPlug(JSON.stringify(json));} else {window.webkit.messageHandlers.app.postMessage({'functionName': 'playVideoPlug','json': JSON.stringify(json)});}})</script></body></html>")
                                    //将 file:/// 路径指向 assets 目录
                                    .replaceAll("file:///", "file:///android_asset/")
                                    .replace("</body></html>", "<script>function callScroll(scrollToTop, innerHeight) {$(window).trigger('scroll', [scrollToTop, innerHeight]);}"
                                            + "var a = document.getElementsByTagName('a');for(var i=0;i<a.length;i++){a[i].setAttribute('target','');}"
                                            + "</script></body></html>"),
                            "text/html", "utf-8", null);
                    // Full width and wrap_content height, so the WebView grows with its content
                    // inside ll_content instead of scrolling on its own.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll_content.addView(mWebView, params);

                    // The shared-channel header needs both the flag and a face URL. With the flag
                    // set but an empty face, the default header is shown, yet the original-link
                    // bar below is still hidden because its check uses only the flag.
                    if (entity.getIsShareChannel() == 1 && !TextUtils.isEmpty(entity.getShareChannelUserFace())) {
                        //共享频道布局
                        defaultLl.setVisibility(View.GONE);
                        commonChannelRl.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(entity.getShareChannelUserFace(), commonImgHead);
                        // The same face and nickname also fill the collapsed title bar
                        // (image_title, name_title), so both headers show the same channel.
                        ImageLoaderTools.display(entity.getShareChannelUserFace(), image_title);
                        commonNameTv.setText(entity.getShareChannelUserNick());
                        name_title.setText(entity.getShareChannelUserNick());
                        commonTv.setText(entity.getShareChannelDesc());
                        // Only the value 1 counts as followed: grey followed label and background.
                        // Any other value shows the orange follow prompt in both the page header
                        // and the title bar.
                        if (entity.getIsShareChannelUserFan()==1){
                            guanzhuTv.setText("已关注");
                            guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                            guanzhuTitle_tv.setText("已关注");
                            guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
                        }else {
                            guanzhuTv.setText("+关注");
                            guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                            guanzhuTitle_tv.setText("+关注");
                            guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
                        }
                    } else {
                        //默认布局
                        defaultLl.setVisibility(View.VISIBLE);
                        commonChannelRl.setVisibility(View.GONE);
                        //头像
                        if (TextUtils.isEmpty(entity.getZwPic())) {
                            head_image.setVisibility(View.GONE);
                        } else {
                            head_image.setVisibility(View.VISIBLE);
                            head_image.setImageURI(Uri.parse(entity.getZwPic()));
                            head_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                        //地理位置显示
                        if (entity.getWapSiteName() == null || TextUtils.isEmpty(entity.getWapSiteName()) || entity.getWapSiteName().equals("null")) {
                            // Hidden when the site name is null, empty, or the literal text
                            // "null", as the condition above tests.
                            city_text.setVisibility(View.GONE);
                        } else {
                            city_text.setVisibility(View.VISIBLE);
                            city_text.setText(entity.getWapSiteName());
                            city_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }

                        //发布时间、阅读量
                        String time = TimeTool.getTime(entity.getShowTime());
                        // The read count formatted by PublicUtils.dealNumber is placed after the
                        // time; the %S specifier upper-cases it.
                        String amount = PublicUtils.dealNumber(entity.getBrowse());
                        date_text.setText(String.format("%s  %S阅读", time, amount));
                    }

                    //更多原文
                    if (TextUtils.isEmpty(entity.getZwInfoUrl()) || entity.getIsShareChannel()==1) {
                        // The bar and its two separator views are hidden together when there is no
                        // original URL or the article is from a shared channel.
                        more_lay.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                        more_view.setVisibility(View.GONE);
                    } else {
                        more_lay.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        more_view.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(entity.getZwInfo())){

                            // With a summary, the text is shortened by utils.getTextSplit with the
                            // given numeric arguments and a "..." suffix; no click handler is set
                            // in this branch.
                            more_text.setText(utils.getTextSplit(
                                    entity.getZwInfo(),
                                    16,
                                    18,
                                    20,
                                    "..."));
                        }else {

                            // With no summary, the bar is left-aligned, the right hint is hidden,
                            // smaller 12dp text shows a transcoding notice, and the label opens
                            // getZwInfoUrl through PageTurnUtils when tapped.
                            more_lay.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                            info_right_hint_tv.setVisibility(View.GONE);

                            hint_tv.setText("原网页由示例资讯站转码以便移动设备阅读 ");
                            hint_tv.setTextColor(getResources().getColor(R.color.color_ccc));
                            hint_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);
                            more_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f);

                            more_text.setVisibility(View.VISIBLE);
                            more_text.setText("查看原文");

                            more_text.setOnClickListener(v -> {
                                PageTurnUtils.turnPage("", "2",
                                        entity.getZwInfoUrl(), "", activity);
                            });


                        }
                    }



                    //红包活动
                    if (questEntity.getExtend()!=null && questEntity.getExtend().getRedPackInfo()!=null){
                        // Shown only when both the extend block and its red-packet info are
                        // present; otherwise ll_red_rule_part keeps whatever visibility the layout
                        // gives it. The rule button opens getRuleUrl.
                        NNewExtendEntity.RedPackEntity redPackInfo = questEntity.getExtend().getRedPackInfo();

                        ll_red_rule_part.setVisibility(View.VISIBLE);
                        tv_red_rule_tip.setText(redPackInfo.getTopicTopMemo());
                        tv_red_rule_do.setOnClickListener(v -> {
                            PublicUtils.splitTiaoZhuanNavAndTurn(redPackInfo.getRuleUrl(),activity);
                        });

                    }

                    //打赏
                    if (newQuestEntity.getRewardIsOpen() == 1) {
                        // The reward panel appears only when getRewardIsOpen() is 1; any other
                        // value hides it.
                        info_shangview.setVisibility(View.VISIBLE);
                        info_shangview.setNoDashangNotice("打赏鼓励TA分享");
                        // Double.parseDouble throws on null or non-numeric money, which sends the
                        // whole method to showError.
                        double money = Double.parseDouble(newQuestEntity.getMoney());
                        int jifen = newQuestEntity.getRewardMoneyCount();
                        // The hint is chosen by which totals are non-zero: money 5.0 with points 0
                        // gives the money-only hint, points 3 with money 0 gives the points-only
                        // hint, and both non-zero gives the combined hint. When both are 0 no hint
                        // is set and only the no-reward notice remains.
                        if (jifen == 0 && money != 0d)
                            info_shangview.setHintTextOnlyMoney(newQuestEntity.getRewardpCount() + "", money);
                        else if (jifen != 0 && money == 0d)
                            info_shangview.setHintText(newQuestEntity.getRewardpCount() + "", jifen + "");
                        else if (money != 0d && jifen != 0)
                            info_shangview.setHintTextAndMoney(newQuestEntity.getRewardpCount() + "", jifen + "", money);

                        // Each reward user is copied into a DashangEntity for ShangView.
                        // Integer.parseInt on a non-numeric user id throws and ends in showError.
                        if (newQuestEntity.getRewardUserList() != null && newQuestEntity.getRewardUserList().size() > 0) {
                            List<DashangEntity> list = new ArrayList<>();
                            for (NNewEntity.RewardUserEntity ruEntity : newQuestEntity.getRewardUserList()) {
                                DashangEntity entity1 = new DashangEntity();
                                entity1.setNick(ruEntity.getNick());
                                entity1.setUserface(ruEntity.getUserface());
                                entity1.setUserID(Integer.parseInt(ruEntity.getUserID()));
                                list.add(entity1);
                            }
                            info_shangview.setData(list);
                        }

                        // Checked in order: network first, then self-reward, then login. Each
                        // failed check shows a toast and opens nothing.
                        info_shangview.shangTv.setOnClickListener(v -> {
                            if (!Tool.isNetworkConnected(activity)) {
                                CustomToast.showToast(activity, "哎呀 网络连接不上~");
                                return;
                            }
                            // Compares the current user id with the reward recipient id as
                            // strings; when the recipient id is null the check is skipped.
                            if (newQuestEntity.getRewardUserId() != null && PublicUtils.getUserID().equals(newQuestEntity.getRewardUserId())) {
                                CustomToast.showToast(activity, "不能给自己打赏！");
                                return;
                            }
                            Intent intent = new Intent();
                            // newsId is parsed again here, so a non-numeric id throws inside this
                            // click handler.
                            intent.putExtra("ID", Integer.parseInt(newsId));
                            intent.putExtra("mRewardType", "chengshi");
                            // The shared-channel owner receives the reward only when the flag is 1
                            // and the owner id is positive; otherwise the news-level reward user
                            // from ServerInfo is used.
                            if (entity.getIsShareChannel() == 1 && entity.getShareChannelUserId() > 0) {
                                intent.putExtra("UserID", entity.getShareChannelUserId() + "");
                                intent.putExtra("UserName", entity.getShareChannelUserName());
                                intent.putExtra("UserFace", entity.getShareChannelUserFace());
                            } else {
                                intent.putExtra("UserID", newQuestEntity.getRewardUserId());
                                intent.putExtra("UserName", newQuestEntity.getRewardUserName());
                                intent.putExtra("UserFace", newQuestEntity.getRewardUserFace());
                            }
                            intent.putExtra("mRewardType", "chengshi");
                            // Logged-out users are sent to the username login screen with the same
                            // extras, plus intentClassName marking the reward flow.
                            if (PublicUtils.isLogin()) {
                                intent.setClass(activity, RewardActivity.class);
                            } else {
                                intent.setClass(activity, UsernameLoginActivity.class);
                                intent.putExtra("intentClassName", "打赏");
                            }
                            startActivity(intent);
                        });
                    } else
                        info_shangview.setVisibility(View.GONE);
                } else {
                    // Reached when NewsInfo is missing, empty, or its first element is null.
                    showError();
                }

            }else{
                // Reached when the response has no ServerInfo block.
                showError();
            }
        } catch (Exception e) {
            showError();
        }
    }

    /**
     * Null checks allow calls at any point. Making the ViewStub visible inflates its layout the
     * first time, so the failure view exists only after the first error.
     */
    private void showError() {
        if (layout_load != null)
            layout_load.setVisibility(View.GONE);
        if (layout_fail != null)
            layout_fail.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the request body for the city news body method: site id, the user id only when logged
     * in, the numeric news id, and the headhomeFlag source type from CcooApp.
     */
    private String detailParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin())
                jsonObject.put("userID", PublicUtils.getUserIDInt());
            // Integer.parseInt throws NumberFormatException, not JSONException, so a non-numeric
            // id is not caught by this block.
            jsonObject.put("newsID", Integer.parseInt(newsId));
            jsonObject.put("sourceType", CcooApp.headhomeFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON object and method name are combined by Parameter.createParam into the string
        // that HttpParamsTool posts.
        return Parameter.createParam("PHSocket_GetCityNewsBody",jsonObject);
    }

    private void initBottom() {


        // Fills the reply list with 25 identical strings. Only the list size matters, because the
        // adapter inflates one reply layout per entry.
        MMAdapter mAdapter = new MMAdapter();
        rv_reply_content.setAdapter(mAdapter);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            list.add("评论1");

        }
        mAdapter.setDate(list);


    }
    /**
     * Keeps a private copy of the list passed in, so later changes to the caller's list do not
     * change the row count.
     */
    class MMAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> mMessage = new ArrayList<>();

        public MMAdapter(){
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same reply layout through VH, whatever the view type.
            return VH.get(parent,R.layout.bbs_item_new_noral_reply);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // The row count is the number of strings held: 25 after initBottom.
            return mMessage.size();
        }

        /**
         * Clears and refills the copy, then refreshes all rows; an empty list leaves zero rows.
         */
        public void setDate(List<String> message) {
            mMessage.clear();
            mMessage.addAll(message);
            notifyDataSetChanged();
        }

        /**
         * Appends after the current end and notifies from the old size: 25 held plus 5 new
         * notifies positions 25 to 29.
         */
        public void addDate(List<String> message) {
            int startIndex = mMessage.size();
            mMessage.addAll(message);
            notifyItemRangeChanged(startIndex, message.size());
        }
    }

}
