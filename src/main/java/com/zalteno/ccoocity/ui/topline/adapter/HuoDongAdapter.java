/*
 * Shows TouTiaoHeadBean.ServerInfoBean items with one row type. onCreateViewHolder always builds a
 * HuoDongViewHolder, and onBindViewHolder passes it the bean at that position together with the
 * position.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.HuoDongViewHolder;

import java.util.List;

//活动
public class HuoDongAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<TouTiaoHeadBean.ServerInfoBean> list;


    public HuoDongAdapter(Context context, List<TouTiaoHeadBean.ServerInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the default type, so the HuoDongViewHolder cast in onBindViewHolder
        // always holds.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HuoDongViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        HuoDongViewHolder viewHolder = (HuoDongViewHolder) holder;
        TouTiaoHeadBean.ServerInfoBean bean = list.get(position);
        viewHolder.bindData(bean, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so onBindViewHolder is never called while the list is null.
        return list == null ? 0 : list.size();
    }
}
