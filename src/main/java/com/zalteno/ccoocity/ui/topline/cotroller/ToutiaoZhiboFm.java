package com.zalteno.ccoocity.ui.topline.cotroller;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.ToutiaoZhiboModel;
import com.zalteno.ccoocity.ui.commutil.entity.TtLzbResultEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.ToutiaoZhiboAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one live-stream channel as a paged list without ads or a head view. getQueryParams builds
 * each request and stores a cache key in dbJson. success appends parsed items to adapterData, and
 * error falls back to the cached copy under that key when nothing is shown. initAfterViewCreated
 * must run before any reply arrives, since success and error notify the adapter it creates.
 */
public class ToutiaoZhiboFm extends BaseMulitListFragment implements HomePressRefresh {
    private String channelID;
    private int mStyleType;
    private int mHeadStyleType;
    private int mDataTypeId;
    private int page;
    private String lastTime;
    private ToutiaoZhiboAdapter adapter;

    private List<TtLzbResultEntity.ServerInfoBean> adapterData = new ArrayList<>();
    private int GxNum;
    /**
     * Never changed in this class, so every refresh request sends reqID 0.
     */
    private int reqID = 0;

    public static ToutiaoZhiboFm newInstance(String channelID, int StyleType, int mHeadStyleType, int dataTypeId) {
        ToutiaoZhiboFm fragment = new ToutiaoZhiboFm();
        Bundle bundle = new Bundle();
        bundle.putString("channelID", channelID);
        bundle.putInt("StyleType", StyleType);
        bundle.putInt("mHeadStyleType", mHeadStyleType);
        bundle.putInt("dataTypeId", dataTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void receiveData() {
        Bundle bundle = getArguments();
        // Missing arguments leave channelID null and the numeric settings at 0.
        if (bundle != null) {
            channelID = bundle.getString("channelID");
            mStyleType = bundle.getInt("StyleType");
            mHeadStyleType = bundle.getInt("mHeadStyleType");
            mDataTypeId = bundle.getInt("dataTypeId");
        }
    }

    @Override
    public String getQueryParams(int page) {
        this.page = page;
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PublicUtils.getUserIDInt());
            params.put("siteID", PublicUtils.getCityId());
            params.put("device", CcooApp.PHONEID);
            params.put("channelID", channelID);
            params.put("curPage", page);
            params.put("pageSize", 20);
            // A refresh or first request takes the current time; later pages reuse the stored
            // value so paging stays tied to one moment.
            lastTime = (TextUtils.isEmpty(lastTime) || isRefresh) ? PublicUtils.getNowFormatTimeForUpdate() : lastTime;
            params.put("lastTime", lastTime);

            if (isRefresh)
                params.put("reqID", reqID);

            // The cache key leaves out page and time, so all pages of the channel share one cached
            // entry.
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
        // A reply that fails to parse, or has no list, is treated as empty with an update count of
        // 0.
        List<TtLzbResultEntity.ServerInfoBean> serverInfoBeans = new ArrayList<>();
        int gxNum = 0;
        TtLzbResultEntity mEntity = GsonUtils.parseData(result, TtLzbResultEntity.class);
        if (mEntity != null) {
            if (mEntity.getServerInfo() != null) {
                serverInfoBeans = mEntity.getServerInfo();
            }
            gxNum = mEntity.getGxNum();
        }
        //列表展示
        if (serverInfoBeans.size() > 0) {
            if (isRefresh)
                adapterData.clear();

            adapterData.addAll(serverInfoBeans);
            setNoMore(serverInfoBeans.size());
        } else {
            setNoMore(true);
        }

        adapter.notifyDataSetChanged();

        //下拉刷新时提示更新数据
        if (isRefresh) {
            startUpdate(gxNum);
        }
    }

    @Override
    public void error(Throwable t, boolean isRefresh) {
        // Items already shown are kept, with a reload prompt in place of an error page.
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
        } else {
            ToutiaoZhiboModel cacheData = ToutiaoZhiboModel.getCacheData(ToutiaoZhiboModel.class, dbJson.toString());
            if (cacheData != null) {
                TtLzbResultEntity mEntity = GsonUtils.parseData(cacheData.getContent(), TtLzbResultEntity.class);
                if (mEntity != null && mEntity.getServerInfo() != null) {
                    // Cached items replace the list entirely; if the cache is missing or empty,
                    // the error page is shown.
                    adapterData.clear();
                    adapterData.addAll(mEntity.getServerInfo());
                }
            }
            if (adapterData.size() > 0) {
                adapter.notifyDataSetChanged();
                showNormal();
            } else {
                showErrorView();
            }
        }
    }

    @Override
    public void initAfterViewCreated() {
        adapter = new ToutiaoZhiboAdapter(mActivity, mInflater, adapterData);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        return (Class<T>) ToutiaoZhiboModel.class;
    }


    @Override
    public void autoRefresh() {
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }
}
