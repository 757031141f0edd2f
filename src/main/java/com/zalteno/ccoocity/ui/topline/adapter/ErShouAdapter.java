/*
 * Shows a list of TouTiaoHeadBean.ServerInfoBean items with one row type. Each row is created as
 * an ErShouViewHolder and bound by passing the bean and its position to the holder's bindData.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseViewHolder;
import com.zalteno.ccoocity.ui.topline.viewholder.ErShouViewHolder;

import java.util.List;

//二手
public class ErShouAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<TouTiaoHeadBean.ServerInfoBean> list;


    public ErShouAdapter(Context context, List<TouTiaoHeadBean.ServerInfoBean> list) {
        // Stable IDs are off, so RecyclerView does not use item IDs to match rows across data
        // changes.
        setHasStableIds(false);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the default type, so all holders are ErShouViewHolder and the cast in
        // onBindViewHolder holds.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ErShouViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ErShouViewHolder viewHolder = (ErShouViewHolder) holder;
        TouTiaoHeadBean.ServerInfoBean bean = list.get(position);
        viewHolder.bindData(bean, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }
}
