/*
 * Hosts a column news list. It reads an "ID" extra from the launching intent, creates a ZhuanLanFm
 * for it (falling back to "0" when the extra is absent) and places that fragment in body_sub. The
 * back button finishes the activity, and the more button asks the fragment to open its share
 * dialog. The fragment calls setTitle once it has a page name, and the layout's publish areas stay
 * hidden.
 */
package com.zalteno.ccoocity.ui.news.citynews.zhuanlan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;

public class ZhuanLanActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView mTitle;
    private ImageView mBack;

    private LinearLayout mFabu;
    private LinearLayout fabuHongBaolin;

    private ImageView mMore;
    private ZhuanLanFm mZhuanLanFm;
    private String ID;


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
        mMore = (ImageView) findViewById(R.id.btn_more);
        fabuHongBaolin = (LinearLayout) findViewById(R.id.fabuHongBaolin);
        // The shared layout's extra publish area is hidden, and nothing on this screen shows it
        // again.
        fabuHongBaolin.setVisibility(View.GONE);

        // The title starts blank until ZhuanLanFm supplies the first banner's page name through
        // setTitle.
        mTitle.setText("");

        mMore.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFabu.setVisibility(View.GONE);

        // With no extras, ID stays null and the "0" default below is used.
        if (getIntent().getExtras() != null) {
            ID = getIntent().getExtras().getString("ID");
        }

        mZhuanLanFm = ZhuanLanFm.getInstance(ID == null ? "0" : ID);
        // replace swaps out whatever fragment already occupies body_sub instead of stacking a
        // second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.body_sub, mZhuanLanFm).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                // The fragment shows a not-loaded toast if its first page has not arrived yet.
                mZhuanLanFm.toShareZhuanTi();
                break;
        }
    }


    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
