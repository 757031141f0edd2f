/*
 * Connects an MRecyclerView, laid out as a two-column staggered grid, to the owner's paging
 * requests. The LoadingListener gates pulls and page loads with isRefresh, isLoadMore, isAll and
 * loadNum before calling OnListStateListener. Responses handled by postHandler close the list's
 * refresh or load state, clear both flags and report back to the listener. A failure before any
 * success shows the failure overlay, and clicking it calls onFirstFailure. startUpdate shows a
 * short count banner after a refresh.
 */
package com.zalteno.ccoocity.ui.commutil.widget.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

/**
 * The waterfall (two-column) counterpart of ListviewUtils: wraps the MRecyclerView in mainLayout
 * and drives pull-to-refresh, load-more paging and the loading and failure overlays. The layout
 * holds the ids recyclerView (MRecyclerView), update, load_layout and failure_layout (a ViewStub).
 */
public class MRefreshUtils {

    private Context context;
    private RelativeLayout mainLayout;
    public MRecyclerView mRecyclerView;
    private View loadLayout;
    private ViewStub failureLayout;
    private TextView update;
    private OnListStateListener listener;
    public PostHandler postHandler;
    /**
     * Counts successful responses. 0 means no page has loaded yet, which blocks load-more and
     * decides whether a failure shows the full overlay.
     */
    private int loadNum = 0;
    private int pageNum = 0;
    public boolean isRefresh = false;
    // The callers' first load (isVaild) needs this false; onLoadMore waits for the first page.
    public boolean isLoadMore = false;
    /**
     * Set by setNoMore and cleared by a successful refresh; while it is true, onLoadMore does
     * nothing.
     */
    public boolean isAll = false;// 是否是最后一页
    /**
     * True while the update banner is on screen; startUpdate shows nothing new until the banner
     * hides.
     */
    private boolean isTran = false;

    public MRefreshUtils(Context context, RelativeLayout mainLayout, final OnListStateListener listener) {
        this.context = context;
        this.mainLayout = mainLayout;
        this.listener = listener;
        mRecyclerView = mainLayout.findViewById(R.id.recyclerView);
        update = mainLayout.findViewById(R.id.update);
        loadLayout = mainLayout.findViewById(R.id.load_layout);
        failureLayout = mainLayout.findViewById(R.id.failure_layout);
        // Two vertical columns; MRecyclerView then gives the header and footer rows the full
        // width.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setLoadingListener(new MRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull during a running refresh is dropped. During a load-more the header is
                // closed at once, so the two never run together.
                if (isRefresh) {
                    return;
                }
                if (isLoadMore) {
                    mRecyclerView.refreshComplete();
                    return;
                }
                isRefresh = true;
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                // loadMoreComplete is still needed when the load is refused: MRecyclerView already
                // set its loading flag and footer before calling here, and would otherwise never
                // load again.
                if (isAll || isLoadMore || isRefresh || loadNum == 0) {
                    mRecyclerView.loadMoreComplete();
                    return;
                }
                isLoadMore = true;
                if (listener != null) {
                    listener.onLoadMore();
                }
            }

            @Override
            public void onRvScrolled(int dx, int dy) {
            }

            @Override
            public void isFling(boolean isFling) {
            }
        });
        if (failureLayout != null) {
            failureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    inflated.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After inflation, this hides the inflated view; the loading layout
                            // returns and the owner retries the first load.
                            failureLayout.setVisibility(View.GONE);
                            if (loadLayout != null) {
                                loadLayout.setVisibility(View.VISIBLE);
                            }
                            if (listener != null) {
                                listener.onFirstFailure();
                            }
                        }
                    });
                }
            });
        }
        // One handler serves both refresh and load-more responses; isRefresh tells them apart.
        postHandler = new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Status 1000 counts as success. Any other status goes through onFailure with the
                // ERROR_PARSER marker, which skips the error log.
                if (CommonResult.parserStatus(result).getStatus() == 1000) {
                    loadNum++;
                    // The kind of request is captured before the flags are cleared, so the
                    // listener learns whether this was a refresh.
                    boolean refresh = isRefresh;
                    if (refresh) {
                        mRecyclerView.refreshComplete();
                        // A new first page may have further pages, so the last-page flag is
                        // lifted.
                        isAll = false;
                    }
                    isRefresh = false;
                    isLoadMore = false;
                    if (listener != null) {
                        listener.onSuccess(refresh, result);
                    }
                } else {
                    onFailure(new Throwable("ERROR_PARSER"));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (!"ERROR_PARSER".equals(error.getMessage())) {
                    LogUtils.showErrorLog(error.getMessage() != null ? error.getMessage() : "网络异常");
                }
                boolean refresh = isRefresh;
                // A failed refresh just closes the header; a failed page after earlier successes
                // shows the footer's reload state.
                if (refresh) {
                    mRecyclerView.refreshComplete();
                } else if (loadNum > 0) {
                    mRecyclerView.setLoadError();
                }
                isRefresh = false;
                isLoadMore = false;
                // The failure view appears only if no response has ever succeeded.
                if (loadNum == 0) {
                    // This also covers the first load, which is neither a refresh nor a load-more.
                    showFail();
                }
                if (listener != null) {
                    // The listener gets error.toString(), which includes the throwable's class
                    // name.
                    listener.onFailure(refresh, error.toString());
                }
            }
        };
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    // 判断是否正在加载
    public boolean isLoadLayoutVisible() {
        return loadLayout != null && loadLayout.getVisibility() == View.VISIBLE;
    }

    // 加载完成时正常显示
    public void showNormal() {
        if (failureLayout != null) {
            failureLayout.setVisibility(View.GONE);
        }
        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
        }
    }

    // 加载失败显示
    public void showFail() {
        if (failureLayout != null) {
            // The first VISIBLE on a ViewStub inflates it, which runs the inflate listener that
            // adds the retry click.
            failureLayout.setVisibility(View.VISIBLE);
        }
        if (loadLayout != null) {
            loadLayout.setVisibility(View.GONE);
        }
    }

    public void setNoMore(boolean noMore) {
        // Kept in both places: isAll stops this class's onLoadMore, while the list's own no-more
        // flag stops its scroll trigger.
        isAll = noMore;
        mRecyclerView.setNoMore(noMore);
    }

    public void loadMoreComplete() {
        mRecyclerView.loadMoreComplete();
    }

    // 设置页数
    public void setPageNums(int num) {
        pageNum = num;
    }

    /**
     * Created on the constructing thread's looper, so startUpdate's runnables run on that thread.
     */
    private Handler mHandler = new Handler();
    private final Object updateToken = new Object();

    /**
     * Shows "已更新N条信息" (or that nothing is new) under the top for a second, 1.2 s after a refresh.
     */
    public void startUpdate(final int num) {
        // Cancels a banner still waiting from an earlier call, so only the latest count shows. The
        // hide runnable is posted without the token and is not cancelled.
        mHandler.removeCallbacksAndMessages(updateToken);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (isTran || update == null) {
                    return;
                }
                // num 0 gives the nothing-new text; num 5 gives 已更新5条信息.
                update.setText(num == 0 ? "没发现最新信息~" : "已更新" + num + "条信息");
                update.setVisibility(View.VISIBLE);
                isTran = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        update.setVisibility(View.GONE);
                        isTran = false;
                    }
                }, 1000);
            }
        }, updateToken, SystemClock.uptimeMillis() + 1200);
    }

    public interface OnListStateListener {
        void onLoadMore();

        void onRefresh();

        void onSuccess(boolean isRefresh, String result);

        void onFailure(boolean isRefresh, String error);

        void onFirstFailure();
    }
}
