/*
 * Caches the views of one profile card so BlindDateChildAdapter can fill them on every bind
 * without looking them up again. The constructor resolves each child of the item view by id once
 * and keeps it in a public field. The adapter inflates blind_date_child_item for this holder and
 * writes to these fields directly. The photo field is a Fresco SimpleDraweeView, which
 * ImageLoaderTools.display receives.
 */
package com.zalteno.ccoocity.ui.blinddate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class BlindDateChildHolder extends RecyclerView.ViewHolder{
    public SimpleDraweeView blind_item_pic_sdv;
    public TextView blind_item_name_tv;
    public TextView blind_item_address_tv;
    public TextView blind_item_content_tv;
    public TextView blind_item_job_tv;
    public TextView blind_item_income_tv;
    public ImageView blind_item_gender_iv;
    public ImageView blind_item_vip_iv;
    public BlindDateChildHolder(View itemView) {
        super(itemView);
        blind_item_pic_sdv = (SimpleDraweeView)itemView.findViewById(R.id.blind_item_pic_sdv);
        blind_item_name_tv = (TextView)itemView.findViewById(R.id.blind_item_name_tv);
        blind_item_address_tv = (TextView)itemView.findViewById(R.id.blind_item_address_tv);
        blind_item_content_tv = (TextView)itemView.findViewById(R.id.blind_item_content_tv);
        blind_item_job_tv = (TextView)itemView.findViewById(R.id.blind_item_job_tv);
        blind_item_income_tv = (TextView)itemView.findViewById(R.id.blind_item_income_tv);
        blind_item_gender_iv = (ImageView)itemView.findViewById(R.id.blind_item_gender_iv);
        blind_item_vip_iv = (ImageView)itemView.findViewById(R.id.blind_item_vip_iv);
    }
}
