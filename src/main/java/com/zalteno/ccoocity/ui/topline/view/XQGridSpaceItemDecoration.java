/*
 * Gives the cells of a grid with spanCount columns equal horizontal gaps, and a top gap on every
 * row except the first. Each offset is worked out from the item's adapter position alone.
 */
package com.zalteno.ccoocity.ui.topline.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid of spanCount columns (the blind-date cards).
 */
public class XQGridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public XQGridSpaceItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spanCount 3 and spacing 12, column 0 gets left 0 and right 8, column 1 gets 4 and
        // 4, and column 2 gets 8 and 0, so each inner gap is 12.
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - spacing * (column + 1) / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
