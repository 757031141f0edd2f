/*
 * Holds the image and title views of a poly_item_middle_pic row, found once per inflated view so
 * that PolyItemAdapter can resize and fill them on each bind.
 */
package com.zalteno.ccoocity.ui.topline.adapter.poly;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class PolyMiddleHolder extends RecyclerView.ViewHolder{
    SimpleDraweeView sdvMiddle;
    TextView title;
    public PolyMiddleHolder(View itemView) {
        super(itemView);
        sdvMiddle = (SimpleDraweeView) itemView.findViewById(R.id.sdvMiddlePoly);
        title = (TextView) itemView.findViewById(R.id.tvMiddlePolyTitle);
    }
}
