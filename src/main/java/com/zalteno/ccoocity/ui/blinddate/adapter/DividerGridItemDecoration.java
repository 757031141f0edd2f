/*
 * Gives each grid cell left, right and bottom offsets that add up to equal gaps, and paints those
 * offset areas in one colour. getItemOffsets sizes the gaps of each cell from its span position.
 * onDraw then fills, for every visible child, the strips between the child's own edges and its
 * decorated bounds. Layouts that are not grids only get a bottom gap.
 */
package com.zalteno.ccoocity.ui.blinddate.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of the given size between the cells of a grid, painted in the given colour. Cells that
 * fill a whole row (headers, footers) get no gap.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap size in pixels, used directly as the offsets.
     */
    private final int mSpace;
    private final Paint mPaint = new Paint();
    /**
     * Reused for every child in onDraw, so drawing allocates no rectangle per child.
     */
    private final Rect mBounds = new Rect();

    public DividerGridItemDecoration(Context context, int space, int colorRes) {
        mSpace = space;
        // The colour resource is resolved once, when the decoration is built.
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a GridLayoutManager and its layout params there is no span data, so the item
        // only gets a bottom gap.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            outRect.set(0, 0, 0, mSpace);
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        int spanSize = lp.getSpanSize();
        // A cell that spans the whole row, such as a header or footer, gets no offsets at all, not
        // even a bottom gap.
        if (spanSize == spanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Each cell gives up the same width, so the cells stay the same size.
        int left = spanIndex * mSpace / spanCount;
        // Example with spanCount 3 and mSpace 30: columns 0, 1 and 2 get left/right offsets of
        // 0/20, 10/10 and 20/0. Both inner gaps are then 30 and the outer edges get none.
        int right = mSpace - (spanIndex + spanSize) * mSpace / spanCount;
        outRect.set(left, 0, right, mSpace);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // These bounds include the offsets and margins but not the child's translation, so the
            // next line shifts them to follow animating items.
            layoutManager.getDecoratedBoundsWithMargins(child, mBounds);
            mBounds.offset(Math.round(child.getTranslationX()), Math.round(child.getTranslationY()));
            int left = child.getLeft() + Math.round(child.getTranslationX());
            int top = child.getTop() + Math.round(child.getTranslationY());
            int right = child.getRight() + Math.round(child.getTranslationX());
            int bottom = child.getBottom() + Math.round(child.getTranslationY());
            // Three strips are painted: left of the child, right of it and under it. No top strip
            // is needed because getItemOffsets never gives a top offset.
            c.drawRect(mBounds.left, mBounds.top, left, mBounds.bottom, mPaint);
            c.drawRect(right, mBounds.top, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(left, bottom, right, mBounds.bottom, mPaint);
        }
    }
}
