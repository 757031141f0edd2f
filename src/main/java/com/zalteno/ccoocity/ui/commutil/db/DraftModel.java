/*
 * Holds unsent posts as drafts in LitePal. Each draft is tagged with the city ID and user ID
 * current at creation and with an infoFlag formatted from the current time by PublicUtils. The
 * static reads filter on the current city and user, sort newest first by addTime, and turn any
 * error into false or an empty list. Deletion has three scopes: one draft by city and infoFlag,
 * every draft of the current user in the current city, or the whole table.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 草稿箱
 */
public class DraftModel extends LitePalSupport {

    //城市ID
    private String cityId;
    //当前登录用户ID
    private String userId;
    //待发布的内容
    private String content;
    //待发布的类型
    private int type;
    //待发布的body
    private String body;
    //图片
    private String imgPath;
    //图片类型
    private int imgType;
    //发布信息唯一标识
    private String infoFlag;
    //标识来自第三方
    private int isFromThird;
    //添加时间
    private Date addTime;
    //多张图片
    private String images;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Leaves every field unset. cityId and userId stay null, so a draft built this way is not
     * returned by the city and user queries until those are set.
     */
    public DraftModel() {

    }

    /**
     * isFromThird and images are not set here. isFromThird stays 0 and images stays null until
     * their setters are called.
     */
    public DraftModel(int type, String body, String imgPath, int imgType, String content) {
        this.cityId = String.valueOf(PublicUtils.getCityId());
        this.userId = PublicUtils.getUserID();
        // delteInfo matches a draft by this value together with the city ID, so the flag serves as
        // the draft's handle for removal.
        this.infoFlag = PublicUtils.getNowFormatTimeForUpdate();
        this.type = type;
        this.body = body;
        this.imgPath = imgPath;
        this.imgType = imgType;
        this.content = content;
        // This timestamp drives the newest-first order of getDraftData and getDraftDataALL.
        this.addTime = new Date();
    }

    /**
     * Returns true when the current user has at least one draft in the current city. A query error
     * is logged and reported as false.
     */
    public static boolean isHavaInfo() {
        try {
            List<DraftModel> draftModels = LitePal.where("cityId = ? and userId = ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID()).find(DraftModel.class);
            return draftModels != null && draftModels.size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * index is a row offset with pages of 20, so 0, 20 and 40 give the first three pages. An error
     * is logged and yields an empty list instead of null.
     */
    public static List<DraftModel> getDraftData(int index) {
        try {
            return LitePal.where("cityId = ? and userId = ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID())
                    .order("addTime desc").limit(20).offset(index).find(DraftModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Uses the same filter and order as getDraftData with no limit. An error is logged and yields
     * an empty list.
     */
    public static List<DraftModel> getDraftDataALL() {
        try {
            return LitePal.where("cityId = ? and userId = ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID())
                    .order("addTime desc").find(DraftModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Matches on city and infoFlag only, not on the user ID.
     */
    public static void delteInfo(String flag) {
        LitePal.deleteAll(DraftModel.class, "cityId = ? and infoFlag = ?", String.valueOf(PublicUtils.getCityId()), flag);
    }

    /**
     * Clears every draft of the current user in the current city, leaving drafts in other cities
     * untouched.
     */
    public static void delteInfoBycity() {
        LitePal.deleteAll(DraftModel.class, "cityId = ? and userId = ?", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID());
    }

    public static void delteAllInfo() {
        LitePal.deleteAll(DraftModel.class);
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoFlag() {
        return infoFlag;
    }

    public void setInfoFlag(String infoFlag) {
        this.infoFlag = infoFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getIsFromThird() {
        return isFromThird;
    }

    public void setIsFromThird(int isFromThird) {
        this.isFromThird = isFromThird;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Includes every field, so the full draft content and body appear in the output.
     */
    @Override
    public String toString() {
        return "DraftModel{" +
                "cityId='" + cityId + '\'' +
                ", userId='" + userId + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", body='" + body + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", imgType=" + imgType +
                ", infoFlag='" + infoFlag + '\'' +
                ", isFromThird=" + isFromThird +
                ", addTime=" + addTime +
                ", images='" + images + '\'' +
                '}';
    }
}
