/*
 * A paged list fragment that loads posts from one of two server methods, chosen by the "from"
 * argument: a positive value requests a board topic list, and anything else requests channel data
 * for channelID. Each response is parsed into adapterData, which BaoliaoAdapter shares by
 * reference. Full pages get ad entries inserted, and the bean from page 1 is kept to drive the
 * banner header and the publish button. When a request fails, the fragment keeps the rows it
 * already has or falls back to a cached response looked up by dbJson. It listens on EventBus for
 * read-status changes while its view exists, and it hides the publish button while the list
 * scrolls.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.entity.CcooReadStatus;
import com.zalteno.ccoocity.ui.commutil.entity.GdtAdEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.BaoliaoAdapter;
import com.zalteno.ccoocity.ui.topline.entity.ToutiaoBaoliaoBean;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoBaoliaoTopView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoHeadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoBaoliaoFm extends BaseMulitListFragment implements HomePressRefresh {

    /**
     * Update count from the latest response, passed to startUpdate only on refresh and only when
     * zero or more.
     */
    private int GxNum;
    private String channelID;
    /**
     * Time sent with channel requests. It is kept across load-more pages and reset to now on
     * refresh or when empty.
     */
    private String lastTime;
    /**
     * Sent with board requests. It is set to now after each successful refresh; until then the
     * current time is sent instead.
     */
    private String oldTime;
    /**
     * The page last requested. parserResult reads it to decide whether the response is page 1.
     */
    private int page;
    /**
     * Topic ID of the first list row, sent only on refresh requests.
     */
    private int reqID;
    private TouTiaoHeadView mTouTiaoHeadView;
    private BaoliaoAdapter mBaoliaoAdapter;
    /**
     * The same list instance is handed to BaoliaoAdapter, so changing it and then notifying the
     * adapter updates the screen.
     */
    private List<Object> adapterData = new ArrayList<>();
    /**
     * Response bean from the most recent page 1. Header and publish-button updates always read
     * this bean, including after errors.
     */
    public ToutiaoBaoliaoBean mCacheTouTiaoHeadBean;
    private int mDataTypeId;
    private int mStyleType;
    private int mHeadStyleType;
    /**
     * Holds -1 when the arguments carry no "from" key, which sends the fragment down the channel
     * paths.
     */
    private int from;
    private MyRecyclerScrollListener mListener;

    public static TouTiaoBaoliaoFm getInstance(String channelID, int StyleType, int mHeadStyleType, int mDataTypeId) {
        TouTiaoBaoliaoFm mSlidingLayoutFragment = new TouTiaoBaoliaoFm();
        Bundle bundle = new Bundle();
        bundle.putString("channelID", channelID);
        bundle.putInt("StyleType", StyleType);
        bundle.putInt("mHeadStyleType", mHeadStyleType);
        bundle.putInt("dataTypeId", mDataTypeId);
        mSlidingLayoutFragment.setArguments(bundle);
        return mSlidingLayoutFragment;
    }

    /**
     * Only "from" is stored, so receiveData later reads channelID as null and the style and
     * data-type ints as 0.
     */
    public static TouTiaoBaoliaoFm getInstance(int from) {
        TouTiaoBaoliaoFm mSlidingLayoutFragment = new TouTiaoBaoliaoFm();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        mSlidingLayoutFragment.setArguments(bundle);
        return mSlidingLayoutFragment;
    }

    @Override
    public void receiveData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt("from", -1);
            channelID = bundle.getString("channelID");
            mStyleType = bundle.getInt("StyleType");
            mHeadStyleType = bundle.getInt("mHeadStyleType");
            mDataTypeId = bundle.getInt("dataTypeId");
        }
    }

    /**
     * Also saves page for parserResult and fills the inherited dbJson, whose string is the cache
     * key that error() uses.
     */
    @Override
    public String getQueryParams(int page) {
        this.page = page;
        JSONObject json = new JSONObject();
        // Positive from values request the board topic list; zero and negative values, including
        // the -1 default, request channel data.
        if (from > 0) {
            try {
                json.put("siteID", PublicUtils.getCityId());
                json.put("flag", 5);
                json.put("boardID",0);
                json.put("curPage", page);
                json.put("pageSize", 20);
                json.put("oldTime", TextUtils.isEmpty(oldTime) ? PublicUtils.getNowFormatTimeForUpdate() : oldTime);
                json.put("userID", PublicUtils.getUserIDInt());

                // The cache key leaves out oldTime, so a cached response is found whatever time
                // the original request used.
                dbJson.put("siteID", PublicUtils.getCityId());
                dbJson.put("flag", 5);
                dbJson.put("boardID", 0);
                dbJson.put("curPage", page);
                dbJson.put("pageSize", 20);
                dbJson.put("userID", PublicUtils.getUserIDInt());
                dbJson.put("method", "PHSocket_GetBBSTopicList");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Parameter.createnewsParam("PHSocket_GetBBSTopicList", json);
        } else {
            try {
                json.put("userID", PublicUtils.getUserIDInt());
                json.put("siteID", PublicUtils.getCityId());
                json.put("device", CcooApp.PHONEID);
                json.put("channelID", channelID);
                json.put("curPage", page);
                json.put("pageSize", 20);
                // Load-more keeps the earlier lastTime. A refresh, or a first load with no
                // lastTime yet, sends the current time instead.
                lastTime = !TextUtils.isEmpty(lastTime) && !isRefresh ? lastTime : PublicUtils.getNowFormatTimeForUpdate();
                json.put("lastTime", lastTime);

                // reqID is updated only when the first row is a post. If the first row is an ad or
                // the list is empty, the previous reqID is kept.
                if (adapterData.size() > 0 && adapterData.get(0) instanceof ToutiaoBaoliaoBean.ServerInfoBean) {
                    reqID = ((ToutiaoBaoliaoBean.ServerInfoBean) adapterData.get(0)).getTopicID();
                }
                if(isRefresh){
                    json.put("reqID", reqID);
                }
                // The channel cache key has no page fields, so every page of a channel reads and
                // writes one cache entry.
                dbJson.put("userID", PublicUtils.getUserIDInt());
                dbJson.put("siteID", PublicUtils.getCityId());
                dbJson.put("device", CcooApp.PHONEID);
                dbJson.put("channelID", channelID);
                dbJson.put("method", "PHSocket_GetAppChannelData");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return Parameter.createnewsParam("PHSocket_GetAppChannelData", json);
        }
    }

    @Override
    public void success(String result, boolean isRefresh) {
        // A refresh, or a load of page 1, replaces the list; later pages append to it.
        if (isRefresh || curPage == 1) {
            adapterData.clear();
        }
        if (isRefresh){
            oldTime = PublicUtils.getNowFormatTimeForUpdate();
        }
        parserResult(result, isRefresh);
    }

    @Override
    public void error(Throwable ex, boolean isRefresh) {
        // When rows are already shown, they stay and a tap-to-reload prompt appears. The header
        // and publish button are rebuilt from the cached page-1 bean.
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
            if (mCacheTouTiaoHeadBean != null) {
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
            }
        } else {
            // With nothing shown, a stored response under the current dbJson key is parsed as a
            // non-refresh, so startUpdate is not called for it.
            TouTiaoModel db = getCacheListData(TouTiaoModel.class, dbJson.toString());
            if (db != null) {
                showNormal();
                parserResult(db.getContent(), false);
            } else {
                showErrorView();
                showErrorView();
            }
        }
    }

    /**
     * The scroll listener and adapter are attached before any header. from == 1 gets a fixed
     * header with publish and my-posts shortcuts, and other values get a banner header that
     * setHeadViewAndDecor can remove and add again.
     */
    @Override
    public void initAfterViewCreated() {
        mListener = new MyRecyclerScrollListener();
        recyclerView.addOnScrollListener(mListener);
        mBaoliaoAdapter = new BaoliaoAdapter(mActivity, adapterData);
        recyclerView.setAdapter(mBaoliaoAdapter);

        if (from == 1) {
            View view = mInflater.inflate(R.layout.toutiao_head_baoliao, null);
            SimpleDraweeView head_img1 = (SimpleDraweeView) view.findViewById(R.id.head_img1);
            SimpleDraweeView head_img2 = (SimpleDraweeView) view.findViewById(R.id.head_img2);
            ImageLoaderTools.displayRes(R.drawable.baoliao_fabu, head_img1);
            ImageLoaderTools.displayRes(R.drawable.baoliao_wode, head_img2);
            View fabu_linear = view.findViewById(R.id.fabu_linear);
            View guanli_linear = view.findViewById(R.id.guanli_linear);
            fabu_linear.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn("1,15,0,0|/bbs/baoliao.aspx", mActivity));
            guanli_linear.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn("1,17,0,0|/users/bbs/userdisclose.aspx", mActivity));

            recyclerView.addHeaderView(view);
        } else {
            mTouTiaoHeadView = new TouTiaoBaoliaoTopView(mActivity);
            recyclerView.addHeaderView(mTouTiaoHeadView);
        }

    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        return (Class<T>) TouTiaoModel.class;
    }

    /**
     * Called through HomePressRefresh to jump to the top and start a pull-to-refresh.
     */
    @Override
    public void autoRefresh() {
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }

    private void parserResult(String result, boolean isRefresh) {
        try {
            if (result != null) {
                // Any parse failure, or a null bean, throws into the catch below, which ends
                // paging.
                ToutiaoBaoliaoBean mTouTiaoBaoliaoBean = BaseJsonParser.fromJson(result, new TypeToken<ToutiaoBaoliaoBean>() {});
                GxNum = mTouTiaoBaoliaoBean.getGxNum();
                if(isRefresh && GxNum >= 0){
                    startUpdate(GxNum);
                }
                // Only a page-1 response replaces the cached bean, so later pages do not change
                // the banner or the publish button.
                if (page == 1) {
                    mCacheTouTiaoHeadBean = mTouTiaoBaoliaoBean;
                }
                List<Object> mBaoliaoData = new ArrayList<>();
                List<ToutiaoBaoliaoBean.ServerInfoBean> mServerInfos = mTouTiaoBaoliaoBean.getServerInfo();
                // The number of rows received tells the base class whether more pages remain.
                setNoMore(mServerInfos == null ? 0 : mServerInfos.size());
                if (mServerInfos != null) {
                    mBaoliaoData.addAll(mServerInfos);
                    // Ads go only into pages with at least 20 rows, so both insert indexes are in
                    // range. Each insert shifts later rows: with 20 posts and from == 1, the first
                    // ad goes at 6, and the second at 15 lands after 14 posts. Other sources use
                    // indexes 7 and 17, and ask the ad manager with type 0 and mDataTypeId instead
                    // of 1 and 0.
                    if (mServerInfos.size() >= 20) {
                        if (from == 1) {

                            if(AdManager.getInstance().isOpenADs(1,0)) {
                                mBaoliaoData.add(6, GdtAdEntity.get3PicAd(mActivity));
                                mBaoliaoData.add(15, GdtAdEntity.get3PicAd(mActivity));
                            }
                        } else {
                            if(AdManager.getInstance().isOpenADs(0,mDataTypeId)) {
                                mBaoliaoData.add(7, GdtAdEntity.get3PicAd(mActivity));
                                mBaoliaoData.add(17, GdtAdEntity.get3PicAd(mActivity));
                            }
                        }
                    }
                }
                // The header and button are refreshed before the rows are added, using the cached
                // page-1 bean rather than this response's bean.
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
                setFabu(mCacheTouTiaoHeadBean);
                if (mServerInfos != null) {
                    adapterData.addAll(mBaoliaoData);
                }
                // The whole list is redrawn, since the same call handles both replaced and
                // appended pages.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } else {
                // A null result ends paging without changing the list.
                setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setNoMore(true);
        }
    }

    /**
     * 获取数据后，处理界面元素的显示
     */
    private void setFabu(ToutiaoBaoliaoBean mTouTiaoHeadBean) {
        // from == 1 always shows a fixed publish button. Other sources show the first release
        // button from the response extension, or hide it when none exists.
        if (from == 1) {
            isShowFabu = true;
            fabu_image.setVisibility(View.VISIBLE);
            ImageLoaderTools.displayRes(R.drawable.baoliao, fabu_image);
            fabu_image.setOnClickListener(v -> PageTurnUtils.turnUrl(mActivity,"/bbs/baoliao.aspx"));
        } else {
            if (mTouTiaoHeadBean != null && mTouTiaoHeadBean.getExtend() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn().size() > 0 && mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0) != null) {
                setFabu_image(true, mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0));
            } else {
                setFabu_image(false, null);
            }
        }


    }

    /**
     * isShowFabu also tells the scroll listener whether it may show the button again. btnBean must
     * be non-null when isShow is true.
     */
    public void setFabu_image(boolean isShow, final ToutiaoBaoliaoBean.ExtendBean.ReleaseBtnBean btnBean) {
        isShowFabu = isShow;
        if (isShow) {
            fabu_image.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(btnBean.getImage(), fabu_image);
            fabu_image.setOnClickListener(v -> PublicUtils.splitTiaoZhuanNavAndTurn(btnBean.getNav(), mActivity));
        } else {
            fabu_image.setVisibility(View.GONE);
        }
    }

    /**
     * 根据轮播数据设置banner View
     */
    private void setHeadViewAndDecor(ToutiaoBaoliaoBean mTouTiaoHeadBean) {
        // The from == 1 layout has a fixed header and no banner.
        if (from == 1) {
            return;
        }
        if (mTouTiaoHeadBean == null
                || mTouTiaoHeadBean.getExtend() == null
                || mTouTiaoHeadBean.getExtend().getBannerObj() == null
                || mTouTiaoHeadBean.getExtend().getBannerObj().size() <= 0
                || mTouTiaoHeadBean.getExtend().getBannerObj().get(0) == null ) {
            // With no banner data, the header is removed and set to GONE. GONE then serves as the
            // flag that it is detached, so a later banner adds it back exactly once.
            if(mTouTiaoHeadView != null){
                recyclerView.removeHeaderView(mTouTiaoHeadView);
                mTouTiaoHeadView.setVisibility(View.GONE);
            }
        } else {
            if(mTouTiaoHeadView != null){
                if (mTouTiaoHeadView.getVisibility() == View.GONE) {
                    recyclerView.addHeaderView(mTouTiaoHeadView);
                    mTouTiaoHeadView.setVisibility(View.VISIBLE);
                }
                // Banner data is pushed on every update, whether or not the header was just
                // re-added.
                mTouTiaoHeadView.setDataBaoliao(mTouTiaoHeadBean.getExtend().getBannerObj());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregistration in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ad entries own views that are destroyed with this fragment's view; failures are caught
        // so teardown continues.
        EventBus.getDefault().unregister(this);
        try {
            if (adapterData != null) {
                for (Object obj : adapterData) {
                    if (obj instanceof GdtAdEntity) {
                        GdtAdEntity entity = (GdtAdEntity) obj;
                        if (entity.getAdView() != null)
                            entity.getAdView().destroy();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Runs on the main thread. Any read-status event redraws all rows, so read markers update
     * without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByReadStatus(CcooReadStatus entity) {
        if(entity != null) {
            if(mBaoliaoAdapter != null){
                mBaoliaoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * While the list is moving the publish button is hidden, and it returns once scrolling goes
     * idle, but only when isShowFabu allows it.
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
}
