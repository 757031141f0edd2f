/*
 * Shows the user's replies as a paged list, twenty per page, with pull-to-refresh and loading of
 * the next page when the list nears its end. requestData builds the request body in creatParams
 * and posts it through HttpParamsTool. One shared handler answers every request, so the fields
 * page, isLoading and isRefresh tell it which kind of request finished. parserResult turns the
 * ServerInfo array into entries for the adapter. Only first-page responses are cached, keyed by
 * dbJson, and that cache is shown when a first load fails.
 */
package com.zalteno.ccoocity.ui.my.page.commit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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
import com.zalteno.ccoocity.ui.my.page.zan.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的帖子-我的评论
 */
public class PageItemCommitFragment extends BaseHoverItemFragment {

    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private LinearLayout mLlEmptyPart,ll_bottom_control;
    private ImageView iv_back_to_top;
    private TextView tv_jump_to_publish;

    /**
     * The list handed to the adapter; the handler clears it for page 1 and parserResult appends to
     * it.
     */
    private List<PageCommitEntity> mDatas = new ArrayList<>();
    private PageItemCommitAdapter mPageItemShouAdapter;
    /**
     * Blocks overlapping load-more requests: onBottom and onErrorReload set it, and both handler
     * callbacks clear it. The first load and refresh do not set it.
     */
    private boolean isLoading;
    /**
     * Needed because the handler is shared: it records whether the request in flight came from
     * pull-to-refresh.
     */
    private boolean isRefresh;
    /**
     * One-based index of the page last asked for. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    private PublicUtils mUtils;
    /**
     * Copy of the last request parameters plus the method name, used as the key for the first-page
     * cache.
     */
    private JSONObject dbJson = new JSONObject();

    public static PageItemCommitFragment newInstance() {
        PageItemCommitFragment fragment = new PageItemCommitFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PageItemCommitFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_item_layout, container, false);
        init(view);
        return view;
    }
    private void init(View view) {
        srl_page_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_page_refresh);
        ry_page = (RecyclerViewSlower) view.findViewById(R.id.ry_page);
        mLlEmptyPart = (LinearLayout) view.findViewById(R.id.llEmptyPart);
        ll_bottom_control = (LinearLayout) view.findViewById(R.id.ll_bottom_control);
        iv_back_to_top = (ImageView) view.findViewById(R.id.iv_back_to_top);
        tv_jump_to_publish = (TextView) view.findViewById(R.id.tv_jump_to_publish);
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        ll_bottom_control.setVisibility(View.GONE);
        tv_jump_to_publish.setVisibility(View.GONE);
        mPageItemShouAdapter = new PageItemCommitAdapter(getActivity(), mDatas, new MyCallback());
        ry_page.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        ry_page.setAdapter(mPageItemShouAdapter);
        initData();
        initEvent();
    }

    private void initEvent() {
        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData(true, false);

            }
        });

        ry_page.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //获取最后一个可见view的位置
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                //获取总数-4
                int itemCount = layoutManager.getItemCount() - 4;

                // Skips position 0 and the negative value returned when nothing is visible. The
                // check runs on every scroll-state change, so onBottom must reject repeat calls
                // itself.
                if (lastVisibleItemPosition > 0) {
                    if (lastVisibleItemPosition >= itemCount) {
                        onBottom();
                    }
                }
                //setting监听图片
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滑动
                    ImageLoaderTools.resume();
                    // The back-to-top button appears only once scrolling has stopped past the
                    // thirty-first row.
                    if (lastVisibleItemPosition > 30) {
                        iv_back_to_top.setVisibility(View.VISIBLE);
                    } else {
                        iv_back_to_top.setVisibility(View.GONE);
                    }
                } else {//滑动
                    ImageLoaderTools.pause();
                    iv_back_to_top.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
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
        requestData(false, false);

    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        // A refresh always asks for page 1 but leaves page unchanged until onSuccess resets it. A
        // load-more raises page first, e.g. from 1 to 2, and then asks for page 2.
        this.isRefresh = isRefresh;
        if (isNoMore) {
            page++;
        }
        HttpParamsTool.post(this, creatParams(isRefresh ? 1 : page), handler);
    }

    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            isLoading = false;
            // After a refresh, page goes back to 1, so the next load-more asks for page 2 and not
            // for the page reached before.
            if (isRefresh) {
                isRefresh = false;
                page = 1;
            }
            // Page 1 covers both the first load and a refresh. Clearing mDatas here makes the new
            // result replace the list instead of being added to it.
            if (page == 1) {
                //只保留第一页的缓存
                PageShouChangModel.saveAndUpdate(PageShouChangModel.class, dbJson.toString(), result);
                mDatas.clear();
            }
            parserResult(result);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            // A failed refresh keeps the rows already shown and only stops the spinner.
            if (isRefresh) {
                isRefresh = false;
                srl_page_refresh.finishRefresh();
            } else {
                if (page == 1) {
                    //只保留缓存第一页
                    PageShouChangModel shouChangModel = PageShouChangModel.getCacheData(PageShouChangModel.class, dbJson.toString());
                    if (shouChangModel != null) {
                        parserResult(shouChangModel.getContent());
                    } else {
                        page--;
                        mPageItemShouAdapter.setLoadStyle(3);
                    }
                } else {
                    // Undoes the increment from requestData, so a retry asks for the same page
                    // again.
                    page = page - 1;
                    mPageItemShouAdapter.setLoadStyle(3);
                }
            }
        }
    };

    private void onBottom() {
        // Stops paging once the adapter reports that no more pages can be loaded.
        if (!mPageItemShouAdapter.isCanLoadMore()) {
            return;
        }

        if (isLoading) {
            return;
        }
        mPageItemShouAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    /**
     * Fills two objects: object is sent to the server, and dbJson gets the same fields plus the
     * method name to serve as the cache key. Because dbJson is overwritten here, the key always
     * matches the latest request. The page size of 20 must match the check in parserResult.
     */
    private String creatParams(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("siteId", PublicUtils.getCityId());
            object.put("userName", PublicUtils.getUserName());
            object.put("pageIndex", page);
            object.put("pageSize", 20);

            dbJson.put("siteId", PublicUtils.getCityId());
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("pageIndex", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetMyReplyList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetMyReplyList", object);
    }

    private void parserResult(String result) {
        if (result != null) {
            Gson gson = new Gson();
            try {
                JSONObject object = new JSONObject(result);
                // If ServerInfo is missing, getString throws a JSONException, and the catch block
                // treats that like an empty result.
                String serverInfo = object.getString("ServerInfo");
                List<PageCommitEntity> commitEntityList = gson.fromJson(serverInfo, new TypeToken<List<PageCommitEntity>>() {
                }.getType());
                if (commitEntityList != null && commitEntityList.size() > 0) {
                    mLlEmptyPart.setVisibility(View.GONE);
                    srl_page_refresh.setVisibility(View.VISIBLE);

                    // A page with fewer than 20 entries is taken as the last one and gets the same
                    // footer style that setRefreshError uses. A full page keeps the loading style.
                    if (commitEntityList.size() < 20) {
                        mPageItemShouAdapter.setLoadStyle(2);
                    } else {
                        mPageItemShouAdapter.setLoadStyle(0);
                    }
                    for (PageCommitEntity pageCommitEntity : commitEntityList) {
                        // Entries without a topic title are dropped. A full page of 20 can
                        // therefore add fewer rows while still allowing more pages to load.
                        if (pageCommitEntity.getTopicInfo() != null && !TextUtils.isEmpty(pageCommitEntity.getTopicInfo().getTitle())) {
                            mDatas.add(pageCommitEntity);
                        }
                    }
                } else {
                    setRefreshError();
                }
                srl_page_refresh.finishRefresh();
                mPageItemShouAdapter.notifyDataSetChanged();
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
                setRefreshError();
                srl_page_refresh.finishRefresh();
                mPageItemShouAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setRefreshError() {
        mPageItemShouAdapter.setLoadStyle(2);
        // The empty view replaces the list only on page 1. An empty later page leaves the rows
        // already loaded in place.
        if (page == 1) {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }


    /**
     * Retry handler for the loading footer. It repeats the load-more request, and because
     * onFailure already lowered page, the increment in requestData asks for the failed page again.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {

        @Override
        public void onErrorReload() {
            try {
                if (isLoading) {
                    return;
                }
                mPageItemShouAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void autoScrollTop() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Posts the string "Commit" on the default EventBus each time this page becomes
            // visible to the user.
            EventBus.getDefault().post("Commit");
        }
    }
}
