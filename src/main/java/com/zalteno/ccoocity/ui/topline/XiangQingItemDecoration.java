/*
 * Sets spacing for items in a vertical grid RecyclerView. Every item gets the divider height below
 * it. Items that do not fill a whole row also get left and right insets computed from their span
 * index, so the two halves of each gap between columns add up to the same width.
 */
package com.zalteno.ccoocity.ui.topline;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用recyclerView来实现GridView的效果时可以用。
 */
public class XiangQingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing in pixels; the constructor always replaces the default of 2.
     */
    private int mDividerHeight = 2;

    public XiangQingItemDecoration(int dividerheight) {
        mDividerHeight = dividerheight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both casts require a GridLayoutManager and its layout params, so any other layout
        // manager throws ClassCastException.
        GridLayoutManager layoutmanager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view); // item position
        int spanCount = layoutmanager.getSpanCount();

        if (layoutmanager.getOrientation() == GridLayoutManager.VERTICAL) {
            layoutmanager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
            outRect.bottom = mDividerHeight;
            /* 如果占一行,则不用增加额外的分割线*/
            if (params.getSpanSize() == spanCount) {
                return;
            }
            /*
             * 在相邻的两列中，左边item的右边divider和右边item的左边divider相加后保持一致
             */
            outRect.left = (int) (1.0f * (spanCount - params.getSpanIndex()) / spanCount * mDividerHeight);
            outRect.right = (int) (1.0f * mDividerHeight * (spanCount + 1) / spanCount - outRect.left);
        }
    }
}
