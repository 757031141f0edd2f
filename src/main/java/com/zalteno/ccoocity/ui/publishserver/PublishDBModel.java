/*
 * Persists publish records keyed by articleFileId, each holding board, site and user ids, a JSON
 * body, a send flag, a send type and an error message. Static LitePal helpers list, look up,
 * update and delete these records. Listing and bulk deletion are scoped to the city and user ids
 * returned by PublicUtils. Lookup, update and single deletion match on articleFileId alone. File
 * rows in PublishDBFileModel share the same articleFileId key.
 */
package com.zalteno.ccoocity.ui.publishserver;

import com.zalteno.ccoocity.ui.commutil.db.DataModel;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.litepal.LitePal;

public class PublishDBModel extends DataModel {
    private String articleFileId;
    private int articleBoardId;
    public int getArticleBoardId() {
        return articleBoardId;
    }

    public void setArticleBoardId(int articleBoardId) {
        this.articleBoardId = articleBoardId;
    }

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

    private String sitID;
    private String userID;
    /**
     * Holds the record body as one JSON string; updatePublishDBModel replaces it wholesale rather
     * than merging.
     */
    private String articleJson;
    private String articleBoardName;
    private boolean articleSend;
    private String articleFrom;
    private boolean fromWenShiBan;

    public boolean isFromWenShiBan() {
        return fromWenShiBan;
    }

    public void setFromWenShiBan(boolean fromWenShiBan) {
        this.fromWenShiBan = fromWenShiBan;
    }



    public String getArticleBoardName() {
        return articleBoardName;
    }

    public void setArticleBoardName(String articleBoardName) {
        this.articleBoardName = articleBoardName;
    }

    public String getArticleJson() {
        return articleJson;
    }

    public void setArticleJson(String articleJson) {
        this.articleJson = articleJson;
    }

    public String getArticleFileId() {
        return articleFileId;
    }

    public void setArticleFileId(String articleFileId) {
        this.articleFileId = articleFileId;
    }

    public boolean isArticleSend() {
        return articleSend;
    }

    public void setArticleSend(boolean articleSend) {
        this.articleSend = articleSend;
    }

    public String getArticleFrom() {
        return articleFrom;
    }

    public void setArticleFrom(String articleFrom) {
        this.articleFrom = articleFrom;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * sendType and errorMsg are written together with articleSend and articleJson in one
     * updatePublishDBModel call.
     */
    private int sendType;
    private String errorMsg;


    @Override
    public String toString() {
        return "PublishDBModel{" +
                "articleFileId='" + articleFileId + '\'' +
                ", sitID='" + sitID + '\'' +
                ", userID='" + userID + '\'' +
                ", articleJson='" + articleJson + '\'' +
                ", articleBoardName='" + articleBoardName + '\'' +
                ", articleSend=" + articleSend +
                ", articleFrom='" + articleFrom + '\'' +
                ", fromWenShiBan=" + fromWenShiBan +
                ", sendType=" + sendType +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

    /**
     * Filters by city id and user id, converting the city id with String.valueOf because LitePal
     * condition arguments are strings, then sorts by addTime descending so the largest addTime
     * comes first.
     */
    public static List<PublishDBModel> getPublishAll() {
        List<PublishDBModel> modelList = LitePal.where("sitID = ? and userID= ?", String.valueOf(PublicUtils.getCityId()),
                PublicUtils.getUserID()).order("addTime desc").find(PublishDBModel.class);
        return modelList;
    }

    /**
     * Removes records by articleFileId only; the matching PublishDBFileModel rows are not touched
     * here, and removing them needs deletePublishDBFileModelAll with the same id.
     */
    public static void deletePublishDBModel(String articleFileId) {
        LitePal.deleteAll(PublishDBModel.class, "articleFileId = ?", articleFileId);
    }

    /**
     * Builds a throwaway model carrying only the four given values and passes it to LitePal's
     * updateAll, which targets each row whose articleFileId matches, whatever its city or user.
     */
    public static void updatePublishDBModel(String articleFileId, int sendType,boolean isSend, String errorMsg,String articleJson) {
        PublishDBModel model = new PublishDBModel();
        model.setArticleSend(isSend);
        model.setArticleJson(articleJson);
        model.setSendType(sendType);
        model.setErrorMsg(errorMsg);
        model.updateAll("articleFileId = ?", articleFileId);
    }

    /**
     * Returns the first row with that articleFileId, or null when there is none; unlike
     * getPublishAll, it does not check city or user.
     */
    public static PublishDBModel getPublishModelByID(String articleFileId) {
        List<PublishDBModel> modelList = LitePal.where("articleFileId = ?", articleFileId).find(PublishDBModel.class);
        if (modelList != null && modelList.size() > 0) {
            return modelList.get(0);
        }
        return null;
    }

    /**
     * Deletes only the current city and user's records, e.g. with city 12 and user "u1", rows of
     * other users or cities stay; file rows are left as they are.
     */
    public static void deleteUpdatePublish() {
        LitePal.deleteAll(PublishDBModel.class, "sitID = ? and userID= ?", String.valueOf(PublicUtils.getCityId()),
                PublicUtils.getUserID());
    }
}
