/*
 * Builds the JSON request strings that key cached detail pages, and reads, deletes or edits the
 * cache entries stored under them. Each getCache*Params method puts the current city id, the item
 * id, a method name and, for some types, user fields into a JSONObject and returns its text.
 * DataModel.getCacheData finds an entry by that text, so a lookup matches only when the key is
 * rebuilt from the same values. The update methods parse a cached tieba or BBS body, apply a like
 * (the count, the liked flag and the current user at the head of the liker list), and save it back
 * under the same key.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.db.BbsModel;
import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.db.NewsModel;
import com.zalteno.ccoocity.ui.commutil.db.PolyModel;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情数据缓存帮助类
 */
public class DetailCacheTools {
    private DetailCacheTools() {
    }

    /*********************************************************************************
     *                                       Poly start
     ****************************************************************************/
    public static String getCachePolyParams(int infoId) {
        // siteID is part of the key, so the same id in another city is a separate cache entry.
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", PublicUtils.getCityId());
            object.put("id", infoId);
            object.put("method", "PHSocket_GetSpecialPolyList");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();


    }


    /**
     * is has cache
     *
     * @param params
     * @return
     */
    public static boolean hasCachePoly(String params) {
        // Checks only whether an entry exists; its content is not read.
        PolyModel cacheData = DataModel.getCacheData(PolyModel.class, params);
        return cacheData != null;
    }
    /*********************************************************************************
     *                                       Poly end
     ****************************************************************************/



    /*********************************************************************************
     *                                       Tiebe start
     ****************************************************************************/

    public static String getCacheTiebaParams(int id){

        // The key includes the signed-in user's id, so each user has a different key for the same
        // tieba id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userID", PublicUtils.getUserIDInt());
            jsonObject.put("id", id);
            jsonObject.put("method", "PHSocket_GetTiebaByID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static boolean hasCacheTieba(String params){
        TiebaModel cacheData = DataModel.getCacheData(TiebaModel.class, params);
        return cacheData != null;
    }

    /**
     * Deletes the entry only if it exists; when there is no entry, nothing happens.
     */
    public static void deleteCacheTiebaById(int id){
        TiebaModel cacheData = DataModel.getCacheData(TiebaModel.class, getCacheTiebaParams(id));
        if (cacheData != null){
            cacheData.delete();
        }
    }
    /**
     * 更新缓存中赞数 赞对象 评论数
     * @param ID
     * @param ding
     * @param tChild
     * @param isLike
     */
    public static void updateTiebaInfoData( String ID, String ding, String tChild, String isLike) {
        // Any failure, such as a non-numeric ID, a missing ServerInfo or malformed cached JSON, is
        // printed, and the cache stays as it was, because saving happens only at the end.
        try {
            TiebaModel tiebaModel = DataModel.getCacheData(TiebaModel.class, getCacheTiebaParams(Integer.parseInt(ID)));
            if (tiebaModel != null) {
                JSONObject jsonObject = new JSONObject(tiebaModel.getContent());
                JSONObject infoObject = jsonObject.getJSONObject("ServerInfo");
                // An empty ding leaves the stored count unchanged.
                if (!TextUtils.isEmpty(ding)) {
                    infoObject.put("Ding",ding);
                }

                // Any non-empty isLike sets IsLike to "1" and adds the current user to the liker
                // list.
                if (!TextUtils.isEmpty(isLike)){
                    infoObject.put("IsLike","1");
                    // Creates and attaches Extend when it is absent, so the liker list always has
                    // a parent object.
                    JSONObject exObject=jsonObject.optJSONObject("Extend");
                    if (exObject == null) {
                        exObject = new JSONObject();
                        jsonObject.put("Extend", exObject);
                    }
                    if (exObject.has("DingUserList")){
                        //有对象
                        JSONArray newJsonArray = new JSONArray();

                        // optJSONArray gives null when DingUserList is not an array, and the null
                        // checks below then treat it as an empty list.
                        JSONArray jsonArray = exObject.optJSONArray("DingUserList");

                        // 判断是否在赞对象列表中 如果没有  加入
                        boolean isit = true;
                        if (jsonArray!=null&&jsonArray.length()>=0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Entries are matched by their UserID string; getJSONObject throws
                                // on an entry that is not an object, which aborts the whole
                                // update.
                                if (PublicUtils.getUserID().equals(jsonArray.getJSONObject(i).optString("UserID"))){
                                    isit = false;
                                    //在赞对象列表中
                                    break;
                                }
                            }

                        }

                        if (isit){
                            JSONObject ob = new JSONObject();
                            ob.put("RoleName", PublicUtils.getNick());
                            ob.put("UserID",PublicUtils.getUserID());
                            // put(0, ob) places the current user first in the still-empty new
                            // array, and the old entries follow, so [A, B] becomes [me, A, B]. If
                            // the user is already present, the list is copied unchanged.
                            newJsonArray.put(0,ob);
                        }

                        if (jsonArray!=null&&jsonArray.length()>=0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                newJsonArray.put(jsonArray.get(i));
                            }
                        }

                        // Replaces the old array with the rebuilt one.
                        exObject.put("DingUserList",newJsonArray);


                    }else {
                        //没有对象

                        JSONObject ob = new JSONObject();
                        ob.put("RoleName", PublicUtils.getNick());
                        ob.put("UserID",PublicUtils.getUserID());

                        JSONArray newJsonArray = new JSONArray();
                        // When no list exists, it becomes a single entry holding the current user.
                        newJsonArray.put(ob);
                        exObject.put("DingUserList",newJsonArray);

                    }
                }

                // An empty tChild leaves the stored comment count unchanged.
                if (!TextUtils.isEmpty(tChild)) {
                    infoObject.put("Tchild",tChild);

                }

                // Rebuilds the lookup key and writes the whole edited document back under it.
                TiebaModel.saveAndUpdate(TiebaModel.class, getCacheTiebaParams(Integer.parseInt(ID)), jsonObject.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

/*********************************************************************************
 *                                       Tiebe end
 ****************************************************************************/


    /*********************************************************************************
     *                                      BBS start
     ****************************************************************************/
    /**
     * 获得缓存列表bbs 详情
     *
     * @param infoId 详情id
     * @return
     */
    public static String getCacheBbsParams(int infoId) {
        JSONObject object = new JSONObject();
        try {
            // sourceType (CcooApp.headhomeFlag) and userName are part of the key, so entries also
            // differ by those values.
            object.put("sourceType", CcooApp.headhomeFlag);
            object.put("siteID", PublicUtils.getCityId());
            object.put("topicID", infoId);
            object.put("userName", PublicUtils.getUserName());
            object.put("method", "PHSocket_GetBBSTopicInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * 更新 缓存中 赞数
     * @param ID
     * @param ding
     */
    public static void updateBBSInfoData( String ID, String ding) {
        try {
            BbsModel bbsModel = DataModel.getCacheData(BbsModel.class, getCacheBbsParams(Integer.parseInt(ID)));
            if (bbsModel != null) {
                JSONObject jsonObject = new JSONObject(bbsModel.getContent());
                JSONObject infoObject = jsonObject.getJSONObject("ServerInfo");
                JSONObject topicObject = infoObject.getJSONObject("TopicInfo");
                // Unlike the tieba update, this sets IsFollow and the counts on every call, and
                // DingUserList sits directly under ServerInfo instead of under Extend.
                infoObject.put("IsFollow", "1");
                infoObject.put("DingCount", ding);
                // The same count is written both to ServerInfo.DingCount and to TopicInfo.SUP, so
                // the two stay equal.
                topicObject.put("SUP", ding);
                // Merges the current user into the liker list the same way as the tieba update:
                // the user goes first if absent, otherwise the list is copied unchanged.
                if (infoObject.has("DingUserList")){
                    //有赞对象
                    JSONArray newJsonArray = new JSONArray();

                    JSONArray jsonArray = infoObject.optJSONArray("DingUserList");

                    // 判断是否在赞对象列表中 如果没有  加入
                    boolean isit = true;
                    if (jsonArray!=null&&jsonArray.length()>=0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (PublicUtils.getUserID().equals(jsonArray.getJSONObject(i).optString("UserID"))){
                                isit = false;
                                //在赞对象列表中
                                break;
                            }
                        }

                    }

                    if (isit){
                        JSONObject ob = new JSONObject();
                        ob.put("RoleName", PublicUtils.getNick());
                        ob.put("UserID",PublicUtils.getUserID());
                        newJsonArray.put(0,ob);
                    }

                    if (jsonArray!=null&&jsonArray.length()>=0){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            newJsonArray.put(jsonArray.get(i));
                        }
                    }

                    infoObject.put("DingUserList",newJsonArray);


                }else {
                    //没有对象

                    JSONObject ob = new JSONObject();
                    ob.put("RoleName", PublicUtils.getNick());
                    ob.put("UserID",PublicUtils.getUserID());

                    JSONArray newJsonArray = new JSONArray();
                    newJsonArray.put(ob);
                    infoObject.put("DingUserList",newJsonArray);

                }
                // Saves the edited document under the rebuilt key; an exception anywhere earlier
                // skips this save.
                BbsModel.saveAndUpdate(BbsModel.class, getCacheBbsParams(Integer.parseInt(ID)), jsonObject.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * is has cache
     *
     * @param params
     * @return
     */
    public static boolean hasCacheBbs(String params) {
        BbsModel cacheData = DataModel.getCacheData(BbsModel.class, params);
        return cacheData != null;
    }

    /**
     * Deletes the entry only if it exists.
     */
    public static void deleteCacheBBSById(int id){
        BbsModel cacheData = DataModel.getCacheData(BbsModel.class, getCacheBbsParams(id));
        if (cacheData != null){
            cacheData.delete();
        }
    }


    /*********************************************************************************
     *                                       BBS end
     *********************************************************************************/


    /*******************************************************************************************
     *                                       news section start
     ********************************************************************************************/

    /**
     * 获得缓存列表信息数据
     *
     * @param infoId
     * @return
     */
    public static String getCacheNewsParams(String infoId) {
        JSONObject object = new JSONObject();
        try {
            // A null or empty id becomes 0. A non-numeric id makes parseInt throw after siteID is
            // put, so the key returned is only {"siteID":<city>}.
            if (TextUtils.isEmpty(infoId)){
                infoId = "0";
            }
            object.put("siteID", PublicUtils.getCityId());
            object.put("newsID", Integer.parseInt(infoId));
            // userID is added only when logged in, so a guest and a logged-in user get different
            // keys for the same news item.
            if (PublicUtils.isLogin()){
                object.put("userID", PublicUtils.getUserIDInt());
            }
            object.put("method", "PHSocket_GetCityNewsBody");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * is has cache
     *
     * @param params
     * @return
     */
    public static boolean hasCacheNews(String params) {
        // Any exception from the lookup is printed and reported as no cache.
        try {
            NewsModel cacheData = DataModel.getCacheData(NewsModel.class, params);
            return cacheData != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
