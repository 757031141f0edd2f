/*
 * Holds a section row that nests its own RecyclerView, plus a delete icon, a lose_interest text
 * and a flag label, each found once in the inflated view given to the constructor. Filling the
 * inner list and the labels is left to the caller.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class XiangQinViewHolder extends RecyclerView.ViewHolder {

    public ImageView mDel;

    public TextView lose_interest;
    public RecyclerView mRecycleView;
    public TextView mFlag;

    public XiangQinViewHolder(View view) {
        super(view);

        mDel = (ImageView) view.findViewById(R.id.del);
        lose_interest = (TextView) view.findViewById(R.id.lose_interest);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mFlag = (TextView) view.findViewById(R.id.flag);
    }
}
