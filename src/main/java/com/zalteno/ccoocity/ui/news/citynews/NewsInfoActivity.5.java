package com.zalteno.ccoocity.ui.news.citynews;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.KeyboardChangeListener;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.entity.DetailAdEntity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.TimeTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.ReplyBottomTool;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;
import com.zalteno.ccoocity.ui.news.entity.NewsBean;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener {

    private ReplyBottomTool replyBottomTool;

    private Set<X5WebView> wvList = new HashSet<>();

    private NewsBean bean;
    private LinearLayout guanzhuTitle_fl;
    private TextView guanzhuTitle_tv;
    private TextView name_title;
    private SimpleDraweeView image_title;
    private View defaultLl;
    private View commonChannelRl;
    private SimpleDraweeView commonImgHead;
    private TextView commonNameTv;
    private TextView commonTv;
    private TextView guanzhuTv;
    private X5WebView mWebView;
    private LinearLayout layoutLoad1;
    private PublicUtils utils;
    private String newsId;
    private int IsShareChannel;
    private String ShareChannelUserFace;
    private int IsShareChannelUserFan;
    private String ShareChannelUserHref;
    private String ShareChannelUserNick;
    private String ShareChannelDesc;

    private int allHeight = 0;

    private View headerView;
    private DetailAdEntity topAdEntity;
    private DetailAdEntity centerAdEntity;
    private DetailAdEntity bottomAdEntity;
    private SimpleDraweeView adTopIv;
    private SimpleDraweeView adCenterIv;
    private SimpleDraweeView adBottomIv;

    public void setHeader() {
        initAdIv(topAdEntity, adTopIv, true);
        initAdIv(centerAdEntity, adCenterIv, false);
        initAdIv(bottomAdEntity, adBottomIv, false);

        TextView title_text = (TextView) headerView.findViewById(R.id.title_text);
        title_text.getPaint().setFakeBoldText(true);
        SimpleDraweeView head_image = (SimpleDraweeView) headerView.findViewById(R.id.head_image);
        TextView city_text = (TextView) headerView.findViewById(R.id.city_text);
        TextView date_text = (TextView) headerView.findViewById(R.id.date_text);
        if(IsShareChannel == 1 && !TextUtils.isEmpty(ShareChannelUserFace)){
            defaultLl.setVisibility(View.GONE);
            commonChannelRl.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(ShareChannelUserFace,commonImgHead);
            ImageLoaderTools.display(ShareChannelUserFace,image_title);
            commonNameTv.setText(ShareChannelUserNick);
            name_title.setText(ShareChannelUserNick);
            commonTv.setText(ShareChannelDesc);
            if(IsShareChannelUserFan == 1){
                guanzhuTv.setText("已关注");
                guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu_true);
                guanzhuTitle_tv.setText("已关注");
                guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.color_999));
            }
            else{
                guanzhuTv.setText("+关注");
                guanzhuTitle_fl.setBackgroundResource(R.drawable.shape_guanzhu);
                guanzhuTitle_tv.setText("+关注");
                guanzhuTitle_tv.setTextColor(getResources().getColor(R.color.orange));
            }
            guanzhuTv.setOnClickListener(v -> {
                if (PublicUtils.isCanConnect(activity)) {
                    showProgress();
                    HttpParamsTool.post(activity, guanzhuParams(), guanzhuPH);
                }
            });
            commonImgHead.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(ShareChannelUserHref,activity));
            title_text.post(new Runnable() {
                @Override
                public void run() {
                    allHeight += title_text.getMeasuredHeight();
                }
            });
            if(adTopIv.getVisibility() == View.VISIBLE){
                allHeight += PublicUtils.dip2px(130);
            }
        }
        else{
            defaultLl.setVisibility(View.VISIBLE);
            commonChannelRl.setVisibility(View.GONE);
        }

        mWebView = (X5WebView) headerView.findViewById(R.id.webview);
        mWebView.setFocusable(false);
        mWebView.setOnTouchListener((view, motionEvent) -> {
            replyBottomTool.hideAll();
            return false;
        });
        // Long press on an image offers QR code recognition
        mWebView.setOnLongClickListener(v -> {
            X5WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
            if(hitTestResult == null)
                return false;
            int type = hitTestResult.getType();
            switch(type){
                case X5WebView.HitTestResult.IMAGE_TYPE:
                case X5WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                case X5WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    String imgUrl = hitTestResult.getExtra();
                    if(!TextUtils.isEmpty(imgUrl)){
                        showIdentifyQrcodePop(imgUrl);
                        return true;
                    }
                    else
                        return false;
                default:
                    return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wvList.add(mWebView);

        LinearLayout more_lay = (LinearLayout) headerView.findViewById(R.id.more_lay);
        TextView more_text = (TextView) headerView.findViewById(R.id.more_text);
        TextView hint_tv = (TextView) headerView.findViewById(R.id.hint_tv);
        TextView info_right_hint_tv = (TextView) headerView.findViewById(R.id.info_right_hint_tv);
        View view1 = headerView.findViewById(R.id.view1);
        View more_view = headerView.findViewById(R.id.more_view);

        title_text.setText(bean.getTitle());
        if (TextUtils.isEmpty(bean.getZwPic())) {
            head_image.setVisibility(View.GONE);
        } else {
            head_image.setVisibility(View.VISIBLE);
            head_image.setImageURI(Uri.parse(bean.getZwPic()));
        }
        head_image.setOnClickListener(this);
        if (bean.getWapSiteName() != null
                && !bean.getWapSiteName().equals("") && !bean.getWapSiteName().equals("null")) {
            city_text.setVisibility(View.VISIBLE);
            city_text.setText(bean.getWapSiteName());
            city_text.setOnClickListener(this);
        } else {
            city_text.setVisibility(View.GONE);
        }
        date_text.setText(TimeTool.getTime(bean.getShowTime()));
        date_text.setText(date_text.getText().toString() + "  " + PublicUtils.dealNumber(bean.getBrowse()) + "阅读");

        if (!TextUtils.isEmpty(bean.getZwInfo())) {
            more_lay.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            more_view.setVisibility(View.VISIBLE);
            more_text.setText(utils.getTextSplit(bean
                            .getZwInfo(), 16, 18, 20,
                    "..."));
            more_text.setOnClickListener(view -> PageTurnUtils.turnPage(bean.getZwInfoNavId(), "1", bean.getZwInfoUrl(), bean.getZwInfo(), activity));
        } else {
            if(!TextUtils.isEmpty(bean.getZwInfoUrl()) && IsShareChannel != 1) {
                more_lay.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                more_view.setVisibility(View.VISIBLE);
                more_lay.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                info_right_hint_tv.setVisibility(View.GONE);
                hint_tv.setText("原网页由示例城市网转码以便移动设备阅读 ");
                hint_tv.setTextColor(getResources().getColor(R.color.color_ccc));
                hint_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                more_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                more_text.setVisibility(View.VISIBLE);
                more_text.setText("查看原文");
                more_text.setOnClickListener(view -> PageTurnUtils.turnPage("", "2", bean.getZwInfoUrl(), "", activity));
            }
            else{
                more_lay.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                more_view.setVisibility(View.GONE);
            }
        }

        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setVerticalScrollBarEnabled(false); // 取消竖直滑动条
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress > 70) {
                    if(layoutLoad1 != null)
                        layoutLoad1.setVisibility(View.GONE);
                }
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);// 可以使用localStorage
        webSettings.setSupportMultipleWindows(true);
        String s = "<script>\n" +
                "function callScroll(scrollToTop, innerHeight) {\n" +
                "\t$(window).trigger('scroll', [scrollToTop, innerHeight]);\n" +
                "}\n" +
                "var a = document.getElementsByTagName('a');" +
                "for(var i=0;i<a.length;i++){" +
                "a[i].setAttribute('target','');" +
                "}" +
                "</script>\n" +
                "</body></html>";
        mWebView.loadDataWithBaseURL("file:///android_asset/", bean.getBody()
                .replaceAll("file:///", "")
                .replace("</body></html>", s), "text/html", "utf-8", null);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.addJavascriptInterface(utils, "app");
        mWebView.addJavascriptInterface(this, "WIDTH");
    }

    /**
     * @Description: 点赞顶踩
     */
    private String creatParams(int type, String id) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("siteID", PublicUtils.getCityId());
            json.put("userID", Integer.parseInt(PublicUtils.getUserID()));
            json.put("newsID", Integer.parseInt(newsId));
            json.put("replyID", Integer.parseInt(id));
            json.put("nick", PublicUtils.getRoleName());
            json.put("usiteID", Integer.parseInt(PublicUtils.getuSiteID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter
                .createnewsParam("PHSocket_SetCityNewsReplyDing", json);
    }

}
