/*
 * Holds one interest-post group, its topic id, title, NavId and share link, and builds it from a
 * JSON object with getEntity.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import org.json.JSONObject;

/**
 * 兴趣帖子分组实体
 */
public class BbsXingquEntity {
    private String NavId;//navids
    private String url;//分享使用的链接
    private int TopicID;//帖子分组id
    private String Title;//帖子分组名称

    /**
     * Returns null for null JSON. Missing keys fall back to the org.json defaults: 0 for TopicID,
     * an empty string for Title and url, and "0,0,0,0" for NavId. An exception is printed and
     * whatever entity was built so far is returned.
     */
    public static BbsXingquEntity getEntity(JSONObject json) {
        if (null == json) {
            return null;
        }
        BbsXingquEntity entity = null;
        try {
            entity = new BbsXingquEntity(json.optInt("TopicID"), json.optString("Title"));
            entity.setNavId(json.optString("NavId", "0,0,0,0"));
            entity.setUrl(json.optString("url"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public BbsXingquEntity(int topicID, String title) {
        TopicID = topicID;
        Title = title;
    }

    public String getNavId() {
        return NavId;
    }

    public void setNavId(String navId) {
        NavId = navId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
