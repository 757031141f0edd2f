/*
 * Looks up four child views of an inflated ad row and sets their starting visibility, showing the
 * spacer view and hiding the divider line.
 */
package com.zalteno.ccoocity.ui.bbsnew.tool;

import android.view.View;
import android.widget.RelativeLayout;

import com.zalteno.ccoocity.ui.R;

public class AdLvViewHolder {
    public View rootView;
    public RelativeLayout adRl;
    public View zhanweiView;
    public View lineView;

    public AdLvViewHolder(View rootView) {
        // Stores the child whose id is rootView, not the view passed in.
        this.rootView = rootView.findViewById(R.id.rootView);
        this.adRl = (RelativeLayout) rootView.findViewById(R.id.adRl);
        this.zhanweiView = rootView.findViewById(R.id.zhanweiView);
        this.lineView = rootView.findViewById(R.id.lineView);

        this.zhanweiView.setVisibility(View.VISIBLE);
        this.lineView.setVisibility(View.GONE);
    }
}
