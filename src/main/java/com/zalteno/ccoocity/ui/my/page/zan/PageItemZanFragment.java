/*
 * Shows the signed-in user's "liked" list as a paged RecyclerView with pull-to-refresh, load-more
 * near the bottom, a back-to-top button and an empty-state view. Every request goes through
 * requestData, which builds the request JSON and also a matching cache key in dbJson. Responses
 * are filtered by a refresh generation counter and then passed to the shared handler. The handler
 * caches page 1, clears the list for it and calls parserResult, which appends items, sets the
 * footer load style and toggles the empty view. On failure it falls back to the cached page 1 if
 * one exists, or rolls the page number back so a retry asks for the same page again.
 */
package com.zalteno.ccoocity.ui.my.page.zan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.db.PageShouChangModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PageItemZanFragment extends BaseHoverItemFragment {
    private PublicUtils mUtils;
    /**
     * The adapter holds this same list instance, so items are cleared and appended here in place
     * and then shown with notifyDataSetChanged.
     */
    private List<PageZanEntity> mDatas = new ArrayList<>();
    private RecyclerViewSlower ry_page;
    private PageItemZanAdapter mPageItemShouAdapter;
    /**
     * The 1-based page number of the last page requested by load-more. A refresh asks for page 1
     * but resets this field only once its response succeeds.
     */
    private int page = 1;
    private SmartRefreshLayout srl_page_refresh;
    /**
     * True while a load-more request is outstanding; onBottom and the footer retry skip new
     * requests while it is set.
     */
    private boolean isLoading;
    /**
     * Tells the shared handler whether the response in progress belongs to a pull-to-refresh.
     */
    private boolean isRefresh;
    /**
     * Bumped on each refresh; a request captures the value it was started with so that responses
     * from older requests are dropped.
     */
    private int refreshGen;
    //无数据时显示的部分
    private LinearLayout mLlEmptyPart;
    private ImageView iv_back_to_top;
    private LinearLayout ll_bottom_control;
    private TextView tv_jump_to_publish;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_item_layout, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        srl_page_refresh = view.findViewById(R.id.srl_page_refresh);
        ry_page = view.findViewById(R.id.ry_page);
        mLlEmptyPart = view.findViewById(R.id.llEmptyPart);
        ll_bottom_control = view.findViewById(R.id.ll_bottom_control);
        iv_back_to_top = view.findViewById(R.id.iv_back_to_top);
        tv_jump_to_publish = view.findViewById(R.id.tv_jump_to_publish);
        mUtils = new PublicUtils(getActivity());

        initView();
    }

    private void initView() {
        ll_bottom_control.setVisibility(View.GONE);
        tv_jump_to_publish.setVisibility(View.GONE);
        // The same mDatas instance is passed in, so later changes to the list reach the adapter
        // without a new adapter being created.
        mPageItemShouAdapter = new PageItemZanAdapter(getActivity(), mDatas, new MyCallback());
        ry_page.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        ry_page.setAdapter(mPageItemShouAdapter);
        initData();
        initEvent();
    }

    private void initEvent() {
        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh requests page 1 without advancing page.
                requestData(true, false);
            }
        });
        ry_page.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断列表底部的Item是否已展示
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int allItemCount = manager.getItemCount();
                //最后一个需要刷新的条目
                if (lastVisibleItemPosition > 0) {
                    if (lastVisibleItemPosition >= allItemCount - 4) {
                        onBottom();
                    }
                }

                // 0 is RecyclerView.SCROLL_STATE_IDLE: image loading resumes only when the list
                // stops, and it is paused while dragging or flinging.
                if (newState == 0) {
                    ImageLoaderTools.resume();
                    // The button appears only at rest, once the last visible row is past position
                    // 30, and is hidden again as soon as scrolling starts.
                    if (lastVisibleItemPosition > 30) {  //已滚动过一屏
                        iv_back_to_top.setVisibility(View.VISIBLE);
                    } else {  //滚动内容很少，隐藏返回顶部
                        iv_back_to_top.setVisibility(View.GONE);
                    }
                } else {
                    ImageLoaderTools.pause();
                    iv_back_to_top.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        iv_back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ry_page.scrollToPosition(0);
                iv_back_to_top.setVisibility(View.GONE);
            }
        });

    }


    private void initData() {
        // The first load is neither a refresh nor a next page, so it uses the current page, which
        // starts at 1.
        requestData(false, false);
    }

    /**
     * 底部
     */
    private void onBottom() {
        // The adapter decides whether more pages exist, and the isLoading guard keeps repeated
        // scroll events from firing duplicate requests for the same page.
        if (!mPageItemShouAdapter.isCanLoadMore()) return;

        if (isLoading) return;

        // Load style 0 is set before the request starts; the handler or parserResult later
        // switches it to 2 or 3.
        mPageItemShouAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    @Override
    public void requestData(boolean refresh, boolean isNoMore) {
        isRefresh = refresh;
        // Load-more advances page before the request is sent, so a failure has to undo this
        // increment.
        if (isNoMore) {
            page += 1;
        }
        if (refresh) {
            refreshGen++;
        }
        // Captured per request and compared when the response arrives; a refresh started in
        // between makes this request's outcome invisible to the handler.
        final int gen = refreshGen;
        HttpParamsTool.post(PageItemZanFragment.this, creatParams(refresh ? 1 : page), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                if (gen == refreshGen) handler.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (gen == refreshGen) handler.onFailure(error);
            }
        });
    }

    /**
     * Fills two JSON objects with the same values: one is wrapped by Parameter.createnewsParam as
     * the request body, and dbJson, whose string form the handler uses as the cache key for page
     * 1.
     */
    private String creatParams(int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteId", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());
            json.put("userId", PublicUtils.getUserID());
            json.put("pageIndex", page);
            // Page size 20 matches the threshold in parserResult, where fewer than 20 items marks
            // the last page.
            json.put("pageSize", 20);
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("userId", PublicUtils.getUserID());
            dbJson.put("pageIndex", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetMyLikeList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetMyLikeList", json);
    }

    /**
     * A single shared object that each creatParams call overwrites, so the handler reads the key
     * of the most recently built request.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * Shared completion handler for every request. It is reached only through the generation check
     * in requestData.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            // A successful refresh moves paging back to page 1, so the next load-more asks for
            // page 2.
            if (isRefresh) {
                isRefresh = false;
                page = 1;
            }
            // Only page 1 is cached. The list is cleared here so a fresh first page replaces the
            // items instead of being appended to them.
            if (page == 1) {
                //把数据保存在数据库里
                PageShouChangModel.saveAndUpdate(PageShouChangModel.class, dbJson.toString(), content);
                mDatas.clear();
            }
            parserResult(content);

        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            // A failed refresh only stops the refresh animation with a failed state and keeps the
            // items already on screen.
            if (isRefresh) {
                isRefresh = false;
                //设置刷新失败效果
                srl_page_refresh.finishRefresh(false);
                return;
            }
            // Example: the first load fails and there is no cache, so page drops to 0. The footer
            // retry then adds 1 and asks for page 1 again. A failed load-more of page 3 returns
            // page to 2 in the same way.
            if (page == 1) {
                PageShouChangModel model = PageShouChangModel.getCacheData(PageShouChangModel.class, dbJson.toString());
                if (model != null) {
                    parserResult(model.getContent());
                } else {
                    page--;
                    mPageItemShouAdapter.setLoadStyle(3);  //加载失败效果
                }

            } else {
                page -= 1;
                mPageItemShouAdapter.setLoadStyle(3);  //加载失败效果
            }

        }
    };

    private void parserResult(String result) {
        if (result != null) {
            Gson gson = new Gson();
            try {
                JSONObject jsonMain = new JSONObject(result);
                // getString throws JSONException when ServerInfo is missing, which sends control
                // to the catch below.
                String listImagestr = jsonMain.getString("ServerInfo");
                List<PageZanEntity> serverList = gson.fromJson(listImagestr, new TypeToken<List<PageZanEntity>>() {
                }.getType());
                if (serverList != null && serverList.size() > 0) {
                    mLlEmptyPart.setVisibility(View.GONE);
                    srl_page_refresh.setVisibility(View.VISIBLE);
                    // A short page means no further pages. Style 2 is also what setRefreshError
                    // sets for an empty result.
                    if (serverList.size() < 20) {
                        mPageItemShouAdapter.setLoadStyle(2);
                    } else {
                        mPageItemShouAdapter.setLoadStyle(0);
                    }
                    mDatas.addAll(serverList);
                } else {
                    // An empty or null list shows the empty-state view only when it happens on
                    // page 1. A later page simply ends loading.
                    setRefreshError();
                }

                // Called on every parsed response, including load-more, so any running refresh
                // animation is stopped.
                srl_page_refresh.finishRefresh();
                mPageItemShouAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                setRefreshError();
                srl_page_refresh.finishRefresh();
                mPageItemShouAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Retry hook of the footer. Unlike onBottom it does not check isCanLoadMore, and it advances
     * page again after the failure handler had rolled it back.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {
                if (isLoading) return;

                mPageItemShouAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty data on a later page keeps the list visible with load style 2. Only page 1 swaps the
     * list for mLlEmptyPart.
     */
    private void setRefreshError() {
        mPageItemShouAdapter.setLoadStyle(2);
        if (page == 1) {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void autoScrollTop() {

    }

    public static PageItemZanFragment newInstance() {
        // No arguments are read from the bundle; the fragment takes everything it needs from
        // PublicUtils at request time.
        PageItemZanFragment shouFragment = new PageItemZanFragment();
        Bundle bundle = new Bundle();
        shouFragment.setArguments(bundle);
        return shouFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Each time the page becomes visible to the user, the string "Zan" is posted on the
            // default EventBus.
            EventBus.getDefault().post("Zan");
        }
    }
}
