/*
 * Turns JSON text from the server into post objects for a list, and separately pulls share details
 * out of an extension block. parserPubuliuList walks the ServerInfo array and builds one
 * TiebaListInfo per element from required text fields. It then adds optional like, friend, video
 * and reshare data. parseShareData reads Extend.reShare into a share bean. Both methods catch
 * every exception themselves, so callers get an empty or partial list, or null, instead of an
 * error.
 */
package com.zalteno.ccoocity.ui.tieba.model;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TiebaPubuliuList {
        /**
         * Returns a new list, never null, and null or empty input gives an empty list. All parsing
         * sits in one try, so an exception stops the loop but keeps what was already added. For
         * example, if the third element lacks Title, the first two posts are returned.
         */
        public static List<TiebaListInfo> parserPubuliuList(String result) {
            List<TiebaListInfo> tiebaListInfos = new ArrayList<>();
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when ServerInfo is absent, so such a response reaches the
                    // catch and yields an empty list.
                    if (jsonObject.getString("ServerInfo") != null) {
                        JSONArray serverInfoArray = jsonObject.getJSONArray("ServerInfo");
                        if (serverInfoArray != null && serverInfoArray.length() > 0) {
                            for (int i = 0; i < serverInfoArray.length(); i++) {
                                JSONObject object = serverInfoArray.getJSONObject(i);

                                // Every field from here through IsWatch is read with getString.
                                // One missing key therefore throws and ends parsing of this
                                // element and all later ones.
                                String Id = object.getString("Id");//标识
                                String Title = object.getString("Title");//标题
                                String Description = object.getString("Description");//描述
                                String Image = object.getString("Image");//图片
                                String Tchild = object.getString("Tchild");//评论量
                                String Ding = object.getString("Ding");//顶
                                String Type = object.getString("Type");//类型
                                String GambitID = object.getString("GambitID");//话题Id
                                String GambitName = object.getString("GambitName");//话题名称
                                String UserName = object.getString("UserName");
                                String Nick = object.getString("Nick");//昵称
                                String UserFace = object.getString("UserFace");//头像
                                String LastUserName = object.getString("LastUserName");
                                String LastNick = object.getString("LastNick");//最后评论昵称
                                String LastTime = object.getString("LastTime");//最后评论时间
                                String CreateTime = object.getString("CreateTime");//创建时间
                                String MapName = object.getString("MapName");//地标
                                String MapPoint = object.getString("MapPoint");//坐标
                                String IsTop = object.getString("IsTop");
                                String Isdaka = object.getString("Isdaka");//是否打卡
                                String IsFire = object.getString("IsFire");
                                String IsWatch = object.getString("IsWatch");//是否关注

                                TiebaListInfo contentInfo = new TiebaListInfo(Id, Title, Description, Image, Tchild, Ding, Type, GambitID,
                                        GambitName, UserName, Nick, UserFace, LastUserName, LastNick, LastTime, CreateTime, MapName, MapPoint,
                                        IsTop, Isdaka, IsFire, IsWatch);

                                // IsLike is read twice. optInt stores the number, which is 0 when
                                // absent or not numeric. The text check sets the zan flag only
                                // when the value is exactly "1". Because the second read uses
                                // getString, an element without IsLike throws after the optInt
                                // call.
                                contentInfo.setIsLike(object.optInt("IsLike"));
                                if(object.getString("IsLike").equals("1")){
                                    contentInfo.setZan(true);
                                }
                                // IsFriend and NoisyType are optional; missing ones become an
                                // empty string and 0.
                                contentInfo.setIsFriend(object.optString("IsFriend"));
                                contentInfo.setNoisyType(object.optInt("NoisyType"));

                                // Only the first VideoData entry is used, so the stored list holds
                                // at most one video. An absent or empty array leaves the post's
                                // video data unset. Missing video fields default to 0 or empty
                                // text.
                                JSONArray jsarr = object.optJSONArray("VideoData");
                                if (jsarr != null && jsarr.length() > 0) {
                                    JSONObject videoObj = jsarr.getJSONObject(0);
                                    if (videoObj != null) {
                                        List<VideoData> list = new ArrayList<>();
                                        VideoData data = new VideoData();
                                        data.setHit(videoObj.optInt("Hit"));
                                        data.setVideoPic(videoObj.optString("VideoPic"));
                                        data.setVideoUrl(videoObj.optString("VideoUrl"));
                                        data.setVideoSize(videoObj.optString("VideoSize"));
                                        data.setVideoTime(videoObj.optString("VideoTime"));
                                        data.setVideoWH(videoObj.optString("VideoWH"));
                                        list.add(data);
                                        contentInfo.setVideoData(list);
                                    }
                                }
                                // reShare is optional; when present, its four fields are copied
                                // and each defaults to empty text.
                                JSONObject reShareObj = object.optJSONObject("reShare");
                                if (reShareObj != null) {
                                    TiebaListInfo.ReShare reShare = new TiebaListInfo.ReShare();
                                    reShare.setTitle(reShareObj.optString("title"));
                                    reShare.setMemo(reShareObj.optString("memo"));
                                    reShare.setImage(reShareObj.optString("image"));
                                    reShare.setUrl(reShareObj.optString("url"));
                                    contentInfo.setReShare(reShare);
                                }

                                // The post is added only after all reads above succeed, so a
                                // failing element is never half added.
                                tiebaListInfos.add(contentInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    // The error is printed and swallowed, and the method still returns the list
                    // built so far.
                    e.printStackTrace();
                }
            }
            return tiebaListInfos;
        }

        /**
         * Returns null unless the text parses and contains an Extend object that holds a reShare
         * object. Any exception while parsing also results in null.
         */
        public static TouTiaoHeadBean.ExtendBean.Reshare parseShareData(String result) {
            TouTiaoHeadBean.ExtendBean.Reshare reshare = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject extendObj = jsonObject.optJSONObject("Extend");
                if (extendObj != null) {
                    JSONObject shareObj = extendObj.optJSONObject("reShare");
                    if (shareObj != null) {
                        reshare = new TouTiaoHeadBean.ExtendBean.Reshare();
                        reshare.setTitle(shareObj.optString("title"));
                        reshare.setMemo(shareObj.optString("memo"));
                        reshare.setImage(shareObj.optString("image"));
                        reshare.setUrl(shareObj.optString("url"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reshare;
        }
    }
