/*
 * Caches a section row's delete icon, lose_interest text, nested RecyclerView, flag label and
 * bottomHintTv text, looking each up once in the inflated view passed in. VideoZnzVH and
 * ZhuanTiZnzVH extend it without adding anything, so a change here reaches both.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class ZnzCommonRvVH extends RecyclerView.ViewHolder {

    public ImageView mDel;

    public TextView lose_interest;
    public RecyclerView mRecycleView;
    public TextView mFlag;
    public TextView bottomHintTv;

    public ZnzCommonRvVH(View view) {
        super(view);

        mDel = (ImageView) view.findViewById(R.id.del);
        lose_interest = (TextView) view.findViewById(R.id.lose_interest);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mFlag = (TextView) view.findViewById(R.id.flag);
        // A layout without bottomHintTv leaves this field null, while the other four still
        // resolve.
        bottomHintTv = (TextView) view.findViewById(R.id.bottomHintTv);
    }
}
