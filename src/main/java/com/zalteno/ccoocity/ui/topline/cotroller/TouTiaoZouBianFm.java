/*
 * Shows one channel's news feed as a paged list, with a banner head view, a floating publish
 * button and ad placeholders placed among the items. The base list fragment calls getQueryParams
 * to build each request; success or error then feeds the reply, or a cached copy keyed by dbJson,
 * into parserResult. parserResult fills the shared adapterData list and refreshes the adapter. Ads
 * come from one of two sources, chosen per channel. When the in-house ad manager answers later,
 * its callback fills empty ad slots already in adapterData. initAfterViewCreated must run before
 * any reply is parsed, because parsing touches recyclerView and the head view.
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
import com.zalteno.ccoocity.ui.commutil.entity.ShouyeAdEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ccooad.CcooAdManger;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.ZhouBianAdapter;
import com.zalteno.ccoocity.ui.topline.entity.MyMainBean;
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

/**
 * Holds adapterData, a mixed list of server items, ad placeholders and a pinned-ad bean, which
 * every load and ad callback mutates in place before notifying the adapter.
 */
public class TouTiaoZouBianFm extends BaseMulitListFragment implements HomePressRefresh {
    private String channelID;
    private int mStyleType;
    private int mDataTypeId;
    private int page;
    private String lastTime;
    private int mHeadStyleType;
    private TouTiaoHeadView mTouTiaoHeadView;

    private List<Object> adapterData = new ArrayList<>();
    private ZhouBianAdapter mZhouBianAdapter;
    private int GxNum;
    private CcooAdManger ccooAdManger;
    private MyRecyclerScrollListener mListener;
    private TouTiaoHeadBean mCacheTouTiaoHeadBean;
    private int reqID;

    /**
     * Packs the channel settings into the arguments Bundle so receiveData can read them back after
     * the fragment is recreated.
     */
    public static TouTiaoZouBianFm getInstance(String channelID, int StyleType, int mHeadStyleType, int dataTypeId) {
        TouTiaoZouBianFm fm = new TouTiaoZouBianFm();
        Bundle bundle = new Bundle();
        bundle.putString("channelID", channelID);
        bundle.putInt("StyleType", StyleType);
        bundle.putInt("mHeadStyleType", mHeadStyleType);
        bundle.putInt("dataTypeId", dataTypeId);
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void receiveData() {
        // Assumes the arguments were set through getInstance; unlike the live-stream fragment,
        // there is no null check here.
        Bundle bundle = getArguments();
        channelID = bundle.getString("channelID");
        mStyleType = bundle.getInt("StyleType");
        mHeadStyleType = bundle.getInt("mHeadStyleType");
        mDataTypeId = bundle.getInt("dataTypeId");
        int channelId = 0;
        try {
            // A non-numeric channel ID is logged and leaves channelId at 0, which is then passed
            // to the ad manager.
            channelId = Integer.parseInt(channelID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (PreferencesManager.isOpenCcooAd(channelID)) {
            ccooAdManger = new CcooAdManger(channelId);
            ccooAdManger.requestAd();
            // The callback runs once ads have arrived and fills placeholders that parserResult
            // created while no ad was available yet.
            ccooAdManger.setCallback(() -> {
                String adId = "";
                for (Object obj : adapterData) {
                    if (obj instanceof TouTiaoHeadBean.ServerInfoBean) {
                        List<TouTiaoHeadBean.Data> list = ((TouTiaoHeadBean.ServerInfoBean) obj).getData();
                        // Matches only slots whose single Data is flagged as an in-house ad and
                        // still has no entity, so slots filled during parsing are not overwritten.
                        if (list != null && list.size() > 0 && (list.get(0)).isCcooAd() && list.get(0).getShouyeAdEntity() == null) {
                            ShouyeAdEntity ad = ccooAdManger.getAd();
                            // Only ads flagged with isShow equal to 1 are counted for upload, yet
                            // the entity is attached either way.
                            if (ad != null && 1 == ad.getIsShow()) {
                                adId += "," + ad.getId();
                            }
                            list.get(0).setShouyeAdEntity(ad);
                        }
                    }
                }
                ShouyeAdEntity zhiDingAd = ccooAdManger.getZhiDingAd();
                if (null != zhiDingAd) {
                    adId += "," + zhiDingAd.getId();
                    MyMainBean myMainBean = new MyMainBean(true);
                    myMainBean.setShouyeAdEntity(zhiDingAd);
                    adapterData.add(0, myMainBean);
                }
                mZhouBianAdapter.notifyDataSetChanged();
                // IDs are built with a leading comma, so ",5,7" is uploaded as "5,7"; nothing is
                // uploaded if no ad qualified.
                if (!TextUtils.isEmpty(adId))
                    CcooAdManger.upload(adId.replaceFirst(",", ""));

            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (null != adapterData) {
                // Native ad views held by GDT entries are destroyed and detached before the list
                // is cleared, so they do not outlive the view.
                for (Object obj : adapterData) {
                    if (obj instanceof GdtAdEntity) {
                        GdtAdEntity ad = (GdtAdEntity) obj;
                        if (null != ad.getAdView()) {
                            ad.getAdView().destroy();
                            ad.setNativeExpressADView(null);
                        }
                    }
                }
                adapterData.clear();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public String getQueryParams(int page) {
        // Remembers the requested page; parserResult later caches the head data only when this is
        // 1.
        this.page = page;
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PublicUtils.getUserIDInt());
            params.put("siteID", PublicUtils.getCityId());
            params.put("device", CcooApp.PHONEID);
            params.put("channelID", channelID);
            params.put("curPage", page);
            params.put("pageSize", 20);
            // On a refresh or the first request, lastTime is reset to now; later pages reuse that
            // same value so paging stays anchored to one moment.
            lastTime = (TextUtils.isEmpty(lastTime) || isRefresh) ? PublicUtils.getNowFormatTimeForUpdate() : lastTime;
            params.put("lastTime", lastTime);
            // reqID is taken from the first list item only when that item is a server entry; a
            // pinned ad at index 0 leaves the previous value.
            if (adapterData.size() > 0 && adapterData.get(0) instanceof TouTiaoHeadBean.ServerInfoBean)
                reqID = ((TouTiaoHeadBean.ServerInfoBean) adapterData.get(0)).getId();

            if (isRefresh)
                params.put("reqID", reqID);

            // dbJson leaves out the page and time, so every request for the channel shares one
            // cache key, which error uses to look up stored content.
            dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("device", CcooApp.PHONEID);
            dbJson.put("channelID", channelID);
            dbJson.put("method", "PHSocket_GetAppChannelData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppChannelData", params);
    }

    @Override
    public void success(String result, boolean isRefresh) {
        // A refresh drops all old items and resets the ad manager's slot state before parsing, so
        // ads are placed afresh.
        if (isRefresh) {
            adapterData.clear();
            if (ccooAdManger != null) {
                ccooAdManger.resetStatus();
                ccooAdManger.resetTopDivStatus();
            }
        }
        parserResult(result, isRefresh);
    }

    @Override
    public void error(Throwable t, boolean isRefresh) {
        // With items already shown, a failed load keeps them, offers a reload and re-applies the
        // head and button from the cached page-1 data.
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
            if (mCacheTouTiaoHeadBean != null) {
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
            }
        } else {
            TouTiaoModel cacheData = getCacheListData(TouTiaoModel.class, dbJson.toString());
            if (cacheData != null) {
                showNormal();
                // Cached content is parsed as a non-refresh, so no update count is shown.
                parserResult(cacheData.getContent(), false);
            } else {
                showErrorView();
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        // The scroll listener, adapter and head view are set up in that order once the
        // RecyclerView exists.
        mListener = new MyRecyclerScrollListener();
        recyclerView.addOnScrollListener(mListener);
        mZhouBianAdapter = new ZhouBianAdapter(mActivity, adapterData);
        mZhouBianAdapter.setCommonBaseFragment(mFragment);
        recyclerView.setAdapter(mZhouBianAdapter);
        setHeadView();
    }

    public void setHeadView() {
        // Values 3001 to 3005 pick a head view type; any other value leaves mTouTiaoHeadView null,
        // so setHeadViewAndDecor later does nothing.
        switch (mHeadStyleType) {
            case 3001://二手
                mTouTiaoHeadView = new TouTiaoErShouHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3002://论坛
                mTouTiaoHeadView = new TouTiaoLunTanHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3003://爆料
                mTouTiaoHeadView = new TouTiaoBaoliaoHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3004://微头条
                mTouTiaoHeadView = new WeiTouTiaoHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            case 3005://专栏
                mTouTiaoHeadView = new TouTiaoZhuanLanHeadView(mActivity);
                recyclerView.addHeaderView(mTouTiaoHeadView);
                break;
            default:
                break;
        }
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        return (Class<T>) TouTiaoModel.class;
    }

    @Override
    public void autoRefresh() {
        // Scrolls to the top first so the pull-to-refresh starts from the list head.
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }


    /**
     * Hides the publish button while the list moves and shows it again when scrolling stops, but
     * only when setFabu_image has enabled it.
     */
    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (isShowFabu) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabu_image.setVisibility(View.VISIBLE);
                } else {
                    fabu_image.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Converts one reply into list entries, inserts ad slots, updates the head and publish button,
     * then appends the entries to adapterData.
     */
    private void parserResult(String result, boolean isRefresh) {
        try {
            if (null != result) {
                TouTiaoHeadBean touTiaoHeadBean = BaseJsonParser.fromJson(result, new TypeToken<TouTiaoHeadBean>() {
                });
                GxNum = touTiaoHeadBean.getGxNum();
                //后台数据更新提示
                if (isRefresh && GxNum >= 0) {
                    startUpdate(GxNum);
                }

                // Only first-page head data is kept, so later pages do not replace the banner and
                // button set from page 1.
                if (page == 1)
                    mCacheTouTiaoHeadBean = touTiaoHeadBean;

                List<Object> adList = new ArrayList<>();
                List<TouTiaoHeadBean.ServerInfoBean> serverInfoList = touTiaoHeadBean.getServerInfo();

                // A missing list counts as zero items, which the base class uses to decide whether
                // more pages exist.
                setNoMore(serverInfoList == null ? 0 : serverInfoList.size());

                if (serverInfoList != null) {
                    adList.addAll(serverInfoList);

                    if (PreferencesManager.isOpenCcooAd(channelID)) {
                        String adId = "";
                        // With 10 or more items, an in-house ad slot goes at index 10, right after
                        // the tenth server item.
                        if (serverInfoList.size() >= 10) {
                            TouTiaoHeadBean.ServerInfoBean ServerInfoBean = new TouTiaoHeadBean.ServerInfoBean();
                            TouTiaoHeadBean.Data data = new TouTiaoHeadBean.Data();
                            data.setCcooAd(true);

                            // getAd may return null here; the slot is still inserted and the
                            // manager's callback fills it later.
                            ShouyeAdEntity ad = ccooAdManger.getAd();
                            if (null != ad && 1 == ad.getIsShow()) {
                                adId += "," + ad.getId();
                            }
                            data.setShouyeAdEntity(ad);

                            ArrayList<TouTiaoHeadBean.Data> list = new ArrayList<>();
                            list.add(data);
                            ServerInfoBean.setData(list);
                            adList.add(10, ServerInfoBean);

                            // With 20 items, after the first insert, the list holds 21 entries and
                            // index 20 puts the second slot just before the twentieth server item.
                            if (serverInfoList != null && serverInfoList.size() >= 20) {
                                TouTiaoHeadBean.ServerInfoBean ServerInfoBean2 = new TouTiaoHeadBean.ServerInfoBean();
                                TouTiaoHeadBean.Data data2 = new TouTiaoHeadBean.Data();
                                data2.setCcooAd(true);

                                ShouyeAdEntity ad2 = ccooAdManger.getAd();
                                if (null != ad2 && 1 == ad2.getIsShow()) {
                                    adId += "," + ad2.getId();
                                }
                                data2.setShouyeAdEntity(ad2);

                                ArrayList<TouTiaoHeadBean.Data> list2 = new ArrayList<>();
                                list2.add(data2);
                                ServerInfoBean2.setData(list2);
                                adList.add(20, ServerInfoBean2);
                            }
                        }
                        // When a pinned ad is available and the list starts afresh, it goes to
                        // index 0 of adapterData, ahead of the items added below.
                        if (null != ccooAdManger) {
                            ShouyeAdEntity zhiDingAd = ccooAdManger.getZhiDingAd();
                            if (null != zhiDingAd && adapterData.isEmpty()) {
                                MyMainBean myMainBean = new MyMainBean(true);
                                myMainBean.setShouyeAdEntity(zhiDingAd);
                                adapterData.add(0, myMainBean);
                            }
                        }
                        if (!TextUtils.isEmpty(adId))
                            CcooAdManger.upload(adId.replaceFirst(",", ""));

                    } else if (AdManager.getInstance().isOpenADs(0, mDataTypeId)) {
                        if (serverInfoList.size() >= 10) {
                            GdtAdEntity gdtAdEntity = new GdtAdEntity(mActivity);
                            // The first GDT entry goes after ten items; the second, used only when
                            // at least 20 arrive, is appended at the end rather than placed at a
                            // fixed index.
                            adList.add(10, gdtAdEntity);

                            if (serverInfoList != null && serverInfoList.size() >= 20) {
                                GdtAdEntity gdtAdEntity2 = new GdtAdEntity(mActivity);
                                adList.add(gdtAdEntity2);
                            }
                        }
                    }
                }
                //控制响应按钮和轮播图
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);

                if (serverInfoList != null) {
                    // Entries are appended after any pinned ad added above, so the pinned ad stays
                    // first.
                    adapterData.addAll(adList);
                }

                if (null != recyclerView.getAdapter()) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } else {
                // A null reply, and any exception while parsing, marks the list as having no more
                // pages.
                setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setNoMore(true);
        }
    }

    /**
     * Shows the button only when the reply's extend data has at least one release button with a
     * non-null first entry; otherwise it is hidden.
     */
    private void setFabu(TouTiaoHeadBean mTouTiaoHeadBean) {
        if (mTouTiaoHeadBean.getExtend() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn().size() > 0 && mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0) != null) {
            setFabu_image(true, mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0));
        } else {
            setFabu_image(false, null);
        }
    }

    public void setFabu_image(boolean isShow, TouTiaoHeadBean.ExtendBean.ReleaseBtnBean btnBean) {
        // isShowFabu is read by the scroll listener, so it must be updated before visibility
        // changes.
        isShowFabu = isShow;

        if (isShow) {
            fabu_image.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(btnBean.getImage(), fabu_image);
            // Tapping the button opens the target described by the entry's nav value.
            fabu_image.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(btnBean.getNav(), mActivity));
        } else {
            fabu_image.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty banner list with a non-null first entry attaches and shows the head view;
     * otherwise it is detached and marked GONE.
     */
    private void setHeadViewAndDecor(TouTiaoHeadBean mTouTiaoHeadBean) {
        if (mTouTiaoHeadBean != null && mTouTiaoHeadBean.getExtend() != null && mTouTiaoHeadBean.getExtend().getBannerObj() != null && mTouTiaoHeadBean.getExtend().getBannerObj().size() > 0 && mTouTiaoHeadBean.getExtend().getBannerObj().get(0) != null) {
            if (mTouTiaoHeadView != null) {
                // GONE marks a head view that is not attached, so it is attached again before it
                // is shown.
                if (mTouTiaoHeadView.getVisibility() == View.GONE) {
                    // Some head views start hidden while already added, so remove before adding.
                    recyclerView.removeHeaderView(mTouTiaoHeadView);
                    recyclerView.addHeaderView(mTouTiaoHeadView);
                    mTouTiaoHeadView.setVisibility(View.VISIBLE);
                }
                mTouTiaoHeadView.setData(mTouTiaoHeadBean.getExtend().getBannerObj());
            }
        } else {
            if (mTouTiaoHeadView != null) {
                recyclerView.removeHeaderView(mTouTiaoHeadView);
                mTouTiaoHeadView.setVisibility(View.GONE);
            }
        }
    }
}
