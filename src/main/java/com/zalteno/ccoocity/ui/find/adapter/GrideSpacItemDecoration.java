/*
 * Adds spacing between grid cells and paints it light grey. getItemOffsets reserves the gaps
 * around each cell from its column. onDraw then fills a horizontal line above the first cell of
 * each later row, and a vertical line right of each cell that does not end at the last span. Cells
 * spanning the whole row get no spacing. Both methods cast to GridLayoutManager types, and onDraw
 * draws only in vertical orientation.
 */
package com.zalteno.ccoocity.ui.find.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GrideSpacItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    protected Drawable mDivider;

    /**
     * 网格间距
     *
     * @param spanCount   最大列数
     * @param spacing     间距item高
     */
    public GrideSpacItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        // Fixed light-grey fill used for every line drawn in onDraw.
        mDivider = new ColorDrawable(Color.parseColor("#E2E2E2"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        if (mDivider == null || gridLayoutManager.getChildCount() == 0)
            return;
        // onDraw reads the span count from the layout manager, while getItemOffsets uses the
        // constructor value, so lines and gaps line up only when the two agree.
        final int spanCount = gridLayoutManager.getSpanCount();
        final int childCount = parent.getChildCount();
        if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                //获取分割线尺寸
                int left, top, right, bottom;
                float offset;
                final int dividerWidth = gridLayoutManager.getLeftDecorationWidth(child) + gridLayoutManager.getRightDecorationWidth(child);
                // With spanCount 3, left+right decoration 12 and spacing 12: f = 1 + 36/4 = 10 and
                // offset = (10 - 12)/2 = -1, so the vertical line starts one pixel left of the
                // cell's right edge.
                float f = 1.f + 1.f * spanCount * dividerWidth / (spanCount + 1);
                offset = (f - spacing) / 2;
                //分割线尺寸
                int dividerHeight = gridLayoutManager.getBottomDecorationHeight(child) + 1;
                // The subtraction is integer division before the float conversion. For example, a
                // bottom decoration of 12 gives dividerHeight 13, and (13 - 12)/2 = 0.
                float heightOffset = (dividerHeight - spacing) / 2;
                final int position = parent.getChildAdapterPosition(child);
                final int spanSize = spanSizeLookup.getSpanSize(position);
                final int spanIndex = spanSizeLookup.getSpanIndex(position, gridLayoutManager.getSpanCount());

                //创建水平分割线
                final boolean isFirstRow = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
                // The line is drawn once per row, from its first cell, so it is not painted once
                // per column.
                if (!isFirstRow && spanIndex == 0) {
                    left = gridLayoutManager.getLeftDecorationWidth(child);
                    // The right end mirrors the left inset, so the line spans the parent width
                    // minus that inset on both sides.
                    right = parent.getWidth() - gridLayoutManager.getLeftDecorationWidth(child);
                    top = (int) (child.getTop() - heightOffset) - spacing;
                    bottom = top + spacing;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                //绘制垂直分割线，条目占领一行或是最后一列的条目不需要绘制垂直分割线
                final boolean isLastSpan = (spanIndex + spanSize) == spanCount;
                if (!isLastSpan) {
                    left = (int) (child.getRight() + offset);
                    right = left + spacing;
                    // Vertical lines in the first row start at the cell's top, because no
                    // horizontal line sits above that row.
                    top = isFirstRow ? child.getTop() : (int) (child.getTop() - heightOffset);
                    bottom = (int) (child.getBottom() + heightOffset);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position alone, so it matches the visual column only
        // when each earlier cell takes one span.
        int column = position % spanCount;
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // RecyclerView hands in a zeroed rect, so full-width cells get no spacing.
        if (layoutParams.getSpanSize() == spanCount) {//占领整行则跳过
            return;
        }
        if (!includeEdge) {
            // Without edges, spanCount 3 and spacing 12 give left/right of 0/8, 4/4 and 8/0. Each
            // pair of neighbours sums to 12, and the outer edges stay 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get top spacing, so nothing sits above the grid.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
            return;
        }
        //竖直方向的间隔
        outRect.top = spacing;
        //左边列间隔平均分给每一个单元格
        outRect.left = spacing - column * spacing / spanCount;
        //当前条目右边应该留有的间隔空间(该间隔空间会留给右侧的条目)
        outRect.right = (column + 1) * spacing / spanCount;
        // With includeEdge, the same numbers give left/right of 12/4, 8/8 and 4/12. Every cell
        // also gets spacing above and below, so rows end up twice the spacing apart.
        outRect.bottom = spacing;
    }
}
