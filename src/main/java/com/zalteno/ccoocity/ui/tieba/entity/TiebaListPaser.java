/*
 * Turns a JSON response object into a TiebaListBean by reading three sections, TopInfoList,
 * HuaTiList and NewTCoverInfoList. Each section is an object that wraps an array under the same
 * name, and the array's text goes to GsonUtils.parseByGson with the matching array class. A
 * section that is absent, empty or JSON null leaves that list null, which the bean's getters later
 * report as an empty list. The TiebaListInfo list is never set here.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaListPaser {
    /**
     * Throws JSONException when a section exists but is not an object, or when its inner value is
     * a non-empty string other than "null" that is not an array.
     */
    public static TiebaListBean parseTiebaListData(JSONObject data)throws JSONException {
        TiebaListBean tiebaListBean=new TiebaListBean();
        List<TopInfoList> topInfoLists=null;
        List<HuaTiList> huaTiLists=null;
        List<NewTCoverInfoList> newTCoverInfoLists=null;

        if (data.has("TopInfoList")){
            JSONObject jsonInfoList = data.getJSONObject("TopInfoList");
            if (jsonInfoList!=null){
                if (jsonInfoList.has("TopInfoList")){
                    // getString turns a JSON null into the text "null", which is why the second
                    // test is needed. For example, {"TopInfoList":{"TopInfoList":null}} skips
                    // parsing and keeps topInfoLists null, while an array value is parsed.
                    if (!TextUtils.isEmpty(jsonInfoList.getString("TopInfoList"))&&!jsonInfoList.getString("TopInfoList").equals("null")){
                        JSONArray jsonArray = jsonInfoList.getJSONArray("TopInfoList");
                        topInfoLists = GsonUtils.parseByGson(jsonArray.toString(), TopInfoList[].class);
                    }
                }
            }
        }
        // Runs even when nothing was parsed, storing null, which getTopInfoLists then turns into
        // an empty list.
        tiebaListBean.setTopInfoLists(topInfoLists);

        if (data.has("HuaTiList")){
            JSONObject jsonInfoList = data.getJSONObject("HuaTiList");
            if (jsonInfoList!=null){
                if (jsonInfoList.has("HuaTiList")){
                    if (!TextUtils.isEmpty(jsonInfoList.getString("HuaTiList"))&&!jsonInfoList.getString("HuaTiList").equals("null")){
                        JSONArray jsonArray = jsonInfoList.getJSONArray("HuaTiList");
                        huaTiLists = GsonUtils.parseByGson(jsonArray.toString(), HuaTiList[].class);
                    }
                }
            }
        }
        tiebaListBean.setHuaTiLists(huaTiLists);

        if (data.has("NewTCoverInfoList")){
            JSONObject jsonInfoList = data.getJSONObject("NewTCoverInfoList");
            if (jsonInfoList!=null){
                if (jsonInfoList.has("NewTCoverInfoList")){
                    if (!TextUtils.isEmpty(jsonInfoList.getString("NewTCoverInfoList"))&&!jsonInfoList.getString("NewTCoverInfoList").equals("null")){
                        JSONArray jsonArray = jsonInfoList.getJSONArray("NewTCoverInfoList");
                        newTCoverInfoLists = GsonUtils.parseByGson(jsonArray.toString(), NewTCoverInfoList[].class);
                    }
                }
            }
        }
        tiebaListBean.setNewTCoverInfoLists(newTCoverInfoLists);
        return tiebaListBean;
    }
}
