/*
 * Screen that shows an HTML string from its launch intent inside an X5WebView, under a title bar
 * set to a fixed video caption with the edit and more buttons hidden. jump builds and starts the
 * intent; onCreate inflates the layout, and initView reads the extra and closes the screen at once
 * when it is missing or empty. Tapping the close area finishes the activity.
 */
package com.zalteno.ccoocity.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;

public class VideoH5Activity extends BaseFragmentActivity {
    private LinearLayout close_view;
    private ImageView btn_edit;
    private ImageView btn_more;
    private TextView tv_title;

    private X5WebView mWebView;

    /**
     * The html travels as an intent extra, so very large strings are bound by the platform's
     * binder transaction size limit.
     */
    public static void jump(Context context, String html) {
        Intent intent = new Intent(context, VideoH5Activity.class);
        intent.putExtra("html", html);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(-3);// 设置webview背景透明
        setContentView(R.layout.act_video_h5);
        initView();
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }

    private void initView() {
        close_view = (LinearLayout) findViewById(R.id.close_view);
        btn_edit = (ImageView) findViewById(R.id.btn_edit);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.mWebView);
        btn_edit.setVisibility(View.GONE);
        btn_more.setVisibility(View.GONE);

        close_view.setOnClickListener(v -> finish());
        tv_title.setText("视频");
        String html = getIntent().getStringExtra("html");
        // A missing or empty extra closes the screen; the return keeps loadDataWithBaseURL from
        // running on a finishing activity.
        if (TextUtils.isEmpty(html)){
            finish();
            return;
        }
        mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

    }

}
