// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served here): a small
// replacement written from the app's calls. One page of the banner; initView runs from the
// constructor, updateUI each time the page shows an item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
