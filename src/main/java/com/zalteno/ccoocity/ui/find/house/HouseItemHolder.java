/*
 * Caches the child views of one house list item so binding code can set them without looking each
 * one up again on every bind. The fields have package access, so adapters in this package read
 * them directly.
 */
package com.zalteno.ccoocity.ui.find.house;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class HouseItemHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView iv_house_header;
    ImageView iv_play_icon;
    LinearLayout ll_house_no;
    TextView tv_house_sell_type;
    TextView tv_house_name;
    LinearLayout ll_house_area_part;
    HorizontalScrollView hsl_tag_container;
    LinearLayout ll_house_tip_part;
    TextView tv_house_money;
    LinearLayout ll_house_desc_part;
    TextView tv_recom_house;
    /**
     * Looks up each view once when the holder is created. An id missing from the inflated layout
     * leaves its field null, so binding code must match the layout it is given.
     */
    public HouseItemHolder(View itemView) {
        super(itemView);
        iv_house_header=itemView.findViewById(R.id.iv_house_header);
        iv_play_icon=itemView.findViewById(R.id.iv_play_icon);
        ll_house_no=itemView.findViewById(R.id.ll_house_no);
        tv_house_sell_type=itemView.findViewById(R.id.tv_house_sell_type);
        tv_house_name=itemView.findViewById(R.id.tv_house_name);
        ll_house_area_part=itemView.findViewById(R.id.ll_house_area_part);
        hsl_tag_container=itemView.findViewById(R.id.hsl_tag_container);
        ll_house_tip_part=itemView.findViewById(R.id.ll_house_tip_part);
        tv_house_money=itemView.findViewById(R.id.tv_house_money);
        ll_house_desc_part=itemView.findViewById(R.id.ll_house_desc_part);
        tv_recom_house=itemView.findViewById(R.id.tv_recom_house);

    }
}
