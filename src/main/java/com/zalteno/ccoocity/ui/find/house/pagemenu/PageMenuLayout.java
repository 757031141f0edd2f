/*
 * Splits a list of items into pages and shows them in a sideways pager, where each page is a grid
 * RecyclerView. setRowCount and setSpanCount set the page size. setPageDatas then cuts the list
 * into slices of rows × span items, builds one grid per slice with its own adapter, and hands the
 * finished pages to the inner pager. Item views come from the caller's creator, which gives both
 * the layout and the holder that binds each item. The inner pager measures itself to the height of
 * its tallest page.
 */
package com.zalteno.ccoocity.ui.find.house.pagemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.AbstractHolder;
import com.zalteno.ccoocity.ui.find.house.pagemenu.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu grid that pages sideways: each page shows rowCount rows of spanCount items (2 by 5
 * unless set before setPageDatas), and its items are made by the creator the caller gives.
 */
public class PageMenuLayout<T> extends RelativeLayout {

    /**
     * With these defaults a page holds 2 × 5 = 10 items.
     */
    private static final int DEFAULT_ROW_COUNT = 2;
    private static final int DEFAULT_SPAN_COUNT = 5;

    private final WrapViewPager mViewPager;
    private int mRowCount = DEFAULT_ROW_COUNT;
    private int mSpanCount = DEFAULT_SPAN_COUNT;
    /**
     * Number of pages built by the last setPageDatas call, 0 before any call.
     */
    private int mPageCount;

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new WrapViewPager(context);
        // The pager fills the width and wraps its height, and WrapViewPager turns that into the
        // height of its tallest page.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes effect only at the next setPageDatas call, because pages already built keep their
     * size. setSpanCount works the same way.
     */
    public void setRowCount(int rowCount) {
        mRowCount = rowCount;
    }

    public void setSpanCount(int spanCount) {
        mSpanCount = spanCount;
    }

    public int getPageCount() {
        return mPageCount;
    }

    /**
     * Adds the listener rather than replacing one, so each call registers one more listener.
     */
    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setPageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Taking the max with 1 keeps the divisor below positive, even if a count was set to 0 or
        // less.
        int pageSize = Math.max(1, mRowCount * mSpanCount);
        // Ceiling division. For example, 23 items at 2 × 5 gives (23 + 9) / 10 = 3 pages, and the
        // last page holds 3 items. An empty list gives 0 pages and an empty pager.
        mPageCount = (datas.size() + pageSize - 1) / pageSize;
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < mPageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            // The span count sets the items per row. The number of rows on a page follows from the
            // slice size, not from the layout manager.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, mSpanCount)));
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            // Page i gets items from i × pageSize up to (i + 1) × pageSize, cut short at the end
            // of the list. subList returns a view backed by datas, so the caller must not add to
            // or remove from that list afterwards.
            recyclerView.setAdapter(new PageMenuAdapter<>(datas.subList(i * pageSize, Math.min(datas.size(), (i + 1) * pageSize)), creator));
            pages.add(recyclerView);
        }
        // Sets a new adapter, so each call rebuilds every page from scratch.
        mViewPager.setAdapter(new PagesAdapter(pages));
    }

    /**
     * The items of one page.
     */
    private static class PageMenuAdapter<T> extends RecyclerView.Adapter<AbstractHolder> {

        private final List<T> mDatas;
        private final PageMenuViewHolderCreator mCreator;

        PageMenuAdapter(List<T> datas, PageMenuViewHolderCreator creator) {
            mDatas = datas;
            mCreator = creator;
        }

        @Override
        public AbstractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the creator's layout without attaching it to the parent, then lets the
            // creator wrap it in a holder.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
            return mCreator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(AbstractHolder holder, int position) {
            // The position passed is the index within this page, not within the whole list, so
            // index 0 is the first item of every page.
            holder.bindView(holder, mDatas.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    private static class PagesAdapter extends PagerAdapter {

        private final List<View> mPages;

        PagesAdapter(List<View> pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the page view itself, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt view is added each time. destroyItem removes it, so it has no
            // parent when the pager adds it again.
            container.addView(mPages.get(position));
            return mPages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * A pager as tall as its tallest page.
     */
    private static class WrapViewPager extends ViewPager {

        WrapViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            // Children are measured at the pager's full width with no height limit, so each
            // reports the height it wants.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // The tallest child's height becomes exact only when the parent has not fixed the
            // height; an exact height from the parent is kept. With no children the height becomes
            // 0.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
