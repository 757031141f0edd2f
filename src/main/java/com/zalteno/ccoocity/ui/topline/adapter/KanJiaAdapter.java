/*
 * Shows a list of TouTiaoHeadBean.ServerInfoBean items with one row layout: each row is a
 * KanJiaViewHolder built from the stored context and filled through its bindData with the item and
 * its position.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.KanJiaViewHolder;

import java.util.List;

/**
 * 头条——砍价效果的复用adapter
 */

public class KanJiaAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<TouTiaoHeadBean.ServerInfoBean> list;
    private Context context;

    public KanJiaAdapter(Context context, List<TouTiaoHeadBean.ServerInfoBean> lists) {
        this.context = context;
        this.list = lists;
    }

    @Override
    public int getItemViewType(int position) {
        // The default type is returned for every position, so the cast to KanJiaViewHolder in
        // onBindViewHolder always matches the holder created here.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KanJiaViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        KanJiaViewHolder viewHolder = (KanJiaViewHolder) holder;
        viewHolder.bindData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return list == null ? 0 : list.size();
    }
}
