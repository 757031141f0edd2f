/*
 * Holds the title view of a poly_item_title_part row, which PolyItemAdapter fills or hides
 * depending on the header's isShow.
 */
package com.zalteno.ccoocity.ui.topline.adapter.poly;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.R;

public class PolyTitleHolder extends RecyclerView.ViewHolder{
    TextView title;
    public PolyTitleHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tvTitlePolyTitle);
    }
}
