/*
 * Abstract base for a single-page list fragment: a RecyclerView inside a SmartRefreshLayout with
 * pull-to-refresh enabled and load-more switched off. It fetches with the subclass's
 * getQueryParams(curPage), one request at a time. The callback caches first-page responses, hides
 * the loading and failure layouts and hands the body to success(), or it rolls the page back and
 * calls error(). A successful refresh shows the update banner with the count stored by
 * setUpdateCount, and a weakly held Handler shows and hides it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonBaseFragment;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.tools.MoveTool;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseMulitStateFragment extends CommonBaseFragment implements OnRefreshListener {
    protected Activity mActivity;
    protected RecyclerView recyclerView;
    protected SimpleDraweeView fabu_image;
    protected TextView tvUpdate;
    protected ViewStub failureLayout;
    protected View loadLayout;
    protected LayoutInflater mInflater;
    protected boolean isShowFabu;
    protected SmartRefreshLayout mRecyclerRefreshLayout;

    /**
     * A value of 1 hides the loading and failure layouts at start, yet showErrorView in this class
     * still shows the full-screen failure layout.
     */
    private int mType = 0;
    private int mUpdateCount = 0;
    /**
     * The page passed to getQueryParams; lastPage keeps the page to restore when a refresh fails.
     */
    protected int curPage = 1;
    protected int lastPage = 1;
    protected MyHandler mHandler = new MyHandler(this);
    protected boolean isRefresh;
    /**
     * Keeps fetchData from starting overlapping requests; it is cleared by the callback and by the
     * retry click.
     */
    private boolean isLoading;
    private boolean isTran;

    /**
     * Shows a banner for the count now and also keeps it for the next successful refresh, which
     * shows it again and resets it to 0.
     */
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
        // Uses the inflater from onAttach, so onAttach must have run first.
        return mInflater.inflate(R.layout.fragment_mutil_state, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取页面类型
        mType = getType();
        // 接收外界数据
        receiveData();

        // 初始化控件
        mRecyclerRefreshLayout = view.findViewById(R.id.refreshLayout);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Making failureLayout visible inflates the stub, and this listener makes the error view
        // retry from page 1 with the guard cleared.
        failureLayout.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub viewStub, View view) {

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        loadLayout.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                        isLoading = false;
                        curPage = 1;
                        fetchData();
                    }
                });
            }
        });
        // isCanLoadMore returns false, so only pull-to-refresh is enabled.
        mRecyclerRefreshLayout.setEnableLoadMore(isCanLoadMore());
        mRecyclerRefreshLayout.setOnRefreshListener(this);
        isRefresh = false;
        isLoading = false;
        // 初始化
        initAfterViewCreated();
        // 加载数据
        fetchData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        isRefresh = true;
        lastPage = curPage;
        curPage = 1;
        fetchData();
    }

    /**
     * A call made while a request is in flight is dropped. The query string is posted as returned,
     * with no check for empty.
     */
    protected void fetchData() {
        if (isLoading)
            return;
        isLoading = true;
        //获取数据
        HttpParamsTool.post(mFragment, getQueryParams(curPage), stringCallBack);
    }

    protected JSONObject dbJson = new JSONObject();

    private CcooStringCallBack stringCallBack = new CcooStringCallBack() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            // Stops the pull-to-refresh indicator on every response before the result is handled.
            mRecyclerRefreshLayout.finishRefresh();
            if (CommonResult.parserStatus(content).success()) {
                // Only the page is checked here, so refresh responses for page 1 are cached as
                // well.
                if (curPage == 1) {
                    Class cls = cacheClass();
                    if (cls != null)
                        cacheListData(cacheClass(), dbJson.toString(), content);
                }
                showNormal();
                success(content, isRefresh);
                // The banner follows success() only for refreshes. mUpdateCount is then set to 0,
                // so a later refresh shows the no-new-items text unless setUpdateCount is called
                // again.
                if (isRefresh && isShowUpdateNumHint()) {
                    startUpdate(mUpdateCount);
                    mUpdateCount = 0;
                }
                // Cleared after each successful response so the next load is not treated as a
                // refresh.
                isRefresh = false;
            } else {
                // A status that is not success goes through onFailure and gets the same rollback
                // as a network error.
                onFailure(new Throwable("ERROR_PARSER"));
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            isLoading = false;
            mRecyclerRefreshLayout.finishRefresh();
            PublicUtils.showHttpResponseFail(throwable, mActivity);
            // For a failed refresh, curPage 1 drops to 0, is clamped to 1, and is then replaced by
            // lastPage.
            curPage--;
            if (curPage < 1)
                curPage = 1;
            // A failed refresh clears isRefresh and skips error(); other failures reach the
            // subclass with isRefresh false.
            if (isRefresh) {
                curPage = lastPage;
                isRefresh = false;
            } else {
                error(throwable, isRefresh);
            }
        }
    };

    public abstract void success(String result, boolean isRefresh);

    public abstract void receiveData();

    public abstract void initAfterViewCreated();

    public abstract void error(Throwable t, boolean isRefresh);

    protected int getType() {
        return 0;
    }

    public abstract String getQueryParams(int page);

    public abstract <T extends DataModel> Class<T> cacheClass();

    public void showNormal() {
        loadLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
    }

    public <T extends DataModel> T getCacheListData(Class<T> cls, String content) {
        return DataModel.getCacheData(cls, content);
    }

    //是否允许加载更多
    private boolean isCanLoadMore(){
        return false;
    }

    public <T extends DataModel> void cacheListData(Class<T> cls, String content, String json) {
        if (curPage == 1 && cls != null && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(json))
            DataModel.saveAndUpdate(cls, content, json);
    }

    /**
     * Always uses the full-screen failure stub. Showing it inflates the stub and wires the retry
     * click.
     */
    public void showErrorView() {
        loadLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.VISIBLE);
    }

    protected boolean isShowUpdateNumHint() {
        return true;
    }

    public void startUpdate(final int num) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                update(num);

            }
        }, 1200);
    }

    /**
     * A banner requested while one is on screen is dropped. Otherwise the text is shown, and after
     * 1000 ms MyHandler hides it and clears isTran.
     */
    private void update(int num) {
        if (isTran)
            return;
        if (num <= 0)
            tvUpdate.setText(("没发现最新信息~"));
        else
            tvUpdate.setText(("已更新" + num + "条信息"));
        tvUpdate.setVisibility(View.VISIBLE);
        isTran = true;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    /**
     * Static and weakly referenced, so queued messages do not keep the fragment alive; they are
     * ignored once it has been collected.
     */
    static class MyHandler extends Handler {
        WeakReference<BaseMulitStateFragment> ref;

        public MyHandler(BaseMulitStateFragment mainActivity) {
            ref = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseMulitStateFragment mainActivity = ref.get();
            if (mainActivity != null) {
                mainActivity.tvUpdate.setVisibility(View.GONE);
                MoveTool.slideviewTop(mainActivity.tvUpdate, PublicUtils.dip2px(35));
                mainActivity.isTran = false;
            }
        }
    }
}
