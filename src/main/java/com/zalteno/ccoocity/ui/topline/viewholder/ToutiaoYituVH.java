/*
 * Wraps an already inflated row view without caching any children, so callers look up what they
 * need on itemView.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ToutiaoYituVH extends RecyclerView.ViewHolder {

    public ToutiaoYituVH(View v) {
        super(v);
    }

}
