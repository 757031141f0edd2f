/*
 * Holds the image and title views of a poly_item_small_pic row, found once per inflated view so
 * that PolyItemAdapter can resize and fill them on each bind.
 */
package com.zalteno.ccoocity.ui.topline.adapter.poly;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class PolySmallHolder extends RecyclerView.ViewHolder{
    SimpleDraweeView sdvSmall;
    TextView title;
    public PolySmallHolder(View itemView) {
        super(itemView);
        sdvSmall = (SimpleDraweeView) itemView.findViewById(R.id.sdvSmallPoly);
        title = (TextView) itemView.findViewById(R.id.tvSmallPolyTitle);
    }
}
