/*
 * Shows a detail page whose HTML comes from the server. onCreate reads an int id extra, and
 * initData posts it. On a successful reply the ServerInfo string is stored, then initView and
 * setJs run. Views are bound only on that success path, so until a reply arrives the layout shows
 * no web content and has no listeners. setJs configures the WebView, hooks the progress bar and
 * loads the stored HTML. onDestroy tears the WebView down if one was bound.
 */
package com.zalteno.ccoocity.ui.topline.zhuanti;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTiPeopleActivity extends BaseFragmentActivity {

    private WebView wv_content;
    private TextView tv_title_web;
    private ImageView iv_close_web;
    private ProgressBar pb_pro;

    /**
     * Zero doubles as the missing-id marker: getIntExtra returns it when no id extra is present,
     * and onCreate then closes the screen.
     */
    private int peopleId = 0;
    private String html="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_zhuanti);
        if (getIntent()!=null)
            peopleId = getIntent().getIntExtra("id",0);
        if (peopleId==0) {
            finish();
            return;
        }
        initData();
    }

    private void initData() {

        // Results arrive through PostHandler callbacks. An error finishes the activity, while a
        // reply that is not valid JSON is only logged and leaves the screen open without bound
        // views.
        HttpParamsTool.post(this, creatParams(), new PostHandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject olo = new JSONObject(data);
                    // optString yields an empty string when ServerInfo is absent, so the page then
                    // loads empty instead of failing.
                    html  = olo.optString("ServerInfo");
                    initView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finish();
            }
        });

    }

    private String creatParams(){
        JSONObject olo = new JSONObject();
        try {
            olo.put("id",peopleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body wraps {"id": peopleId} together with the operation name through
        // Parameter.createnewsParam.
        String params = Parameter.createnewsParam("PHSocket_GetSpecialPeopleInfo",olo);
        return params;
    }
    private void initView() {
        tv_title_web = (TextView) findViewById(R.id.tv_title_web);
        iv_close_web = (ImageView) findViewById(R.id.iv_close_web);
        wv_content = (WebView) findViewById(R.id.wv_content);
        pb_pro = (ProgressBar) findViewById(R.id.pb_pro);

        tv_title_web.setText("详情");

        iv_close_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setJs();
    }

    private void setJs() {
        WebSettings webSettings = wv_content.getSettings();

        // 开启js支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The file-URL access setters exist only from API 16, and setMixedContentMode only from
        // API 21, hence these version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//设置混合内容
        }
        wv_content.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 当加载的网页需要重定向的时候就回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
                // 则shouldOverrideUrlLoading方法返回true
                // 否则返回false
                return true;
            }

        });

        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once progress reaches 90, and nothing shows it again. For
                // example, 40 sets the bar to 40 and 95 hides it; any later lower value only
                // updates a hidden bar.
                if (newProgress >= 90) {
                    pb_pro.setVisibility(View.GONE);
                } else {
                    pb_pro.setProgress(newProgress);
                }

            }
        });

        wv_content.loadDataWithBaseURL(
                "file:///android_asset/",//加载图片的基础路径
                html.replaceAll("file:///",""),//替换html 文件中的 file:/// 路径
                "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // wv_content is still null when initView never ran (zero id, request error or unparseable
        // reply), so the check skips an unbound view. Clearing the field afterwards leaves no
        // reference to the destroyed WebView.
        if (wv_content != null) {
            wv_content.removeAllViews();
            wv_content.destroy();
            wv_content = null;
        }
    }

}
