/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper and a child attach listener to drive a paged
 * list. Both are hooked up when the RecyclerView attaches this manager. Each scroll records its
 * delta in mDrift, which the detach callback reads to tell which way a page left, and an idle
 * scroll state reports the page the helper snapped to. Events reach the listener only once
 * setOnViewPagerListener has been called.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that turns a RecyclerView of full-screen videos into pages: a fling stops
 * on one page, and the OnViewPagerListener hears when the first page is laid out, when a page
 * leaves and which page is selected (and whether it is the last).
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * Holds the last delta passed to a scroll call: positive moves toward later items and negative
     * toward earlier ones.
     */
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    /**
     * The position of the page the list stands on, -1 when there is none.
     */
    public int findSnapPosition() {
        View snapView = mPagerSnapHelper.findSnapView(this);
        return snapView == null ? RecyclerView.NO_POSITION : getPosition(snapView);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A RecyclerView takes only one fling listener, and attaching a SnapHelper when one is
        // already set throws, so the helper is attached only when none is present.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        // Removing before adding keeps the listener registered once when the same RecyclerView
        // attaches again.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View viewIdle = mPagerSnapHelper.findSnapView(this);
            if (viewIdle == null) {
                return;
            }
            int positionIdle = getPosition(viewIdle);
            // A single laid-out child means the snap has settled on one page; while two pages
            // share the screen, nothing is reported.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Fires whenever a child attaches while it is the only one laid out, as with
                    // the first page of an empty list.
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener == null) {
                        return;
                    }
                    // A delta of zero or more reports true, so a page leaving after a move toward
                    // later items, or with no recorded move, counts as the forward case.
                    if (mDrift >= 0) {
                        mOnViewPagerListener.onPageRelease(true, getPosition(view));
                    } else {
                        mOnViewPagerListener.onPageRelease(false, getPosition(view));
                    }
                }
            };
}
