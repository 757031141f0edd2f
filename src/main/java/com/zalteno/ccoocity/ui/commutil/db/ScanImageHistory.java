/*
 * Stores the images or videos of a browsing-history entry, linked to it through fromHisId and
 * tagged with the city and user ids as strings. Lookups and single deletes go by fromHisId alone.
 * The bulk delete is limited to the current city and user.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * 浏览图片历史表
 */
public class ScanImageHistory extends DataModel {

    //城市id
    private String sitID;

    //用户id
    private String userID;

    //浏览图片——主表ID
    private String fromHisId;

    //浏览图片——图片地址
    private String fromPublishImage;

    //浏览图片——是否是视频
    private int fromPublishImageIsVideo;

    public String getSitID() {
        return sitID;
    }

    public void setSitID(String sitID) {
        this.sitID = sitID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFromHisId() {
        return fromHisId;
    }

    public void setFromHisId(String fromHisId) {
        this.fromHisId = fromHisId;
    }

    public String getFromPublishImage() {
        return fromPublishImage;
    }

    public void setFromPublishImage(String fromPublishImage) {
        this.fromPublishImage = fromPublishImage;
    }

    public int getFromPublishImageIsVideo() {
        return fromPublishImageIsVideo;
    }

    public void setFromPublishImageIsVideo(int fromPublishImageIsVideo) {
        this.fromPublishImageIsVideo = fromPublishImageIsVideo;
    }

    public static List<ScanImageHistory> getCurrentScanHisImages(String mainHisId) {

        // Returns every row with this history id regardless of city or user, in no requested
        // order.
        List<ScanImageHistory> listFCM = LitePal.where("fromHisId = ?", mainHisId).find(ScanImageHistory.class);
        return listFCM;
    }

    //删除某一条数据
    public static void deleteCurrentScanHisImagesSingle(String mainId) {
        // Removes all images of one history entry, not a single image.
        LitePal.deleteAll(ScanImageHistory.class, "fromHisId = ?", mainId);
    }

    public static void deleteScanHisAll() {
        // The city id is converted to a string to match the text sitID column.
        LitePal.deleteAll(ScanImageHistory.class, " sitID = ? and userID= ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID());
    }
}
