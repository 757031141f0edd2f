/*
 * Runs two server-side checks before a post is published, and stores pending posts with their
 * media as local records. Each check posts a JSON request through HttpParamsTool and reports back
 * through a CheckCallBack. It calls onError only when the server's MessageList code rejects the
 * content; parse errors and failed requests fall through to onSuccess. The save methods write one
 * PublishDBModel for the post, then one PublishDBFileModel per media entry, all sharing
 * articleFileID. All but saveCommitInfo also append a cover entry to the shared static
 * mPublishImageList, and every file record ID draws on the synchronized nextFileTime counter.
 */
package com.zalteno.ccoocity.ui.publishserver;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsEditActicity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishUtils {

    /**
     * Outcome of a check. Each check method calls exactly one of these two methods per response or
     * failure, so callers can continue or stop the publish flow from either one.
     */
    public interface CheckCallBack {
        void onSuccess();

        void onError();
    }

    /**
     * Asks PHSocket_GetBoardState whether the current user may post in boardID on the current city
     * site. A MessageList code of 1000 calls onSuccess. Any other code calls onError and then
     * shows the server's own message text as a short toast; for example, a code of 1003 gives
     * onError plus that toast.
     */
    public static void checkBoardCan(final Context context, int boardID, final CheckCallBack checkCallBack) {
        JSONObject jsonObjectParams = new JSONObject();
        // A failed put is only printed, and the request is still sent with whatever fields were
        // added before the failure.
        try {
            jsonObjectParams.put("siteID", PublicUtils.getCityId());
            jsonObjectParams.put("userName", PublicUtils.getUserName());
            jsonObjectParams.put("boardID", boardID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParamsTool.Post(Parameter.createnewsParam("PHSocket_GetBoardState", jsonObjectParams), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Both code and message are read before branching. A response that lacks
                    // message therefore lands in the catch below and lets the caller proceed,
                    // whatever its code.
                    int code = jsonObject.getJSONObject("MessageList").getInt("code");
                    String errMsg = jsonObject.getJSONObject("MessageList").getString("message");
                    if (code == 1000) {
                        checkCallBack.onSuccess();
                    } else {
                        checkCallBack.onError();
                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable response counts as a pass, so a malformed reply never blocks
                    // the caller.
                    checkCallBack.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // A failed request also counts as a pass. This check blocks only on an explicit
                // code other than 1000.
                checkCallBack.onSuccess();
            }
        }, context);

    }

    /**
     * Sends the text as body and the type as infoType to IllegalKeyAPI_GetIllegalKeyCheck, with
     * the current site, user ID and user name, an empty url and fromType fixed at 2. The codes
     * 1000, 1002, 1003 and 1005, and any code not listed, all reach onSuccess, so adding a new
     * blocking code needs its own branch here.
     */
    public static void checkPublish(String body, int type, final Context context, final CheckCallBack checkCallBack) {
        JSONObject jsonObjectParams = new JSONObject();
        try {
            jsonObjectParams.put("body", body);
            jsonObjectParams.put("infoType", type);
            jsonObjectParams.put("siteID", PublicUtils.getCityId());
            jsonObjectParams.put("userID", PublicUtils.getUserID());
            jsonObjectParams.put("userName", PublicUtils.getUserName());
            jsonObjectParams.put("url", "");
            jsonObjectParams.put("fromType", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParamsTool.Post(Parameter.createnewsParam("IllegalKeyAPI_GetIllegalKeyCheck", jsonObjectParams), new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.getJSONObject("MessageList").getInt("code");
                    //1001 含敏感词、1004 含低俗信息时拦截，其余情况均放行
                    if (code == 1000) {
                        checkCallBack.onSuccess();
                    } else if (code == 1001) {
                        Toast.makeText(context, "发布内容信息中，包含敏感词请修改", Toast.LENGTH_SHORT).show();
                        checkCallBack.onError();
                    } else if (code == 1002) {
                        checkCallBack.onSuccess();
                    } else if (code == 1003) {
                        checkCallBack.onSuccess();
                    } else if (code == 1004) {
                        checkCallBack.onError();
                        Toast.makeText(context, "发布内容信息中，包含低俗信息请修改", Toast.LENGTH_SHORT).show();
                    } else if (code == 1005) {
                        checkCallBack.onSuccess();
                    } else {
                        checkCallBack.onSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As in checkBoardCan, a reply that cannot be parsed lets the publish go
                    // ahead.
                    checkCallBack.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // A network or request failure skips the content check and lets the caller
                // continue.
                checkCallBack.onSuccess();
            }
        }, context);
    }

    //保存帖子
    public static void saveArticleSendInfo(String articleJson, String articleFileID, String from, String articleBoardName, int articleBoardId, boolean isFromWenShiBan, List<BbsFatieActicity.AddViewEntity> dataList) {
        // Builds the post record from the caller's fields plus the current city ID and user ID. It
        // is marked as not yet sent, uses sendType 1 and is stamped with the current time, and it
        // is saved before any of its file records.
        PublishDBModel publishDBModel = new PublishDBModel();
        publishDBModel.setArticleBoardId(articleBoardId);
        publishDBModel.setSitID(String.valueOf(PublicUtils.getCityId()));
        publishDBModel.setUserID(PublicUtils.getUserID());
        publishDBModel.setArticleBoardName(articleBoardName);
        publishDBModel.setArticleFrom(from);
        publishDBModel.setArticleSend(false);
        publishDBModel.setArticleJson(articleJson);
        publishDBModel.setArticleFileId(articleFileID);
        publishDBModel.setFromWenShiBan(isFromWenShiBan);
        publishDBModel.setSendType(1);
        publishDBModel.setAddTime(new Date());
        publishDBModel.save();
        // Only the first media entry of the first group becomes the cover. A video contributes its
        // video image path; anything else contributes its path, falling back to the video image
        // path when the path is empty. For example, ID "a1" with path "/x.jpg" appends
        // "a1--/x.jpg".
        if (dataList != null && dataList.size() > 0) {
            BbsFatieActicity.AddViewEntity addViewEntity = dataList.get(0);
            if (addViewEntity.getDataList() != null && addViewEntity.getDataList().size() > 0) {
                MutiMediaUploadView.MutiMediaEntity entity = addViewEntity.getDataList().get(0);
                if (entity != null) {
                    if (entity.isVideo()) {
                        mPublishImageList.add(articleFileID + "--" + entity.getVideoImagePath());
                    } else {
                        String showPath = TextUtils.isEmpty(entity.getPath()) ? entity.getVideoImagePath() : entity.getPath();
                        mPublishImageList.add(articleFileID + "--" + showPath);
                    }
                }
            }
        }
        // Every media entry of every group gets its own file record, the cover entry included, and
        // each record carries the post's articleFileID.
        for (BbsFatieActicity.AddViewEntity addViewEntity : dataList) {
            for (MutiMediaUploadView.MutiMediaEntity entity : addViewEntity.getDataList()) {
                PublishDBFileModel publishDBFileModel = new PublishDBFileModel();
                publishDBFileModel.setArticleFileId(articleFileID);
                // The ID is articleFileID + "file" + the current millisecond count, raised by one
                // past the last count used when needed. For example, "a1" saved at 12345 gives
                // "a1file12345".
                publishDBFileModel.setDbFileID(articleFileID + "file" + nextFileTime());
                // The entity's paths, URLs, upload state and video metadata are copied field by
                // field. A new entity field is stored only if a matching setter call is added here
                // and in the other save methods.
                publishDBFileModel.setPath(entity.getPath());
                publishDBFileModel.setUrl(entity.getUrl());
                publishDBFileModel.setType(entity.getType());
                publishDBFileModel.setProgress(entity.getProgress());
                publishDBFileModel.setVideo(entity.isVideo());
                publishDBFileModel.setVideoImagePath(entity.getVideoImagePath());
                publishDBFileModel.setVideoImageUrl(entity.getVideoImageUrl());
                publishDBFileModel.setVideoSize(entity.getVideoSize());
                publishDBFileModel.setVideoScale(entity.getVideoScale());
                publishDBFileModel.setVideoTime(entity.getVideoTime());
                publishDBFileModel.setVideoUploadPath(entity.getVideoUploadPath());
                publishDBFileModel.setSend(entity.isSend());
                publishDBFileModel.setImageUploadPath(entity.getImageUploadPath());
                publishDBFileModel.setZip(entity.isZip());
                publishDBFileModel.setUploadFilePath(entity.getUploadFilePath());
                publishDBFileModel.setVideoUploadName(entity.getUploadVideoName());
                publishDBFileModel.setImageUploadName(entity.getUploadImageName());
                publishDBFileModel.save();
            }
        }
    }

    //保存帖子
    public static void saveArticleEditInfo(String articleJson, String articleFileID, String from, String articleBoardName, int articleBoardId, boolean isFromWenShiBan, List<BbsEditActicity.AddViewEntity> dataList) {
        // Writes the same post record as saveArticleSendInfo; only the group element type and the
        // filtering in the file loop differ.
        PublishDBModel publishDBModel = new PublishDBModel();
        publishDBModel.setArticleBoardId(articleBoardId);
        publishDBModel.setSitID(String.valueOf(PublicUtils.getCityId()));
        publishDBModel.setUserID(PublicUtils.getUserID());
        publishDBModel.setArticleBoardName(articleBoardName);
        publishDBModel.setArticleFrom(from);
        publishDBModel.setArticleSend(false);
        publishDBModel.setArticleJson(articleJson);
        publishDBModel.setArticleFileId(articleFileID);
        publishDBModel.setFromWenShiBan(isFromWenShiBan);
        publishDBModel.setSendType(1);
        publishDBModel.setAddTime(new Date());
        publishDBModel.save();
        // Cover selection matches saveArticleSendInfo. It uses the first entry even when that
        // entry has fromNet 1, even though such an entry gets no file record below.
        if (dataList != null && dataList.size() > 0) {
            BbsEditActicity.AddViewEntity addViewEntity = dataList.get(0);
            if (addViewEntity.getDataList() != null && addViewEntity.getDataList().size() > 0) {
                MutiMediaUploadView.MutiMediaEntity entity = addViewEntity.getDataList().get(0);
                if (entity != null) {
                    if (entity.isVideo()) {
                        mPublishImageList.add(articleFileID + "--" + entity.getVideoImagePath());
                    } else {
                        String showPath = TextUtils.isEmpty(entity.getPath()) ? entity.getVideoImagePath() : entity.getPath();
                        mPublishImageList.add(articleFileID + "--" + showPath);
                    }
                }
            }
        }
        for (BbsEditActicity.AddViewEntity addViewEntity : dataList) {
            for (MutiMediaUploadView.MutiMediaEntity entity : addViewEntity.getDataList()) {
                // Entries whose fromNet is 1 get no file record; any other value, including 0, is
                // stored.
                if (entity.getFromNet() == 1) {
                    continue;
                }
                PublishDBFileModel publishDBFileModel = new PublishDBFileModel();
                publishDBFileModel.setArticleFileId(articleFileID);
                // Same ID scheme as the send path, drawing on the shared nextFileTime counter, so
                // the IDs do not collide with those written by the other save methods.
                publishDBFileModel.setDbFileID(articleFileID + "file" + nextFileTime());
                publishDBFileModel.setPath(entity.getPath());
                publishDBFileModel.setUrl(entity.getUrl());
                publishDBFileModel.setType(entity.getType());
                publishDBFileModel.setProgress(entity.getProgress());
                publishDBFileModel.setVideo(entity.isVideo());
                publishDBFileModel.setVideoImagePath(entity.getVideoImagePath());
                publishDBFileModel.setVideoImageUrl(entity.getVideoImageUrl());
                publishDBFileModel.setVideoSize(entity.getVideoSize());
                publishDBFileModel.setVideoScale(entity.getVideoScale());
                publishDBFileModel.setVideoTime(entity.getVideoTime());
                publishDBFileModel.setVideoUploadPath(entity.getVideoUploadPath());
                publishDBFileModel.setSend(entity.isSend());
                publishDBFileModel.setImageUploadPath(entity.getImageUploadPath());
                publishDBFileModel.setZip(entity.isZip());
                publishDBFileModel.setUploadFilePath(entity.getUploadFilePath());
                publishDBFileModel.setVideoUploadName(entity.getUploadVideoName());
                publishDBFileModel.setImageUploadName(entity.getUploadImageName());
                publishDBFileModel.save();
            }
        }
    }

    /**
     * Saves a post with no board: the board ID is -1 and isFromWenShiBan is false. The media come
     * as one flat list rather than as groups.
     */
    public static void saveTopicSendInfo(String articleJson, String articleFileID, String from, String articleBoardName, List<MutiMediaUploadView.MutiMediaEntity> addView) {
        PublishDBModel publishDBModel = new PublishDBModel();
        publishDBModel.setArticleBoardId(-1);
        publishDBModel.setSitID(String.valueOf(PublicUtils.getCityId()));
        publishDBModel.setUserID(PublicUtils.getUserID());
        publishDBModel.setArticleBoardName(articleBoardName);
        publishDBModel.setArticleFrom(from);
        publishDBModel.setArticleSend(false);
        publishDBModel.setArticleJson(articleJson);
        publishDBModel.setArticleFileId(articleFileID);
        publishDBModel.setFromWenShiBan(false);
        publishDBModel.setSendType(1);
        publishDBModel.setAddTime(new Date());
        publishDBModel.save();
        // The cover comes from the first entry of the flat list, using the same video and path
        // fallback rules as the grouped save methods.
        if (addView != null && addView.size() > 0) {
            MutiMediaUploadView.MutiMediaEntity entity = addView.get(0);
            if (entity != null) {
                if (entity.isVideo()) {
                    mPublishImageList.add(articleFileID + "--" + entity.getVideoImagePath());
                } else {
                    String showPath = TextUtils.isEmpty(entity.getPath()) ? entity.getVideoImagePath() : entity.getPath();
                    mPublishImageList.add(articleFileID + "--" + showPath);
                }
            }
        }
        for (MutiMediaUploadView.MutiMediaEntity entity : addView) {
            // As in saveArticleEditInfo, entries with fromNet 1 are left out of the file records
            // but can still supply the cover.
            if (entity.getFromNet() == 1) {
                continue;
            }
            PublishDBFileModel publishDBFileModel = new PublishDBFileModel();
            publishDBFileModel.setArticleFileId(articleFileID);
            publishDBFileModel.setDbFileID(articleFileID + "file" + nextFileTime());
            publishDBFileModel.setPath(entity.getPath());
            publishDBFileModel.setUrl(entity.getUrl());
            publishDBFileModel.setType(entity.getType());
            publishDBFileModel.setProgress(entity.getProgress());
            publishDBFileModel.setVideo(entity.isVideo());
            publishDBFileModel.setVideoImagePath(entity.getVideoImagePath());
            publishDBFileModel.setVideoImageUrl(entity.getVideoImageUrl());
            publishDBFileModel.setVideoSize(entity.getVideoSize());
            publishDBFileModel.setVideoScale(entity.getVideoScale());
            publishDBFileModel.setVideoTime(entity.getVideoTime());
            publishDBFileModel.setVideoUploadPath(entity.getVideoUploadPath());
            publishDBFileModel.setSend(entity.isSend());
            publishDBFileModel.setImageUploadPath(entity.getImageUploadPath());
            publishDBFileModel.setZip(entity.isZip());
            publishDBFileModel.setUploadFilePath(entity.getUploadFilePath());
            publishDBFileModel.setVideoUploadName(entity.getUploadVideoName());
            publishDBFileModel.setImageUploadName(entity.getUploadImageName());
            publishDBFileModel.save();
        }
    }

    /**
     * Process-wide list of cover entries in the form articleFileID--path, appended by the send,
     * edit, topic and Xiu save methods. Nothing in this class reads or removes entries, and it is
     * public and unsynchronized.
     */
    public static ArrayList<String> mPublishImageList = new ArrayList<>();

    /**
     * The last value returned by nextFileTime. It starts at 0, so the first call returns the
     * current time.
     */
    private static long sLastFileTime;

    /**
     * Returns the current millisecond time, or one past the last value returned if the clock has
     * not moved beyond it. IDs therefore stay distinct within the process when several files are
     * saved in one millisecond or the clock steps back; for example, three calls at 12345 return
     * 12345, 12346 and 12347. The method is synchronized so that two concurrent saves cannot read
     * the same last value.
     */
    private static synchronized long nextFileTime() {
        sLastFileTime = Math.max(System.currentTimeMillis(), sLastFileTime + 1);
        return sLastFileTime;
    }

    //保存秀的内容
    public static void saveXiuSendInfo(String articleJson, String articleFileID, String from, List<MutiMediaUploadView.MutiMediaEntity> addView) {
        // Works like saveTopicSendInfo, but with an empty board name and no fromNet check, so
        // every media entry gets a file record.
        PublishDBModel publishDBModel = new PublishDBModel();
        publishDBModel.setArticleBoardId(-1);
        publishDBModel.setSitID(String.valueOf(PublicUtils.getCityId()));
        publishDBModel.setUserID(PublicUtils.getUserID());
        publishDBModel.setArticleBoardName("");
        publishDBModel.setArticleFrom(from);
        publishDBModel.setArticleSend(false);
        publishDBModel.setArticleJson(articleJson);
        publishDBModel.setArticleFileId(articleFileID);
        publishDBModel.setFromWenShiBan(false);
        publishDBModel.setSendType(1);
        publishDBModel.setAddTime(new Date());
        publishDBModel.save();
        // The cover entry follows the same first-entry rule as the other save methods.
        if (addView != null && addView.size() > 0) {
            MutiMediaUploadView.MutiMediaEntity entity = addView.get(0);
            if (entity != null) {
                if (entity.isVideo()) {
                    mPublishImageList.add(articleFileID + "--" + entity.getVideoImagePath());
                } else {
                    String showPath = TextUtils.isEmpty(entity.getPath()) ? entity.getVideoImagePath() : entity.getPath();
                    mPublishImageList.add(articleFileID + "--" + showPath);
                }
            }
        }
        for (MutiMediaUploadView.MutiMediaEntity entity : addView) {
            PublishDBFileModel publishDBFileModel = new PublishDBFileModel();
            publishDBFileModel.setArticleFileId(articleFileID);
            publishDBFileModel.setDbFileID(articleFileID + "file" + nextFileTime());
            publishDBFileModel.setPath(entity.getPath());
            publishDBFileModel.setUrl(entity.getUrl());
            publishDBFileModel.setType(entity.getType());
            publishDBFileModel.setProgress(entity.getProgress());
            publishDBFileModel.setVideo(entity.isVideo());
            publishDBFileModel.setVideoImagePath(entity.getVideoImagePath());
            publishDBFileModel.setVideoImageUrl(entity.getVideoImageUrl());
            publishDBFileModel.setVideoSize(entity.getVideoSize());
            publishDBFileModel.setVideoScale(entity.getVideoScale());
            publishDBFileModel.setVideoTime(entity.getVideoTime());
            publishDBFileModel.setVideoUploadPath(entity.getVideoUploadPath());
            publishDBFileModel.setSend(entity.isSend());
            publishDBFileModel.setImageUploadPath(entity.getImageUploadPath());
            publishDBFileModel.setZip(entity.isZip());
            publishDBFileModel.setUploadFilePath(entity.getUploadFilePath());
            publishDBFileModel.setVideoUploadName(entity.getUploadVideoName());
            publishDBFileModel.setImageUploadName(entity.getUploadImageName());
            publishDBFileModel.save();
        }
    }

    public static void saveCommitInfo(String from, String articleFileID, List<MutiMediaUploadView.MutiMediaEntity> addView) {
        // Unlike the other save methods, this record is marked as already sent and carries an
        // empty JSON string and board name. No cover entry is added to mPublishImageList.
        PublishDBModel publishDBModel = new PublishDBModel();
        publishDBModel.setArticleBoardId(-1);
        publishDBModel.setSitID(String.valueOf(PublicUtils.getCityId()));
        publishDBModel.setUserID(PublicUtils.getUserID());
        publishDBModel.setArticleBoardName("");
        publishDBModel.setArticleFrom(from);
        publishDBModel.setArticleSend(true);
        publishDBModel.setArticleJson("");
        publishDBModel.setArticleFileId(articleFileID);
        publishDBModel.setFromWenShiBan(false);
        publishDBModel.setSendType(1);
        publishDBModel.setAddTime(new Date());
        publishDBModel.save();
        // Stores a file record for every media entry, with no fromNet filter, each with its own
        // nextFileTime-based ID.
        for (MutiMediaUploadView.MutiMediaEntity entity : addView) {
            PublishDBFileModel publishDBFileModel = new PublishDBFileModel();
            publishDBFileModel.setArticleFileId(articleFileID);
            publishDBFileModel.setDbFileID(articleFileID + "file" + nextFileTime());
            publishDBFileModel.setPath(entity.getPath());
            publishDBFileModel.setUrl(entity.getUrl());
            publishDBFileModel.setType(entity.getType());
            publishDBFileModel.setProgress(entity.getProgress());
            publishDBFileModel.setVideo(entity.isVideo());
            publishDBFileModel.setVideoImagePath(entity.getVideoImagePath());
            publishDBFileModel.setVideoImageUrl(entity.getVideoImageUrl());
            publishDBFileModel.setVideoSize(entity.getVideoSize());
            publishDBFileModel.setVideoScale(entity.getVideoScale());
            publishDBFileModel.setVideoTime(entity.getVideoTime());
            publishDBFileModel.setVideoUploadPath(entity.getVideoUploadPath());
            publishDBFileModel.setSend(entity.isSend());
            publishDBFileModel.setImageUploadPath(entity.getImageUploadPath());
            publishDBFileModel.setZip(entity.isZip());
            publishDBFileModel.setUploadFilePath(entity.getUploadFilePath());
            publishDBFileModel.setVideoUploadName(entity.getUploadVideoName());
            publishDBFileModel.setImageUploadName(entity.getUploadImageName());
            publishDBFileModel.save();
        }
    }
}
