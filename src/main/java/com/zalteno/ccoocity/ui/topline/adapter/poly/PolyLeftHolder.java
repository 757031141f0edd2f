/*
 * Holds the image, title and description views of a poly_item_left_art row, found once per
 * inflated view; PolyItemAdapter makes the image square with xiaotuHeight on each side.
 */
package com.zalteno.ccoocity.ui.topline.adapter.poly;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class PolyLeftHolder extends RecyclerView.ViewHolder{
    SimpleDraweeView sdvLeft;
    TextView title;
    TextView desc;
    public PolyLeftHolder(View itemView) {
        super(itemView);
        sdvLeft = (SimpleDraweeView) itemView.findViewById(R.id.sdvLeftPoly);
        title = (TextView) itemView.findViewById(R.id.tvLeftPolyTitle);
        desc = (TextView) itemView.findViewById(R.id.tvLeftPolyDesc);
    }
}
