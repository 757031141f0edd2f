/*
 * Caches the views of one RecyclerView row: a system message text, a header of icon, title and
 * time, a content block with one image, a title and a description, and a footer text. All fields
 * are resolved once in the constructor, and this class never reassigns them.
 */
package com.zalteno.ccoocity.ui.im.mp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class OneItemIconTextHolder extends RecyclerView.ViewHolder{
    public TextView systemMessageTv;
    public View rootView;
    /**
     * Declared as plain View, whereas MpHolder declares the view with the same id as
     * SimpleDraweeView, so no cast happens here.
     */
    public View topIconView;
    public TextView topTitleTv;
    public LinearLayout topTitleLl;
    public TextView topTimeTv;
    public SimpleDraweeView iconSdv;
    public TextView contentTitleTv;
    public TextView contentDescTv;
    public TextView lookInfoTv;

    public OneItemIconTextHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        systemMessageTv = itemView.findViewById(R.id.systemMessageTv);
        topIconView = rootView.findViewById(R.id.topIconView);
        topTitleTv = (TextView) rootView.findViewById(R.id.topTitleTv);
        topTitleLl = (LinearLayout) rootView.findViewById(R.id.topTitleLl);
        topTimeTv = (TextView) rootView.findViewById(R.id.topTimeTv);
        iconSdv = (SimpleDraweeView) rootView.findViewById(R.id.iconSdv);
        contentTitleTv = (TextView) rootView.findViewById(R.id.contentTitleTv);
        contentDescTv = (TextView) rootView.findViewById(R.id.contentDescTv);
        lookInfoTv = (TextView) rootView.findViewById(R.id.lookInfoTv);
    }
}
