/*
 * Generic base adapter for a grid of T items that share one layout and one holder type.
 * onBindViewHolder passes the item at each position to the subclass's bindDataAndClickToViews.
 * Stable IDs are enabled, and each row's ID is its position.
 */
package com.zalteno.ccoocity.ui.topline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.topline.viewholder.BaseTuShuoPubuliuViewHolder;

import java.util.List;

public abstract class BaseTuShuoPubuliuAdpater<T,N extends BaseTuShuoPubuliuViewHolder> extends RecyclerView.Adapter<BaseTuShuoPubuliuViewHolder> {

    protected Context context;
    protected List<T> data;

    /**
     * Swaps the list reference without notifying the adapter, so rows change only after the caller
     * calls a notify method.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public BaseTuShuoPubuliuAdpater(Context context) {
        setHasStableIds(true);
        this.context = context;
    }

    public BaseTuShuoPubuliuAdpater(Context context, List<T> data) {
        setHasStableIds(true);
        this.context = context;
        this.data = data;
    }

    @Override
    public BaseTuShuoPubuliuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao_tushuo_pubuliu_item, parent, false);
        return new BaseTuShuoPubuliuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseTuShuoPubuliuViewHolder holder, int position) {
        // data must be non-null whenever getItemCount reports rows; getItemCount returns 0 for
        // null.
        bindDataAndClickToViews(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 为外部提供灵活性。
     */
    public abstract void bindDataAndClickToViews(BaseTuShuoPubuliuViewHolder holder, T bean, int position);

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item that is moved, or shifted by an insertion or removal,
        // gets a different ID than before.
        return position;
    }
}
