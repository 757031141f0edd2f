/*
 * Shows a two-column staggered grid of short videos for channel 32008, fetched 20 per page through
 * HttpParamsTool and extended by load-more scrolling. requestData sets curPage and isRefresh, and
 * creatParams turns them into the request body and refills dbJson. The shared handler reads those
 * same fields when the reply arrives, so each reply is handled with whatever values the latest
 * request left there. Successful first pages are stored in VideoModel under the dbJson text and
 * read back when a first-page request fails. Refresh results are reported to listeners as
 * BaseHoverUpdateNumBean events.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverItemFragment;
import com.zalteno.ccoocity.ui.commutil.base.BaseHoverUpdateNumBean;
import com.zalteno.ccoocity.ui.commutil.db.VideoModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.topline.adapter.VideoAdapter;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.view.LabelGridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseHoverItemFragment {
    private VideoAdapter mAdapter;
    private List<TouTiaoHeadBean.ServerInfoBean> adapterData = new ArrayList<>();
    protected int curPage = 1;
    private MRecyclerView recyclerView;
    private PublicUtils utils;
    private boolean isRefresh, isLoading;
    private LabelGridSpaceItemDecoration mLabelGridSpaceItemDecoration;
    private String lastTime;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        recyclerView = (MRecyclerView) view.findViewById(R.id.recyclerView);
        utils = new PublicUtils(getActivity());
        initView();
        // Loads page 1 at once: the no-argument requestData neither advances nor resets curPage,
        // which starts at 1.
        requestData();
        return view;
    }

    @Override
    public void autoScrollTop() {


    }

    private void initView() {
        mAdapter = new VideoAdapter(getContext(), adapterData, "32008");
        recyclerView.setHasFixedSize(true);
        recyclerView.clearAnimation();
        // Only load-more is enabled, so the grid grows page by page through onLoadMore.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //设置间隙策略
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        mLabelGridSpaceItemDecoration = new LabelGridSpaceItemDecoration(5, false, 1);
        recyclerView.addItemDecoration(mLabelGridSpaceItemDecoration);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLoadingListener(loadingListener);

    }

    private void parserResult(String result) {
        // Ends the list widget's loading state before parsing, so it is cleared even when the
        // reply holds no items.
        recyclerView.refreshComplete();
        PacyLogUtils.i("小视频------" + result);
        TouTiaoHeadBean bean = BaseJsonParser.fromJson(result, new TypeToken<TouTiaoHeadBean>() {
        });
        List<TouTiaoHeadBean.ServerInfoBean> serverInfo = bean.getServerInfo();
        if (null != serverInfo) {
            if (isRefresh) {
                // Only a refresh reports how many items arrived, e.g. 12 for a page of 12;
                // onSuccess has already cleared the list, so the count equals the whole new list.
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(serverInfo.size(), true));
            }
            // 20 matches pageSize in creatParams: a page of 13 items stops load-more, while a full
            // page of 20 keeps it on.
            if (serverInfo.size() < 20) {
                recyclerView.setNoMore(true);
            }
            adapterData.addAll(serverInfo);
        } else {
            // A reply without a server list also stops load-more.
            recyclerView.setNoMore(true);
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 数据请求接口
     */
    @Override
    public void requestData(boolean isFresh, boolean isLoadingMore) {
        // Stored for the handler, which reads it when the reply arrives to decide whether to clear
        // the list and report counts.
        isRefresh = isFresh;
        if (isLoadingMore) {
            // Advanced before creatParams runs, so the request asks for the next page; the handler
            // steps it back if that page fails.
            curPage++;
        }
        if (isFresh) {
            // A refresh always restarts at page 1, overriding any increment just made.
            curPage = 1;
            HttpParamsTool.post(this, creatParams(), handler);
        } else {
            HttpParamsTool.post(this, creatParams(), handler);
        }

    }

    public void requestData() {
        requestData(false, false);
    }

    /**
     * 请求网络框架
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            if (isRefresh) {
                curPage = 1;
                oldTime = PublicUtils.getNowFormatTimeForUpdate();
                // Clearing here, before parserResult appends, makes a refreshed first page replace
                // the old items rather than add to them.
                adapterData.clear();
            }
            if (curPage == 1 && CommonResult.isSuccess(content)) {
                // Only first pages are cached, keyed by the dbJson text that creatParams filled
                // for this request; onFailure reads the same key back.
                VideoModel.saveAndUpdate(VideoModel.class, dbJson.toString(), content);
            }
            if (CommonResult.isSuccess(content)) {
                parserResult(content);
            } else {
                // On a refresh, a zero count with false tells listeners it failed; on a later page
                // the page number is rolled back so the next load-more asks for the same page
                // again.
                if (isRefresh) {
                    EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, false));
                } else if (curPage > 1) {
                    curPage--;
                    recyclerView.setLoadError();
                }
            }
            if (isRefresh) {
                isRefresh = false;
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            utils.showConnectFail(error);
            isLoading = false;
            // A failed refresh leaves the current items alone and only reports a zero count.
            if (isRefresh) {
                isRefresh = false;
                EventBus.getDefault().post(new BaseHoverUpdateNumBean(0, false));
                return;
            }
            // Page 1 falls back to the cached reply for the same parameters, which parserResult
            // then shows as if it came from the network.
            if (curPage == 1) {
                VideoModel model = VideoModel.getCacheData(VideoModel.class, dbJson.toString());
                if (model != null) {
                    parserResult(model.getContent());
                } else {
                    curPage--;
                    recyclerView.setLoadError();
                }
            } else {
                curPage--;
                recyclerView.setLoadError();
            }
        }
    };
    private String oldTime = "";
    /**
     * Holds the request parameters without lastTime plus the method name, so the cache key for a
     * given page does not change as time passes.
     */
    private JSONObject dbJson = new JSONObject();


    public String creatParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("userID", PublicUtils.getUserIDInt());
            object.put("siteID", PublicUtils.getCityId());
            object.put("device", CcooApp.PHONEID);
            object.put("channelID", "32008");
            object.put("curPage", curPage);
            object.put("pageSize", 20);
            // The first request and each refresh take the current time; later pages reuse it, so
            // pages 2 and 3 send the same lastTime as page 1.
            lastTime = (TextUtils.isEmpty(lastTime) || isRefresh) ? PublicUtils.getNowFormatTimeForUpdate() : lastTime;
            object.put("lastTime", lastTime);
            // dbJson is the same object every time, so putting curPage again overwrites the old
            // value and the key names the page just requested.
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("device", CcooApp.PHONEID);
            dbJson.put("channelID", "32008");
            dbJson.put("curPage", curPage);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetAppChannelData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = Parameter.createnewsParam("PHSocket_GetAppChannelData", object);
        return str;
    }


    /**
     * 上下拉控件刷新监听
     */
    private MRecyclerView.LoadingListener loadingListener = new MRecyclerView.LoadingListener() {

        @Override
        public void onRvScrolled(int dx, int dy) {

        }

        @Override
        public void onRefresh() {
            isRefresh = true;
            // Resets the page before requestData, which also sets it to 1 for a refresh.
            curPage = 1;
            requestData(true, false);
        }

        @Override
        public void onLoadMore() {
            isRefresh = false;
            PacyLogUtils.i("加载更多----");
            // requestData advances curPage itself when loading more
            requestData(false, true);
        }

        @Override
        public void isFling(boolean fling) {

        }
    };


}
