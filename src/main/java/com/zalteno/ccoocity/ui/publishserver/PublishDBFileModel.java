/*
 * Stores rows that describe files, such as paths, URLs, upload names, progress and video details,
 * and reads, updates and deletes them through LitePal's static query API. Each row is keyed by the
 * pair articleFileId plus dbFileID. The same articleFileId also keys PublishDBModel rows. The
 * static helpers take string keys and build SQL-style conditions whose ? placeholders are bound in
 * argument order. Passing articleFileId alone covers every file row of one record, and adding
 * dbFileID narrows the query to a single row.
 */
package com.zalteno.ccoocity.ui.publishserver;

import com.zalteno.ccoocity.ui.commutil.db.DataModel;

import java.util.List;

import org.litepal.LitePal;

public class PublishDBFileModel extends DataModel {
    private String articleFileId;
    private String dbFileID;
    private String path;
    private String url;
    /**
     * type and progress start at 0, so getType and getProgress return 0 on a new instance until a
     * setter runs.
     */
    private int type = 0;
    private int progress = 0;
    private boolean isVideo;
    private String videoImagePath;
    private String videoImageUrl;
    private String videoSize;
    private String videoScale;
    private String videoTime;
    private String videoUploadPath;
    private boolean isSend;
    private String imageUploadPath;
    private boolean isZip;
    private String uploadFilePath;

    public String getVideoUploadName() {
        return videoUploadName;
    }

    public void setVideoUploadName(String videoUploadName) {
        this.videoUploadName = videoUploadName;
    }

    private String videoUploadName;

    public String getImageUploadName() {
        return imageUploadName;
    }

    public void setImageUploadName(String imageUploadName) {
        this.imageUploadName = imageUploadName;
    }

    private String imageUploadName;

    public String getDbFileID() {
        return dbFileID;
    }

    public void setDbFileID(String dbFileID) {
        this.dbFileID = dbFileID;
    }

    public String getArticleFileId() {
        return articleFileId;
    }

    public void setArticleFileId(String articleFileId) {
        this.articleFileId = articleFileId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public void setVideoImageUrl(String videoImageUrl) {
        this.videoImageUrl = videoImageUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoScale() {
        return videoScale;
    }

    public void setVideoScale(String videoScale) {
        this.videoScale = videoScale;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUploadPath() {
        return videoUploadPath;
    }

    public void setVideoUploadPath(String videoUploadPath) {
        this.videoUploadPath = videoUploadPath;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public String getImageUploadPath() {
        return imageUploadPath;
    }

    public void setImageUploadPath(String imageUploadPath) {
        this.imageUploadPath = imageUploadPath;
    }

    public boolean isZip() {
        return isZip;
    }

    public void setZip(boolean zip) {
        isZip = zip;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    @Override
    public String toString() {
        // Concatenates every field and wraps string fields in single quotes; a null string prints
        // as 'null', because string concatenation turns null into that text.
        return "PublishDBFileModel{" +
                "articleFileId='" + articleFileId + '\'' +
                ", dbFileID='" + dbFileID + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", progress=" + progress +
                ", isVideo=" + isVideo +
                ", videoImagePath='" + videoImagePath + '\'' +
                ", videoImageUrl='" + videoImageUrl + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", videoScale='" + videoScale + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", videoUploadPath='" + videoUploadPath + '\'' +
                ", isSend=" + isSend +
                ", imageUploadPath='" + imageUploadPath + '\'' +
                ", isZip=" + isZip +
                ", uploadFilePath='" + uploadFilePath + '\'' +
                ", videoUploadName='" + videoUploadName + '\'' +
                ", imageUploadName='" + imageUploadName + '\'' +
                '}';
    }

    /**
     * Returns every row whose articleFileId equals the argument; no order clause is given, so
     * callers should not rely on row order.
     */
    public static List<PublishDBFileModel> getCurrentPublishFileList(String articleFileId) {
        List<PublishDBFileModel> modelList = LitePal.where("articleFileId = ?", articleFileId)
                .find(PublishDBFileModel.class);
        return modelList;
    }

    /**
     * Matches on both keys; if several rows share the pair, only the first one returned is used,
     * and null means no match, so callers must null-check.
     */
    public static PublishDBFileModel getCurrentPublishFileModel(String articleFileId, String dbFileID) {
        List<PublishDBFileModel> modelList = LitePal.where("articleFileId = ? and dbFileID= ?", articleFileId, dbFileID)
                .find(PublishDBFileModel.class);
        // The null test guards size(), and an empty list also falls through to return null.
        if (modelList != null && modelList.size() > 0) {
            return modelList.get(0);
        }
        return null;
    }

    /**
     * Removes every file row of one articleFileId in a single call, e.g. all three rows of a
     * record that has three files.
     */
    public static void deletePublishDBFileModelAll(String articleFileId) {
        LitePal.deleteAll(PublishDBFileModel.class, "articleFileId = ?", articleFileId);
    }

    /**
     * Deletes only the row matching both articleFileId and the given id, which is compared against
     * the dbFileID column.
     */
    public static void deletePublishDBFileModelSingle(String articleFileId, String id) {
        LitePal.deleteAll(PublishDBFileModel.class, "articleFileId = ? and dbFileID = ?", articleFileId, id);
    }

    /**
     * LitePal's updateAll writes the passed model's values onto each row matching both keys; the
     * model serves as the value carrier, not as the identity of a row.
     */
    public static void updatePublishDBFileModel(String articleFileId, String dbFileID, PublishDBFileModel model) {
        model.updateAll("articleFileId = ? and dbFileID = ?", articleFileId, dbFileID);
    }

    /**
     * Unlike the keyed deletes above, this passes no condition, so it clears the whole table for
     * every articleFileId.
     */
    public static void deleteUpdatePublish() {
        LitePal.deleteAll(PublishDBFileModel.class);
    }
}
