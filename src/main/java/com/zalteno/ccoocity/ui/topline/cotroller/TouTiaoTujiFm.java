/*
 * Shows a paged photo-album list, either for one news channel or for the general photo feed,
 * chosen by queryType. getQueryParams builds a PHSocket_GetNewsPhotoList request when queryType is
 * 1 and a PHSocket_GetAppChannelData request otherwise, and fills dbJson with the fields that key
 * the stored response. success appends parsed items to adapterData, which ToutiaoTujiAdapter
 * shares; error keeps the items already shown or falls back to the stored response for that key.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.ToutiaoTujiModel;
import com.zalteno.ccoocity.ui.commutil.entity.ToutiaoTujiResultEntity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.newhead.HomePressRefresh;
import com.zalteno.ccoocity.ui.topline.adapter.ToutiaoTujiAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集
 */
public class TouTiaoTujiFm extends BaseMulitListFragment implements HomePressRefresh {

    private String channelID; // 频道ID
    private int queryType = 0;//0为头条的数据 1为图片的数据
    /**
     * Id of the first list item; it is sent only with channel refresh requests.
     */
    private int reqID;
    /**
     * Reused for load-more requests and reset to the current time on refresh or when unset.
     */
    private String lastTime;

    private ToutiaoTujiAdapter adapter;
    private List<ToutiaoTujiResultEntity.TtTujiInfoBean> adapterData = new ArrayList<>();

    /**
     * Leaves queryType out, so receiveData reads the default 0 and channel data is requested.
     */
    public static TouTiaoTujiFm newInstance(String channelID) {
        TouTiaoTujiFm wSJHomeFragment = new TouTiaoTujiFm();
        Bundle bundle = new Bundle();
        bundle.putString("channelID", channelID);
        wSJHomeFragment.setArguments(bundle);
        return wSJHomeFragment;
    }

    /**
     * Stores only queryType; channelID stays unset.
     */
    public static TouTiaoTujiFm newInstance(int queryType) {
        TouTiaoTujiFm touTiaoTujiFm = new TouTiaoTujiFm();
        Bundle bundle = new Bundle();
        bundle.putInt("queryType", queryType);
        touTiaoTujiFm.setArguments(bundle);
        return touTiaoTujiFm;
    }

    @Override
    public void receiveData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelID = bundle.getString("channelID");
            queryType = bundle.getInt("queryType",0);
        }
    }

    @Override
    public String getQueryParams(int page) {
        JSONObject jsonObject = new JSONObject();
        // Stays empty if building the JSON throws.
        String params = "";
        try {
            if (queryType == 1) {
                jsonObject.put("siteID", PublicUtils.getCityId());
                jsonObject.put("userID", PublicUtils.getUserIDInt());
                jsonObject.put("page", page);
                jsonObject.put("pageSize", 20);
                lastTime = !TextUtils.isEmpty(lastTime) && !isRefresh ? lastTime : PublicUtils.getNowFormatTimeForUpdate();
                jsonObject.put("lastTime", lastTime);


                // dbJson for the photo feed leaves out page and lastTime, so one key covers all
                // pages.
                dbJson.put("userID", PublicUtils.getUserIDInt());
                dbJson.put("siteID", PublicUtils.getCityId());
                dbJson.put("method", "PHSocket_GetNewsPhotoList");
                params = Parameter.createnewsParam("PHSocket_GetNewsPhotoList", jsonObject);
            } else {
                jsonObject.put("userID", PublicUtils.getUserIDInt());
                jsonObject.put("siteID", PublicUtils.getCityId());
                jsonObject.put("device", CcooApp.PHONEID);
                jsonObject.put("channelID", channelID);
                jsonObject.put("curPage", page);

                jsonObject.put("page", page);

                jsonObject.put("pageSize", 20);
                lastTime = !TextUtils.isEmpty(lastTime) && !isRefresh ? lastTime : PublicUtils.getNowFormatTimeForUpdate();
                jsonObject.put("lastTime", lastTime);
                //save the firstItem reqID
                if (adapterData.size() > 0) {
                    reqID = adapterData.get(0).getID();
                }
                if (isRefresh) {
                    jsonObject.put("reqID", reqID);
                }

                // The channel key likewise omits page, lastTime and reqID, so it is the same for
                // every page.
                dbJson.put("userID", PublicUtils.getUserIDInt());
                dbJson.put("siteID", PublicUtils.getCityId());

                dbJson.put("device", CcooApp.PHONEID);
                dbJson.put("channelID", channelID);
                dbJson.put("method", "PHSocket_GetAppChannelData");
                params = Parameter.createnewsParam("PHSocket_GetAppChannelData", jsonObject);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void success(String result, boolean isRefresh) {
        List<ToutiaoTujiResultEntity.TtTujiInfoBean> dataResult = new ArrayList<>();
        ToutiaoTujiResultEntity entity = GsonUtils.parseData(result, ToutiaoTujiResultEntity.class);
        // gxNum stays 0 when the response does not parse.
        int gxNum = 0;
        if (entity != null) {
            if (entity.getServerInfo() != null) {
                dataResult = entity.getServerInfo();
            }
            gxNum = entity.getGxNum();
        }
        // An empty result leaves the current items in place, even on refresh, and ends paging; a
        // non-empty one replaces the list on refresh and appends otherwise.
        if (dataResult.size() > 0) {
            if (isRefresh) adapterData.clear();
            adapterData.addAll(dataResult);
            setNoMore(dataResult.size());
        } else {
            setNoMore(true);
        }
        adapter.notifyDataSetChanged();
        // startUpdate runs only on refresh, after the adapter has been notified.
        if (isRefresh) {
            startUpdate(gxNum);
        }
    }

    @Override
    public void error(Throwable t, boolean isRefresh) {
        // Items already shown are kept, with a reload prompt.
        if (adapterData.size() > 0) {
            showNormal();
            showClickToReloadView();
            return;
        }
        // With nothing shown, the stored response for the current dbJson key is parsed and shown
        // if it has items; otherwise the error view appears.
        ToutiaoTujiModel cacheData = ToutiaoTujiModel.getCacheData(ToutiaoTujiModel.class, dbJson.toString());
        if (cacheData != null) {
            ToutiaoTujiResultEntity entity = GsonUtils.parseData(cacheData.getContent(), ToutiaoTujiResultEntity.class);
            if (entity != null && entity.getServerInfo() != null) {
                adapterData.clear();
                adapterData.addAll(entity.getServerInfo());
            }
        }
        if (adapterData.size() > 0) {
            adapter.notifyDataSetChanged();
            showNormal();
            return;
        }
        showErrorView();
    }

    @Override
    public void initAfterViewCreated() {
        // The adapter shares adapterData, so success and error only change that list and notify.
        adapter = new ToutiaoTujiAdapter(mActivity, mInflater, adapterData);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // The double cast through the raw Class is needed to return the concrete model as the
        // generic type.
        return (Class<T>) (Class) ToutiaoTujiModel.class;
    }

    @Override
    public void autoRefresh() {
        // Jumps to the top of the list, then starts the list's own refresh.
        recyclerView.scrollToPosition(0);
        recyclerView.startRefresh();
    }
}
