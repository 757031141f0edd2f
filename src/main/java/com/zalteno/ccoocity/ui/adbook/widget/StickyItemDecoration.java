/*
 * Draws a copy of the current letter header over the top of a RecyclerView laid out by a
 * LinearLayoutManager. setCacheStickyViewList supplies the adapter positions of the header rows.
 * On each frame onDrawOver picks the last header at or before the first visible row and binds it
 * into a single private view holder that the adapter creates once. It then measures and lays that
 * view out by hand and draws it shifted up when the next header row is closer to the top than the
 * copy's height. mBindPosition skips rebinding while the same header stays pinned.
 */
package com.zalteno.ccoocity.ui.adbook.widget;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the letter header of the rows on screen pinned at the top of the list; the next header
 * pushes it up as it arrives. Header rows are known by their positions (setCacheStickyViewList)
 * and by the tag their holder sets.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A row counts as a header only when its view's tag is Boolean.TRUE, so the adapter's header
     * holder must set that tag.
     */
    private final StickyView mStickyView = new StickyView() {
        @Override
        public boolean isStickyView(View view) {
            return Boolean.TRUE.equals(view.getTag());
        }

        @Override
        public int getStickViewType() {
            return AdBookAdapter.VIEW_TYPE_STICKY;
        }
    };

    /**
     * Adapter positions of header rows. onDrawOver keeps the last entry not after the first
     * visible row, so the list must be in ascending order for that to be the nearest header above.
     */
    private List<Integer> mStickyPositionList = new ArrayList<>();

    private RecyclerView.ViewHolder mViewHolder;

    private int mBindPosition = -1;

    public void setCacheStickyViewList(List<Integer> list) {
        // A null list becomes empty, and an empty list makes onDrawOver draw nothing. Resetting
        // mBindPosition forces a rebind, because the same position may now hold a different
        // letter.
        mStickyPositionList = list == null ? new ArrayList<Integer>() : list;
        mBindPosition = -1;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)
                || mStickyPositionList.isEmpty() || parent.getChildCount() == 0) {
            return;
        }
        // findFirstVisibleItemPosition returns -1 when nothing is visible; then no position
        // qualifies and the draw is skipped.
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int stickyPosition = -1;
        // Example: with headers at [0, 5, 12] and first visible row 7, the loop ends with
        // stickyPosition 5.
        for (Integer position : mStickyPositionList) {
            if (position <= first) {
                stickyPosition = position;
            }
        }
        // Skips positions left over from an older list that now lie past the adapter's item count.
        if (stickyPosition < 0 || stickyPosition >= adapter.getItemCount()) {
            return;
        }
        // The holder is never attached to the RecyclerView, so it is created once, reused, and
        // measured, laid out and drawn by hand below.
        if (mViewHolder == null) {
            mViewHolder = adapter.onCreateViewHolder(parent, mStickyView.getStickViewType());
        }
        View stickyView = mViewHolder.itemView;
        if (mBindPosition != stickyPosition) {
            adapter.onBindViewHolder(mViewHolder, stickyPosition);
            mBindPosition = stickyPosition;
        }
        // The width is the list's content width. The height is exact when the layout params give a
        // fixed pixel height; otherwise the view measures unconstrained to fit its content.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = stickyView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        stickyView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin; the canvas translation below places it on screen.
        stickyView.layout(0, 0, stickyView.getMeasuredWidth(), stickyView.getMeasuredHeight());

        // The next header on screen pushes the pinned one up.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only the first child that is a header after the pinned position is checked; the loop
            // stops there whether or not it pushes.
            if (mStickyView.isStickyView(child) && parent.getChildAdapterPosition(child) > stickyPosition) {
                int top = child.getTop();
                // Example: for a copy 40 px tall with the next header's top at 25, offset is -15,
                // so the copy's bottom meets that header. A top of 0 or less, or 40 or more,
                // leaves offset at 0.
                if (top > 0 && top < stickyView.getMeasuredHeight()) {
                    offset = top - stickyView.getMeasuredHeight();
                }
                break;
            }
        }
        // save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        c.translate(parent.getPaddingLeft(), offset);
        stickyView.draw(c);
        c.restore();
    }
}
