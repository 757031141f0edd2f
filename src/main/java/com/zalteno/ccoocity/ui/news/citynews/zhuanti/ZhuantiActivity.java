/*
 * Shows one topic page, identified by an integer id that arrives in the launching Intent under the
 * key "id", by hosting a TouTiaoZhuanTiFm fragment. jump builds and starts that Intent; onCreate
 * inflates the layout and calls initView, which wires the header, reads the id and puts the
 * fragment into body_sub. The fragment sends its title back through a callback that fills the
 * header, and the header's more button passes sharing to the same fragment.
 */
package com.zalteno.ccoocity.ui.news.citynews.zhuanti;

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
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoZhuanTiFm;

public class ZhuantiActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView mTitle;
    private ImageView mBack, mMore;
    private LinearLayout mFabu;
    private LinearLayout fabuHongBaolin;

    private String Title;
    private int ID;
    private TouTiaoZhuanTiFm zhuanTiFm;

    /**
     * The extra key "id" must match the one read in initView, or the page opens with id 0.
     */
    public static void jump(Context context, int id) {
        Intent i = new Intent(context, ZhuantiActivity.class);
        i.putExtra("id", id);
        context.startActivity(i);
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
        mFabu = (LinearLayout) findViewById(R.id.fabu_lin);
        fabuHongBaolin = (LinearLayout) findViewById(R.id.fabuHongBaolin);
        mMore = (ImageView) findViewById(R.id.btn_more);
        mTitle.setText("");
        mMore.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFabu.setVisibility(View.GONE);
        fabuHongBaolin.setVisibility(View.GONE);
        if (getIntent() != null) {
            // A missing extra yields 0, so the fragment then receives the string "0".
            ID = getIntent().getIntExtra("id", 0);
        }
        // zhuanTiFm is set here during onCreate; onClick calls it, so it must exist before the
        // more button can be tapped.
        zhuanTiFm = TouTiaoZhuanTiFm.newInstance("" + ID, false);
        zhuanTiFm.setCallback(title -> {
            // Empty or null titles are ignored, so the header keeps its last non-empty text, which
            // starts as "".
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.body_sub, zhuanTiFm).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                zhuanTiFm.toShareZhuanTi();
                break;
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
