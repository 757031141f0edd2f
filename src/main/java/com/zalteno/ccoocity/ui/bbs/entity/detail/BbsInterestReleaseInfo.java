/*
 * Holds one release entry's title, picture, text, label, link and navigation id as Strings, plus
 * an int video flag, each exposed through a getter and setter that store and return the value
 * unchanged. IsVideo reads as 0 until set, and the String fields read as null.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsInterestReleaseInfo extends BbsBaseInfo {

    //标题
    private String Title;
    //图片
    private String Pic;
    //描述
    private String Memo;
    /**
     * LabelInfo, Url and NavId are plain Strings with no format check, so any text, including
     * empty or null, is kept.
     */
    private String LabelInfo;
    private String Url;
    private String NavId;
    //是否视频
    private int IsVideo;
    //描述
    private String Desc;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getLabelInfo() {
        return LabelInfo;
    }

    public void setLabelInfo(String labelInfo) {
        LabelInfo = labelInfo;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getNavId() {
        return NavId;
    }

    public void setNavId(String navId) {
        NavId = navId;
    }

    public int getIsVideo() {
        return IsVideo;
    }

    public void setIsVideo(int isVideo) {
        IsVideo = isVideo;
    }

    /**
     * Desc is a separate field from Memo even though both carry the same description comment;
     * setting one does not change the other.
     */
    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }
}
