/*
 * Caches the title, image and description views of a row that arrives already inflated; rootView
 * keeps the same view that the superclass stores as itemView.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class ToutiaoDatuVH extends RecyclerView.ViewHolder{

    public TextView titleTv;
    public SimpleDraweeView iv;
    public TextView descTv;

    public View rootView;

    public ToutiaoDatuVH(View v) {
        super(v);
        rootView = v;
        initView();
    }

    private void initView() {
        // itemView and rootView are the same object, so mixing them here still searches one tree.
        titleTv = (TextView) itemView.findViewById(R.id.titleTv);
        iv = (SimpleDraweeView) rootView.findViewById(R.id.iv);
        descTv = (TextView) rootView.findViewById(R.id.descTv);
    }
}
