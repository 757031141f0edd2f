/*
 * Records what the user has viewed as local scan-history rows. Each save turns one viewed forum
 * post, tieba topic, news article or web page into a ScanHistory row plus zero or more
 * ScanImageHistory rows, linked by a shared fromHisId. Each path first asks
 * ScanHistory.isHaveHistory whether the item is already recorded; if so, it only calls
 * updateScanHistory. Otherwise it builds a new row stamped with the current user, city and time.
 * The JSON-based methods catch JSONException themselves, so a malformed payload only prints a
 * stack trace.
 */
package com.zalteno.ccoocity.ui.my.page.history;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.db.ScanHistory;
import com.zalteno.ccoocity.ui.commutil.db.ScanImageHistory;
import com.zalteno.ccoocity.ui.commutil.unity.BbsInformationInfo;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.Date;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryUtil {

    /**
     * 保存论坛的浏览数据
     *
     * @param from             从哪里添加过来的
     * @param bbsInformation   详情
     * @param captureImageurls 缩略图
     */
    public static void saveBbsHistory(String from, BbsInformationInfo bbsInformation, JSONArray captureImageurls) {
        // The key checked is the navigation code passed as from. A repeat visit only refreshes the
        // existing record, and its image rows are left as they are.
        if (ScanHistory.isHaveHistory(from)) {
            ScanHistory.updateScanHistory(from);
        } else {
            ScanHistory history = new ScanHistory();
            history.setUserID(PublicUtils.getUserID());
            history.setSitID(PublicUtils.getCityId() + "");
            // 自己定的标志 主键
            String fromHisID = from + "-" + System.currentTimeMillis();
            history.setFromHisId(fromHisID);
            history.setFromUserId(bbsInformation.getUserID() + "");
            // Type 1 marks a forum entry; the tieba path uses 2 and the news path 3, matching the
            // codes noted on PageHistoryEntity.fromHisType.
            history.setFromHisType(1);
            history.setNav(from);
            // Nav and fromId both get the navigation code, which is also the key isHaveHistory
            // checks.
            history.setFromId(from);
            history.setFromBoardName(bbsInformation.getBoardName());
            // BbsInformationInfo-- userName
            history.setFromUserName(bbsInformation.getUsername());
            // bbsInformation--roleName
            history.setFromUserNick(bbsInformation.getRole());
            // roleImg
            history.setFromUserFace(bbsInformation.getRoleImg());
            // 发帖时间
            history.setFromPublishTime(bbsInformation.getAddtime());
            history.setFromPublishTitle(bbsInformation.getTitle());
            history.setIsVideo(0);
            history.setHomeUrl("");
            // 历史扫描时间
            history.setAddTime(new Date());
            // 先保存主要数据
            history.save();
            // 再保存图片数据
            if ((null != captureImageurls) && (captureImageurls.length() > 0)) {
                for (int i = 0; i < captureImageurls.length(); i++) {
                    // A JSONException on one entry is printed and the loop moves on, so image rows
                    // saved earlier stay saved.
                    try {
                        ScanImageHistory images = new ScanImageHistory();
                        images.setUserID(PublicUtils.getUserID());
                        images.setSitID(PublicUtils.getCityId() + "");
                        images.setFromHisId(fromHisID);
                        // fromPublishImage
                        images.setFromPublishImage(captureImageurls.get(i).toString());
                        images.setFromPublishImageIsVideo(0);
                        images.save();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * 保存论坛的浏览数据
     *
     * @param content        json数据
     * @param navigationCode 服务导航
     */

    public static void saveBbsHistory(String content, String navigationCode) {
        // A missing ServerInfo, a missing TopicInfo or a missing required TopicInfo key throws, is
        // caught below, and nothing is saved.
        try {
            JSONObject jsonObject = new JSONObject(content);
            // If the ServerInfo key exists but Utils.isNullOrEmpty holds for its text, the call
            // ends without saving.
            if (Utils.isNullOrEmpty(jsonObject.getString("ServerInfo")))
                return;
            JSONObject serverInfo = jsonObject.getJSONObject("ServerInfo").getJSONObject("TopicInfo");
            BbsInformationInfo bbsInformation = new BbsInformationInfo();
            bbsInformation.setTitle(serverInfo.getString("Title"));
            bbsInformation.setUsername(serverInfo.getString("UserName"));
            bbsInformation.setUserID(serverInfo.getInt("UserID"));
            bbsInformation.setRole(serverInfo.getString("Role"));
            bbsInformation.setRoleImg(serverInfo.getString("RoleImg"));
            bbsInformation.setAddtime(serverInfo.getString("Addtime"));
            bbsInformation.setBoardID(serverInfo.getString("BoardID"));
            bbsInformation.setBoardName(serverInfo.getString("BoardName"));
            // IndexImg is read with optJSONArray, so an absent or non-array value passes null and
            // no thumbnails are stored. The duplicate check runs only inside the overload, after
            // the parse.
            saveBbsHistory(navigationCode, bbsInformation, serverInfo.optJSONArray("IndexImg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存贴吧的浏览数据
     *
     * @param content        json数据
     * @param navigationCode 服务导航
     */
    public static void saveTieBaHistory(String content, String navigationCode) {
        //  保存扫描记录
        if (ScanHistory.isHaveHistory(navigationCode)) {
            // Unlike the forum path, the duplicate check runs before any parsing, so a repeat
            // visit only refreshes the record even when content is malformed.
            ScanHistory.updateScanHistory(navigationCode);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (Utils.isNullOrEmpty(jsonObject.getString("ServerInfo")))
                    return;
                JSONObject serverInfo = jsonObject.optJSONObject("ServerInfo");
                ScanHistory history = new ScanHistory();
                history.setUserID(PublicUtils.getUserID());
                history.setSitID(PublicUtils.getCityId() + "");
                // 自己定的标志 主键
                String fromHisID = navigationCode + "-" + System.currentTimeMillis();
                history.setFromHisId(fromHisID);
                history.setFromHisType(2);
                history.setNav(navigationCode);
                history.setFromId(navigationCode);
                history.setFromBoardName(serverInfo.getString("GambitName"));
                // UserID is read as a string here, while the forum path reads it with getInt and
                // converts it.
                history.setFromUserId(serverInfo.getString("UserID"));
                history.setFromUserName(serverInfo.getString("UserName"));
                history.setFromUserNick(serverInfo.getString("Nick"));
                history.setFromUserFace(serverInfo.getString("UserFace"));
                history.setFromPublishTime(serverInfo.getString("CreateTime"));
                history.setFromPublishTitle(serverInfo.getString("Title"));
                // 历史扫描时间
                history.setAddTime(new Date());
                history.setHomeUrl("");
                // A post with VideoData gets isVideo 1 and a single image row: the first entry's
                // VideoPic, flagged as video. If that entry is not a JSON object, no image row is
                // written. Without video, every Images entry becomes a non-video image row.
                JSONArray videoData = serverInfo.optJSONArray("VideoData");
                if (videoData != null && videoData.length() > 0) {
                    history.setIsVideo(1);
                    // 只取第一个
                    JSONObject videoDataItem = videoData.optJSONObject(0);
                    if (videoDataItem != null) {
                        ScanImageHistory images = new ScanImageHistory();
                        images.setUserID(PublicUtils.getUserID());
                        images.setSitID(PublicUtils.getCityId() + "");
                        images.setFromHisId(fromHisID);
                        // fromPublishImage
                        // 视频缩略图
                        images.setFromPublishImage(videoDataItem.getString("VideoPic"));
                        images.setFromPublishImageIsVideo(1);
                        images.save();
                    }

                } else {
                    history.setIsVideo(0);
                    // 再保存图片数据
                    if (!serverInfo.getString("Images").equals("")) {
                        JSONArray captureImageurls = serverInfo.getJSONArray("Images");
                        for (int i = 0; i < captureImageurls.length(); i++) {
                            ScanImageHistory images = new ScanImageHistory();
                            images.setUserID(PublicUtils.getUserID());
                            images.setSitID(PublicUtils.getCityId() + "");
                            images.setFromHisId(fromHisID);
                            // fromPublishImage
                            images.setFromPublishImage(captureImageurls.getString(i));
                            images.setFromPublishImageIsVideo(0);
                            images.save();

                        }
                    }
                }


                // The history row is saved last. A JSONException while building images leaves it
                // unsaved, though image rows written before the exception remain.
                history.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 新闻的浏览数据
     *
     * @param content        json数据
     * @param navigationCode 服务导航
     */
    public static void saveNewsHistory(String content, String navigationCode) {
        //  保存扫描记录
        if (ScanHistory.isHaveHistory(navigationCode)) {
            ScanHistory.updateScanHistory(navigationCode);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (Utils.isNullOrEmpty(jsonObject.getString("ServerInfo")))
                    return;
                JSONObject jsonObject1 = jsonObject.optJSONObject("ServerInfo");
                // Only the first NewsInfo element is used; an empty array makes getJSONObject(0)
                // throw, and nothing is saved.
                JSONArray newsInfo = jsonObject1.getJSONArray("NewsInfo");
                JSONObject serverInfo = newsInfo.getJSONObject(0);
                ScanHistory history = new ScanHistory();
                history.setUserID(PublicUtils.getUserID());
                history.setSitID(PublicUtils.getCityId() + "");
                // 自己定的标志 主键
                String fromHisID = navigationCode + "-" + System.currentTimeMillis();
                history.setFromHisId(fromHisID);
                history.setFromHisType(3);
                history.setNav(navigationCode);
                history.setFromId(navigationCode);
                // News has no board or author, so these columns get empty strings, and the site
                // name from wapSiteName is stored as the nickname.
                history.setFromBoardName("");
                history.setFromUserId("");
                history.setFromUserName("");
                history.setFromUserNick(serverInfo.getString("wapSiteName"));
                history.setFromUserFace("");
                history.setHomeUrl("");
                history.setFromPublishTime(serverInfo.getString("ShowTime"));
                history.setFromPublishTitle(serverInfo.getString("Title"));
                // 历史扫描时间
                history.setAddTime(new Date());

                // 再保存图片数据
                if (!TextUtils.isEmpty(serverInfo.optString("firstImage"))) {
                    ScanImageHistory images = new ScanImageHistory();
                    images.setUserID(PublicUtils.getUserID());
                    images.setSitID(PublicUtils.getCityId() + "");
                    images.setFromHisId(fromHisID);
                    // fromPublishImage
                    images.setFromPublishImage(serverInfo.optString("firstImage"));
                    images.setFromPublishImageIsVideo(0);
                    images.save();
                }

                history.setIsVideo(0);
                history.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Records a page described by a flat JSON object. Keys are read with optString, so absent ones
     * become empty strings. fromType overrides frmType when present. The video flag comes from
     * isVideo, or failing that ivVideo, and defaults to 0. The duplicate key is fromArticleID
     * rather than a navigation code.
     */
    public static void saveWebHistory(String content, int frmType) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String fromId = jsonObject.optString("fromArticleID");
            String fromTitle = jsonObject.optString("fromTitle");
            String fromBoardName = jsonObject.optString("fromTypeName");
            String homeUrl = jsonObject.optString("homeUrl");
            String fromUserId = jsonObject.optString("fromUserID");
            String fromUserNick = jsonObject.optString("fromUserNick");
            String fromUserName = jsonObject.optString("fromUserName");
            String fromUserFace = jsonObject.optString("fromUserFack");
            String fromPublishTime = jsonObject.optString("publishTime");
            int isVideo = 0;
            if (jsonObject.has("isVideo")) {
                isVideo = jsonObject.optInt("isVideo", 0);
            } else if (jsonObject.has("ivVideo")) {
                isVideo = jsonObject.optInt("ivVideo", 0);
            }
            int fromHisType = jsonObject.optInt("fromType", frmType);
            String nav = jsonObject.optString("nav");

            //  保存扫描记录
            if (ScanHistory.isHaveHistory(fromId)) {
                ScanHistory.updateScanHistory(fromId);
            } else {
                ScanHistory history = new ScanHistory();
                history.setUserID(PublicUtils.getUserID());
                history.setSitID(PublicUtils.getCityId() + "");
                // 自己定的标志 主键
                String fromHisID = fromId + "-" + System.currentTimeMillis();
                history.setFromHisId(fromHisID);
                history.setFromHisType(fromHisType);
                history.setNav(nav);
                history.setFromId(fromId);
                history.setFromBoardName(fromBoardName);
                history.setFromUserId(fromUserId);
                history.setFromUserName(fromUserName);
                //设置昵称,如果没有昵称,取类型为昵称
                if (fromUserNick.equals("--")
                        && !TextUtils.isEmpty(fromBoardName)) {
                    // Only a nick of exactly "--" is replaced; an empty nick is stored unchanged.
                    fromUserNick = fromBoardName;
                    // When the board name contains a hyphen, the part after the first hyphen is
                    // used: "News-Local" gives "Local", and "a-b-c" gives "b". Without a hyphen,
                    // the whole board name is kept.
                    if (fromBoardName.split("-").length > 1) {
                        fromUserNick = fromBoardName.split("-")[1];
                    }
                }
                history.setFromUserNick(fromUserNick);
                history.setFromUserFace(fromUserFace);
                history.setHomeUrl(homeUrl);
                history.setFromPublishTime(fromPublishTime);
                history.setFromPublishTitle(fromTitle);
                // 历史扫描时间
                history.setAddTime(new Date());

                // 再保存图片数据
                if (!TextUtils.isEmpty(jsonObject.optString("image"))) {
                    // getJSONArray throws if image holds a non-empty value that is not an array,
                    // and each element must be a JSON object; either failure skips the history
                    // row. Each element supplies its own pic and isVideo flag, which defaults to
                    // 0.
                    JSONArray ja = jsonObject.getJSONArray("image");
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jsonObject1 = ja.getJSONObject(i);
                            ScanImageHistory images = new ScanImageHistory();
                            images.setUserID(PublicUtils.getUserID());
                            images.setSitID(PublicUtils.getCityId() + "");
                            images.setFromHisId(fromHisID);
                            // fromPublishImage
                            images.setFromPublishImage(jsonObject1.optString("pic"));
                            images.setFromPublishImageIsVideo(jsonObject1.optInt("isVideo", 0));
                            images.save();
                        }
                    }
                }

                history.setIsVideo(isVideo);
                history.save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
