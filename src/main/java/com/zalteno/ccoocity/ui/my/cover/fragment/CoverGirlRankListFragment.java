/*
 * Loads one ranking list chosen by the fragment's "flag" argument, shows it as a top-three section
 * plus the remaining rows, and falls back to a cached reply when the request fails. receiveData
 * reads the flag and initAfterViewCreated hands it to the adapter. getQueryParams builds the
 * request and also fills dbJson, whose string form is the cache key that success and error both
 * use. parseListData fills the shared topData, adapterData and mCurrMyRankStr fields and sets
 * mLastParseOk, which success reads before caching the reply.
 */
package com.zalteno.ccoocity.ui.my.cover.fragment;

import android.text.TextUtils;
import android.view.View;

import com.zalteno.ccoocity.ui.commutil.base.BaseMulitListFragment;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.GirlModel;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.my.cover.adapter.CoverGirlRankListAdapter;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverGirlRankListFragment extends BaseMulitListFragment {
    private CoverGirlRankListAdapter adapter;
    /**
     * Flag argument; passed to the adapter and compared with the three ranking names when building
     * the request.
     */
    private String flagType;
    /**
     * Top entries; with adapterData, replaced only when parseListData gets through both arrays, so
     * a failed parse keeps the previous lists.
     */
    private List<CoverBean> topData = new ArrayList<>();
    private List<CoverBean> adapterData = new ArrayList<>();
    /**
     * Rank text from the reply, shown in tvUpdate only when non-empty and the user is logged in.
     */
    private String mCurrMyRankStr;
    /**
     * True only when the latest parseListData call reached its end without an exception.
     */
    private boolean mLastParseOk;

    @Override
    public void receiveData() {
        // Defaults to "1", which matches none of the three names, so such a fragment requests
        // PHSocket_GetUserVirtualCommodityRank without a TypeId.
        flagType = getArguments().getString("flag", "1");
    }

    @Override
    protected boolean isShowUpdateNumHint() {
        return false;
    }

    @Override
    public void initAfterViewCreated() {
        adapter = new CoverGirlRankListAdapter(mActivity, mInflater, flagType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getQueryParams(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin())
                jsonObject.put("userID", PublicUtils.getUserIDInt());
            // Each request asks for the first page of 50 rows, matching the setNoMore(true) call
            // made after every shown result.
            jsonObject.put("curPage", 1);
            jsonObject.put("pageSize", 50);
            if (flagType.equals("欣赏榜"))
                ;
            // For 土豪榜 and 魅力榜, TypeId 1 or 2 picks the ranking within the commodity rank method;
            // 欣赏榜 sends no TypeId and uses its own method.
            if (flagType.equals("土豪榜")) {
                jsonObject.put("TypeId", 1);
            }
            if (flagType.equals("魅力榜")) {
                jsonObject.put("TypeId", 2);
            }
            // dbJson repeats the request fields plus the method name, so each flag, city and user
            // gets its own cache entry; a field added to the request should be added here too.
            dbJson.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.isLogin())
                dbJson.put("userID", PublicUtils.getUserIDInt());
            dbJson.put("curPage", 1);
            dbJson.put("pageSize", 50);
            if (flagType.equals("土豪榜")) {
                dbJson.put("TypeId", 1);
            }
            if (flagType.equals("魅力榜")) {
                dbJson.put("TypeId", 2);
            }

            if (flagType.equals("欣赏榜"))
                dbJson.put("method", "PHSocket_GetCoverXinShangInfo");
            else
                dbJson.put("method", "PHSocket_GetUserVirtualCommodityRank");
        } catch (JSONException e) {
            // The parameters put before the exception are still sent below.
            e.printStackTrace();
        }
        if (flagType.equals("欣赏榜"))
            return Parameter.createParam("PHSocket_GetCoverXinShangInfo", jsonObject);
        else {
            return Parameter.createParam("PHSocket_GetUserVirtualCommodityRank", jsonObject);
        }
    }

    @Override
    public void success(String json, boolean isFromCache) {
        // Parsing comes first so that only a reply that parses fully is written to the cache.
        parseListData(json);
        if (mLastParseOk)
            cacheListData(GirlModel.class, dbJson.toString(), json);
        showNormal();
        setNoMore(true);
        // Example: with mCurrMyRankStr empty or the user logged out, tvUpdate keeps its current
        // state.
        if (!TextUtils.isEmpty(mCurrMyRankStr) && PublicUtils.isLogin()) {
            tvUpdate.setText(mCurrMyRankStr);
            tvUpdate.setVisibility(View.VISIBLE);
        }
        adapter.setData(topData, adapterData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void error(Throwable e, boolean isOnCallBack) {
        // Reads the reply that success stored under the same dbJson key.
        GirlModel model = getCacheListData(GirlModel.class, dbJson.toString());

        if (model != null) {
            parseListData(model.getContent());
            // The cached list is shown only while topData holds at least one entry; otherwise the
            // error view is shown instead.
            if (topData.size() > 0) {
                showNormal();
                setNoMore(true);
                if (!TextUtils.isEmpty(mCurrMyRankStr) && PublicUtils.isLogin()) {
                    tvUpdate.setText(mCurrMyRankStr);
                    tvUpdate.setVisibility(View.VISIBLE);
                }
                adapter.setData(topData, adapterData);
                adapter.notifyDataSetChanged();
                return;
            }
        }
        showErrorView();
    }

    @Override
    public <T extends DataModel> Class<T> cacheClass() {
        // None, so the base class does not cache the raw reply; success caches it once it parses.
        return null;
    }

    /**
     * ServerInfo and each list field are JSON strings, each wrapping a string field of the same
     * name that holds the array, hence the repeated re-parsing. A missing key or a null array
     * element throws, is caught, and leaves mLastParseOk false.
     */
    private void parseListData(String string) {
        mLastParseOk = false;
        try {

            //解析两次
            JSONObject jsonObject = new JSONObject(string);
            JSONObject js = new JSONObject(jsonObject.getString("ServerInfo"));
            JSONObject object = new JSONObject(js.getString("CoverXinShangInfoListTop3"));
            JSONArray array = new JSONArray(object.getString("CoverXinShangInfoListTop3"));
            // Rows go into local lists first so the shared lists change only after both arrays
            // parse.
            List<CoverBean> topNulll = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                CoverBean bean = new CoverBean();
                bean.setNumber(json.get("Number").toString());
                bean.setUserID(json.get("UserID").toString());
                bean.setLikeTotal(json.get("LikeTotal").toString());
                bean.setNick(json.get("nick").toString());
                bean.setAge(json.get("Age").toString());
                bean.setPositionName(json.get("positionName").toString());
                bean.setUserface(json.get("userface").toString());
                bean.setSex(json.get("Sex").toString());
                topNulll.add(bean);

            }
            List<CoverBean> listNull = new ArrayList<>();
            JSONObject object1 = new JSONObject(js.getString("CoverXinShangInfoList"));
            JSONArray array1 = new JSONArray(object1.getString("CoverXinShangInfoList"));
            for (int i = 0; i < array1.length(); i++) {
                JSONObject json1 = array1.optJSONObject(i);
                CoverBean bean1 = new CoverBean();
                bean1.setNumber(json1.get("Number").toString());
                bean1.setUserID(json1.get("UserID").toString());
                bean1.setLikeTotal(json1.get("LikeTotal").toString());
                bean1.setNick(json1.get("nick").toString());
                bean1.setAge(json1.get("Age").toString());
                bean1.setPositionName(json1.get("positionName").toString());
                bean1.setUserface(json1.get("userface").toString());
                bean1.setSex(json1.get("Sex").toString());
                listNull.add(bean1);
            }
            // optString yields an empty string when the key is absent, so no rank text is shown.
            mCurrMyRankStr = js.optString("CurrMyRankStr");
            topData.clear();
            adapterData.clear();
            topData.addAll(topNulll);
            adapterData.addAll(listNull);
            mLastParseOk = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
