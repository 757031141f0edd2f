/*
 * Holds the views of one user item in a RecyclerView list: a top and a bottom RelativeLayout, the
 * avatar, nickname, level, follow text and time, and a row of three SimpleDraweeView pictures
 * inside image_lay. The constructor resolves each view by id once, so an adapter in the same
 * package can bind the fields directly on each reuse.
 */
package com.zalteno.ccoocity.ui.tieba.act.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class TieBaPersonViewHolder extends RecyclerView.ViewHolder {

    /**
     * The two RelativeLayout fields split the item into an upper and a lower section.
     */
    RelativeLayout top_relay;//用户信息
    RelativeLayout bottom_relay;

    SimpleDraweeView head_image;
    TextView nick_text;
    TextView level_text;
    TextView guanzhu_text;
    TextView time_text;
    LinearLayout image_lay;
    SimpleDraweeView image1;
    SimpleDraweeView image2;
    SimpleDraweeView image3;

    /**
     * A wrong view type under an id throws ClassCastException here. A missing id leaves that field
     * null.
     */
    public TieBaPersonViewHolder(View convertView) {
        super(convertView);
        top_relay = (RelativeLayout) convertView.findViewById(R.id.top_relay);
        bottom_relay = (RelativeLayout) convertView.findViewById(R.id.bottom_relay);
        head_image = (SimpleDraweeView) convertView.findViewById(R.id.head_image);
        nick_text  =(TextView)convertView.findViewById(R.id.nick_text);
        level_text  =(TextView)convertView.findViewById(R.id.level_text);
        guanzhu_text = (TextView)convertView.findViewById(R.id.guanzhu_text);
        time_text = (TextView)convertView.findViewById(R.id.time_text);
        image_lay = (LinearLayout) convertView.findViewById(R.id.image_lay);
        image1 = (SimpleDraweeView) convertView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) convertView.findViewById(R.id.image2);
        image3 = (SimpleDraweeView) convertView.findViewById(R.id.image3);
    }
}
