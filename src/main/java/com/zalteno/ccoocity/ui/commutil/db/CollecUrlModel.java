/*
 * Stores bookmarked web addresses for a user and city. isHavaInfo and delteInfo scope each query
 * to the user ID and city ID that PublicUtils reports at call time, while delteAllInfo clears the
 * table for every user and city. Because the class extends DataModel, each instance also carries
 * the dataKey, content, lookIds and addTime fields.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.litepal.LitePal;

public class CollecUrlModel extends DataModel {
    //当前登录用户ID
    private String userID;

    //城市ID
    private String cityId;

    //收藏的网址
    private String webUrl;


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Returns true when at least one row matches the current user, the current city converted to
     * text, and the exact url string.
     */
    public static boolean isHavaInfo(String url) {
        List<CollecUrlModel> collecUrlModels = LitePal.where("userID = ? and cityId = ? and webUrl = ? "
                , PublicUtils.getUserID(), String.valueOf(PublicUtils.getCityId()), url).find(CollecUrlModel.class);
        return collecUrlModels != null && collecUrlModels.size() > 0;
    }

    /**
     * Removes only the rows that match the current user, city and url; rows for other users or
     * cities stay.
     */
    public static void delteInfo(String url) {
        LitePal.deleteAll(CollecUrlModel.class, "userID = ? and cityId = ? and webUrl = ?",
                PublicUtils.getUserID(), String.valueOf(PublicUtils.getCityId()), url);
    }

    public static void delteAllInfo() {
        LitePal.deleteAll(CollecUrlModel.class);
    }
}
