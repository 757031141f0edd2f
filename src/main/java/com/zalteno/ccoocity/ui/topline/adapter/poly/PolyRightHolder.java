/*
 * Holds the image, title and description views of a poly_item_right_art row, found once per
 * inflated view; PolyItemAdapter sets the image width from the screen width and its height from
 * xiaotuHeight.
 */
package com.zalteno.ccoocity.ui.topline.adapter.poly;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class PolyRightHolder extends RecyclerView.ViewHolder{
    SimpleDraweeView sdvRight;
    TextView title;
    TextView desc;
    public PolyRightHolder(View itemView) {
        super(itemView);
        sdvRight = (SimpleDraweeView) itemView.findViewById(R.id.sdvRightPoly);
        title = (TextView) itemView.findViewById(R.id.tvRightPolyTitle);
        desc = (TextView) itemView.findViewById(R.id.tvRightPolyDesc);
    }
}
