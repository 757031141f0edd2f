package com.zalteno.ccoocity.ui.my.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;

public class AboutWeActivity extends BaseActivity implements View.OnClickListener {
    private TextView backText;
    private TextView titleText;
    private TextView versionText;
    private TextView copyrightText;
    public static final String content = "Copyright © 2016 “about”.cn.All Rights Reserved.";
    private TextView responsibilityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aboutwe_layout);
        // Must follow setContentView, because the findViewById lookups in initView return null
        // before the layout is inflated, and the setText and listener calls would then throw.
        this.initView();
    }

    /**
     * 初始化
     */
    public void initView() {
        backText = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("关于我们");
        versionText = findViewById(R.id.version_text);
        versionText.setText("邻水信息港 V" + utils.getapkver());

        responsibilityText = findViewById(R.id.textView2);
        responsibilityText.setOnClickListener(this);

        copyrightText = findViewById(R.id.t3);
        copyrightText.setText(content.replaceAll("“about”", "SCLS"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back and title views use ids from com.zalteno.ccoocity.ui.R, so this check must compare
        // against that same class, not the local R.
        if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
            finish();
        } else if (id == R.id.textView2) {
            startActivity(new Intent(this, ZheRenResponsibilityActivity.class));
        }
    }
}
