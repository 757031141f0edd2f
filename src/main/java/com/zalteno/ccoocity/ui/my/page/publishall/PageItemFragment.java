/*
 * Shows the user's published posts from the server in pages of 20, filtered by the type passed to
 * newInstance and sent as "operate". requestData sends a request for the method
 * PHSocket_GetMyPublishedList through HttpParamsTool, and the handler field receives the result.
 * On success, each page-1 response is cached under a key built from the request parameters, and
 * ServerInfo is parsed into PublishAllEntity rows. Page 1 replaces the list and later pages append
 * to it. More pages load when scrolling nears the end or when the footer's retry is tapped, and
 * isLoading keeps those requests from overlapping. On failure, page 1 falls back to the cached
 * response, and other pages are rolled back with the footer set to its error style.
 */
package com.zalteno.ccoocity.ui.my.page.publishall;

import android.os.Bundle;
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
import com.zalteno.ccoocity.ui.commutil.db.PublishAllModel;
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

public class PageItemFragment extends BaseHoverItemFragment {

    private SmartRefreshLayout srl_page_refresh;
    private RecyclerViewSlower ry_page;
    private PublishAllAdapter mPublishAllAdapter;
    private List<PublishAllEntity> mPublishList = new ArrayList<>();

    private LinearLayout mLlEmptyPart;
    private TextView tv_jump_to_publish;
    private ImageView iv_back_to_top;
    private PublicUtils mUtils;

    public static PageItemFragment newInstance(int currentType) {
        PageItemFragment mPageItemFragment = new PageItemFragment();
        Bundle args = new Bundle();
        args.putInt("currentType", currentType);
        mPageItemFragment.setArguments(args);
        return mPageItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_item_layout, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View rootView) {
        srl_page_refresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_page_refresh);
        ry_page = (RecyclerViewSlower) rootView.findViewById(R.id.ry_page);
        mLlEmptyPart = (LinearLayout) rootView.findViewById(R.id.llEmptyPart);
        tv_jump_to_publish = (TextView) rootView.findViewById(R.id.tv_jump_to_publish);
        iv_back_to_top = (ImageView) rootView.findViewById(R.id.iv_back_to_top);
        // getArguments is non-null when the fragment is built through newInstance. The value
        // defaults to 0 and is later sent as a string in "operate".
        currentType = getArguments().getInt("currentType", 0);
        mUtils = new PublicUtils(getActivity());
        initView();
    }

    private void initView() {
        // MyCallback gives the footer a way to retry a failed load-more.
        mPublishAllAdapter = new PublishAllAdapter(getActivity(), mPublishList, new MyCallback());
        ry_page.setLayoutManager(new MyLinearLayoutManager(getActivity()));

        ry_page.setAdapter(mPublishAllAdapter);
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
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // The lastVisible > 0 check skips an empty list and the case where only the first
                // row is visible. With 40 rows, a last visible index of 36 or more (36 >= 40 - 4)
                // asks for the next page. This listener only runs on scroll-state changes, not on
                // every scrolled pixel.
                if (lastVisibleItemPosition > 0) {
                    if (lastVisibleItemPosition >= (totalItemCount - 4)) {
                        onBottom();
                    }
                }

                // Image loading is paused while the list moves and resumed when it stops. The
                // back-to-top button appears only at rest and only past row index 30.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoaderTools.resume();
                    if (lastVisibleItemPosition > 30) {
                        iv_back_to_top.setVisibility(View.VISIBLE);
                    } else {
                        iv_back_to_top.setVisibility(View.GONE);
                    }
                } else {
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
                EventBus.getDefault().post("FABU");
            }
        });

        iv_back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollToPosition jumps without animation and so may not produce a scroll-state
                // change. The button is therefore hidden here directly.
                ry_page.scrollToPosition(0);
                iv_back_to_top.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // Neither flag is set, so the first request is for page 1 without the refresh handling.
        requestData(false, false);
    }

    /**
     * isNoMore advances to the next page. isRefresh asks for page 1, and the page is reset to 1 on
     * success.
     */
    @Override
    public void requestData(boolean isRefresh, boolean isNoMore) {
        // The handler reads isRefresh to decide whether to reset the page. The page advances
        // before the request, so with page 2 a load-more asks for page 3. A refresh asks for page
        // 1 but leaves the page field alone until the response succeeds.
        this.isRefresh = isRefresh;
        if (isNoMore) {
            page++;
        }

        // creatParams also rewrites dbJson, which the handler later uses as the cache key for this
        // request.
        HttpParamsTool.post(this, creatParams(isRefresh ? 1 : page), handler);
    }

    @Override
    public void autoScrollTop() {

    }

    /**
     * Checks run in order: the adapter's last-page flag, then whether a load is already running.
     * Only then does it show the loading footer, set isLoading and request the next page.
     */
    private void onBottom() {
        //是最后一页
        if (!mPublishAllAdapter.isCanLoadMore()) {
            return;
        }

        //已经在加载更多
        if (isLoading) {
            return;
        }

        //显示正在加载
        mPublishAllAdapter.setLoadStyle(0);

        //正在加载更多
        isLoading = true;

        //下一页
        requestData(false,true);
    }


    /**
     * Cleared only in the handler's success and failure callbacks, so it stays true for the whole
     * time a page request is running.
     */
    private boolean isLoading;
    private boolean isRefresh;

    private int currentType = 0;

    private String method = "PHSocket_GetMyPublishedList";
    private int page = 1;

    /**
     * Mirrors the latest request's parameters plus the method name. Its string form is the cache
     * key, so only one key set is current at a time.
     */
    private JSONObject dbJson = new JSONObject();

    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            //设置正在加载false
            isLoading = false;

            //上一次是刷新产生的请求，本次的加载更多请求作废（防止刷新过程中触发加载更多）
            if (isRefresh) {
                isRefresh = false;
                page = 1;
            }

            // Only page-1 responses are cached and replace the list. Other pages fall through and
            // append.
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

            //设置正在加载false
            isLoading = false;

            //上一次是刷新产生的请求，返回不做处理（防止刷新过程中触发加载更多）
            if (isRefresh) {
                isRefresh = false;
                srl_page_refresh.finishRefresh();
                return;
            }

            //调用失败,如果是第一页，加载缓存
            if (page == 1) {
                PublishAllModel mPublishAllModel = PublishAllModel.getCacheData(PublishAllModel.class, dbJson.toString());
                if (mPublishAllModel != null) {
                    String content = mPublishAllModel.getContent();
                    parserResult(content);
                } else {
                    // Without a cache, page drops to 0, so a footer retry, which increments first,
                    // asks for page 1 again.
                    page--;
                    mPublishAllAdapter.setLoadStyle(3);
                }
            } else { //不是第一页，当前还是在原有内容上显示
                // Rolls back the increment from requestData. For example, a failed page 4 returns
                // page to 3, and a retry requests page 4 again.
                page--;
                mPublishAllAdapter.setLoadStyle(3);
            }
        }
    };


    /**
     * Builds the request body and fills dbJson with the same values plus the method name. The
     * pageSize of 20 must agree with the 20-row last-page test in parserResult.
     */
    private String creatParams(int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("siteId", PublicUtils.getCityId());
            json.put("userId", PublicUtils.getUserIDInt());//用户
            json.put("userName", PublicUtils.getUserName());//用户
            json.put("pageIndex", page);
            json.put("pageSize", 20);
            json.put("operate",currentType + "");

            dbJson.put("siteId", PublicUtils.getCityId());
            dbJson.put("userId", PublicUtils.getUserIDInt());//用户
            dbJson.put("userName", PublicUtils.getUserName());//用户
            dbJson.put("pageIndex", page);
            dbJson.put("pageSize", 20);
            dbJson.put("operate",currentType + "");
            dbJson.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam(method, json);
    }


    private void parserResult(String content) {
        if (content != null) {
            Gson mGson = new Gson();
            try {
                JSONObject obj = new JSONObject(content);
                // ServerInfo must be present and hold a JSON array of rows. A missing key or
                // malformed body throws and is handled by the catch below.
                String ServerInfo = obj.getString("ServerInfo");
                List<PublishAllEntity> mList = mGson.fromJson(ServerInfo, new TypeToken<List<PublishAllEntity>>() {}.getType());
                if (mList != null && mList.size() > 0) {
                    mLlEmptyPart.setVisibility(View.GONE);
                    srl_page_refresh.setVisibility(View.VISIBLE);
                    // Fewer than 20 rows marks the last page (style 2), and a full page keeps
                    // load-more open (style 0). With exactly 20 rows, the next request may come
                    // back empty and reach setRefreshError, which then sets style 2.
                    if (mList.size() < 20) {
                        mPublishAllAdapter.setLoadStyle(2);
                    } else {
                        mPublishAllAdapter.setLoadStyle(0);
                    }
                    mPublishList.addAll(mList);
                } else {
                    setRefreshError();
                }
                srl_page_refresh.finishRefresh();
                mPublishAllAdapter.notifyDataSetChanged();
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
                setRefreshError();
                srl_page_refresh.finishRefresh();
                mPublishAllAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Footer style 2 is set in every case. The empty panel replaces the list only when page is 1,
     * so an empty later page keeps the rows already shown.
     */
    private void setRefreshError() {
        //当数据为空
        mPublishAllAdapter.setLoadStyle(2);
        if (page == 1) {
            mLlEmptyPart.setVisibility(View.VISIBLE);
            srl_page_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike onBottom, the retry path skips the adapter's last-page check and only guards against
     * a load already running. After a failure's rollback, it requests the same page again.
     */
    private class MyCallback implements LoadingMoreFooter.CallBack {
        @Override
        public void onErrorReload() {
            try {

                //已经在加载更多
                if (isLoading) {
                    return;
                }

                //显示正在加载
                mPublishAllAdapter.setLoadStyle(0);

                //正在加载更多
                isLoading = true;

                //下一页
                requestData(false,true);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }

}
