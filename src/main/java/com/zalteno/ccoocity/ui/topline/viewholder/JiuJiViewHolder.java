/*
 * Holds a row with a nested RecyclerView, a delete icon, a flag label and a lose_interest text,
 * all resolved once in the constructor. The holder contains no bind logic of its own.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class JiuJiViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView mRecycleView;//救急横版
    public ImageView mDel;//删除按钮
    public TextView mJiujiFlag;//救急标签
    public TextView lose_interest;
    /**
     * A missing id leaves its field null, while a wrong widget class fails with ClassCastException
     * here.
     */
    public JiuJiViewHolder(View view) {
        super(view);
        mDel = (ImageView) view.findViewById(R.id.del);
        lose_interest = (TextView) view.findViewById(R.id.lose_interest);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mJiujiFlag=(TextView)view.findViewById(R.id.flag);
    }

}
