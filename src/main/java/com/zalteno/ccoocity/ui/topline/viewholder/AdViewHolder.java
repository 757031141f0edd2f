/*
 * RecyclerView row holder for an ad row that caches its root, ad container, spacer and divider
 * views for the adapter to show or hide.
 */
package com.zalteno.ccoocity.ui.topline.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class AdViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout adRl;
    public View lineView;
    public View zhanweiView;
    public View bottomLineView;
    public View topZhanweiView;
    public View rootView;

    public AdViewHolder(View itemView){
        super(itemView);
        rootView = itemView.findViewById(R.id.rootView);
        adRl = itemView.findViewById(R.id.adRl);
        zhanweiView =itemView.findViewById(R.id.zhanweiView);
        lineView = itemView.findViewById(R.id. lineView);
        bottomLineView = itemView.findViewById(R.id.bottomLineView);
        topZhanweiView = itemView.findViewById(R.id.topZhanweiView);
        // The bottom divider is made visible on every new holder; the public field lets the
        // adapter change it per row afterwards.
        bottomLineView.setVisibility(View.VISIBLE);
    }

}
