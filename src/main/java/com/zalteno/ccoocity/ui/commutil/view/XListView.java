/*
 * Resizes a header, placed before all other rows, as the finger pulls down at the top of the list,
 * and calls onRefresh when the header is released past a threshold. A footer, added only while
 * load-more is enabled, calls onLoadMore when tapped or when a release leaves the last row in
 * view. The mPullRefreshing and mPullLoading flags stop repeat calls until the owner calls
 * stopRefresh or stopLoadMore. The list is its own scroll listener and passes each callback on to
 * the owner's listener.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh at the top and an optional pull-up load-more footer. The owner
 * listens through IXListViewListener and ends a refresh with stopRefresh (a load with stopLoadMore).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so a pull of 90 pixels grows the header by 50.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private final static int STATE_NORMAL = 0;
    private final static int STATE_READY = 1;
    private final static int STATE_REFRESHING = 2;

    /**
     * -1 means there is no previous y; it is reset when a gesture ends, so the next gesture starts
     * from its own first point.
     */
    private float mLastY = -1;
    /**
     * The owner's scroll listener: setOnScrollListener is overridden to store it here, while the
     * list itself stays registered.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private OverScrollByListener mOverScrollByListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    /**
     * 60 dp: pulling the header past this arms a refresh, and a refreshing header stays open at
     * this height.
     */
    private int mHeaderViewHeight;
    private int mHeaderState = STATE_NORMAL;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    /**
     * Whether the header is in the list; removeHeader removes it only while this is true, and
     * touches stop resizing it once it is false.
     */
    private boolean mHeaderAdded = false;

    private LinearLayout mFooterView;
    private TextView mFooterHintView;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * Whether the footer is in the list; setAdapter and setPullLoadEnable add the footer only
     * while this is false, then set it.
     */
    private boolean mFooterAdded = false;

    /**
     * Total rows as last reported by onScroll, headers and footer included, which matches the
     * positions getLastVisiblePosition counts.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Registered through super because this class's setOnScrollListener only stores the
        // owner's listener.
        super.setOnScrollListener(this);
        float density = getResources().getDisplayMetrics().density;
        mHeaderViewHeight = (int) (60 * density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setTextSize(13);
        mHeaderHintView.setTextColor(0xff999999);
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setTextSize(11);
        mHeaderTimeView.setTextColor(0xff999999);
        mHeaderTimeView.setVisibility(GONE);
        mHeaderView.addView(mHeaderHintView);
        mHeaderView.addView(mHeaderTimeView);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The header starts collapsed, with its texts hidden.
        setHeaderHeight(0);
        setHeaderState(STATE_NORMAL);
        // Not selectable, and added in the constructor, so it precedes any header the owner adds
        // and sits at list position 0.
        addHeaderView(mHeaderView, null, false);
        mHeaderAdded = true;

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterProgress = new ProgressBar(context);
        int size = (int) (20 * density);
        mFooterView.addView(mFooterProgress, new LinearLayout.LayoutParams(size, size));
        mFooterHintView = new TextView(context);
        mFooterHintView.setTextSize(13);
        mFooterHintView.setTextColor(0xff999999);
        mFooterHintView.setText("查看更多");
        mFooterView.addView(mFooterHintView);
        mFooterProgress.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header views the owner added.
        if (mEnablePullLoad && !mFooterAdded) {
            // Skipped while load-more is off; enabling it afterwards adds the footer from
            // setPullLoadEnable.
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE hides the texts while the header keeps its place and height.
        mHeaderView.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterHintView.setText("查看更多");
            mFooterProgress.setVisibility(GONE);
            // Before any adapter is set the footer is left out; setAdapter adds it later because
            // the flag is now on.
            if (!mFooterAdded && getAdapter() == null) {
                return;
            }
            if (!mFooterAdded) {
                addFooterView(mFooterView, null, false);
                mFooterAdded = true;
            }
            mFooterView.setVisibility(VISIBLE);
        } else if (mFooterAdded) {
            mFooterView.setVisibility(GONE);
            removeFooterView(mFooterView);
            mFooterAdded = false;
        }
    }

    /**
     * Takes the pull-to-refresh header out of the list altogether.
     */
    public void removeHeader() {
        if (mHeaderAdded) {
            removeHeaderView(mHeaderView);
            mHeaderAdded = false;
        }
        mEnablePullRefresh = false;
    }

    /**
     * Collapses the header whether or not a refresh was running.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        setHeaderState(STATE_NORMAL);
        setHeaderHeight(0);
    }

    /**
     * Resets the footer text and spinner even if no load was running.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterHintView.setText("查看更多");
        mFooterProgress.setVisibility(GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
        // The time shows only when it is non-empty and the header is open; setHeaderHeight applies
        // the same rule as the header opens and shuts.
        mHeaderTimeView.setVisibility(time == null || time.length() == 0 || getHeaderHeight() == 0 ? GONE : VISIBLE);
    }

    /**
     * Shows the refreshing header and calls onRefresh, as if the user had pulled the list.
     */
    public void autoRefresh() {
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        // Moves to the first position so the opened header is in view.
        setSelection(0);
        mPullRefreshing = true;
        setHeaderState(STATE_REFRESHING);
        setHeaderHeight(mHeaderViewHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A second call before stopLoadMore, from a tap or a release, is ignored.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHintView.setText("正在加载...");
        mFooterProgress.setVisibility(VISIBLE);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        switch (state) {
            case STATE_READY:
                mHeaderHintView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHeaderHintView.setText("正在加载...");
                break;
            default:
                mHeaderHintView.setText("下拉刷新");
                break;
        }
    }

    private int getHeaderHeight() {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        if (lp == null) {
            return;
        }
        // A pull back up past zero leaves the header at 0 rather than at a negative height.
        lp.height = Math.max(height, 0);
        // a ListView measures a header of height 0 as tall as its content: the content goes while nothing is pulled
        mHeaderHintView.setVisibility(lp.height > 0 ? VISIBLE : GONE);
        mHeaderTimeView.setVisibility(lp.height > 0 && mHeaderTimeView.length() > 0 ? VISIBLE : GONE);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Adds the movement to the current height: a header 40 pixels tall moved by 18.6 becomes
        // 58, because the float is cut to an int.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // While no refresh runs, the hint switches to the ready text only above the threshold:
            // at density 3 that means 181 pixels or more, against a threshold of 180.
            setHeaderState(getHeaderHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its first position so the growing header stays in view.
        setSelection(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the gesture's down went elsewhere, the first event seen here sets the start point.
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
                // Resizes only at the top of the list, and only when the header is already open or
                // the finger moves down. An upward drag therefore shrinks an open header but never
                // opens one.
                if (mEnablePullRefresh && mHeaderAdded && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            // Up, cancel and any other action end the gesture here.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && mHeaderAdded) {
                    // Released past the threshold: the refresh starts and the header settles at
                    // its full height until stopRefresh.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_REFRESHING);
                        setHeaderHeight(mHeaderViewHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else if (!mPullRefreshing) {
                        // Released short of the threshold with no refresh running, so the header
                        // shuts; during a refresh it is left open.
                        setHeaderHeight(0);
                    }
                }
                // The footer is the last row, so a last visible position of total - 1 means it is
                // on screen; with 20 rows in all, that is position 19.
                if (mEnablePullLoad && mFooterAdded && getLastVisiblePosition() == mTotalItemCount - 1) {
                    startLoadMore();
                }
                break;
        }
        // Every event still reaches ListView, which scrolls the rows.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mOverScrollByListener != null) {
            View first = getChildAt(0);
            // At the top means position 0 is first and its top is not above the list's edge; a
            // list with no child counts as at the top.
            if (firstVisibleItem == 0 && (first == null || first.getTop() >= 0)) {
                mOverScrollByListener.onTop();
            } else {
                mOverScrollByListener.onOther();
            }
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setOverScrollByListener(OverScrollByListener l) {
        mOverScrollByListener = l;
    }

    /**
     * Implemented by the screens: a pull-down asks for page one again, a pull-up for the next page.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Told whether the list stands at its top, so an outer scroll view can take the touches back.
     */
    public interface OverScrollByListener {
        void onTop();

        void onOther();
    }
}
