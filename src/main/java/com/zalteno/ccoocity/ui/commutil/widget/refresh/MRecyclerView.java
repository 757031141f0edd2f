/*
 * Adds pull-to-refresh and end-of-list paging to a RecyclerView. setAdapter wraps the app's
 * adapter in WrapAdapter, which puts the RefreshHeader at position 0, the added header views next
 * and the LoadingMoreFooter last. mDataObserver shifts the inner adapter's change notices by the
 * header count to match. Touch moves at the top resize the header, and a release past the
 * threshold calls onRefresh; reaching the footer with the list idle calls onLoadMore. The owner
 * ends each cycle with refreshComplete, loadMoreComplete, setNoMore or setLoadError, which clear
 * the isLoadingData guard that blocks further page loads.
 */
package com.zalteno.ccoocity.ui.commutil.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header, header views and a load-more footer. The adapter set
 * on it is wrapped so that the headers come first and the footer last.
 */
public class MRecyclerView extends RecyclerView {

    /**
     * View types for the extra rows. Header view i gets TYPE_HEADER_BASE + i, so the inner
     * adapter's own view types must stay outside 10000 up to 10001 plus the header-view count, or
     * its rows would be built as extras.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /**
     * Finger travel is divided by this before it resizes the header: a 150 px drag grows it by 50
     * px.
     */
    private static final float DRAG_RATE = 3;

    /**
     * Set by loadMore and cleared by loadMoreComplete, setNoMore and setLoadError; while it is
     * set, no further page load starts.
     */
    private boolean isLoadingData = false;
    /**
     * Only the scroll trigger in onScrollStateChanged checks this; loadMore() called directly does
     * not.
     */
    private boolean isNoMore = false;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private final List<View> mHeaderViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    /**
     * -1 means no gesture is being tracked; otherwise it holds the raw screen Y of the last touch
     * event.
     */
    private float mLastY = -1;
    private LoadingListener mLoadingListener;
    private RefreshHeader mRefreshHeader;
    private LoadingMoreFooter mFootView;

    public MRecyclerView(Context context) {
        this(context, null);
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new LoadingMoreFooter(context);
        // The footer begins hidden, and its error-state reload runs the same loadMore path as
        // scrolling to the end.
        mFootView.setVisibility(GONE);
        mFootView.setCallBack(new LoadingMoreFooter.CallBack() {
            @Override
            public void onErrorReload() {
                loadMore();
            }
        });
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Turning paging off resets the footer to STATE_COMPLETE; loadMore and the scroll trigger
        // both check loadingMoreEnabled.
        if (!enabled) {
            mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void addHeaderView(View view) {
        // WrapAdapter reads mHeaderViews live, so a full reload is needed because every app row's
        // position shifts by one.
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        mHeaderViews.remove(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    /**
     * The last page failed: the footer offers a reload.
     */
    public void setLoadError() {
        isLoadingData = false;
        mFootView.setState(LoadingMoreFooter.STATE_ERROR);
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // A refresh brings back the first page, so the no-more state is lifted and paging can
        // resume.
        setNoMore(false);
    }

    /**
     * Back to the first state: no refresh or load running, more pages possible.
     */
    public void reset() {
        // setNoMore(false) and loadMoreComplete both clear isLoadingData; refreshComplete then
        // collapses the header.
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    /**
     * Starts a page load as if the user had scrolled to the end.
     */
    public void loadMore() {
        // Unlike the scroll trigger, this is not gated by isNoMore or the header state. The flag
        // is set before the listener runs, so a call made from inside onLoadMore is ignored.
        if (mLoadingListener != null && !isLoadingData && loadingMoreEnabled) {
            isLoadingData = true;
            mFootView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    /**
     * Shows the refreshing header and calls onRefresh, as if the user had pulled the list.
     */
    public void startRefresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            // Position 0 is the refresh header, and setting REFRESHING gives it its full height
            // even without a pull. The current header state is not checked, so a second call
            // repeats onRefresh.
            scrollToPosition(0);
            mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            mLoadingListener.onRefresh();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is detached from the previous inner adapter so that its notices stop
        // reaching the new wrapper.
        if (mWrapAdapter != null && mWrapAdapter.adapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        // A null adapter is allowed: the wrapper then holds only the headers and the footer,
        // mHeaderViews.size() + 2 rows.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layout;
            // Extras span the whole row: with spanCount 2, the header at position 0 gets span 2
            // and app rows get 1.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter != null && mWrapAdapter.isExtra(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Every state change is reported, with true only for SETTLING.
        if (mLoadingListener != null) {
            mLoadingListener.isFling(state == SCROLL_STATE_SETTLING);
        }
        // Paging is considered only when the list comes to rest and no flag blocks it.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, and the largest is used: [14, 15]
            // gives 15.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            // Other layout managers never trigger paging.
            return;
        }
        // The item count here includes the headers and the footer, so the footer itself must be
        // visible. With no header views and 20 app rows, the count is 22 and loading starts when
        // position 21 shows. No page loads while the header state is not below REFRESHING.
        if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            loadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLoadingListener != null) {
            mLoadingListener.onRvScrolled(dx, dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the DOWN event was not seen here, the first event seeds the position so its delta is
        // zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The drag goes to the header only while the header is laid out and pulling is
                // allowed.
                if (isOnTop() && pullRefreshEnabled) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While a pull is resizing a header that is not refreshing, super is skipped,
                    // so the list itself does not scroll.
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Every other action, UP and CANCEL included, ends the gesture and lets the header
                // decide whether the pull went far enough.
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled) {
                    if (mRefreshHeader.releaseAction() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The header view has a parent only while RecyclerView holds position 0 as a child, and that
     * is taken to mean the list is at its top.
     */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    /**
     * Forwards the inner adapter's change notices to the wrapper, moving positions past the
     * headers: with one header view, an insert at 0 becomes an insert at 2.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headers = mWrapAdapter.getHeadersCount();
            // The move is forwarded as a single-item move, with each end offset by the header
            // count.
            mWrapAdapter.notifyItemMoved(fromPosition + headers, toPosition + headers);
        }
    };

    /**
     * Refresh header, then the header views, the app's rows, and the footer.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * May be null; getItemCount then counts it as zero rows.
         */
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            // The + 1 is the refresh header at position 0.
            return mHeaderViews.size() + 1;
        }

        boolean isExtra(int position) {
            // True for the refresh header, the header views and the footer, which is always the
            // last row.
            return position < getHeadersCount() || position == getItemCount() - 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Each extra type maps to one long-lived view rather than a fresh inflation; a header
            // view type is mapped back to its index in mHeaderViews.
            if (viewType == TYPE_REFRESH_HEADER) {
                view = mRefreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = mFootView;
            } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so it is detached from any earlier parent before it
            // is wrapped again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new SimpleViewHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isExtra(position)) {
                // In a staggered grid, extras fill the full width; the inner adapter never binds
                // them.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            // App rows are shifted back to the inner adapter's own positions.
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        public int getItemCount() {
            // The footer row is always counted, even while the footer is hidden.
            return getHeadersCount() + (adapter != null ? adapter.getItemCount() : 0) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With two header views: 0 gives TYPE_REFRESH_HEADER, 1 and 2 give 10002 and 10003,
            // position 3 maps to inner position 0, and the last row gives TYPE_FOOTER.
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public long getItemId(int position) {
            if (isExtra(position)) {
                // -1 is RecyclerView.NO_ID, so extras never carry a stable id.
                return -1;
            }
            return adapter.getItemId(position - getHeadersCount());
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Full span is also applied when a holder is attached, keyed on its layout position,
            // so an extra reattached without a fresh bind still spans the full width.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isExtra(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The pull-to-refresh header: grows with the pull, refreshes when released far enough.
     */
    private static class RefreshHeader extends LinearLayout implements BaseRefreshHeader {

        private final TextView mStatusText;
        /**
         * Serves both as the pull threshold and as the height kept while refreshing: 50 dp, which
         * is 150 px at density 3.
         */
        private final int mMeasuredHeight;
        private int mState = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            mMeasuredHeight = (int) (50 * getResources().getDisplayMetrics().density);
            mStatusText = new TextView(context);
            mStatusText.setTextSize(13);
            mStatusText.setTextColor(0xff999999);
            addView(mStatusText);
            // Starts at height 0, so the header is laid out but stays invisible until pulled.
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        int getState() {
            return mState;
        }

        /**
         * Only REFRESHING changes the height; the other states just set the label.
         */
        void setState(int state) {
            mState = state;
            switch (state) {
                case STATE_NORMAL:
                    mStatusText.setText("下拉刷新");
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    mStatusText.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    mStatusText.setText("正在刷新...");
                    setVisibleHeight(mMeasuredHeight);
                    break;
                case STATE_DONE:
                    mStatusText.setText("刷新完成");
                    break;
            }
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The layout params height is the visible height; it reads 0 when no params are set
            // yet.
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                return;
            }
            // Clamped at 0, so an upward drag never gives a negative height.
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        @Override
        public void refreshComplete() {
            // DONE is set and then replaced by NORMAL in the same call, after the header
            // collapses.
            setState(STATE_DONE);
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }

        @Override
        public void onMove(float moveY) {
            // Acts only when the header already shows or the finger moves down; an upward move at
            // height 0 is left to the list. The label switches between NORMAL and
            // RELEASE_TO_REFRESH as the height crosses mMeasuredHeight, but not once refreshing.
            // These comparisons rely on the order of the BaseRefreshHeader state values.
            if (getVisibleHeight() > 0 || moveY > 0) {
                setVisibleHeight((int) moveY + getVisibleHeight());
                if (mState <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean releaseAction() {
            boolean isOnRefresh = false;
            // A refresh starts only on a release beyond the threshold while not already
            // refreshing, and the result tells the caller to fire onRefresh. A refreshing header
            // snaps to its full height; in any other state it collapses.
            if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                isOnRefresh = true;
            }
            if (mState != STATE_REFRESHING) {
                setVisibleHeight(0);
            } else {
                setVisibleHeight(mMeasuredHeight);
            }
            return isOnRefresh;
        }
    }

    /**
     * The owner's callbacks: onRefresh after a pull release or startRefresh, onLoadMore when
     * paging starts, plus every scroll delta and every fling-state change.
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();

        void onRvScrolled(int dx, int dy);

        void isFling(boolean isFling);
    }
}
