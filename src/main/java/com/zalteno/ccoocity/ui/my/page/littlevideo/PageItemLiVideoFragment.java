/*
 * Loads a paged list of PublishAllEntity rows for the user id and site id from PublicUtils and
 * shows them as a two-column grid of video covers with a full-width footer. requestData builds the
 * body in creatParams and posts it with the shared handler. The handler's callbacks clear or
 * extend mPublishList, fall back to a cached first page, or step the counter back. parserResult
 * fills the list and also ends the pull-to-refresh animation. page, isLoading, isRefresh and
 * dbJson are shared fields that the handler reads when a reply arrives. The scroll listener drives
 * load-more and a back-to-top button, and the empty view's button posts an EventBus event.
 */
package com.zalteno.ccoocity.ui.my.page.littlevideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.blinddate.adapter.DividerGridItemDecoration;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.db.PublishAllModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.RecyclerViewSlower;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.LoadingMoreFooter;
import com.zalteno.ccoocity.ui.my.page.publishall.PublishAllEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PageItemLiVideoFragment extends BaseHoverItemFragment {

    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private PublicUtils mUtils;
    private LinearLayout mLlEmptyPart;
    private TextView tv_jump_to_publish;
    private ImageView iv_back_to_top;

    /**
     * Holds the same list instance as mPublishList, so the handler's clear and addAll followed by
     * notifyDataSetChanged are what the grid shows.
     */
    private PageLivideoAdapter mPublishAllAdapter;
    private List<PublishAllEntity> mPublishList = new ArrayList<>();

    private int currentType = 0;

    //=================分页处理============
    private int page = 1;
    /**
     * Set before each load-more or retry request and cleared in both handler callbacks, so
     * repeated bottom hits send one request at a time.
     */
    private boolean isLoading;
    /**
     * Remembers whether the latest request was a pull-to-refresh, so a successful reply resets
     * page to 1.
     */
    private boolean isRefresh;

    /**
     * type is stored under currentType and read back in init with a default of 0.
     */
    public static PageItemLiVideoFragment newInstance(int type) {
        PageItemLiVideoFragment pageItemFragment = new PageItemLiVideoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("currentType", type);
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
        tv_jump_to_publish = (TextView) view.findViewById(R.id.tv_jump_to_publish);
        iv_back_to_top = (ImageView) view.findViewById(R.id.iv_back_to_top);
        // Requires the arguments bundle that newInstance sets; a fragment created without
        // arguments would throw a NullPointerException here.
        currentType = getArguments().getInt("currentType", 0);
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        mPublishAllAdapter = new PageLivideoAdapter(getActivity(), mPublishList, new MyCallback());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // Video rows (view type 1) take one of the two spans, so two covers share a row. The
        // footer and any other type span both columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mPublishAllAdapter.getItemViewType(position);
                if (itemViewType == 1){
                    return 1;
                }
                return 2;
            }
        });

        ry_page.setLayoutManager(gridLayoutManager);
        // Adds 5dp gaps between grid cells, converted to pixels by dip2px, drawn with the gray_bg
        // color.
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(getActivity(), PublicUtils.dip2px(5.0F), R.color.gray_bg);

        ry_page.addItemDecoration(dividerGridItemDecoration);

        ry_page.setAdapter(mPublishAllAdapter);
        // initData runs before the listeners are attached, so the first page is requested straight
        // away.
        initData();
        initEvent();
    }

    private void initEvent() {
        srl_page_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData(true, false);
            }
        });
        //加载更多
        ry_page.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //通过LayoutManager找到当前显示的最后的item的position
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                //判断是否滚动到底部
                int mTotalItemCount = layoutManager.getItemCount();
                if (lastPosition > 0) {
                    // The threshold is eight rows from the end because each grid row holds two
                    // cells. With 20 videos plus the footer, itemCount is 21, so lastPosition 13
                    // or more calls onBottom.
                    if (lastPosition >= mTotalItemCount - 8) {
                        onBottom();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //加载图片
                    ImageLoaderTools.resume();
                    // Back-to-top appears only when the list settles past position 42. It is
                    // hidden during every drag or fling.
                    if (lastPosition > 42) {
                        iv_back_to_top.setVisibility(View.VISIBLE);
                    }else{
                        iv_back_to_top.setVisibility(View.GONE);
                    }
                } else {
                    //停止加载图片
                    ImageLoaderTools.pause();
                    iv_back_to_top.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        tv_jump_to_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the plain string FABU on the default EventBus, so any subscriber to String
                // events receives it.
                EventBus.getDefault().post("FABU");
            }
        });

        iv_back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item and hides the button at once instead of waiting
                // for the next idle state.
                ry_page.scrollToPosition(0);
                iv_back_to_top.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {
        // Resets the counter and clears the shared list, so a call always starts again from an
        // empty first page.
        page = 1;
        mPublishList.clear();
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
        // Example: page is 1. A load-more call raises it to 2 and sends pageIndex 2, while a
        // refresh sends pageIndex 1 and leaves page unchanged until success.
        HttpParamsTool.post(PageItemLiVideoFragment.this, creatParams(isRefresh ? 1 : page), handler);
    }

    /**
     * 触底执行
     */
    private void onBottom() {
        // Only style 0 allows another page. A short page (style 2) or a failure (style 3) blocks
        // scroll load-more until a refresh or retry.
        if (!mPublishAllAdapter.isCanLoadMore()) {
            return;
        }
        if (isLoading) {
            return;
        }

        // The footer is set back to style 0 before the request leaves.
        mPublishAllAdapter.setLoadStyle(0);
        isLoading = true;
        requestData(false, true);
    }

    /**
     * 封装参数
     */
    private String creatParams(int page) {
        // indata is the request body. The same keys plus method also go into dbJson, which is the
        // cache key for this request.
        JSONObject indata = new JSONObject();
        try {
            indata.put("siteId", PublicUtils.getCityId());
            indata.put("userId", PublicUtils.getUserIDInt());
            indata.put("userName", PublicUtils.getUserName());
            indata.put("pageIndex", page);
            indata.put("pageSize", 20);
            // operate is "1" here. It is part of the cache key, so these cache rows differ from
            // ones built with operate "0".
            indata.put("operate", "1");

            dbJson.put("siteId", PublicUtils.getCityId());
            dbJson.put("userId", PublicUtils.getUserIDInt());
            dbJson.put("userName", PublicUtils.getUserName());
            dbJson.put("pageIndex", page);
            dbJson.put("pageSize", 20);
            dbJson.put("operate", "1");
            dbJson.put("method", "PHSocket_GetMyPublishedList");
        } catch (JSONException e) {
            // On a JSON error the request still goes out with whatever keys were already put.
            e.printStackTrace();
        }
        String param = Parameter.createnewsParam("PHSocket_GetMyPublishedList", indata);
        return param;
    }

    /**
     * Serves the initial load, refresh, load-more and footer retry alike.
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            isLoading = false;
            // A successful refresh resets page to 1 so the branch below replaces the list. The
            // animation is stopped later, in parserResult.
            if (isRefresh) {
                isRefresh = false;
                page = 1;
            }
            if (page == 1) {
                // Only first-page replies are cached under dbJson and clear the list; later pages
                // are appended.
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
            // A failed refresh only stops the animation; rows and counter keep their previous
            // values.
            if (isRefresh) {
                isRefresh = false;
                srl_page_refresh.finishRefresh();
                return;
            }
            // Example: the first load fails with page 1. If a reply was cached under the same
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
                // Example: page 2 fails, page returns to 1 and style 3 stops scroll load-more. A
                // footer retry raises it to 2 again and re-requests that page.
                page -= 1;
                mPublishAllAdapter.setLoadStyle(3);
            }
        }
    };

    /**
     * Rewritten by each creatParams call, so the handler uses the key of the most recent request.
     */
    private JSONObject dbJson = new JSONObject();

    private void parserResult(String content) {
        // Null content, such as a cached row without any, returns before the refresh animation or
        // the footer is touched.
        if (content == null) {
            return;
        }
        Gson gson = new Gson();
        try {
            JSONObject dataInfo = new JSONObject(content);
            // The rows arrive as a JSON string under ServerInfo. A missing key throws
            // JSONException and ends in the catch.
            String serverInfo = dataInfo.getString("ServerInfo");
            List<PublishAllEntity> publishAllEntities = gson.fromJson(serverInfo, new TypeToken<List<PublishAllEntity>>() {
            }.getType());
            if (publishAllEntities != null && publishAllEntities.size() > 0) {
                mLlEmptyPart.setVisibility(View.GONE);
                srl_page_refresh.setVisibility(View.VISIBLE);
                int size = publishAllEntities.size();
                // Fewer than 20 rows marks the last page: 12 rows set style 2, while 20 rows keep
                // style 0 so the next bottom hit asks for more.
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
            // finishRefresh runs for every parsed reply, including the initial load and load-more,
            // not only after a pull-to-refresh.
            srl_page_refresh.finishRefresh();
            mPublishAllAdapter.notifyDataSetChanged();
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
            setRefreshError();
            // An unparseable reply still ends the refresh animation and shows the end-of-data
            // state.
            srl_page_refresh.finishRefresh();
            mPublishAllAdapter.notifyDataSetChanged();
        }
    }

    private void setRefreshError() {
        // On page 1 the empty view, with its publish button, replaces the refresh layout; on later
        // pages only the footer changes.
        mPublishAllAdapter.setLoadStyle(2);
        if (page == 1) {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Footer retry has the same isLoading guard as onBottom but no isCanLoadMore check, so it can
     * restart paging from style 3.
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
