/*
 * Supplies a footer row from item_zhinengzu_foot through BaseViewHolder and keeps its foot view
 * for the adapter. bindData does nothing, so the footer looks the same at every position and the
 * String passed in is ignored.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalteno.ccoocity.ui.R;

public class ZhiNengZuFootHolder extends BaseViewHolder<String> {

    public View footView;

    public ZhiNengZuFootHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_zhinengzu_foot);
        initView();
    }

    private void initView() {
        footView= itemView.findViewById(R.id.foot);
    }

    @Override
    public void bindData(String o, int position) {

    }
}
