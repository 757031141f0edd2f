/*
 * Generic RecyclerView adapter. It creates VH holders through VH.get, using the layout that
 * getLayoutId chooses for each view type, and passes each item with its position to convert for
 * binding. The list is kept by reference, and a null or empty list gives a count of zero.
 */
package com.zalteno.ccoocity.ui.common.share.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.life.newlife.item.VH;

import java.util.List;

public abstract class JQuickAdapter<T> extends RecyclerView.Adapter<VH> {

    private List<T> mDatas;

    public JQuickAdapter(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, mDatas.get(position),position);
    }

    @Override
    public int getItemCount() {
        if (mDatas!=null&&mDatas.size()>0){
            return mDatas.size();
        }
        return 0;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(VH holder, T model,int position);

}
