/*
 * Shows one of two fixed web pages in a plain system WebView under a title bar built in code,
 * choosing both the page and the title from the "type" extra. onCreate builds the whole view tree,
 * sets it as the content, then loads the chosen address. The webView field is shared with
 * onBackPressed, which steps back through the page history before closing, and with onDestroy,
 * which releases the view.
 */
package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 启动时隐私弹框里的《用户协议》（type = "xieyi"）与《隐私政策》（type = "zhengce"）页面。
 * 用户同意之前打开，所以只用系统 WebView，不依赖登录和各 SDK。
 */
public class WebForYiActivity extends Activity {

    /**
     * Any type other than "zhengce", including a missing extra, loads URL_XIEYI with the title
     * 用户协议.
     */
    private static final String URL_XIEYI = "https://www.cityportal.example/yhxy_diy.html?siteid=789";
    private static final String URL_ZHENGCE = "https://www.cityportal.example/bqys_diy.html?siteid=789";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null when the intent carries no extras, so the lookup falls back to "",
        // which selects the agreement page.
        String type = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("type", "");
        boolean isZhengce = "zhengce".equals(type);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        // 48 dp in pixels for this screen's density, e.g. 144 px at density 3.0. It is the bar
        // height and the side of both the square back button and the empty right cell.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("〈");
        back.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> finish());
        titleBar.addView(back, new LinearLayout.LayoutParams(height, height));
        TextView title = new TextView(this);
        title.setText(isZhengce ? "隐私政策" : "用户协议");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, height, 1));
        // An empty cell as wide as the back button balances the bar, so the weighted title is
        // centred across the full width.
        titleBar.addView(new TextView(this), new LinearLayout.LayoutParams(height, height));
        layout.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        webView = new WebView(this);
        // With a plain WebViewClient set, links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the space left below the title bar.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        webView.loadUrl(isZhengce ? URL_ZHENGCE : URL_XIEYI);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the activity closes only when there is no earlier
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's resources before the activity is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
