/*
 * Keeps favourited items in LitePal, scoped by the user's site ID, the user ID and the city ID
 * that PublicUtils reports when each method runs. The four-argument constructor stamps those three
 * IDs and the current time, so an item must be built while the right user and city are current.
 * The static methods then check, page, list and delete rows under the same scope, ordering newest
 * first by addTime. delteAllInfo is the one method that ignores the scope and clears the whole
 * table.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class CollectionModel extends LitePalSupport {

    //用户的SiteID
    private String uSiteID;

    //当前登录用户ID
    private String userID;

    //城市ID
    private String cityId;

    //信息ID
    private String infoId;

    //信息标题
    private String title;

    //信息类型
    private String type;

    //图片地址
    private String imgUrl;

    //添加时间
    private Date addTime;

    private String nav;

    //Web网址
    private String Url;

    private String TagUrl;

    public CollectionModel() {
    }

    /**
     * Fills the scope and time automatically. nav, Url and TagUrl stay null here and must be set
     * afterwards if a caller needs them.
     */
    public CollectionModel(String infoId, String title, String type, String imgUrl) {
        this.uSiteID = PublicUtils.getuSiteID();
        this.userID = PublicUtils.getUserID();
        this.cityId = String.valueOf(PublicUtils.getCityId());
        this.infoId = infoId;
        this.title = title;
        this.type = type;
        this.imgUrl = imgUrl;
        // This timestamp drives the newest-first order used by getCollectData and
        // getCollectDataAll.
        this.addTime = new Date();
    }

    /**
     * Returns true when a row exists for this type and infoId under the current scope. Because
     * both values are compared, the same infoId under another type counts as a different
     * favourite.
     */
    public static boolean isHavaInfo(String type, String id) {
        List<CollectionModel> collectionModels = LitePal.where("uSiteID = ? and userID = ? and cityId = ? and type = ? and infoId = ?"
                , PublicUtils.getuSiteID(), PublicUtils.getUserID(), String.valueOf(PublicUtils.getCityId()), type, id).find(CollectionModel.class);
        return collectionModels != null && collectionModels.size() > 0;
    }

    /**
     * Returns pages of 20 rows, newest first. index is a row offset rather than a page number, so
     * callers pass 0, 20 and 40 for pages one to three. A list shorter than 20, or an empty one,
     * means the end was reached.
     */
    public static List<CollectionModel> getCollectData(int index) {
        return LitePal.where("uSiteID = ? and userID = ? and cityId = ? "
                , PublicUtils.getuSiteID(), PublicUtils.getUserID(), String.valueOf(PublicUtils.getCityId()))
                .order("addTime desc").limit(20).offset(index)
                .find(CollectionModel.class);
    }

    /**
     * Uses the same scope and order as getCollectData but with no limit, so it returns every
     * favourite of the current user in the current city.
     */
    public static List<CollectionModel> getCollectDataAll() {
        return LitePal.where("uSiteID = ? and userID = ? and cityId = ? "
                , PublicUtils.getuSiteID(), PublicUtils.getUserID(), String.valueOf(PublicUtils.getCityId()))
                .order("addTime desc")
                .find(CollectionModel.class);
    }

    /**
     * Deletes only the rows that match this type and infoId under the current site, user and city.
     */
    public static void delteInfo(String type, String id) {
        LitePal.deleteAll(CollectionModel.class, "uSiteID = ? and userID = ? and cityId = ? and type = ?  and infoId = ?",
                PublicUtils.getuSiteID(), PublicUtils.getUserID(), String.valueOf(PublicUtils.getCityId()), type, id);
    }

    public static void delteAllInfo() {
        LitePal.deleteAll(CollectionModel.class);
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getuSiteID() {
        return uSiteID;
    }

    public void setuSiteID(String uSiteID) {
        this.uSiteID = uSiteID;
    }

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

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTagUrl() {
        return TagUrl;
    }

    public void setTagUrl(String tagUrl) {
        TagUrl = tagUrl;
    }

    /**
     * Lists every field except Url and TagUrl.
     */
    @Override
    public String toString() {
        return "CollectionModel{" +
                "uSiteID='" + uSiteID + '\'' +
                ", userID='" + userID + '\'' +
                ", cityId='" + cityId + '\'' +
                ", infoId='" + infoId + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", addTime=" + addTime +
                ", nav='" + nav + '\'' +
                '}';
    }
}
