/*
 * Turns a JSON response into a list of BbsHuifuInfo reply objects. Each object carries text split
 * around [img] markers, image URLs, joined medal strings, one video entry, map fields and at most
 * two nested child replies. Any exception is printed and the replies built so far are returned.
 * The caller therefore gets a partial or empty list, never null and never an exception.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.unity.BbsChildInfo;
import com.zalteno.ccoocity.ui.commutil.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;

import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhiDingParseUtils {


    /**
     * Each reply is added only after all of its fields are parsed, so an exception part-way
     * through drops that reply and all later ones.
     */
    public static List<BbsHuifuInfo> parserReplyData(String response) {
        List<BbsHuifuInfo> bbsHuifuInfo = null;
        bbsHuifuInfo = new ArrayList<BbsHuifuInfo>();
        try {
            JSONObject jsonobj = new JSONObject(response);
            JSONObject messageList = jsonobj.optJSONObject("MessageList");
            if (messageList != null) {
                messageList.optInt("code");
            }
            // Count must be present and numeric: getInt throws otherwise, which jumps to the catch
            // and returns an empty list.
            jsonobj.getInt("Count");
            // optString gives "" for a missing key and "null" for a JSON null, so only an explicit
            // null skips the array; a non-array value leaves ServerInfo null and is caught by the
            // check below.
            if (!jsonobj.optString("ServerInfo").equals("null")) {
                JSONArray ServerInfo = jsonobj.optJSONArray("ServerInfo");
                if (ServerInfo != null && ServerInfo.length() > 0) {
                    for (int i = 0; i < ServerInfo.length(); i++) {
                        JSONObject obj = ServerInfo.optJSONObject(i);
                        String title = obj.optString("Rtitle"); // 标题
                        String username = obj.optString("RoleName"); // 用户名
                        String headpath = obj.optString("RoleImg"); // 头像
                        String date = obj.optString("AddTime"); // 日期
                        // Spaces are added around each [img] marker so the text pieces split out
                        // later keep a space; "a[img]b" becomes "a [img] b" and then the pieces "a
                        // " and " b".
                        String content = obj.optString("ReplyMemo").replace("[img]", " [img] ");
                        String answer = obj.optString("UserName");
                        String childPeople = obj.optString("Clild");
                        String replypeoplelevel = obj.optString("Level"); //等级值
                        String replyID = obj.optString("ReplyID");

                        int istop = 0;      // 置顶回帖 - 0普通 1置顶 2取消置顶
                        int UserID;

                        String mapName;         // 地图签到 名称
                        String mapPoint;        // 地图 签到 标识  是否进入地图显示
                        String Atuser = obj.optString("AtUser", "");      // 帖子回复 能够 申明艾特 谁

                        // Replies without istop count as 0.
                        istop = obj.optInt("istop", 0); // 是否置顶

                        JSONArray videoArray = obj.optJSONArray("VideoData");
                        VideoData videoData = null;
                        // Each pass overwrites videoData, so when the array has several entries
                        // only the last one's parsed result is stored.
                        if (videoArray != null && videoArray.length() > 0) {
                            for (int j = 0; j < videoArray.length(); j++) {
                                videoData = VideoData.parseVideoData(videoArray.optJSONObject(j));
                            }
                        }

                        BbsHuifuInfo bb = new BbsHuifuInfo(title, username, headpath, date,
                                content, replypeoplelevel);

                        bb.setVideoData(videoData);  // 视频
                        bb.setUP(obj.optInt("Up")); // 赞的个数
                        // 是否赞 - 0还没赞  1已经赞过
                        bb.setIsDz(obj.optInt("IsDz"));
                        bb.setIstop(istop);  // 是否置顶
                        // 这里设置 被@的用户
                        bb.setAtUser(Atuser);

                        // 添加表情和tag
                        String pic = obj.optString("Expression");
                        bb.setExpression(pic);

                        // Empty strings are skipped and the rest are joined with commas, so
                        // ["a","","b"] becomes "a,b".
                        String picTag = "";         // 表情 tag 因为是数组 只有当包含字符串的时候才会拼接 不追加逗号
                        JSONArray jsonArray = obj.optJSONArray("MedalInfo");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int tagSize = 0; tagSize < jsonArray.length(); tagSize++) {
                                String tagString = jsonArray.optString(tagSize);
                                if (!TextUtils.isEmpty(tagString)) {
                                    if (picTag.equals("")) {
                                        picTag = jsonArray.optString(tagSize);
                                    } else {
                                        picTag = picTag + "," + jsonArray.optString(tagSize);
                                    }
                                }
                            }
                        }
                        bb.setMedalInfo(picTag);

                        // optInt returns 0 when UserID is missing or not a number.
                        UserID = obj.optInt("UserID"); // 用户user id
                        bb.setUserID(UserID);

                        mapName = obj.optString("MapName");
                        mapPoint = obj.optString("MapPoint");

                        bb.setMapName(mapName);
                        bb.setMapPoint(mapPoint);

                        bb.setUserName(answer);

                        // 判断文本
                        List<String> listzi = new ArrayList<String>();
                        // The pieces of text between [img] markers are stored in order; a reply
                        // with no marker gives one piece, the whole text.
                        String[] s = content.split("\\[img\\]");
                        for (int a = 0; a < s.length; a++) {
                            listzi.add(s[a]);
                        }

                        // 判断图片
                        List<String> list = new ArrayList<String>();
                        // The has check and the empty check keep replies without images from
                        // reading the array, and they get an empty list.
                        if (obj.has("Images") && !TextUtils.isEmpty(obj.optString("Images"))) {
                            JSONArray imgimg = obj.optJSONArray("Images");
                            for (int g = 0; g < imgimg.length(); g++) {
                                list.add(imgimg.optString(g));
                            }
                        }

                        bb.setListzi(listzi);
                        bb.setList(list);

                        // An empty or missing Clild value is stored as "0".
                        if (Utils.isNullOrEmpty(childPeople))
                            bb.setClild("0");
                        else
                            bb.setClild(childPeople);

                        bb.setReplyID(replyID);

                        bb.setIsEditPower(obj.optInt("IsEditPower"));
                        // 如果有追帖
                        if (!Utils.isNullOrEmpty(obj.optString("ClildReplyList"))) {
                            JSONArray ClildReplyList = obj.optJSONArray("ClildReplyList");
                            for (int k = 0; k < ClildReplyList.length(); k++) {
                                if (k == 0) {
                                    JSONObject obj2 = ClildReplyList.optJSONObject(k);
                                    String t_replyID = obj2.optString("ReplyID");
                                    String t_answer = obj2.optString("UserName");
                                    String t_username = obj2.optString("RoleName");
                                    String t_date = obj2.optString("AddTime");
                                    String t_content = obj2.optString("ReplyMemo").replace("[img]", " [img] ");
                                    BbsChildInfo t_zi = new BbsChildInfo(t_replyID, t_answer, t_username, t_date, t_content);
                                    t_zi.setIsEditPower(obj2.optInt("IsEditPower"));
                                    // The has check avoids the exception getInt throws for a
                                    // missing key, and the default is 0; a present but non-numeric
                                    // value still throws and ends parsing.
                                    t_zi.setUserID(obj2.has("UserID") ? obj2.getInt("UserID") : 0);
                                    bb.setInfo1(t_zi);
                                }

                                // The second child is built the same way as the first but stored
                                // in setInfo2.
                                if (k == 1) {
                                    JSONObject obj2 = ClildReplyList.optJSONObject(k);
                                    String t_replyID = obj2.optString("ReplyID");
                                    String t_answer = obj2.optString("UserName");
                                    String t_username = obj2.optString("RoleName");
                                    String t_date = obj2.optString("AddTime");
                                    String t_content = obj2.optString("ReplyMemo").replace("[img]", " [img] ");
                                    BbsChildInfo t_zi = new BbsChildInfo(t_replyID, t_answer, t_username, t_date, t_content);
                                    t_zi.setIsEditPower(obj2.optInt("IsEditPower"));
                                    t_zi.setUserID(obj2.has("UserID") ? obj2.getInt("UserID") : 0);
                                    bb.setInfo2(t_zi);
                                }
                            }
                        }

                        bbsHuifuInfo.add(bb);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning the list here gives the caller whatever was parsed before the failure.
            return bbsHuifuInfo;
        }
        return bbsHuifuInfo;
    }
}
