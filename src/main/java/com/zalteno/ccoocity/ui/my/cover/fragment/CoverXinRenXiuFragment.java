/*
 * Supplies request parameters, parsing and a cache fallback for a paged list of new-girl cover
 * entries on top of BaseMulitListFragment, which calls getQueryParams, success and error. Each
 * request also writes its fields and method name into dbJson, and error uses that as the key to
 * read cached content through GirlModel. Parsed CoverBean items go into adapterData, which the
 * CoverXinRenXiuAdapter created in initAfterViewCreated displays.
 */
package com.zalteno.ccoocity.ui.my.cover.fragment;

import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.cover.adapter.CoverXinRenXiuAdapter;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverXinRenXiuFragment extends BaseMulitListFragment {

    private CoverXinRenXiuAdapter adapter;
    private List<CoverBean> adapterData = new ArrayList<>();

    @Override
    public String getQueryParams(int page) {
        // Page size 20 is sent here; setNoMore is given each parsed list size.
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("curPage", page);
            json.put("pageSize", 20);

            dbJson.put("siteID", PublicUtils.getCityId());
            dbJson.put("curPage", page);
            dbJson.put("pageSize", 20);
            dbJson.put("method", "PHSocket_GetNewGirlTCoverInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetNewGirlTCoverInfo", json);
    }

    @Override
    public void success(String json, boolean isRefresh) {
        // Parsing happens before the clear, so a refresh replaces the list, while other pages
        // append.
        List<CoverBean> list = parseData(json, isRefresh);
        setNoMore(list.size());
        if (isRefresh) {
            adapterData.clear();
        }
        adapterData.addAll(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void error(Throwable t, boolean isRefresh) {
        // On failure the cached page is appended, parsed with refresh false so the update count is
        // left alone; with no usable cache, a filled list shows the click-to-reload view and an
        // empty one the error view.
        GirlModel model = getCacheListData(GirlModel.class, dbJson.toString());
        if (model != null) {
            List<CoverBean> list = parseData(model.getContent(), false);
            if (list.size() > 0) {
                showNormal();
                setNoMore(list.size());
                adapterData.addAll(list);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        if (adapterData.size() > 0)
            showClickToReloadView();
        else {

            showErrorView();
        }
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // Unchecked cast: the caller's T is taken to be GirlModel.
        return (Class<T>) GirlModel.class;
    }

    @Override
    public void receiveData() {

    }

    @Override
    public void initAfterViewCreated() {
        adapter = new CoverXinRenXiuAdapter(mActivity, mInflater, adapterData);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads ServerInfo, then an object FigureTCoverInfoList inside it, then the array of the same
     * name inside that. Every field is read with get, so one missing key throws, the catch ends
     * the loop and the list keeps the items parsed before it; empty or null data yields an empty
     * list.
     */
    private List<CoverBean> parseData(String data, boolean refresh) {
        List<CoverBean> list = new ArrayList<>();
        CoverBean bean = null;
        if (null != data && !data.equals("")) {
            try {
                JSONObject json = new JSONObject(data);
                JSONObject jsonNew = new JSONObject(json.getString("ServerInfo"));
                if (refresh)
                    setUpdateCount(jsonNew.optInt("UpdateCount", 0));
                JSONObject jsonNew2 = new JSONObject(jsonNew.getString("FigureTCoverInfoList"));
                JSONArray array = new JSONArray(jsonNew2.getString("FigureTCoverInfoList"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    bean = new CoverBean();
                    bean.setId(temp.get("Id").toString());
                    bean.setUserID(temp.get("UserID").toString());
                    bean.setPhoto(temp.get("Photo").toString());
                    bean.setMapName(temp.get("MapName").toString());
                    bean.settName(temp.get("tName").toString());
                    bean.setNick(temp.get("nick").toString());
                    bean.setPositionName(temp.get("positionName").toString());
                    bean.setAge(temp.get("Age").toString());
                    bean.setCreateTime(temp.get("CreateTime").toString());
                    bean.setPicUrls(temp.get("PicUrls").toString());
                    list.add(bean);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return list;
    }
}
