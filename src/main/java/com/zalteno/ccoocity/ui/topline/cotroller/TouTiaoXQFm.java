/*
 * Shows one channel's paged item list from the "PHSocket_GetAppChannelData" request, with a banner
 * header, a release button and a bottom block taken from the first page's extend data. The base
 * class asks getQueryParams for each request body, then reports back through success or error;
 * both feed parserResult, which appends to adapterData, the same list the adapter was built with.
 * On failure, items already shown are kept and the cached first-page bean is reapplied; otherwise
 * a stored response is looked up by the dbJson key. A scroll listener loads the next page near the
 * end of the list, and login or XqWanShanEvent bus events scroll to the top and refresh.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitStateFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.event.XqWanShanEvent;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.XiangQinAdapter;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoXQFm extends BaseMulitStateFragment implements HomePressRefresh {
    /**
     * Holds all pages loaded so far; its first item's id becomes the reqID of the next refresh.
     */
    private List<TouTiaoHeadBean.ServerInfoBean> adapterData = new ArrayList<>();
    private XiangQinAdapter mXiangQinAdapter;
    /**
     * 一个分类
     */
    private String channelID;
    /**
     * Last page number passed to getQueryParams; parserResult checks it to decide whether to
     * replace the cached head bean.
     */
    private int page;
    private String lastTime;
    private int reqID;
    private int GxNum;

    private int mHeadStyleType;
    /**
     * Response of page 1, the only source for the header, release button and bottom block, so
     * later pages and errors reuse it.
     */
    private TouTiaoHeadBean mCacheTouTiaoHeadBean;
    private MyRecyclerScrollListener mListener;


    /**
     * Arguments go into the bundle that receiveData reads back.
     */
    public static TouTiaoXQFm getInstance(String channelID, int StyleType, int mHeadStyleType) {
        TouTiaoXQFm fm = new TouTiaoXQFm();
        Bundle bundle = new Bundle();

        bundle.putString("channelID", channelID);
        bundle.putInt("StyleType", StyleType);
        bundle.putInt("mHeadStyleType", mHeadStyleType);

        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void receiveData() {
        // Expects the fragment to have been built through getInstance, so the bundle is present.
        Bundle arguments = getArguments();
        channelID = arguments.getString("channelID");
        mHeadStyleType = arguments.getInt("mHeadStyleType");
    }

    @Override
    public String getQueryParams(int page) {
        this.page = page;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userID", PublicUtils.getUserIDInt());
            jsonBody.put("siteID", PublicUtils.getCityId());
            jsonBody.put("device", CcooApp.PHONEID);

            jsonBody.put("channelID", channelID);
            jsonBody.put("curPage", page);
            jsonBody.put("pageSize", 20);

            // Example: the first request finds lastTime empty and stamps the current time; page 2
            // loaded by scrolling reuses that same stamp; a pull-to-refresh stamps a new time.
            lastTime = TextUtils.isEmpty(lastTime) || isRefresh ? PublicUtils.getNowFormatTimeForUpdate() : lastTime;
            jsonBody.put("lastTime", lastTime);
            // The id of the top item, or 0 when the list is empty, is sent only with refreshes.
            reqID = adapterData.size() > 0 ? adapterData.get(0).getId() : 0;
            if (isRefresh) {
                jsonBody.put("reqID", reqID);
            }

            // Carries no page or time fields, so one key covers the whole channel; error uses its
            // string to find a stored response.
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("device", CcooApp.PHONEID);
            dbJson.put("channelID", channelID);
            dbJson.put("method", "PHSocket_GetAppChannelData");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetAppChannelData", jsonBody);
    }

    @Override
    public void success(String s, boolean isRefresh) {
        // Clearing first makes a refresh or page 1 replace the list rather than append to it.
        if (isRefresh || curPage == 1) {
            adapterData.clear();
        }
        parserResult(s, isRefresh);
    }

    @Override
    public void error(Throwable throwable, boolean isRefresh) {
        // With items already on screen, they stay, the load style becomes 3, and the head parts
        // come back from the cached bean.
        if (adapterData.size() > 0) {
            showNormal();
            mXiangQinAdapter.setLoadStyle(3);

            if (mCacheTouTiaoHeadBean != null) {
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
                setBottom(mCacheTouTiaoHeadBean);
            }
            return;
        }
        // Stored content is parsed as a non-refresh, so startUpdate is not called for it.
        TouTiaoModel cacheData = getCacheListData(TouTiaoModel.class, dbJson.toString());
        if (cacheData != null) {
            showNormal();
            parserResult(cacheData.getContent(), false);
        } else {
            showErrorView();
            showErrorView();
        }
    }

    @Override
    public void initAfterViewCreated() {
        // The scroll listener drives both paging and the release button's visibility.
        mListener = new MyRecyclerScrollListener();
        recyclerView.addOnScrollListener(mListener);

        mXiangQinAdapter = new XiangQinAdapter(mActivity, adapterData);
        recyclerView.setAdapter(mXiangQinAdapter);
        mXiangQinAdapter.addHeaderView(mHeadStyleType);
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        return (Class<T>) TouTiaoModel.class;
    }


    /**
     * 自动刷新
     */
    @Override
    public void autoRefresh() {
        recyclerView.scrollToPosition(0);
        mRecyclerRefreshLayout.autoRefresh();
    }

    private void parserResult(String json, boolean isRefresh) {

        try {
            if (json != null) {

                final TouTiaoHeadBean mDuoTuBean = BaseJsonParser.fromJson(json, new TypeToken<TouTiaoHeadBean>() {
                });
                // The count is handed to startUpdate only for refreshes and only when it is not
                // negative.
                int gxNum = mDuoTuBean.getGxNum();
                this.GxNum = gxNum;
                if (isRefresh && gxNum >= 0) {
                    startUpdate(gxNum);
                }
                if (page == 1) {
                    mCacheTouTiaoHeadBean = mDuoTuBean;
                }
                List<TouTiaoHeadBean.ServerInfoBean> serverInfos = mDuoTuBean.getServerInfo();
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);// 发布按钮
                setBottom(mCacheTouTiaoHeadBean);// 底部
                if (serverInfos != null) {
                    adapterData.addAll(serverInfos);
                }
                mXiangQinAdapter.setData(adapterData);
                // A full page of 20 sets load style 0; anything shorter sets style 2, e.g. 20
                // items give 0 and 7 give 2.
                if (serverInfos != null && serverInfos.size() >= 20) {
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

    private void setFabu(TouTiaoHeadBean mTouTiaoHeadBean) {
        // The button is shown only when the first releaseBtn entry exists.
        if (mTouTiaoHeadBean.getExtend().getReleaseBtn() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn().size() > 0 && mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0) != null) {
            setFabu_image(true, mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0));
        } else {
            setFabu_image(false, null);
        }
    }

    private void setBottom(TouTiaoHeadBean mTouTiaoHeadBean) {
        TouTiaoHeadBean.ReleaseBottom mReleaseBottom = null;
        try {
            // A missing extend or an empty list throws here and is caught, leaving the bottom data
            // untouched.
            mReleaseBottom = mTouTiaoHeadBean.getExtend().getReleaseBottom().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mReleaseBottom != null) {
            mXiangQinAdapter.setBottomData(mReleaseBottom);
        }
    }

    /**
     * 设置发布按钮图片
     */
    public void setFabu_image(boolean isShow, final TouTiaoHeadBean.ExtendBean.ReleaseBtnBean btnBean) {
        // Stored so the scroll listener knows whether it may show the button again.
        isShowFabu = isShow;
        if (isShow) {
            fabu_image.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(btnBean.getImage(), fabu_image);
            // The click hands the bean's nav to PublicUtils for navigation.
            fabu_image.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(btnBean.getNav(), mActivity));
        } else {
            fabu_image.setVisibility(View.GONE);
        }
    }

    /**
     * 设置头部和分隔补间
     */
    private void setHeadViewAndDecor(TouTiaoHeadBean mTouTiaoHeadBean) {
        // A header appears only when the first banner entry is non-null; otherwise the header view
        // is removed.
        if (mTouTiaoHeadBean != null && mTouTiaoHeadBean.getExtend().getBannerObj() != null && mTouTiaoHeadBean.getExtend().getBannerObj().size() > 0 && mTouTiaoHeadBean.getExtend().getBannerObj().get(0) != null) {

            mXiangQinAdapter.setHeadData(mTouTiaoHeadBean.getExtend().getBannerObj());
        } else {
            mXiangQinAdapter.removeHeaderView();
        }
    }

    private void onBottom() {
        // The listener can call this on every scroll state change, so this check keeps repeat
        // calls from fetching.
        if (!mXiangQinAdapter.isCanLoadMore()) {
            return;
        }
        // Marking a non-refresh keeps lastTime and leaves reqID out of the next request before
        // curPage moves forward.
        isRefresh = false;
        mXiangQinAdapter.setLoadStyle(0);
        curPage += 1;
        fetchData();
    }

    /**
     * scroll滚动监听：接近底部时加载更多，并按滚动状态显示或隐藏发布按钮
     */
    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();

            // Example: with 30 items, a last visible position of 26 meets 26 >= 30 - 4 and loads
            // more; position 0 never does.
            if (lastVisibleItem > 0 && lastVisibleItem >= totalItemCount - 4) {
                onBottom();
            }

            // While scrolling the button is hidden and it returns at idle, but only when a release
            // button is configured.
            if (isShowFabu) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabu_image.setVisibility(View.VISIBLE);
                } else {
                    fabu_image.setVisibility(View.GONE);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginBack loginBack) {
        try {
            recyclerView.scrollToPosition(0);
            mRecyclerRefreshLayout.autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(XqWanShanEvent XqWanShanEvent) {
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
        // Registered here and unregistered in onDestroy, so the two subscribers only receive
        // events during that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
