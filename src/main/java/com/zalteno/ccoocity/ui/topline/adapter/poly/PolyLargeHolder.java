/*
 * Holds the image and title views of a poly_item_large_pic row, found once per inflated view so
 * that PolyItemAdapter can resize and fill them on each bind.
 */
package com.zalteno.ccoocity.ui.topline.adapter.poly;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class PolyLargeHolder extends RecyclerView.ViewHolder{
    SimpleDraweeView sdvLarge;
    TextView title;
    public PolyLargeHolder(View itemView) {
        super(itemView);
        sdvLarge = (SimpleDraweeView) itemView.findViewById(R.id.sdvLargePoly);
        title = (TextView) itemView.findViewById(R.id.tvLargePolyTitle);
    }
}
