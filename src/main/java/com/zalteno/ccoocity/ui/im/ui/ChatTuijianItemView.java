/*
 * Binds one recommended user into a cell. The name color and the badge follow the VIP type, the
 * avatar is loaded from the user's face URL, and up to five info labels are shown, styled blue or
 * red by the sex value. Every bind hides all labels before showing new ones, so one cell can be
 * reused.
 */
package com.zalteno.ccoocity.ui.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.im.object.HntjEntity;

public class ChatTuijianItemView extends FrameLayout {

    private SimpleDraweeView headIv;
    private TextView nameTv, classTv0, classTv1, classTv2, classTv3, classTv4;
    /**
     * This color and color_red are resolved once in init and reused on every bind.
     */
    private int color_333;
    private int color_red;
    private ImageView iconIv;

    public ChatTuijianItemView(Context context) {
        super(context);
        init(context);
    }

    public ChatTuijianItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatTuijianItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chat_item_hntj_cell, this);
        color_333 = context.getResources().getColor(R.color.color_333);
        color_red = context.getResources().getColor(R.color.red_text);
        headIv = findViewById(R.id.headIv);
        nameTv = findViewById(R.id.nameTv);
        iconIv = findViewById(R.id.iconIv);

        classTv0 = findViewById(R.id.classTv0);
        classTv1 = findViewById(R.id.classTv1);
        classTv2 = findViewById(R.id.classTv2);
        classTv3 = findViewById(R.id.classTv3);
        classTv4 = findViewById(R.id.classTv4);
    }

    public void initData(HntjEntity.UserListBean userListBean) {
        if (userListBean == null) return;

        // VIPType 2 gives a red name with the hntj_baijin badge, and 1 gives a red name with
        // hntj_gold. Any other value restores the default color and hides the badge, which resets
        // a reused cell.
        if (userListBean.getVIPType() == 2) {
            nameTv.setTextColor(color_red);
            iconIv.setVisibility(VISIBLE);
            iconIv.setBackgroundResource(R.drawable.hntj_baijin);
        } else if (userListBean.getVIPType() == 1) {
            nameTv.setTextColor(color_red);
            iconIv.setVisibility(VISIBLE);
            iconIv.setBackgroundResource(R.drawable.hntj_gold);
        } else {
            nameTv.setTextColor(color_333);
            iconIv.setVisibility(GONE);
        }
        ImageLoaderTools.display(userListBean.getUserFace(), headIv);

        nameTv.setText(userListBean.getName());
        TextView[] tvs ={classTv0,classTv1,classTv2,classTv3,classTv4};
        // All five labels are hidden first, so a user with fewer entries does not keep labels from
        // an earlier bind.
        for (TextView tv : tvs) {
            tv.setVisibility(GONE);
        }

        // getOtherInfo() must not be null here. The count is capped at the five labels, so seven
        // entries show only the first five.
        int count = Math.min(5, userListBean.getOtherInfo().size());
        for (int i = 0; i < count; i++) {
            tvs[i].setText(userListBean.getOtherInfo().get(i));
            tvs[i].setVisibility(VISIBLE);
            // A sex value of 1 gives blue styling and any other value gives red; the choice is
            // applied to each visible label.
            if (userListBean.getSex()==1) {
                tvs[i].setBackgroundResource(R.drawable.shape_hntj_label_bg_blue);
                tvs[i].setTextColor(getContext().getResources().getColor(R.color.hn_lable_blue));
            }else {
                tvs[i].setBackgroundResource(R.drawable.shape_hntj_label_red_bg);
                tvs[i].setTextColor(getContext().getResources().getColor(R.color.hn_lable_red));
            }
        }
    }
}
