/*
 * Loads the given user's video posts from the server page by page and shows them in two staggered
 * columns through MyPageCenterShiPinAdapter. newInstance puts the user ID and user info into the
 * arguments, onCreateView reads them, and initData builds the list and fires the first request.
 * Each request posts JSON built from currentUserID, the city ID and page. PostHandler passes the
 * reply to setListData, which appends to the shared dataList and refreshes the adapter. Scrolling
 * to the end raises page before the next request, and a failure lowers it again so the same page
 * is asked for next time.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.topline.view.LabelGridSpaceItemDecoration;
import com.zalteno.ccoocity.ui.userpersonal.article.ArticleVideoInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPageCenterShiPinFragment extends BaseHoverItemFragment {

    private Activity mActivity;
    private PublicUtils mUtils;
    private MRecyclerView mRvsContener;
    private MyPageCenterShiPinAdapter mPolyItemAdapter;
    private LabelGridSpaceItemDecoration mLabelGridSpaceItemDecoration;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private MyPageUserInfo myPageUserInfo;
    private TextView null_text;
    /**
     * Sent as curPage; when it is 1, an empty reply shows the no-videos text.
     */
    private int page = 1;//页码，默认1

    private boolean isLoading;//是否正在刷新
    /**
     * True while a load-more request is in flight, so onFailure knows whether page was advanced
     * and must be rolled back.
     */
    private boolean loadingMore;
    /**
     * Shared with the adapter by reference; replies are only ever appended here.
     */
    private List<ArticleVideoInfo> dataList = new ArrayList<>();
    private int currentUserID;

    /**
     * The keys "userID" and "UserInfo" must match those read in onCreateView, and MyPageUserInfo
     * must be Serializable to go into the Bundle.
     */
    public static MyPageCenterShiPinFragment newInstance(int userID, MyPageUserInfo myPageUserInfo) {
        MyPageCenterShiPinFragment fragment = new MyPageCenterShiPinFragment();
        Bundle args = new Bundle();
        args.putInt("userID", userID);
        args.putSerializable("UserInfo", myPageUserInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View mRootView = inflater.inflate(R.layout.fm_hover_item, container, false);
        mRootView.findViewById(R.id.ry).setVisibility(View.GONE);

        null_text = mRootView.findViewById(R.id.null_text);
        mRvsContener = mRootView.findViewById(R.id.recyclerView);
        mRvsContener.setVisibility(View.VISIBLE);
        mActivity = getActivity();
        // A missing userID argument falls back to 0.
        currentUserID = getArguments().getInt("userID", 0);
        myPageUserInfo = (MyPageUserInfo) getArguments().getSerializable("UserInfo");


        mUtils = new PublicUtils(mActivity);
        initData();
        return mRootView;
    }

    private void initData() {
        // setPadding takes pixels, so this is 12px on each side, not dp.
        mRvsContener.setPadding(12,0,12,0);
        mPolyItemAdapter = new MyPageCenterShiPinAdapter(mActivity, dataList, myPageUserInfo, currentUserID);
        mRvsContener.setHasFixedSize(true);
        mRvsContener.clearAnimation();
        mRvsContener.setPullRefreshEnabled(false);//下拉刷新
        mRvsContener.setLoadingMoreEnabled(true);//加上拉加载更多

        // Two vertical columns. GAP_HANDLING_NONE keeps items where they were laid out instead of
        // moving them to fill gaps.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRvsContener.setLayoutManager(staggeredGridLayoutManager);

        mRvsContener.setAdapter(mPolyItemAdapter);
        mRvsContener.setLoadingListener(new MRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(true, false);
            }

            @Override
            public void onLoadMore() {
                LogUtils.showErrorLog("onLoadMore");
                requestData(false, true);
            }

            @Override
            public void isFling(boolean fling) {
            }

            @Override
            public void onRvScrolled(int dx, int dy) {
            }
        });
        // The first load asks for page 1 with neither the refresh nor the load-more flag.
        requestData(false, false);
    }

    @Override
    public void autoScrollTop() {
    }

    @Override
    public void requestData(boolean pull, boolean more) {
        // Stored alongside the increment so a failed load-more can undo it; for example, page 3
        // requested and failed goes back to 2.
        loadingMore = more;
        if (more) {
            page++;
        }
        // The reply arrives in handler, whose onSuccess parses it and whose onFailure restores
        // paging state.
        HttpParamsTool.Post(creatParams(), handler, getActivity());

    }



    /**
     * 回调
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String text) {
            super.onSuccess(text);
            setListData(text);
        }

        @Override
        public void onFailure(Throwable ex) {
            mUtils.showConnectFail(ex);
            if (loadingMore) {
                page--;
                loadingMore = false;
            }
            mRvsContener.setLoadError();
        }

    };

    private void setListData(String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            // ServerInfo must be present, non-empty and not the literal text "null". A missing key
            // makes getString throw JSONException, which is handled below like an empty reply.
            if (!TextUtils.isEmpty(jsonObject.getString("ServerInfo")) && !jsonObject.getString("ServerInfo").equals("null")) {
                Gson gson = new Gson();
                List<ArticleVideoInfo> listData = gson.fromJson(jsonObject.getString("ServerInfo"), new TypeToken<List<ArticleVideoInfo>>() {
                }.getType());
                mRvsContener.loadMoreComplete();

                if(listData != null) {
                    // A page shorter than the 20 asked for in creatParams is the last one; for
                    // example, 13 items turn off further load-more.
                    if(listData.size() < 20) {
                        LogUtils.showErrorLog("setNoMore");
                        mRvsContener.setNoMore(true);
                    }
                    dataList.addAll(listData);
                } else {
                    // Gson gives null for a JSON null, which is treated as no more data.
                    mRvsContener.setNoMore(true);
                }
                mPolyItemAdapter.notifyDataSetChanged();
            } else {
                mRvsContener.loadMoreComplete();
                // Only an empty first page means the user has no videos; an empty later page just
                // ends paging.
                if (page == 1) {
                    mRvsContener.setVisibility(View.GONE);
                    null_text.setVisibility(View.VISIBLE);
                    null_text.setText("还没有发布任何视频~");
                } else {
                    mRvsContener.setVisibility(View.VISIBLE);
                    null_text.setVisibility(View.GONE);
                    mRvsContener.setNoMore(true);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mRvsContener.loadMoreComplete();
            // Unparseable replies get the same handling as an empty ServerInfo.
            if (page == 1) {
                mRvsContener.setVisibility(View.GONE);
                null_text.setVisibility(View.VISIBLE);
                null_text.setText("还没有发布任何视频~");
            } else {
                mRvsContener.setVisibility(View.VISIBLE);
                null_text.setVisibility(View.GONE);
                mRvsContener.setNoMore(true);
            }
        }

    }


    /**
     * 组装请求参数
     */
    private String creatParams() {
        // pageSize 20 must stay in step with the 20 checked in setListData, or paging stops early
        // or never stops.
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("userID", currentUserID);
            jsObject.put("siteID", PublicUtils.getCityId());
            jsObject.put("curPage", page);
            jsObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parameter.createParam wraps the JSON with the method name
        // PHSocket_GetUserCentreTiebaList, and the result is what requestData posts.
        String valueString = Parameter.createParam("PHSocket_GetUserCentreTiebaList", jsObject);
        return valueString;

    }


}
