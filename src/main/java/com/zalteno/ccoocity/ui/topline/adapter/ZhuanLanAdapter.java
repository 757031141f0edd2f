/*
 * Binds a list of ServerInfoBean entries one to one to TouTiaoZhLanViewHolder rows of a single
 * view type; the holder does the drawing, and this adapter only passes it each bean and its
 * position.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.TouTiaoZhLanViewHolder;

import java.util.List;

public class ZhuanLanAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<TouTiaoHeadBean.ServerInfoBean> list;

   public ZhuanLanAdapter(Context context, List<TouTiaoHeadBean.ServerInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Only delegates to the default, so every row shares one view type.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = new TouTiaoZhLanViewHolder(context, parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        ((TouTiaoZhLanViewHolder)viewHolder).bindData(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty.
        return list == null ? 0 : list.size();
    }

}
