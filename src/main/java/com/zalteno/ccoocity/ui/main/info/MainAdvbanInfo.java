/*
 * Holds one promotional banner entry as plain string fields and builds it from a JSON response.
 * parseDataFromJson walks the object under "Extend" to its "DivTJAdvInfo" array and reads only the
 * first element's keys into the twelve-argument constructor. It returns null when the array is
 * absent or empty, or when parsing throws. The getters and setters expose each field without
 * checks, and toString joins most fields into one debug line.
 */
package com.zalteno.ccoocity.ui.main.info;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 首页首条轮播数据JavaBean
 */
public class MainAdvbanInfo {
    private String Title;
    private String Memo;
    private String Pic;
    private String BigPic;
    private String UrlType;
    private String Weburl;
    private String NId;
    /**
     * Neither the constructor nor parseDataFromJson sets this field, so it stays an empty string
     * until setBottomPic is called.
     */
    private String BottomPic="";

    private String channelType;
    private String channelUrl;
    private String channelInfo;
    private String VideoUrl;
    private String VideoPic;


    /**
     * Arguments are assigned in order to the field of the same name. The parse method passes the
     * JSON keys in this same order, so adding a field means changing both.
     */
    public MainAdvbanInfo(String title, String memo, String pic, String bigPic, String urlType, String weburl, String nId, String channelType, String channelUrl, String channelInfo, String videoUrl, String videoPic) {
        Title = title;
        Memo = memo;
        Pic = pic;
        BigPic = bigPic;
        UrlType = urlType;
        Weburl = weburl;
        NId = nId;
        this.channelType = channelType;
        this.channelUrl = channelUrl;
        this.channelInfo = channelInfo;
        VideoUrl = videoUrl;
        VideoPic = videoPic;
    }


    /**
     * Expects JSON object text. For input such as {"Extend":{"DivTJAdvInfo":[{"Title":"A"}]}} it
     * returns an entry whose Title is A, and every other field is the empty string that optString
     * gives for an absent key.
     */
    public static MainAdvbanInfo parseDataFromJson(String jsonString) {
        MainAdvbanInfo mainAdvbanInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject JsonBanner = jsonObject.optJSONObject("Extend");
            // If "Extend" is missing, JsonBanner is null and this call throws; the catch below
            // handles it and the method returns null.
            JSONArray array = JsonBanner.optJSONArray("DivTJAdvInfo");
            if ((array != null) && (array.length() > 0)) {
                // Only index 0 is read; any later array elements are ignored.
                JSONObject jsonObject1 = array.optJSONObject(0);
                mainAdvbanInfo = new MainAdvbanInfo(jsonObject1.optString("Title"), jsonObject1.optString("Memo"),
                        jsonObject1.optString("Pic"), jsonObject1.optString("BigPic"), jsonObject1.optString("UrlType"), jsonObject1.optString("Weburl"),
                        jsonObject1.optString("NId"), jsonObject1.optString("channelType"), jsonObject1.optString("channelUrl"), jsonObject1.optString("channelInfo"),
                        jsonObject1.optString("VideoUrl"), jsonObject1.optString("VideoPic"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means no usable banner was found, so callers check for it before reading fields.
        return mainAdvbanInfo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getUrlType() {
        return UrlType;
    }

    public void setUrlType(String urlType) {
        UrlType = urlType;
    }

    public String getWeburl() {
        return Weburl;
    }

    public void setWeburl(String weburl) {
        Weburl = weburl;
    }

    public String getNId() {
        return NId;
    }

    public void setNId(String NId) {
        this.NId = NId;
    }

    public String getBottomPic() {
        return BottomPic;
    }

    public void setBottomPic(String bottomPic) {
        BottomPic = bottomPic;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getVideoPic() {
        return VideoPic;
    }

    public void setVideoPic(String videoPic) {
        VideoPic = videoPic;
    }

    public String getBigPic() {
        return BigPic;
    }

    public void setBigPic(String bigPic) {
        BigPic = bigPic;
    }


    @Override
    public String toString() {
        return "MainAdvbanInfo{" +
                "Title='" + Title + '\'' +
                ", Memo='" + Memo + '\'' +
                ", Pic='" + Pic + '\'' +
                ", UrlType='" + UrlType + '\'' +
                ", Weburl='" + Weburl + '\'' +
                ", NId='" + NId + '\'' +
                ", channelType='" + channelType + '\'' +
                ", channelUrl='" + channelUrl + '\'' +
                ", channelInfo='" + channelInfo + '\'' +
                ", VideoUrl='" + VideoUrl + '\'' +
                ", VideoPic='" + VideoPic + '\'' +
                ", BottomPic='" + BottomPic + '\'' +
                '}';
    }
}
