/*
 * Caches the views of one RecyclerView row: a system message text, a header of icon, title and
 * time, a content title, two pictures (picSdv and picFlagSdv), a description and a footer text.
 * Each lookup happens once in the constructor. A missing id leaves its field null, and a view that
 * does not match its cast makes construction fail with ClassCastException.
 */
package com.zalteno.ccoocity.ui.im.mp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class OneItemPicHolder extends RecyclerView.ViewHolder{
    public TextView systemMessageTv;
    public View rootView;
    public View topIconView;
    public TextView topTitleTv;
    public LinearLayout topTitleLl;
    public TextView topTimeTv;
    public TextView contentTitleTv;
    public SimpleDraweeView picSdv;
    public SimpleDraweeView picFlagSdv;
    public TextView contentDescTv;
    public TextView lookInfoTv;

    public OneItemPicHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // Found through itemView, which is the same object as rootView, so all the lookups here
        // search the same tree.
        systemMessageTv = itemView.findViewById(R.id.systemMessageTv);
        topIconView = rootView.findViewById(R.id.topIconView);
        topTitleTv = (TextView) rootView.findViewById(R.id.topTitleTv);
        topTitleLl = (LinearLayout) rootView.findViewById(R.id.topTitleLl);
        topTimeTv = (TextView) rootView.findViewById(R.id.topTimeTv);
        contentTitleTv = (TextView) rootView.findViewById(R.id.contentTitleTv);
        picSdv = (SimpleDraweeView) rootView.findViewById(R.id.picSdv);
        picFlagSdv = (SimpleDraweeView) rootView.findViewById(R.id.picFlagSdv);
        contentDescTv = (TextView) rootView.findViewById(R.id.contentDescTv);
        lookInfoTv = (TextView) rootView.findViewById(R.id.lookInfoTv);
    }
}
