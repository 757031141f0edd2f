/*
 * Shows a reward section that switches between an empty-state panel with notice text and a panel
 * holding a summary line and a row of circular avatars. setData picks the panel from the list and
 * rebuilds the avatar row. The three hint setters format count and amount text on their own, apart
 * from setData. Each avatar opens MyPageMainActivity for its entry's user, using the Context kept
 * by init.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.entity.DashangEntity;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import java.util.List;

public class ShangView extends LinearLayout {

    /**
     * Kept from construction because the click listeners created later in setData need it to start
     * activities, and setData needs it to inflate head views.
     */
    private Context context;
    private TextView dahuangHintTv;
    private TextView notice;
    private LinearLayout dashangHeadContainer;
    private View noDashangView;
    private View dashangView;
    public TextView shangTv;

    public ShangView(Context context) {
        super(context);
        init(context);
    }

    public ShangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Inflates with this view as parent and attaches the result, so every findViewById below
        // searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.shang_view, this);
        noDashangView = findViewById(R.id.no_dashang_view);
        dashangView = findViewById(R.id.dashang_view);
        dahuangHintTv = (TextView) findViewById(R.id.dahuang_hint_tv);
        notice = (TextView) findViewById(R.id.notice);
        dashangHeadContainer = (LinearLayout) findViewById(R.id.dashang_head_container);
        shangTv = (TextView) findViewById(R.id.shang_tv);
    }

    /**
     * 设置提示文字, 是城市币
     */
    public void setHintText(String personCount, String money){
        String  s = String.format("共%s人打赏,城市币%s个",personCount,money);
        dahuangHintTv.setText(s);
    }


    /**
     * 设置提示文字, 是城市币,现金
     */
    public void setHintTextAndMoney(String personCount, String money,double cash){
        // Cash is pre-formatted to two decimals, so 3.5 shows as 3.50; the person count and coin
        // amount are inserted as given.
        String  s = String.format("共%s人打赏,城市币%s个,现金%s元",personCount,money,
                String.format("%.2f",cash));
        dahuangHintTv.setText(s);
    }

    /**
     * 只有现金的
     */
    public void setHintTextOnlyMoney(String personCount, double cash){
        String  s = String.format("共%s人打赏,现金%s元",personCount,
                String.format("%.2f",cash));
        dahuangHintTv.setText(s);
    }


    public void setNoDashangNotice(String noticeText){
        notice.setText(noticeText);
    }

    public void setData(List<DashangEntity> list){
        // Null and empty lists both switch to the empty-state panel; avatars from an earlier call
        // stay in the container, only hidden with their panel.
        if(list == null || list.size() <= 0){
            noDashangView.setVisibility(View.VISIBLE);
            dashangView.setVisibility(View.GONE);
        }else{
            noDashangView.setVisibility(View.GONE);
            dashangView.setVisibility(View.VISIBLE);

            int headSize = 0;  //头像尺寸
            int leftMargin = 0;

            if(PublicUtils.getScreenType()== 2){
                // Example: if the screen width is 1080 and dip2px(162) returns 486, each avatar is
                // (1080-486)/7 = 84 px square; integer division drops any remainder.
                headSize = (CcooApp.mScreenWidth-PublicUtils.dip2px(162))/7;  //屏幕宽度减去左右边距,再除以7,得到头像平分的尺寸
                leftMargin = PublicUtils.dip2px(12);
            }else{
                headSize = (CcooApp.mScreenWidth-PublicUtils.dip2px(150))/7;  //屏幕宽度减去左右边距,再除以7,得到头像平分的尺寸
                leftMargin = PublicUtils.dip2px(10);
            }

            // Clears earlier avatars so repeated setData calls rebuild the row instead of
            // appending to it.
            dashangHeadContainer.removeAllViews();

            for(int i=0; i<list.size(); i++){
                final DashangEntity bean = list.get(i);
                // Inflated without a parent, so the head view's root layout params are dropped;
                // only the inner image keeps its XML params, which the next lines resize.
                View headView = LayoutInflater.from(context).inflate(R.layout.shang_head_view, null);
                SimpleDraweeView iv = (SimpleDraweeView)headView.findViewById(R.id.iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyPageMainActivity.class);
                        // bean is final per iteration, so each listener opens the profile of its
                        // own entry; flag is always sent as an empty string.
                        intent.putExtra("UID",bean.getUserID());
                        intent.putExtra("flag","");
                        context.startActivity(intent);
                    }
                });
                iv.getLayoutParams().width = headSize;
                iv.getLayoutParams().height = headSize;
                ImageLoaderTools.displayCircle(bean.getUserface(), iv,headSize,headSize);

                if(i == 0){
                    // The first avatar gets the container's default params and no left margin;
                    // later ones get headSize-square params with the screen-type margin as
                    // spacing.
                    dashangHeadContainer.addView(headView);
                }else{
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(headSize,
                            headSize);  //高宽给格子的尺寸
                    lp.leftMargin = leftMargin;
                    dashangHeadContainer.addView(headView, lp);
                }
            }

        }

    }
}
