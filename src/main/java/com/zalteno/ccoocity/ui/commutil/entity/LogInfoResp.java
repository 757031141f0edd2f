/*
 * Holds the log upload settings: city id, user id, whether uploading is allowed, and the path
 * where the server saves logs.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

/**
 * 日志上传设置的参数实体类
 */
public class LogInfoResp {
    private String SiteID;//	城市id
    private String UserID;//	用户ID
    /**
     * Stays false until setAllowLog is called, so a fresh object allows no upload.
     */
    private boolean AllowLog;//	是否允许上传
    private String ServerLogPath;//	服务器本地保存路径

    public String getSiteID() {
        return SiteID;
    }

    public void setSiteID(String siteID) {
        SiteID = siteID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public boolean isAllowLog() {
        return AllowLog;
    }

    public void setAllowLog(boolean allowLog) {
        AllowLog = allowLog;
    }

    public String getServerLogPath() {
        return ServerLogPath;
    }

    public void setServerLogPath(String serverLogPath) {
        ServerLogPath = serverLogPath;
    }


}
