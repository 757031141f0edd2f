/*
 * Shows one forum-style channel as a paged list with an optional banner header and a floating post
 * button. getQueryParams builds each channel-data request, and success and error handle its
 * outcome; both can feed parserResult, which appends parsed items, plus ads on full pages, to
 * adapterData, the list the adapter shares. The first page's head bean is kept and drives both the
 * header banner and the post button, including after a later load fails. dbJson holds only the
 * user, site, device, channel and method, so its string serves as a page-independent key for the
 * stored response that error falls back on when nothing is on screen.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.LunTanAdapter;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoBaoliaoHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoErShouHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoLunTanHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoZhuanLanHeadView;
import com.zalteno.ccoocity.ui.topline.view.WeiTouTiaoHeadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 二手 爆料 等论坛类频道页面
public class TouTiaoLunTanFm extends BaseMulitListFragment implements HomePressRefresh {

    /**
     * Page number of the latest request; parserResult keeps the head bean only when this is 1.
     */
    private int page;
    /**
     * Count from the response; it is passed to startUpdate only on refresh and only when not
     * negative.
     */
    private int GxNum;

    private String channelID; // 频道ID
    private int mStyleType;
    /**
     * 3001	二手幻灯
     * 3002	论坛头布局
     * 3003	爆料幻灯
     * 3004	微头条幻灯
     * 3005	专栏头布局
     */
    private int mHeadStyleType;
    /**
     * Passed to AdManager to decide whether ads are inserted into a full page.
     */
    private int mDataTypeId;
    private String lastTime;
    /**
     * Id of the first list item; it is sent only with refresh requests.
     */
    private int reqID;

    /**
     * Head data from the first page, reused for the header and post button on later pages and
     * after a failed load.
     */
    private TouTiaoHeadBean mCacheTouTiaoHeadBean;
    /**
     * Header chosen by setHeadView; it stays null for any mHeadStyleType outside 3001 to 3005,
     * which turns header updates into no-ops.
     */
    private TouTiaoHeadView mTouTiaoHeadView;

    private LunTanAdapter mLunTanAdapter;
    private List<Object> adapterData = new ArrayList<>();
    private MyRecyclerScrollListener mListener;

    /**
     * The bundle keys here must match the ones receiveData reads.
     */
    public static TouTiaoLunTanFm getInstance(String channelID, int mStyleType, int headStyleType, int mDataTypeId) {
        TouTiaoLunTanFm instance = new TouTiaoLunTanFm();
        Bundle bundle = new Bundle();
        bundle.putString("channelID", channelID);
        bundle.putInt("StyleType", mStyleType);
        bundle.putInt("mHeadStyleType", headStyleType);
        bundle.putInt("dataTypeId", mDataTypeId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void receiveData() {
        Bundle bundle = getArguments();
        channelID = bundle.getString("channelID");
        mStyleType = bundle.getInt("StyleType");
        mHeadStyleType = bundle.getInt("mHeadStyleType");
        mDataTypeId = bundle.getInt("dataTypeId");
    }

    @Override
    public String getQueryParams(int page) {
        this.page = page;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PublicUtils.getUserIDInt());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("device", CcooApp.PHONEID);
            jsonObject.put("channelID", channelID);
            jsonObject.put("curPage", page);
            jsonObject.put("pageSize", 20);
            // Load-more requests reuse the earlier lastTime so paging stays anchored to one point
            // in time; a refresh, or an unset value, takes the current time instead.
            lastTime = !TextUtils.isEmpty(lastTime) && !isRefresh ? lastTime : PublicUtils.getNowFormatTimeForUpdate();
            jsonObject.put("lastTime", lastTime);
            // Only a ServerInfoBean at the head of the list updates reqID; if an ad is first or
            // the list is empty, the previous value is kept.
            if (adapterData.size() > 0 && adapterData.get(0) instanceof TouTiaoHeadBean.ServerInfoBean) {
                reqID = ((TouTiaoHeadBean.ServerInfoBean) adapterData.get(0)).getId();
            }
            if (isRefresh) {
                jsonObject.put("reqID", reqID);
            }
            // dbJson leaves out page and lastTime, so its string is the same for every page and
            // works as the key error uses to read the stored response.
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
    public void success(String result, boolean isRefresh) {
        // A refresh or a first page replaces the list; later pages append to it.
        if (isRefresh || curPage == 1) {
            adapterData.clear();
        }
        parserResult(result, isRefresh);
    }

    @Override
    public void error(Throwable t, boolean isRefresh) {
        // With items already shown, they are kept and the header and post button are restored from
        // the first-page data.
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
            if (mCacheTouTiaoHeadBean != null) {
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
            }
        } else {
            // With an empty list, fall back to the stored response for this dbJson key and parse
            // it as a non-refresh load.
            TouTiaoModel myActivityEntity = getCacheListData(TouTiaoModel.class, dbJson.toString());
            if (myActivityEntity != null) {
                showNormal();
                parserResult(myActivityEntity.getContent(), false);
            } else {
                showErrorView();
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        mListener = new MyRecyclerScrollListener();
        recyclerView.addOnScrollListener(mListener);
        // The adapter holds the same adapterData list, so parserResult only needs to change it and
        // notify.
        mLunTanAdapter = new LunTanAdapter(mActivity, adapterData);
        recyclerView.setAdapter(mLunTanAdapter);
        setHeadView();
    }

    public void setHeadView() {
        // Values 3001 to 3005 each pick a header class; any other value adds no header.
        switch (mHeadStyleType) {
            case 3001:
                //二手幻灯
                mTouTiaoHeadView = new TouTiaoErShouHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3002:
                //论坛头布局
                mTouTiaoHeadView = new TouTiaoLunTanHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3003:
                //爆料幻灯
                mTouTiaoHeadView = new TouTiaoBaoliaoHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3004:
                //微头条幻灯
                mTouTiaoHeadView = new WeiTouTiaoHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3005:
                //专栏头布局
                mTouTiaoHeadView = new TouTiaoZhuanLanHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // The double cast through the raw Class is needed to return the concrete model as the
        // generic type.
        return (Class<T>) (Class) TouTiaoModel.class;
    }

    @Override
    public void autoRefresh() {
        // Jumps to the top of the list, then starts the list's own refresh.
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }

    private void parserResult(String result, boolean isRefresh) {
        try {
            if (result != null) {
                TouTiaoHeadBean parseData = null;
                List<Object> shopInfoData = new ArrayList<>();

                parseData = BaseJsonParser.fromJson(result, new TypeToken<TouTiaoHeadBean>() {
                });

                GxNum = parseData.getGxNum();
                if (isRefresh && GxNum >= 0) {
                    startUpdate(GxNum);
                }

                // page is the value last stored by getQueryParams.
                if (page == 1) {// 缓存第一页数据
                    mCacheTouTiaoHeadBean = parseData;
                }

                List<Object> dataList = new ArrayList<>();

                List<TouTiaoHeadBean.ServerInfoBean> serverInfo = parseData.getServerInfo();

                // The end of paging is judged from the raw item count, before any ads are added.
                setNoMore(serverInfo != null ? serverInfo.size() : 0);

                if (serverInfo != null) {
                    dataList.addAll(serverInfo);
                    // 添加广点通
                    if (serverInfo.size() >= 20 && AdManager.getInstance().isOpenADs(0, this.mDataTypeId)) {
                        // With at least 20 items, inserting at 7 first leaves 21 or more, so index
                        // 17 is valid; for 20 items the result has 22 entries, with ads at
                        // positions 7 and 17, the second between original items 15 and 16.
                        dataList.add(7, GdtAdEntity.get3PicAd(mActivity));
                        dataList.add(17, GdtAdEntity.get3PicAd(mActivity));
                    }
                }

                // The header and post button use the data kept from the first page, not this
                // page's.
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
                if (serverInfo != null) {
                    // When serverInfo is null, shopInfoData stays empty and nothing is appended.
                    shopInfoData = dataList;
                }
                // 更新数据
                adapterData.addAll(shopInfoData);
                if(recyclerView.getAdapter()!=null)
                    recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                // A null body ends paging; any exception while parsing does the same in the catch.
                setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setNoMore(true);
        }

    }

    /**
     * 设置发布按钮
     */
    private void setFabu(TouTiaoHeadBean mTouTiaoHeadBean) {
        // The button is shown only when the first release-button entry exists; otherwise it is
        // hidden.
        if (mTouTiaoHeadBean.getExtend() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn() != null
                && mTouTiaoHeadBean.getExtend().getReleaseBtn().size() > 0
                && mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0) != null) {
            setFabu_image(true, mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0));
        } else {
            setFabu_image(false, null);
        }
    }

    public void setFabu_image(boolean isShow, final TouTiaoHeadBean.ExtendBean.ReleaseBtnBean btnBean) {
        // isShowFabu is read by MyRecyclerScrollListener, so a hidden button stays hidden as
        // scrolling stops and starts.
        isShowFabu = isShow;
        if (isShow) {
            fabu_image.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(btnBean.getImage(), fabu_image);
            // A tap opens the nav target of the entry passed in.
            fabu_image.setOnClickListener((View.OnClickListener) view -> PublicUtils.splitTiaoZhuanNavAndTurn(btnBean.getNav(), mActivity));
        } else {
            fabu_image.setVisibility(View.GONE);
        }
    }

    /**
     * 设置头布局
     */
    private void setHeadViewAndDecor(TouTiaoHeadBean mTouTiaoHeadBean) {

        // The header is shown only when the first banner entry is present; otherwise it is taken
        // out of the list and hidden.
        if (mTouTiaoHeadBean != null
                && mTouTiaoHeadBean.getExtend() != null
                && mTouTiaoHeadBean.getExtend().getBannerObj() != null
                && mTouTiaoHeadBean.getExtend().getBannerObj().size() > 0
                && mTouTiaoHeadBean.getExtend().getBannerObj().get(0) != null) {
            if (mTouTiaoHeadView != null) {
                // A header that is GONE was taken out earlier, so it is put back and made visible
                // before receiving data.
                if (mTouTiaoHeadView.getVisibility() == View.GONE) {
                    // Some head views start hidden while already added, so remove before adding.
                    recyclerView.removeHeaderView(mTouTiaoHeadView);
                    recyclerView.addHeaderView(mTouTiaoHeadView);
                    mTouTiaoHeadView.setVisibility(View.VISIBLE);
                }
                // The header receives the whole banner list, not just the first entry.
                mTouTiaoHeadView.setData(mTouTiaoHeadBean.getExtend().getBannerObj());
            }
        } else {
            if (mTouTiaoHeadView != null) {
                recyclerView.removeHeaderView(mTouTiaoHeadView);
                mTouTiaoHeadView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Destroys the view held by each inserted ad entity when the fragment's view goes
            // away; other items are left alone.
            final List<Object> data = adapterData;
            if (data != null) {
                final int count = data.size();
                for (int i = 0; i < count; i++) {
                    Object object = data.get(i);
                    if (object instanceof GdtAdEntity) {
                        GdtAdEntity ad3PicEntity = (GdtAdEntity) object;
                        if (ad3PicEntity.getAdView() != null) {
                            ad3PicEntity.getAdView().destroy();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the post button during any scroll and shows it again once scrolling stops, but only
     * while isShowFabu is set.
     */
    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (isShowFabu) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //静止
                    fabu_image.setVisibility(View.VISIBLE);

                } else {
                    fabu_image.setVisibility(View.GONE);
                }
            }
        }
    }
}
