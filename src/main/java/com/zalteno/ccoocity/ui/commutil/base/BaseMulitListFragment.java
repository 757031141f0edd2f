/*
 * Abstract base for paged list fragments. It inflates a shared layout and binds an MRecyclerView
 * with pull-to-refresh and load-more, and it sends one POST at a time built from the subclass's
 * getQueryParams(curPage). A refresh resets curPage to 1 and keeps the old page in lastPage, while
 * load-more increments curPage. The callback either caches the response and hands the body to
 * success(), or rolls the page back and calls error(). Loading, failure and empty states are
 * ViewStubs whose inflate listeners wire a retry click and the hint content, and a weakly held
 * Handler shows and hides a short update banner in tvUpdate.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 列表基类
 */

public abstract class BaseMulitListFragment extends CommonBaseFragment {
    /**
     * Set in onAttach; the cast throws ClassCastException if the fragment is attached to a context
     * that is not an Activity.
     */
    protected Activity mActivity;
    protected MRecyclerView recyclerView;
    protected SimpleDraweeView fabu_image;
    protected TextView tvUpdate;
    protected ViewStub failureLayout;
    protected View loadLayout;
    protected LayoutInflater mInflater;
    protected boolean isShowFabu;
    protected ViewStub none_lay;
    /**
     * Read from getType() in onViewCreated. A value of 1 hides the full-screen loading and failure
     * layouts and reports errors inline in the list through setLoadError.
     */
    private int mType = 0;
    private int mUpdateCount = 0;
    /**
     * The page passed to getQueryParams. It starts at 1, goes up on load-more and is rolled back
     * on failure; lastPage holds the page to restore when a refresh fails.
     */
    protected int curPage = 1;
    protected int lastPage = 1;
    /**
     * Built with the fragment, so it is bound to the looper of the constructing thread; queued
     * posts reach this fragment only through a weak reference.
     */
    protected MyHandler mHandler = new MyHandler(this);
    protected ImageView picIv;
    protected TextView hintTv;
    /**
     * True while the current request came from pull-to-refresh. It is passed to success() and
     * error(), and on failure it chooses between restoring the page and calling error().
     */
    protected boolean isRefresh;
    protected boolean isLoading;
    /**
     * Drawable id and text stored by showNoDataView and applied when none_lay inflates; 0 or an
     * empty hint keeps the layout's defaults.
     */
    private int rId = 0;
    private String noDateHint;
    /**
     * True while the update banner is on screen, so that a second banner is dropped until
     * MyHandler clears the flag.
     */
    private boolean isTran;

    public void setUpdateCount(int updateCount) {
        this.mUpdateCount = updateCount;
        startUpdate(updateCount);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
        mInflater = LayoutInflater.from(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the inflater built in onAttach rather than the parameter, so onAttach must have run
        // first.
        return mInflater.inflate(R.layout.fragment_mutil_list, container,false);
    }

    /**
     * 没数据时得文字描述
     *
     * @param hint
     */
    protected void showNoDataView(String hint, int id) {
        if (none_lay != null) {
            noDateHint = hint;
            rId = id;
            none_lay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取页面类型
        mType = getType();
        // 接收外界数据
        receiveData();

        // 初始化控件
        recyclerView = view.findViewById(R.id.recyclerView);
        fabu_image = view.findViewById(R.id.fabu_image);
        failureLayout = view.findViewById(R.id.failureLayout);
        loadLayout = view.findViewById(R.id.loadLayout);
        tvUpdate = view.findViewById(R.id.tvUpdate);
        if (mType == 1) {
            failureLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
        }
        // 注册listener
        none_lay = view.findViewById(R.id.none_lay);
        none_lay.setOnInflateListener((stub, inflated) -> {
            picIv = inflated.findViewById(R.id.picIv);
            hintTv = inflated.findViewById(R.id.hintTv);
            if (!TextUtils.isEmpty(noDateHint))
                hintTv.setText(noDateHint);
            if (rId > 0) {
                picIv.setImageResource(rId);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.isNestedScrollingEnabled();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so image loading resumes when scrolling
                // stops and pauses during drags and flings.
                if(newState==0)
                    ImageLoaderTools.resume();
                else
                    ImageLoaderTools.pause();
            }
        });
        // Making failureLayout visible inflates the stub, and this listener then turns the whole
        // error view into a retry button.
        failureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub viewStub, View view) {

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loadLayout.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        // Clears the guard so the retry is never dropped, and restarts from page
                        // 1.
                        isLoading = false;
                        curPage = 1;
                        fetchData();
                    }
                });
            }
        });
        recyclerView.setLoadingListener(loadingListener);
        isRefresh = false;
        isLoading = false;
        // 初始化
        initAfterViewCreated();
        // 加载数据
        fetchData();
    }

    private MRecyclerView.LoadingListener loadingListener = new MRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            // With curPage 3, lastPage becomes 3 and page 1 is requested; a failed refresh
            // restores page 3. The refreshData hook runs after fetchData whether or not a request
            // was sent.
            isRefresh = true;
            lastPage = curPage;
            curPage = 1;
            fetchData();
            refreshData();
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            // The page advances even when fetchData drops the call because a request is already in
            // flight.
            curPage++;
            fetchData();
            loadMoreData();
        }

        @Override
        public void onRvScrolled(int dx, int dy) {

        }

        @Override
        public void isFling(boolean flag) {

        }
    };

    protected void refreshData() {
    }

    protected void loadMoreData() {
    }

    /**
     * Requests never overlap: while isLoading is set, a call is dropped. The flag is cleared by
     * the callback, by the retry click, in onViewCreated and when no request is sent.
     */
    private void fetchData() {
        if (isLoading)
            return;
        isLoading = true;
        //获取数据
        String queryParams = getQueryParams(curPage);
        // An empty query means the subclass has nothing to request, so the flag is cleared to let
        // later calls proceed.
        if (TextUtils.isEmpty(queryParams)) {
            isLoading = false;
            return;
        }
        HttpParamsTool.post(mFragment, queryParams, stringCallBack);
    }

    /**
     * Its text is passed as the content argument of cacheListData for first-page responses.
     */
    protected JSONObject dbJson = new JSONObject();

    private CcooStringCallBack stringCallBack = new CcooStringCallBack() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            recyclerView.refreshComplete();
            if (CommonResult.parserStatus(content).success()) {
                // Caches only a non-refresh response for page 1, meaning the initial load or a
                // retry. cacheListData checks the page again and also skips empty strings.
                if (!isRefresh && curPage == 1) {
                    Class cls = cacheClass();
                    if (cls != null)
                        cacheListData(cacheClass(), dbJson.toString(), content);
                }
                showNormal();
                success(content, isRefresh);
            } else {
                // A status that is not success goes through onFailure, so it gets the same page
                // rollback and error handling as a network failure.
                onFailure(new Throwable("ERROR_PARSER"));
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            isLoading = false;
            recyclerView.refreshComplete();
            PublicUtils.showHttpResponseFail(throwable, mActivity);
            // Undoes the page advance, so a failed load-more of page 3 leaves curPage at 2. The
            // clamp keeps a failed first load from dropping to page 0.
            curPage--;
            if (curPage < 1)
                curPage = 1;
            // A failed refresh only restores the earlier page and does not call error(); other
            // failures go to the subclass.
            if (isRefresh) {
                curPage = lastPage;
            } else {
                error(throwable, isRefresh);
            }
        }
    };

    public void setNoMore(boolean flag) {
        recyclerView.setNoMore(flag);
    }

    public void setNoMore(int size) {
        // A page with fewer than 20 items is taken as the last one: a size of 15 ends load-more,
        // while 20 keeps it enabled.
        recyclerView.setNoMore(size < 20);
    }

    public abstract void success(String result, boolean isRefresh);

    public abstract void receiveData();

    public abstract void initAfterViewCreated();

    public abstract void error(Throwable t, boolean isRefresh);

    protected int getType() {
        return 0;
    }

    public abstract String getQueryParams(int page);

    public abstract <T extends DataModel> Class<T> cacheClass();

    /**
     * Making the stub visible inflates it on first use, which attaches the retry click.
     */
    public void showErrorView() {
        if (mType == 1) {
            recyclerView.setLoadError();
        } else {
            loadLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showClickToReloadView() {
        recyclerView.setLoadError();
    }

    public void showNormal() {
        loadLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
    }

    public <T extends DataModel> T getCacheListData(Class<T> cls, String content) {
        return DataModel.getCacheData(cls, content);
    }

    public <T extends DataModel> void cacheListData(Class<T> cls, String content, String json) {
        if (curPage == 1 && cls != null && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(json))
            DataModel.saveAndUpdate(cls, content, json);
    }

    protected boolean isShowUpdateNumHint() {
        return true;
    }

    /**
     * Shows the banner after 1200 ms; the Runnable runs on mHandler's looper.
     */
    public void startUpdate(final int num) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                update(num);

            }
        }, 1200);
    }

    private void update(int num) {
        // A banner requested while one is on screen is dropped, not queued.
        if (isTran)
            return;
        if (num <= 0)
            tvUpdate.setText(("没发现最新信息~"));
        else
            tvUpdate.setText(("已更新" + num + "条信息"));
        tvUpdate.setVisibility(View.VISIBLE);
        isTran = true;
        // After 1000 ms, message 0 tells MyHandler to hide and slide the banner away and to clear
        // isTran.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    /**
     * Static and weakly referenced, so queued messages do not keep the fragment alive; if the
     * fragment has been collected, the message is ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<BaseMulitListFragment> ref;

        public MyHandler(BaseMulitListFragment mainActivity) {
            ref = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseMulitListFragment mainActivity = ref.get();
            if (mainActivity != null) {
                mainActivity.tvUpdate.setVisibility(View.GONE);
                MoveTool.slideviewTop(mainActivity.tvUpdate, PublicUtils.dip2px(35));
                mainActivity.isTran = false;
            }
        }
    }
}
