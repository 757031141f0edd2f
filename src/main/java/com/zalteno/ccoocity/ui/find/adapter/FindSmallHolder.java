/*
 * Caches the views of one small-picture row so FindMainAdapter can bind a FindBean without
 * repeated lookups. These are the row container whose height it sets, the Fresco icon set by Uri,
 * the title, and the text and image corner badges, of which the adapter shows at most one.
 */
package com.zalteno.ccoocity.ui.find.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;

public class FindSmallHolder extends RecyclerView.ViewHolder {
    LinearLayout llFindItem;
    SimpleDraweeView sdvSmall;
    TextView title,tv_find_tip;
    ImageView iv_find_tip;

    public FindSmallHolder(View view) {
        super(view);
        llFindItem = (LinearLayout) view.findViewById(R.id.llFindItem);
        sdvSmall = (SimpleDraweeView) view.findViewById(R.id.sdvSmallPoly);
        title = (TextView) view.findViewById(R.id.tvSmallPolyTitle);
        tv_find_tip = (TextView) view.findViewById(R.id.tv_find_tip);
        iv_find_tip = (ImageView) view.findViewById(R.id.iv_find_tip);
    }
}
