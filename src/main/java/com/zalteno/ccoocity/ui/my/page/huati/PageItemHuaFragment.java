/*
 * Loads a paged list of PublishAllEntity rows for the user id and site id from PublicUtils and
 * shows them in a pull-to-refresh list. Every request goes through requestData, which builds the
 * body in creatParams and posts it with the shared handler. On success the handler clears or
 * extends mPublishList through parserResult; on failure it falls back to a cached first page or
 * steps the page counter back. page, isLoading, isRefresh and dbJson are fields shared by the
 * request side and the handler, so a reply is read with the values left by the latest requestData
 * call. Load-more comes from the scroll listener and from the footer's retry callback, and both
 * call requestData(false, true).
 */
package com.zalteno.ccoocity.ui.my.page.huati;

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

public class PageItemHuaFragment extends BaseHoverItemFragment {

    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private PublicUtils mUtils;
    private LinearLayout mLlEmptyPart;

    private PublishAllAdapter mPublishAllAdapter;
    /**
     * The adapter renders this same list instance. First-page replies clear it, every parsed page
     * is appended to it, and the adapter is then notified.
     */
    private List<PublishAllEntity> mPublishList = new ArrayList<>();

    private int currentType = 0;

    //=================分页处理============
    private int page = 1;
    /**
     * Set by onBottom and onErrorReload before a load-more request and cleared in both handler
     * callbacks, so a second bottom hit while a page is in flight is ignored.
     */
    private boolean isLoading;
    /**
     * Remembers whether the latest request was a pull-to-refresh. The handler uses it to reset
     * page to 1 and stop the refresh animation.
     */
    private boolean isRefresh;

    /**
     * The arguments bundle is empty, and init reads nothing back from it.
     */
    public static PageItemHuaFragment newInstance() {
        PageItemHuaFragment pageItemFragment = new PageItemHuaFragment();
        Bundle bundle1 = new Bundle();
        pageItemFragment.setArguments(bundle1);
        return pageItemFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.page_item_layout, container, false);
        init(inflate);
        return inflate;
    }

    private void init(View view) {
        srl_page_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_page_refresh);
        ry_page = (RecyclerViewSlower) view.findViewById(R.id.ry_page);
        mLlEmptyPart = (LinearLayout) view.findViewById(R.id.llEmptyPart);
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        // MyCallback is passed in so the footer's error retry comes back to this fragment's paging
        // state.
        mPublishAllAdapter = new PublishAllAdapter(getActivity(), mPublishList, new MyCallback());
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getActivity());
        ry_page.setLayoutManager(linearLayoutManager);
        ry_page.setAdapter(mPublishAllAdapter);
        // The first page is requested before any listener is attached. initData sends pageIndex 1
        // because page starts at 1.
        initData();
        initEvent();
    }

    private void initEvent() {
        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh leaves page alone but sends pageIndex 1; page is set to 1 only when
                // the reply succeeds.
                requestData(true, false);
            }
        });
        //加载更多
        ry_page.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //通过LayoutManager找到当前显示的最后的item的position
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                //判断是否滚动到底部
                int mTotalItemCount = layoutManager.getItemCount();
                // Skips position 0 and NO_POSITION (-1), so an empty list, or one showing only its
                // first row, does not trigger load-more.
                if (lastPosition > 0) {
                    // Triggers within four rows of the end. With 20 rows plus the footer,
                    // itemCount is 21, so lastPosition 17 or more calls onBottom, which filters
                    // repeated calls itself.
                    if (lastPosition >= mTotalItemCount - 4) {
                        onBottom();
                    }
                }
                // Image loading is paused during drag and fling and resumed once the list settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //加载图片
                    ImageLoaderTools.resume();
                } else {
                    //停止加载图片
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
        requestData(false, false);
    }


    /**
     * @param isRefresh 是否刷新
     * @param isNoMore  是否是触底使用
     */
    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        // Stored for the handler, which reads it only when the reply arrives.
        this.isRefresh = isRefresh;
        // Load-more bumps the page; a refresh asks for page 1 and the counter is reset on success.
        if (isNoMore) {
            page += 1;
        }
        // Example: page is 2. A load-more call raises it to 3 and sends pageIndex 3, while a
        // refresh from the same state sends pageIndex 1 and leaves page at 2 until success.
        HttpParamsTool.post(PageItemHuaFragment.this, creatParams(isRefresh ? 1 : page), handler);
    }

    /**
     * 触底执行
     */
    private void onBottom() {
        // isCanLoadMore is true only while the adapter's load style is 0, so after a short page
        // (style 2) or a failure (style 3) scrolling sends no request.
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
     * 封装参数
     */
    private String creatParams(int page) {
        // indata is the request body. The same keys plus method are written into the shared dbJson
        // field, which is the cache key for this request.
        JSONObject indata = new JSONObject();
        try {
            indata.put("siteId", PublicUtils.getCityId());
            indata.put("userId", PublicUtils.getUserIDInt());
            indata.put("userName", PublicUtils.getUserName());
            indata.put("pageIndex", page);
            // Page size 20 matches the size < 20 test in parserResult that decides whether more
            // pages exist.
            indata.put("pageSize", 20);
            // operate is "0" here. The cache key includes it, so these cache rows differ from ones
            // built with another operate value.
            indata.put("operate", "0");

            dbJson.put("siteId", PublicUtils.getCityId());
            dbJson.put("userId", PublicUtils.getUserIDInt());
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("pageIndex", page);
            dbJson.put("pageSize", 20);
            dbJson.put("operate", "0");
            dbJson.put("method", "PHSocket_GetMyPublishedList");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetMyPublishedList", indata);
        return param;
    }

    /**
     * Serves every request from this fragment: the initial load, refresh, load-more and footer
     * retry.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            // A refresh reply replaces the list: page returns to 1, so the branch below caches it
            // and clears the old rows.
            if (isRefresh) {
                isRefresh = false;
                page = 1;
                srl_page_refresh.finishRefresh();
            }
            // Only first-page replies are cached under dbJson and clear the list; later pages are
            // just appended by parserResult.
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
            // A failed refresh only stops the animation; the rows and page counter stay as they
            // were.
            if (isRefresh) {
                isRefresh = false;
                srl_page_refresh.finishRefresh();
                return;
            }
            // Example: the initial load fails with page 1. If a reply was cached under the same
            // dbJson key it is parsed and shown; otherwise the counter is stepped back and the
            // footer gets style 3.
            if (page == 1) {
                PublishAllModel cacheData = PublishAllModel.getCacheData(PublishAllModel.class, dbJson.toString());
                if (cacheData != null) {
                    parserResult(cacheData.getContent());
                } else {
                    page--;
                    mPublishAllAdapter.setLoadStyle(3);
                }
            } else {
                // Example: page 3 fails, page returns to 2 and style 3 stops scroll load-more. A
                // footer retry raises it to 3 again and re-requests the same page.
                page -= 1;
                mPublishAllAdapter.setLoadStyle(3);
            }
        }
    };

    /**
     * Rewritten by each creatParams call, so the handler always uses the key of the most recent
     * request.
     */
    private JSONObject dbJson = new JSONObject();

    private void parserResult(String content) {
        // Null content, such as a cached row without any, leaves the list and footer unchanged.
        if (content == null) {
            return;
        }
        Gson gson = new Gson();
        try {
            JSONObject dataInfo = new JSONObject(content);
            // The rows arrive as a JSON string under ServerInfo. getString throws if the key is
            // missing, which ends in the catch below.
            String serverInfo = dataInfo.getString("ServerInfo");
            List<PublishAllEntity> publishAllEntities = gson.fromJson(serverInfo, new TypeToken<List<PublishAllEntity>>() {
            }.getType());
            if (publishAllEntities != null && publishAllEntities.size() > 0) {
                mLlEmptyPart.setVisibility(View.GONE);
                srl_page_refresh.setVisibility(View.VISIBLE);
                int size = publishAllEntities.size();
                // Fewer rows than the page size marks the last page: 7 rows set style 2 and stop
                // load-more, while 20 rows keep style 0.
                if (size < 20) {
                    mPublishAllAdapter.setLoadStyle(2);
                } else {
                    mPublishAllAdapter.setLoadStyle(0);
                }
                mPublishList.addAll(publishAllEntities);
            } else {
                // A null or empty list is treated as the end of data.
                setRefreshError();
            }
            mPublishAllAdapter.notifyDataSetChanged();
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
            setRefreshError();
            mPublishAllAdapter.notifyDataSetChanged();
        }
    }

    private void setRefreshError() {
        // On page 1 the empty view replaces the whole refresh layout; on later pages only the
        // footer state changes.
        mPublishAllAdapter.setLoadStyle(2);
        if (page == 1) {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Footer retry uses the same isLoading guard and request as onBottom but skips the
     * isCanLoadMore check, so it works from style 3.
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

    @Override
    public void autoScrollTop() {
    }
}
