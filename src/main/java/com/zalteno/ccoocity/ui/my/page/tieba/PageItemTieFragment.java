/*
 * Loads a list through the PHSocket_GetMyPublishedList request, 20 rows per page, into a
 * PublishAllAdapter. It supports pull-to-refresh, loads more when scrolling nears the end, and
 * lets the footer retry after a failure. Every request goes through requestData and creatParams,
 * and every reply reaches the one shared handler, which ends loading, caches page 1 and passes the
 * text to parserResult. isRefresh, isLoading and page carry state between these steps: isLoading
 * blocks a second next-page request, page is raised before a next-page request and lowered when it
 * fails, and a failed first page falls back to cached content.
 */
package com.zalteno.ccoocity.ui.my.page.tieba;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.zalteno.ccoocity.ui.commutil.db.PublishAllModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.my.page.publishall.PublishAllAdapter;
import com.zalteno.ccoocity.ui.my.page.publishall.PublishAllEntity;
import com.zalteno.ccoocity.ui.my.page.zan.MyLinearLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageItemTieFragment extends BaseHoverItemFragment {
    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private LinearLayout mLlEmptyPart;

    /**
     * Set by requestData and read when the reply arrives, so it tracks the mode of the latest
     * request only.
     */
    private boolean isRefresh;
    /**
     * True while a next-page or retry request is in flight; either handler callback clears it.
     */
    private boolean isLoading;
    private PublishAllAdapter mPublishAllAdapter;
    private List<PublishAllEntity> mPublishList = new ArrayList<>();
    private int currentType = 0;
    /**
     * Page number used for paging; stays 1 until the first next-page request.
     */
    private int page = 1;
    private PublicUtils mUtils;
    /**
     * Copy of the last request's parameters plus the method name; its text is the key used to save
     * and read cached page 1.
     */
    private JSONObject dbJson = new JSONObject();

    /**
     * The arguments bundle is empty and nothing reads values from it.
     */
    public static PageItemTieFragment newInstance() {
        PageItemTieFragment pageItemFragment = new PageItemTieFragment();
        Bundle bundle = new Bundle();
        pageItemFragment.setArguments(bundle);
        return pageItemFragment;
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
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    /**
     * The adapter is attached before initData sends the first request, so the reply finds it in
     * place.
     */
    private void initView() {
        mPublishAllAdapter = new PublishAllAdapter(getActivity(), mPublishList, new MyCallback());
        ry_page.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        ry_page.setAdapter(mPublishAllAdapter);
        initData();
        initEvent();
    }

    private void initEvent() {
        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh asks for page 1 and leaves page unchanged until it succeeds.
                requestData(true,false);
            }
        });
        ry_page.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Paging starts when the last visible row is within four of the end: with 21 rows
                // it fires once row 17 is visible. Position 0 is excluded, so a list showing only
                // its first row does not page.
                int lastItemPos = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (lastItemPos > 0 && lastItemPos >= totalItemCount - 4) {
                    onBottom();
                }
                // State 0 is the idle scroll state, so image loading resumes only when scrolling
                // stops and is paused while the list moves.
                if (newState == 0) {
                    ImageLoaderTools.resume();
                } else {
                    ImageLoaderTools.pause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Footer retry: same guard and steps as onBottom but without the isCanLoadMore check, so it
     * still runs after a failure has set a non-zero style.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {
                if (isLoading) {
                    return;
                }
                mPublishAllAdapter.setLoadStyle(0);
                isLoading = true;
                requestData(false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        requestData(false,false);
    }

    @Override
    public void autoScrollTop() {

    }

    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        this.isRefresh = isRefresh;
        // A refresh asks for page 1; the page is reset to 1 only when it succeeds.
        if (isNoMore) {
            // A next-page request raises page before sending; the failure handler lowers it again.
            page++;
        }
        HttpParamsTool.post(this, creatParams(isRefresh ? 1 : page), handler);
    }

    /**
     * One handler for every request; it reads isRefresh and page at reply time to tell which kind
     * of request it is answering.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            if (isRefresh) {
                isRefresh = false;
                page = 1;
                srl_page_refresh.finishRefresh();
            }
            // Page 1 replaces the list: its raw text is stored under dbJson and old rows are
            // cleared before parsing, so a refresh does not append duplicates.
            if (page == 1) {
                PublishAllModel.saveAndUpdate(PublishAllModel.class, dbJson.toString(), content);
                mPublishList.clear();
            }
            parserResult(content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mUtils.showConnectFail(error);
            isLoading = false;
            // A failed refresh only stops the spinner; the current rows and page stay as they
            // were.
            if (isRefresh) {
                isRefresh = false;
                srl_page_refresh.finishRefresh();
            } else {
                // For a first page, cached text is parsed if present; otherwise page is lowered
                // and the footer gets style 3. After a failed first load page drops to 0, and the
                // retry's increment brings it back to 1.
                if (page == 1) {
                    PublishAllModel mPublishAllModel = PublishAllModel.getCacheData(PublishAllModel.class, dbJson.toString());
                    if (mPublishAllModel != null) {
                        parserResult(mPublishAllModel.getContent());
                    } else {
                        page--;
                        mPublishAllAdapter.setLoadStyle(3);
                    }
                } else {
                    page--;
                    mPublishAllAdapter.setLoadStyle(3);
                }
            }
        }
    };
    /**
     * Returns early while the adapter style is not 0, such as after a short last page, or while a
     * request is running; otherwise marks loading and asks for the next page.
     */
    private void onBottom() {
        if (!mPublishAllAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }
        mPublishAllAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    /**
     * Builds the request body and writes the same values, plus the method name, into dbJson, so
     * the cache key matches the page just requested. The pageSize of 20 must agree with the
     * below-20 check in parserResult.
     */
    private String creatParams(int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteId", PublicUtils.getCityId());
            json.put("userId", PublicUtils.getUserIDInt());
            json.put("userName", PublicUtils.getUserName());
            json.put("pageIndex", page);
            json.put("pageSize", 20);
            json.put("operate", "2");
            dbJson.put("siteId", PublicUtils.getCityId());
            dbJson.put("userId", PublicUtils.getUserIDInt());
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("pageIndex", page);
            dbJson.put("pageSize", 20);
            dbJson.put("operate", "2");
            dbJson.put("method", "PHSocket_GetMyPublishedList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam(
                "PHSocket_GetMyPublishedList", json);
        return params;
    }

    /**
     * Expects an object whose ServerInfo field holds a JSON array of entries; null content is
     * ignored and the view is left as it was.
     */
    private void parserResult(String content) {
        if (content != null) {
            Gson gson = new Gson();
            try {
                JSONObject obj = new JSONObject(content);
                String ServerInfo = obj.getString("ServerInfo");
                Type listType = new TypeToken<List<PublishAllEntity>>() {
                }.getType();
                List<PublishAllEntity> list = gson.fromJson(ServerInfo, listType);

                if(list != null && list.size() > 0) {
                    mLlEmptyPart.setVisibility(View.GONE);
                    srl_page_refresh.setVisibility(View.VISIBLE);
                    // A page shorter than 20 counts as the last: 7 rows set style 2, so onBottom
                    // stops, while exactly 20 keep style 0 and allow another page.
                    if (list.size() < 20)
                        mPublishAllAdapter.setLoadStyle(2);
                    else
                        mPublishAllAdapter.setLoadStyle(0);
                    mPublishList.addAll(list);
                }else {
                    setRefreshError();
                }
                mPublishAllAdapter.notifyDataSetChanged();
            } catch (JSONException | JsonSyntaxException e) {
                // Bad JSON or a missing ServerInfo is handled the same way as an empty page.
                e.printStackTrace();
                setRefreshError();
                mPublishAllAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Style 2 ends paging. The empty view replaces the list only when the failing page is the
     * first, so a later empty page keeps the rows already shown.
     */
    private void setRefreshError() {
        mPublishAllAdapter.setLoadStyle(2);
        if (page == 1) {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }
}
