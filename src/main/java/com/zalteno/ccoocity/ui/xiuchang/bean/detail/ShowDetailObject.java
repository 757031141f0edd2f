/*
 * Turns JSON response strings into reply entities and bullet-comment maps for the show detail
 * screen. Each static method parses its own input with org.json, and no state is shared between
 * calls. parseReplyEntity builds a list of top-level replies, each with its own list of child
 * replies. parseShowDetailReplyEntity builds only the first reply of a response and gives it an
 * empty child list. parseDanmuData returns simple url/content maps. Parse errors are printed and
 * swallowed, so callers get an empty or partial list, or null, instead of an exception.
 */
package com.zalteno.ccoocity.ui.xiuchang.bean.detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秀场详情回复对象
 */
public class ShowDetailObject {

    /**
     * Expects ServerInfo.CoverReplyList to be an object that holds an array also named
     * CoverReplyList. If any of these levels is missing, a JSONException is thrown inside the try,
     * and the method returns the replies added before the failure, which may be none. Fields use
     * optInt and optString, so a missing key yields 0 or the given default instead of failing. For
     * example, an entry without Sex gets "男" and one without Age gets "0".
     */
    public static List<ShowDetailReplyEntity> parseReplyEntity(String result) {
        List<ShowDetailReplyEntity> showDetailReplyEntities = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject serverInfo = object.getJSONObject("ServerInfo");
            JSONObject coverReplyList = serverInfo.getJSONObject("CoverReplyList");
            JSONArray jsonArray = coverReplyList.getJSONArray("CoverReplyList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject showDetailReplyObject = jsonArray.getJSONObject(i);
                ShowDetailReplyEntity showDetailReplyEntity = new ShowDetailReplyEntity();
                showDetailReplyEntity.setIsEditPower(showDetailReplyObject.optInt("IsEditPower"));
                showDetailReplyEntity.setId(showDetailReplyObject.optInt("Id"));
                showDetailReplyEntity.setContent(showDetailReplyObject.optString("Content", ""));
                showDetailReplyEntity.setExpression(showDetailReplyObject.optString("Expression", ""));
                showDetailReplyEntity.setMapName(showDetailReplyObject.optString("MapName", ""));
                showDetailReplyEntity.setNick(showDetailReplyObject.optString("nick", ""));
                showDetailReplyEntity.setUserface(showDetailReplyObject.optString("userface", ""));
                showDetailReplyEntity.setAge(showDetailReplyObject.optString("Age", "0"));
                showDetailReplyEntity.setLastTime(showDetailReplyObject.optString("lastTime", ""));
                showDetailReplyEntity.setLevel(showDetailReplyObject.optInt("Level"));
                showDetailReplyEntity.setMedal(showDetailReplyObject.optString("Medal", ""));
                showDetailReplyEntity.setReplyCount(showDetailReplyObject.optInt("ReplyCount"));
                showDetailReplyEntity.setSex(showDetailReplyObject.optString("Sex", "男"));
                showDetailReplyEntity.setUserID(showDetailReplyObject.optInt("UserID"));

                // Every top-level reply gets a non-null child list. The list is empty when
                // ReplyChild is absent, is not an array, or has no elements.
                List<ShowDetailReplyEntity> ReplyChildEntities = new ArrayList<ShowDetailReplyEntity>();
                JSONArray JSONReplyChild = showDetailReplyObject.optJSONArray("ReplyChild");
                if (JSONReplyChild != null && JSONReplyChild.length() > 0) {
                    for (int j = 0; j < JSONReplyChild.length(); j++) {
                        JSONObject childJSONObject = JSONReplyChild.getJSONObject(j);
                        ShowDetailReplyEntity ReplyChildEntity = new ShowDetailReplyEntity();
                        // A child entry reads only seven fields, and the rest keep Java defaults
                        // (0 or null). Its user id comes from the lower-case key userID, while the
                        // parent reads UserID.
                        ReplyChildEntity.setIsEditPower(childJSONObject.optInt("IsEditPower"));
                        ReplyChildEntity.setContent(childJSONObject.optString("Content", ""));
                        ReplyChildEntity.setExpression(childJSONObject.optString("Expression", ""));
                        ReplyChildEntity.setNick(childJSONObject.optString("nick", ""));
                        ReplyChildEntity.setLastTime(childJSONObject.optString("lastTime", ""));
                        ReplyChildEntity.setUserID(childJSONObject.optInt("userID"));
                        ReplyChildEntity.setId(childJSONObject.optInt("Id"));
                        ReplyChildEntities.add(ReplyChildEntity);
                    }
                }
                showDetailReplyEntity.setReplyChild(ReplyChildEntities);
                showDetailReplyEntities.add(showDetailReplyEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDetailReplyEntities;
    }

    /**
     * Here CoverReplyList is read as an array directly under ServerInfo, and only element 0 is
     * converted. Returns null when ServerInfo or the array is missing or empty, or when a
     * JSONException occurs. IsEditPower is not read, so it stays 0.
     */
    public static ShowDetailReplyEntity parseShowDetailReplyEntity(String result) {
        try {
            JSONObject InfoObject = new JSONObject(result);
            JSONObject jsonObject = InfoObject.optJSONObject("ServerInfo");
            if (jsonObject != null) {
                JSONArray JSONReplyList = jsonObject.optJSONArray("CoverReplyList");
                if (JSONReplyList != null && JSONReplyList.length() > 0) {
                    JSONObject showDetailReplyObject = JSONReplyList.getJSONObject(0);
                    ShowDetailReplyEntity showDetailReplyEntity = new ShowDetailReplyEntity();
                    showDetailReplyEntity.setId(showDetailReplyObject.optInt("Id"));
                    showDetailReplyEntity.setContent(showDetailReplyObject.optString("Content", ""));
                    showDetailReplyEntity.setExpression(showDetailReplyObject.optString("Expression", ""));
                    showDetailReplyEntity.setMapName(showDetailReplyObject.optString("MapName", ""));
                    showDetailReplyEntity.setNick(showDetailReplyObject.optString("nick", ""));
                    showDetailReplyEntity.setUserface(showDetailReplyObject.optString("userface", ""));
                    showDetailReplyEntity.setAge(showDetailReplyObject.optString("Age", "0"));
                    showDetailReplyEntity.setLastTime(showDetailReplyObject.optString("lastTime", ""));
                    showDetailReplyEntity.setLevel(showDetailReplyObject.optInt("Level"));
                    showDetailReplyEntity.setMedal(showDetailReplyObject.optString("Medal", ""));
                    showDetailReplyEntity.setReplyCount(showDetailReplyObject.optInt("ReplyCount"));
                    showDetailReplyEntity.setSex(showDetailReplyObject.optString("Sex", "男"));
                    showDetailReplyEntity.setUserID(showDetailReplyObject.optInt("UserID"));
                    // Keeps the child list non-null, the same as entries built by
                    // parseReplyEntity, so code that walks ReplyChild needs no null check.
                    showDetailReplyEntity.setReplyChild(new ArrayList<ShowDetailReplyEntity>());
                    return showDetailReplyEntity;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the array at ServerInfo.tanmuList.tanmuList and turns each element into a map with two
     * keys. The JSON key Content is stored under lower-case content, url is stored under url, and
     * both default to an empty string. On any exception the maps parsed so far are returned.
     */
    public static List<Map<String, String>> parseDanmuData(String result) {
        List<Map<String, String>> dataList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONObject serverInfo = object.getJSONObject("ServerInfo");
            JSONObject tanmuList = serverInfo.getJSONObject("tanmuList");
            JSONArray jsonArray = tanmuList.getJSONArray("tanmuList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("url", jsonObject.optString("url", ""));
                map.put("content", jsonObject.optString("Content", ""));
                dataList.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }
}
