/*
 * Caches a section row's nested RecyclerView, delete icon, lose_interest text and flag label, each
 * looked up once from the inflated view. Filling the inner list and handling the delete icon are
 * left to the code that creates this holder.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class ZhuanLanViewHolder extends RecyclerView.ViewHolder {

    public ImageView mDel;

    public TextView lose_interest;
    public RecyclerView mRecycleView;
    public TextView mFlag;

    public ZhuanLanViewHolder(View view) {
        super(view);

        mDel = (ImageView) view.findViewById(R.id.del);
        lose_interest = (TextView) view.findViewById(R.id.lose_interest);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mFlag = (TextView) view.findViewById(R.id.flag);
    }

}
