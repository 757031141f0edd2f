/*
 * Hosts a single PolyThemeFragment for the id passed in the launching intent and wires the toolbar
 * around it. The back button closes the screen and the more button asks the fragment to open its
 * share dialog. The fragment reports a loaded title back through its callback, and that callback
 * is the only thing that fills the toolbar title.
 */
package com.zalteno.ccoocity.ui.topline.cotroller.poly;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;

public class PolyActivity extends BaseFragmentActivity {

    private TextView mTitle;
    private ImageView mBack;
    private LinearLayout fabu_lin;
    private LinearLayout fabuHongBaolin;
    private ImageView mMore;

    private PolyThemeFragment polyThemeFragment;
    private String Title;
    private int ID;

    public static void jump(Context context, int id) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tieba_huati_activity_new);
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mBack = (ImageView) findViewById(R.id.btn_back);
        fabu_lin = (LinearLayout) findViewById(R.id.fabu_lin);
        mMore = findViewById(R.id.btn_more);
        fabuHongBaolin = findViewById(R.id.fabuHongBaolin);

        // Both publish areas of the shared layout stay hidden on this screen.
        fabuHongBaolin.setVisibility(View.GONE);
        mTitle.setText("");
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toShare shows a not-loaded toast until a reply with share info has been parsed.
                polyThemeFragment.toShare();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fabu_lin.setVisibility(View.GONE);
        if (getIntent() != null) {
            // A missing id extra falls back to 0, which reaches the fragment as the string 0.
            ID = getIntent().getIntExtra("id", 0);
        }

        polyThemeFragment = PolyThemeFragment.newInstance("" + ID);
        // Empty titles are ignored, so the blank title set above stays until real data arrives.
        polyThemeFragment.setCallback((title) -> {
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
        });

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.body_sub, polyThemeFragment)
                .commit();
    }
}
