/*
 * Shows one channel's items as a paged, pull-to-refresh list whose header banner, floating publish
 * button and bottom block come from the first page's response. getQueryParams builds each page
 * request from the current page, a shared lastTime and the first shown item's id. success and
 * error pass the response text, or a cached copy found under the dbJson key, to parserResult,
 * which appends to adapterData and sets the adapter's load style. The scroll listener calls
 * onBottom near the list end, which advances curPage and fetches again, with isLoadingMore
 * preventing overlapping loads. initAfterViewCreated must build mXiangQinAdapter before any
 * response is handled, and login or XqWanShanEvent events scroll to the top and refresh.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitStateFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.event.XqWanShanEvent;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.XiangQingItemDecoration;
import com.zalteno.ccoocity.ui.topline.adapter.XiangQinNewAdapter;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoXQNewFm extends BaseMulitStateFragment implements HomePressRefresh {

    /**
     * Item list shared with the adapter: cleared when a tab load or page 1 arrives, otherwise
     * appended to.
     */
    private List<TouTiaoHeadBean.ServerInfoBean> adapterData = new ArrayList<>();
    private XiangQinNewAdapter mXiangQinAdapter;
    /**
     * Header data from the latest page-1 response, reused to redraw header, publish button and
     * bottom on later pages and on errors.
     */
    private TouTiaoHeadBean mCacheTouTiaoHeadBean;
    /**
     * lastTime is the cutoff time sent with every request, kept across load-more pages until the
     * next refresh.
     */
    private String channelID, lastTime;
    /**
     * page is the last page number passed to getQueryParams, and reqID is the id of the first item
     * in the list.
     */
    private int page, GxNum, reqID;
    private MyRecyclerScrollListener mListener;
    private int mHeadStyleType;
    /**
     * Set by onBottom and cleared by success or error, so only one load-more request is pending at
     * a time.
     */
    private boolean isLoadingMore;

    /**
     * StyleType is stored in the arguments, but receiveData reads only channelID and
     * mHeadStyleType.
     */
    public static TouTiaoXQNewFm getInstance(String channelID, int StyleType, int mHeadStyleType) {
        TouTiaoXQNewFm xiangQinFm = new TouTiaoXQNewFm();
        Bundle b = new Bundle();
        b.putString("channelID", channelID);
        b.putInt("StyleType", StyleType);
        b.putInt("mHeadStyleType", mHeadStyleType);
        xiangQinFm.setArguments(b);
        return xiangQinFm;
    }

    @Override
    public void receiveData() {
        // Expects the arguments set by getInstance.
        Bundle b = getArguments();
        channelID = b.getString("channelID");
        mHeadStyleType = b.getInt("mHeadStyleType");
    }

    @Override
    public String getQueryParams(int curPage) {
        // Recorded so parserResult can tell whether this response is page 1.
        this.page = curPage;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PublicUtils.getUserIDInt());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("device", CcooApp.PHONEID);
            jsonObject.put("channelID", channelID);
            jsonObject.put("curPage", curPage);
            jsonObject.put("pageSize", 20);
            String lasttime;
            // A new timestamp is taken on refresh or when none is stored; otherwise the stored one
            // is reused, so page 2 and 3 after a refresh send the same lastTime as that refresh's
            // page 1.
            if (TextUtils.isEmpty(lastTime) || isRefresh == true) {
                lasttime = PublicUtils.getNowFormatTimeForUpdate();
            } else {
                lasttime = lastTime;
            }
            lastTime = lasttime;
            jsonObject.put("lastTime", lastTime);
            // On refresh the id of the first shown item is sent as reqID, or 0 when the list is
            // empty; load-more requests omit it.
            if (adapterData.size() > 0) {
                reqID = adapterData.get(0).getId();
            } else {
                reqID = 0;
            }
            if (isRefresh == true) {
                jsonObject.put("reqID", reqID);
            }

            // dbJson holds no page or time, so its text works as one cache key per user, site,
            // device and channel; error looks up cached responses by it.
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("device", CcooApp.PHONEID);
            dbJson.put("channelID", channelID);
            dbJson.put("method", "PHSocket_GetAppChannelData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppChannelData", jsonObject);
    }

    @Override
    public void success(String result, boolean isTab) {
        // Cleared first so a later onBottom can fire again whatever the outcome.
        isLoadingMore = false;
        // Clearing before parsing makes a tab load or page 1 replace the list instead of adding to
        // it.
        if (isTab || curPage == 1) {
            adapterData.clear();
        }
        parserResult(result, isTab);
    }

    @Override
    public void error(Throwable error, boolean isTab) {
        isLoadingMore = false;

        // With items already shown, the list stays visible, the adapter gets load style 3 and the
        // cached header is redrawn.
        if (adapterData.size() > 0) {
            showNormal();
            mXiangQinAdapter.setLoadStyle(3);
            if (mCacheTouTiaoHeadBean != null) {
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
                setBottom(mCacheTouTiaoHeadBean);
            }
        } else {
            // With nothing shown, a cached response for the same key is parsed as a non-refresh,
            // so no update count is started; without a cache the error view is shown.
            TouTiaoModel touTiaoModel = getCacheListData(TouTiaoModel.class, dbJson.toString());
            if (touTiaoModel != null) {
                showNormal();
                parserResult(touTiaoModel.getContent(), false);
            } else {
                showErrorView();
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        // Only when the recycler view already has a layout manager is it replaced by a two-column
        // grid and given its adapter, so everything that touches mXiangQinAdapter depends on that.
        mListener = new MyRecyclerScrollListener();
        recyclerView.addOnScrollListener(mListener);
        if (recyclerView.getLayoutManager() != null) {
            GridLayoutManager mGridManager = new GridLayoutManager(getActivity(), 2);
            mGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // View type 0 takes one column, two items per row; every other type, such as
                    // header or footer, spans both.
                    if (mXiangQinAdapter.getItemViewType(i) == 0) {
                        return 1;
                    }
                    return 2;
                }
            });
            recyclerView.setLayoutManager(mGridManager);
            XiangQingItemDecoration itemDecoration = new XiangQingItemDecoration(PublicUtils.dip2px(6));
            recyclerView.addItemDecoration(itemDecoration);
            mXiangQinAdapter = new XiangQinNewAdapter(mActivity, adapterData);
            recyclerView.setAdapter(mXiangQinAdapter);
        }
        mXiangQinAdapter.addHeaderView(mHeadStyleType);
    }

    @Override
    public void autoRefresh() {
        // Scrolls to the top first so the refresh layout's pull animation is visible when refresh
        // starts.
        recyclerView.scrollToPosition(0);
        mRecyclerRefreshLayout.autoRefresh();
    }

    /**
     * The parameter isRefresh shadows the field of the same name and only decides whether
     * startUpdate runs with the returned GxNum (when it is 0 or more).
     */
    private void parserResult(String result, boolean isRefresh) {
        try {
            if (result != null) {
                TouTiaoHeadBean mTouTiaoHeadBean = BaseJsonParser.fromJson(result,
                        new TypeToken<TouTiaoHeadBean>() {
                        });
                GxNum = mTouTiaoHeadBean.getGxNum();
                if (isRefresh == true && GxNum >= 0) {
                    startUpdate(GxNum);
                }
                // Only page 1 replaces the cached header, so header, publish button and bottom
                // drawn below always come from page 1.
                if (page == 1) {
                    mCacheTouTiaoHeadBean = mTouTiaoHeadBean;
                }
                List<TouTiaoHeadBean.ServerInfoBean> serverInfo = mTouTiaoHeadBean.getServerInfo();

                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
                setBottom(mCacheTouTiaoHeadBean);

                if (serverInfo != null) {
                    adapterData.addAll(serverInfo);
                }

                mXiangQinAdapter.setData(adapterData);

                // A full page of 20 items sets load style 0, which means more may follow; 7 items,
                // no list or any parse failure sets style 2.
                if (serverInfo != null && serverInfo.size() >= 20) {
                    mXiangQinAdapter.setLoadStyle(0);
                } else {
                    mXiangQinAdapter.setLoadStyle(2);
                }
            } else {
                mXiangQinAdapter.setLoadStyle(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mXiangQinAdapter.setLoadStyle(2);
        }

    }

    /**
     * Builds a PHSocket_GetAppXqUserList request for the current page. Logged-in users send
     * orderType 2 and a sex code of 2 when their sex string equals the literal and 1 otherwise;
     * guests send 0 and 0. dbJson gets the same fields but pSize 10 and areaScope 1.
     */
    private void requestXiangQing() {
        JSONObject jsonJavaObject = new JSONObject();

        try {
            jsonJavaObject.put("siteId", PublicUtils.getCityId());
            jsonJavaObject.put("userId", PublicUtils.getUserIDInt());
            jsonJavaObject.put("page", page);
            jsonJavaObject.put("pSize", 20);
            jsonJavaObject.put("pNum", "0|0|0");
            jsonJavaObject.put("areaScope", 2);

            if (PublicUtils.isLogin()) {
                jsonJavaObject.put("orderType", 2);
                if (PublicUtils.getUserInfo().getSex().equals("男")) {
                    jsonJavaObject.put("sex", 2);
                } else {
                    jsonJavaObject.put("sex", 1);
                }

            } else {
                jsonJavaObject.put("orderType", 0);
                jsonJavaObject.put("sex", 0);
            }

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("page", page);
            dbJson.put("pSize", 20 / 2);
            dbJson.put("pNum", "0|0|0");
            dbJson.put("areaScope", 1);

            if (PublicUtils.isLogin()) {
                dbJson.put("orderType", 2);
                if (PublicUtils.getUserInfo().getSex().equals("男")) {
                    dbJson.put("sex", 2);
                } else {
                    dbJson.put("sex", 1);
                }

            } else {
                dbJson.put("orderType", 0);
                dbJson.put("sex", 0);
            }

            dbJson.put("method", "PHSocket_GetAppXqUserList");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the request with a fresh PostHandler.
        HttpParamsTool.post(this, Parameter.createnewsParam("PHSocket_GetAppXqUserList", jsonJavaObject), new PostHandler());
    }

    /**
     * Shows the publish button with the first release button entry when one exists, otherwise
     * hides it.
     */
    private void setFabu(TouTiaoHeadBean mTouTiaoHeadBean) {

        if (mTouTiaoHeadBean.getExtend().getReleaseBtn() != null
                && mTouTiaoHeadBean.getExtend().getReleaseBtn().size() > 0
                && mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0) != null) {
            setFabu_image(true, mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0));
        } else {
            setFabu_image(false, null);
        }

    }

    /**
     * Any exception while reaching the first bottom entry, such as an empty list, is caught and
     * leaves the adapter's bottom data unchanged.
     */
    private void setBottom(TouTiaoHeadBean mTouTiaoHeadBean) {
        TouTiaoHeadBean.ReleaseBottom releaseBottom = null;
        try {
            releaseBottom = mTouTiaoHeadBean.getExtend().getReleaseBottom().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (releaseBottom != null) {
            mXiangQinAdapter.setBottomData(releaseBottom);
        }
    }

    /**
     * isShowFabu is stored so the scroll listener only toggles the button when it is meant to be
     * shown; a click opens the entry's nav target.
     */
    public void setFabu_image(boolean isShow, final TouTiaoHeadBean.ExtendBean.ReleaseBtnBean releaseBtnBean) {
        this.isShowFabu = isShow;
        if (isShow) {
            fabu_image.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(releaseBtnBean.getImage(), fabu_image);
            fabu_image.setOnClickListener((view) -> {
                PublicUtils.splitTiaoZhuanNavAndTurn(releaseBtnBean.getNav(), mActivity);
            });
        } else {
            fabu_image.setVisibility(View.GONE);
        }

    }

    /**
     * A null bean or missing or empty banner list removes the adapter's header view.
     */
    private void setHeadViewAndDecor(TouTiaoHeadBean mTouTiaoHeadBean) {
        if (mTouTiaoHeadBean != null
                && mTouTiaoHeadBean.getExtend().getBannerObj() != null
                && mTouTiaoHeadBean.getExtend().getBannerObj().size() > 0
                && mTouTiaoHeadBean.getExtend().getBannerObj().get(0) != null) {
            mXiangQinAdapter.setHeadData(mTouTiaoHeadBean.getExtend().getBannerObj());
        } else {
            mXiangQinAdapter.removeHeaderView();
        }
    }

    private void onBottom() {
        // No request is made while the adapter does not allow loading more or a page is loading.
        if (!mXiangQinAdapter.isCanLoadMore() || isLoadingMore) {
            return;
        }
        isLoadingMore = true;
        // Clearing isRefresh makes getQueryParams reuse lastTime and omit reqID for the next page.
        isRefresh = false;
        mXiangQinAdapter.setLoadStyle(0);
        curPage++;
        fetchData();
    }

    /**
     * The cast works because GridLayoutManager extends LinearLayoutManager.
     */
    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            // Loads the next page when the last visible position is within 4 of the end: with 30
            // items, position 26 triggers it (26 >= 30 - 4). A position of 0 or -1, from an empty
            // list, never triggers it.
            if (lastVisibleItemPosition > 0) {
                itemCount = itemCount - 4;
                if (lastVisibleItemPosition >= itemCount) {
                    onBottom();
                }
            }

            // The publish button is hidden while the list moves and shown again once scrolling
            // stops.
            if (isShowFabu) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabu_image.setVisibility(View.VISIBLE);
                } else {
                    fabu_image.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // Casting through the raw Class type lets TouTiaoModel.class be returned as the generic
        // Class<T>.
        return (Class<T>) (Class) TouTiaoModel.class;
    }

    /**
     * Any exception from the scroll or refresh calls is caught and only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginBack loginBack) {
        try {
            recyclerView.scrollToPosition(0);
            mRecyclerRefreshLayout.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles XqWanShanEvent the same way as a login: back to the top and a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(XqWanShanEvent event) {
        try {
            recyclerView.scrollToPosition(0);
            mRecyclerRefreshLayout.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so the subscribers above
        // get events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
