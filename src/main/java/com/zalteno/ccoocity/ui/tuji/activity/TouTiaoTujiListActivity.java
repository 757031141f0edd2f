/*
 * Hosts a TouTiaoTujiFm list under a fixed title. jump starts the screen, and onCreate inflates
 * the shared layout. initView then hides the layout's extra controls before placing the fragment
 * into body_sub. Only the back button gets a listener, and onClick closes the activity for it.
 */
package com.zalteno.ccoocity.ui.tuji.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.topline.cotroller.TouTiaoTujiFm;

public class TouTiaoTujiListActivity extends BaseFragmentActivity implements View.OnClickListener{


    private TextView mTitle;
    private ImageView mBack,mMore;
    private LinearLayout fabuHongBaolin;
    private TouTiaoTujiFm fragment;

    private LinearLayout mFabu;
    /**
     * Starts the screen with no extras, so what it shows is decided only by the fragment created
     * in initView.
     */
    public static void jump(Context context){
        context.startActivity(new Intent(context,TouTiaoTujiListActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tieba_huati_activity_new);
        initView();
    }

    private void initView() {
        mTitle=(TextView)findViewById(R.id.tv_title);
        mBack=(ImageView)findViewById(R.id.btn_back);
        mFabu=(LinearLayout)findViewById(R.id.fabu_lin);
        mMore=(ImageView)findViewById(R.id.btn_more);
        mTitle.setText("图集");
        fabuHongBaolin=(LinearLayout)findViewById(R.id.fabuHongBaolin);
        fabuHongBaolin.setVisibility(View.GONE);

        mBack.setOnClickListener(this);
        mMore.setVisibility(View.GONE);
        mFabu.setVisibility(View.GONE);

        // Runs on every onCreate, including recreation, so any fragment restored into body_sub is
        // replaced by a new instance built with argument 1.
        fragment= TouTiaoTujiFm.newInstance(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.body_sub,fragment).commit();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btn_back){
            finish();
        }
    }
}
