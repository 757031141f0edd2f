/*
 * Binds a list to a RecyclerView through VH holders and leaves layout choice and binding to
 * subclasses: onCreateViewHolder passes getLayoutId(viewType) to VH.get, and onBindViewHolder
 * hands each item and its position to convert.
 */
package com.zalteno.ccoocity.ui.find.house;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.life.newlife.item.VH;

import java.util.List;

public abstract class JQuickAdapter<T> extends RecyclerView.Adapter<VH> {

    /**
     * Held by reference, not copied. The item count follows its size, so changes to the list need
     * an adapter notify call.
     */
    private List<T> mDatas;

    public JQuickAdapter(List<T> datas) {
        mDatas = datas;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH viewHolder = VH.get(parent, getLayoutId(viewType));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {

        return mDatas.size()  ;
    }

    public abstract void convert(VH holder, T data, int position);

    public abstract int getLayoutId(int viewType);
}
