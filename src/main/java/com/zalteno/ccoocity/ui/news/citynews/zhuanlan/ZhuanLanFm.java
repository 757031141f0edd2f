/*
 * Loads a paged news list for one column and draws a banner header and a floating publish button
 * from the first page's extend data. The base list fragment drives the flow. receiveData parses
 * the column ID, and getQueryParams builds the request and the cache key dbJson. success or error
 * then hands a JSON string to parserResult, which fills adapterData and refreshes the adapter. The
 * first page's response is kept in mCacheTouTiaoHeadBean and reused to restore the header after
 * errors and to fill the share dialog. If a request fails while the list is empty, a cached
 * response stored under dbJson is parsed instead.
 */
package com.zalteno.ccoocity.ui.news.citynews.zhuanlan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.TouTiaoModel;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.ZhuanLanAdapter;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoHeadView;
import com.zalteno.ccoocity.ui.topline.view.TouTiaoZhuanLanHeadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZhuanLanFm extends BaseMulitListFragment implements HomePressRefresh {

    /**
     * Update count from the latest response, passed to startUpdate on refresh when it is zero or
     * more.
     */
    private int GxNum;
    /**
     * Sent as lastTime. It is reset to the current time on the first request and on every refresh,
     * and kept for later pages.
     */
    private String lastTime;
    /**
     * ID of the first list item, sent only with refresh requests.
     */
    private int reqID;
    /**
     * Page of the latest request; parserResult treats page 1 specially.
     */
    private int page;
    private TouTiaoHeadView mTouTiaoHeadView;
    /**
     * Shared by reference with ZhuanLanAdapter, so it is cleared or appended here and the adapter
     * is then notified.
     */
    private List<TouTiaoHeadBean.ServerInfoBean> adapterData = new ArrayList<>();
    /**
     * Column ID parsed from the arguments, or 0 when it cannot be parsed.
     */
    private int ID;
    private MyRecyclerScrollListener mListener;
    private int mStyleType;
    private TouTiaoHeadBean mCacheTouTiaoHeadBean;
    private ShareDialogTool shareDialogTool;


    /**
     * 获取实例
     *
     * @param id 专题id
     */
    public static ZhuanLanFm getInstance(String id) {
        // The ID travels as a string argument that receiveData parses later.
        ZhuanLanFm mFm = new ZhuanLanFm();
        Bundle mBundle = new Bundle();
        mBundle.putString("ID", id);
        mFm.setArguments(mBundle);
        return mFm;
    }


    @Override
    public void receiveData() {
        Bundle mBundle = getArguments();
        try {
            // A missing bundle, a null string or a non-numeric value such as "abc" throws and ends
            // in the catch with ID 0. The activity's "0" default also parses to 0.
            ID = Integer.parseInt(mBundle.getString("ID"));

        } catch (Exception e) {
            e.printStackTrace();
            ID = 0;
        }
    }


    @Override
    public String getQueryParams(int page) {
        // Stored so parserResult can tell whether the response belongs to page 1.
        this.page = page;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("columnId", ID);
            jsonObject.put("page", page);
            jsonObject.put("pageSize", 20);
            //页面最后更新时间（第一次传当前时间）
            lastTime = TextUtils.isEmpty(lastTime) || isRefresh ? PublicUtils.getNowFormatTimeForUpdate() : lastTime;
            jsonObject.put("lastTime", lastTime);

            // With an empty list, reqID keeps its previous value.
            if (adapterData.size() > 0) {
                reqID = adapterData.get(0).getID();
            }

            if (isRefresh) {
                // 刷新：reqID：列表当前第一条id（其他情况不用传）
                jsonObject.put("reqID", reqID);
            }

            // dbJson leaves out the page, so one cache entry exists per city and column, and
            // error() looks up that key.
            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("columnId", ID);
            dbJson.put("method", "PHSocket_GetColumnNewsList");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions while filling the JSON are only logged, and the request is still built from
        // whatever fields were set.
        return Parameter.createnewsParam("PHSocket_GetColumnNewsList", jsonObject);

    }


    @Override
    public void success(String result, boolean isRefresh) {
        // A refresh or the first page replaces the list, while later pages append to it.
        if (isRefresh || curPage == 1) {
            adapterData.clear();
        }
        parserResult(result, isRefresh);
    }

    @Override
    public void error(Throwable ex, boolean isOnCallback) {
        // With items already shown, the list is kept, a reload prompt appears and the header is
        // redrawn from the cached first page.
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
            if (mCacheTouTiaoHeadBean != null) {
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);
            }
        } else {
            // The key is the dbJson built in getQueryParams, so a request must have been prepared
            // before this lookup.
            TouTiaoModel touTiaoModel = getCacheListData(TouTiaoModel.class, dbJson.toString());
            if (touTiaoModel != null) {
                showNormal();
                // false is passed so cached data never triggers the update notice.
                parserResult(touTiaoModel.getContent(), false);
            } else {
                showErrorView();
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        mListener = new MyRecyclerScrollListener();
        //注册滑动监听
        recyclerView.addOnScrollListener(mListener);

        autoSetAdapter();

        setHeadView();

    }

    /**
     * 设置头部广告
     */
    public void setHeadView() {
        // 专题
        mTouTiaoHeadView = new TouTiaoZhuanLanHeadView(mActivity);
        // The header is added at once, and setHeadViewAndDecor removes or re-adds it once banner
        // data arrives.
        recyclerView.addHeaderView(mTouTiaoHeadView);
    }

    public void autoSetAdapter() {
        // The adapter wraps adapterData itself, so later addAll calls show up after
        // notifyDataSetChanged.
        ZhuanLanAdapter mAdapter = new ZhuanLanAdapter(mActivity, adapterData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        return (Class<T>) TouTiaoModel.class;
    }


    @Override
    public void autoRefresh() {
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }


    /**
     * The publish button hides while the list scrolls and reappears when scrolling stops, but only
     * if the response offered one.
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


    private void parserResult(String result, boolean isRefresh) {
        try {
            if (result != null) {
                // Malformed JSON throws here, and the catch marks the list as having no more
                // pages.
                TouTiaoHeadBean mTouTiaoHeadBean = BaseJsonParser.fromJson(result, new TypeToken<TouTiaoHeadBean>() {
                });


                GxNum = mTouTiaoHeadBean.getGxNum();
                if (isRefresh && GxNum >= 0) {
                    startUpdate(GxNum);
                }

                // Only page 1 replaces the cached header data and the publish button, and later
                // pages leave both alone.
                if (page == 1) {
                    mCacheTouTiaoHeadBean = mTouTiaoHeadBean;
                    setFabu(mTouTiaoHeadBean);
                }

                List<TouTiaoHeadBean.ServerInfoBean> list = mTouTiaoHeadBean.getServerInfo();
                // The item count is passed on, and 0 is used when serverInfo is missing.
                setNoMore((list == null) ? 0 : list.size());

                // The header is drawn from the cached page-1 data, so a later page redraws it from
                // page 1's banners.
                setHeadViewAndDecor(mCacheTouTiaoHeadBean);

                if (list != null) {
                    adapterData.addAll(list);
                }

                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

            } else {
                setNoMore(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setNoMore(true);
        }
    }


    private void setFabu(TouTiaoHeadBean mTouTiaoHeadBean) {

        // Only the first release-button entry is used, and a missing or null entry hides the
        // button.
        if (mTouTiaoHeadBean.getExtend() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn() != null && mTouTiaoHeadBean.getExtend().getReleaseBtn().size() > 0 && mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0) != null) {
            final TouTiaoHeadBean.ExtendBean.ReleaseBtnBean releaseBtnBean = mTouTiaoHeadBean.getExtend().getReleaseBtn().get(0);
            setFabu_image(true, releaseBtnBean);
        } else {
            setFabu_image(false, null);
        }
    }

    public void setFabu_image(boolean isShow, final TouTiaoHeadBean.ExtendBean.ReleaseBtnBean btnBean) {
        // Stored so the scroll listener knows whether to toggle the button.
        isShowFabu = isShow;
        if (isShowFabu) {
            fabu_image.setVisibility(View.VISIBLE);
            ImageLoaderTools.display(btnBean.getImage(), fabu_image);
            // The click listener is replaced each time page 1 loads, so it follows the newest nav
            // value.
            fabu_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublicUtils.splitTiaoZhuanNavAndTurn(btnBean.getNav(), mActivity);
                }
            });
        } else {
            fabu_image.setVisibility(View.GONE);
        }
    }


    private void setHeadViewAndDecor(TouTiaoHeadBean mTouTiaoHeadBean) {
        // Without an extend block or a usable first banner entry, the header is removed and
        // hidden; banners in a later response put it back.
        if (mTouTiaoHeadBean != null && mTouTiaoHeadBean.getExtend() != null && mTouTiaoHeadBean.getExtend().getBannerObj() != null && mTouTiaoHeadBean.getExtend().getBannerObj().size() > 0 && mTouTiaoHeadBean.getExtend().getBannerObj().get(0) != null) {
            try {
                if (mTouTiaoHeadView != null) {
                    // A switch of 0 hides the header. Any other value re-adds it only when it is
                    // currently hidden, so it is never added twice.
                    if (mTouTiaoHeadBean.getExtend().getBannerObj().get(0).getSwitch() == 0) {
                        if (mTouTiaoHeadView != null) {
                            recyclerView.removeHeaderView(mTouTiaoHeadView);
                            mTouTiaoHeadView.setVisibility(View.GONE);
                        }
                    } else if (mTouTiaoHeadView.getVisibility() == View.GONE) {
                        recyclerView.addHeaderView(mTouTiaoHeadView);
                        mTouTiaoHeadView.setVisibility(View.VISIBLE);
                    }
                    // Data is set even when the switch hides the header, so the header is current
                    // when it shows again.
                    mTouTiaoHeadView.setData(mTouTiaoHeadBean.getExtend().getBannerObj());

                    // The title is pushed only when this fragment sits in ZhuanLanActivity.
                    if (mActivity instanceof ZhuanLanActivity) {
                        ((ZhuanLanActivity) mActivity).setTitle(mTouTiaoHeadBean.getExtend().getBannerObj().get(0).getPageName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mTouTiaoHeadView != null) {
                recyclerView.removeHeaderView(mTouTiaoHeadView);
                mTouTiaoHeadView.setVisibility(View.GONE);
            }
        }
    }


    public void toShareZhuanTi() {
        try {
            // If no first page has been parsed, or it has no extend block, the catch below shows
            // the same not-loaded toast.
            TouTiaoHeadBean.ExtendBean.Reshare mReshare = mCacheTouTiaoHeadBean.getExtend().getReShare();
            if (mReshare != null) {
                shareDialogTool = new ShareDialogTool(mActivity, mActivity, 110, ID);

                String threeId = PublicUtils.pinFourIds(25, 2, ID + "", "");
                shareDialogTool.show(mReshare.getTitle(), mReshare.getUrl(), mReshare.getImage(), mReshare.getMemo(), threeId);
            } else {
                CustomToast.showToast(mActivity, "数据未加载完成~");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(mActivity, "数据未加载完成~");
        }
    }

}
