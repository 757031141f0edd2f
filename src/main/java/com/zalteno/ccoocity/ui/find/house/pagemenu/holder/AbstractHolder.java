/*
 * Base RecyclerView holder whose constructor runs initView on the item view, before subclass field
 * initializers run; bindView fills it per item.
 */
package com.zalteno.ccoocity.ui.find.house.pagemenu.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {

    public AbstractHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public abstract void bindView(RecyclerView.ViewHolder itemView, T mData, int position);

    protected abstract void initView(View itemView);

}
