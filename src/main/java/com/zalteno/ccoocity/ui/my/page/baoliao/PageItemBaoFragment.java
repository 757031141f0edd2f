/*
 * Shows the current user's published items in a paged list inside a pull-to-refresh layout,
 * fetched with the "PHSocket_GetMyPublishedList" request. onCreateView leads through init and
 * initView, which bind the adapter to the shared mPublishList and fire the first request.
 * Pull-to-refresh and scrolling near the end both go through requestData, which posts the
 * parameters built by creatParams and sends the reply to the single handler. The handler stores
 * the first page's reply and falls back to that stored reply when a first-page request fails. It
 * appends parsed items through parserResult, with isRefresh, isLoading and page as the state
 * shared between request and reply.
 */
package com.zalteno.ccoocity.ui.my.page.baoliao;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageItemBaoFragment extends BaseHoverItemFragment {
    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private LinearLayout mLlEmptyPart;
    private List<PublishAllEntity> mPublishList = new ArrayList<>();
    private PublishAllAdapter mPublishAllAdapter;
    private int currentType = 0;
    private PublicUtils mUtils;
    /**
     * Set by requestData and cleared in the handler, so the reply knows it answers a
     * pull-to-refresh and must reset page to 1.
     */
    private boolean isRefresh;
    /**
     * Blocks overlapping load-more requests; both handler callbacks clear it, so a reply must
     * arrive before the next page can be asked for.
     */
    private boolean isLoading;
    /**
     * One-based index of the latest requested page: raised before a load-more request and lowered
     * again when that request fails.
     */
    private int page = 1;
    // Request parameters plus method name, used as the cache key for the first page
    private JSONObject dbJson = new JSONObject();

    /**
     * The type goes into the arguments Bundle so it survives fragment recreation; init reads it
     * back with a default of 0.
     */
    public static PageItemBaoFragment newInstance(int currentType) {
        PageItemBaoFragment fragment = new PageItemBaoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("currentType", currentType);
        fragment.setArguments(bundle);
        return fragment;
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
        // getArguments() returns null for an instance built without newInstance, and this line
        // would then throw.
        currentType = getArguments().getInt("currentType", 0);
        mUtils = new PublicUtils(getActivity());
        initView();

    }

    private void initView() {
        // The adapter holds this same list instance, so the later clear and addAll calls followed
        // by notifyDataSetChanged update the view without replacing the adapter.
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
                requestData(true,false);
            }
        });
        ry_page.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // A next page is requested once the last visible position is within 4 of the item
                // count, e.g. 40 items and position 36 (36 >= 36). Position 0 and the empty-list
                // value -1 are skipped. This runs on every scroll state change, so the guards in
                // onBottom stop duplicate requests.
                if (lastVisibleItem > 0) {
                    if (lastVisibleItem >= totalItemCount - 4) {
                        onBottom();
                    }
                }
                // Image loading is paused during scrolling and resumed only when the list comes to
                // rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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

    private void initData() {
        requestData(false,false);
    }

    @Override
    public void requestData(boolean isrefresh, boolean loadMore) {
        isRefresh = isrefresh;
        if (loadMore) {
            page++;
        }
        HttpParamsTool.post(this, creatParams(isrefresh ? 1 : page), handler);
    }

    @Override
    public void autoScrollTop() {

    }

    private void onBottom() {
        // Loading is skipped when the adapter reports no further pages or when a request is still
        // in flight. Style 0 is set before the request, the same style used after a full page.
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
     * Builds the request body and copies the same values, plus the method name, into dbJson, the
     * cache key. The key's pageIndex therefore always matches the latest request. The page size of
     * 20 must stay equal to the limit checked in parserResult.
     */
    private String creatParams(int page) {
        JSONObject jsonArgs = new JSONObject();
        try {
            jsonArgs.put("siteId", PublicUtils.getCityId());
            jsonArgs.put("userId", PublicUtils.getUserIDInt());
            jsonArgs.put("userName", PublicUtils.getUserName());
            jsonArgs.put("pageIndex", page);
            jsonArgs.put("pageSize", 20);
            jsonArgs.put("operate", "4");
            dbJson.put("siteId", PublicUtils.getCityId());
            dbJson.put("userId", PublicUtils.getUserIDInt());
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("pageIndex", page);
            dbJson.put("pageSize", 20);
            dbJson.put("operate", "4");
            dbJson.put("method", "PHSocket_GetMyPublishedList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetMyPublishedList", jsonArgs);
    }

    /**
     * Runs on every reply to requestData; both callbacks read page and isRefresh as they stand
     * when the reply arrives.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(final String content) {
            super.onSuccess(content);
            isLoading = false;
            if (isRefresh) {
                isRefresh = false;
                page = 1;
                srl_page_refresh.finishRefresh();
            }
            // Only a first-page reply is stored under the dbJson key, and the old items are
            // cleared so the parsed items replace them instead of being appended.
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
            if (isRefresh) {
                isRefresh = false;
                srl_page_refresh.finishRefresh();
                return;
            }
            if (page == 1) {
                PublishAllModel model = PublishAllModel.getCacheData(PublishAllModel.class, dbJson.toString());
                if (model != null) {
                    parserResult(model.getContent());
                } else {
                    page--;
                    mPublishAllAdapter.setLoadStyle(3);
                }
            } else {
                page--;
                mPublishAllAdapter.setLoadStyle(3);
            }
        }
    };

    /**
     * Expects a JSON object whose "ServerInfo" string holds an array of entities; null content
     * changes nothing. Fewer than 20 items marks the last page with style 2, e.g. 13 items, while
     * exactly 20 keeps style 0. An empty array, a missing key or malformed JSON go to
     * setRefreshError, and the list is redrawn in every case.
     */
    private void parserResult(String content) {
        if (content != null) {
            Gson gson = new Gson();
            try {
                JSONObject jsonObj = new JSONObject(content);
                String infoStr = jsonObj.getString("ServerInfo");
                List<PublishAllEntity> list = gson.fromJson(infoStr, new TypeToken<List<PublishAllEntity>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    mLlEmptyPart.setVisibility(View.GONE);
                    srl_page_refresh.setVisibility(View.VISIBLE);
                    if (list.size() < 20) {
                        mPublishAllAdapter.setLoadStyle(2);
                    } else {
                        mPublishAllAdapter.setLoadStyle(0);
                    }
                    mPublishList.addAll(list);
                } else {
                    setRefreshError();
                }
                mPublishAllAdapter.notifyDataSetChanged();
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
                setRefreshError();
                mPublishAllAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops further paging with style 2. Only on page 1 does the empty view replace the list; on
     * later pages the items already shown stay.
     */
    private void setRefreshError() {
        mPublishAllAdapter.setLoadStyle(2);
        if (page == 1) {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * The footer's retry repeats a load-more. Because onFailure already lowered page, the
     * increment in requestData asks for the same failed page again. The isLoading check stops
     * repeated taps from sending parallel requests.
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
}
