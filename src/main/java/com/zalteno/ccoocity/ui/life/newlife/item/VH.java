/*
 * Wraps one inflated row and caches each child view it finds by id, so binding a recycled row
 * again skips the findViewById search.
 */
package com.zalteno.ccoocity.ui.life.newlife.item;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder for any item layout: views are looked up by id once and kept.
 */
public class VH extends RecyclerView.ViewHolder {

    /**
     * A null lookup result is stored too, but get returns null for it, so that id is searched
     * again on the next call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public VH(View itemView) {
        super(itemView);
    }

    public static VH get(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new VH(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is used.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }
}
