/*
 * Flattens three kinds of post data into TiebaDianzanEntity rows for a video list, with one row
 * per video rather than per post. A post with no video data contributes nothing. A post with two
 * videos yields two rows that repeat the post's fields, each with its own video URL, cover, hit
 * count and size. The sources are parsed forum posts, a single article with its author's profile,
 * and headline server beans. Each method returns a new list and shares no state with the others.
 */
package com.zalteno.ccoocity.ui.tieba.model;

import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaListInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;
import com.zalteno.ccoocity.ui.userpersonal.article.ArticleVideoInfo;
import com.zalteno.ccoocity.ui.userpersonal.article.VideoDataInfo;
import com.zalteno.ccoocity.ui.userpersonal.info.MyPageUserInfo;

import java.util.ArrayList;
import java.util.List;

public class TiebaVideoDianzaObject {

    /**
     * Null or empty input gives an empty list. Every element of the input must be non-null, since
     * getVideoData is called on each.
     */
    public static List<TiebaDianzanEntity> convertZnzVideoListEntity(
            List<TiebaListInfo> listInfoList) {
        List<TiebaDianzanEntity> list = new ArrayList<>();
        if (listInfoList != null && listInfoList.size() > 0) {
            for (TiebaListInfo info : listInfoList) {
                if (info.getVideoData() != null) {
                    for (VideoData data : info.getVideoData()) {
                        TiebaDianzanEntity entity = new TiebaDianzanEntity();
                        entity.setDing(info.getDing());
                        entity.setId(info.getId());
                        // Each of the three methods sets images type to false on every row it
                        // builds.
                        entity.setImagesType(false);
                        entity.setTitle(info.getTitle());
                        // Appending an empty string turns the like value into text, e.g. 1 becomes
                        // "1".
                        entity.setIsLike(info.getIsLike() + "");
                        entity.setTchild(info.getTchild());
                        // The user id slot is filled from the post's UserName value, and the
                        // separate user name setter is not called here.
                        entity.setUserId(info.getUserName());
                        entity.setDescription(info.getDescription());
                        entity.setHuatiName(info.getGambitName());
                        entity.setIsFriend(info.getIsFriend());
                        entity.setNick(info.getNick());
                        entity.setUserFace(info.getUserFace());
                        entity.setLzUserName(info.getLzUserName());
                        entity.setVideoUrl(data.getVideoUrl());
                        entity.setVideoImageUrl(data.getVideoPic());
                        entity.setVideoHint(data.getHit());
                        entity.setVideoSize(data.getVideoSize());
                        entity.setAddress(info.getMapName());
                        // Share fields are copied only when the post has a reShare; otherwise the
                        // entity keeps its own defaults for them.
                        if (info.getReShare() != null) {
                            entity.setNewShare(true);
                            entity.setNewShareTitle(info.getReShare().getTitle());
                            entity.setNewShareUrl(info.getReShare().getUrl());
                            entity.setNewShareImg(info.getReShare().getImage());
                            entity.setNewShareMemo(info.getReShare().getMemo());
                        }
                        list.add(entity);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds rows for one article, so info must be non-null. pageUserInfo is only read inside the
     * loop. It may therefore be null when the article has no video data, which gives an empty
     * list.
     */
    public static List<TiebaDianzanEntity> convertZnzVideoListEntity(
            ArticleVideoInfo info, MyPageUserInfo pageUserInfo, int userId) {
        List<TiebaDianzanEntity> list = new ArrayList<>();
        if (info.getVideoData() != null) {
            for (VideoDataInfo data : info.getVideoData()) {
                TiebaDianzanEntity entity = new TiebaDianzanEntity();
                entity.setDing(info.getDing() + "");
                entity.setId(info.getId());
                entity.setImagesType(false);
                entity.setTitle(info.getTitle());
                entity.setIsLike(info.getIsLike() + "");
                // Fields this source lacks are set to empty strings rather than left at their
                // defaults. This overload copies no share data.
                entity.setTchild("");
                entity.setUserName(pageUserInfo.getUserName());
                // The numeric id is turned into text, e.g. 42 becomes "42". The user name, nick
                // and face come from the profile, not from the article.
                entity.setUserId(userId + "");
                entity.setDescription(info.getDescription());
                entity.setHuatiName("");
                entity.setIsFriend("");
                entity.setNick(pageUserInfo.getUserNick());
                entity.setUserFace(pageUserInfo.getUserFace());
                entity.setLzUserName("");
                entity.setVideoUrl(data.getVideoUrl());
                entity.setVideoImageUrl(data.getVideoPic());
                entity.setVideoHint(data.getHit());
                entity.setVideoSize(data.getVideoSize());
                entity.setAddress("");
                list.add(entity);
            }
        }
        return list;
    }


    /**
     * Applies the same per-video flattening as the first overload to headline beans, and null or
     * empty input gives an empty list. It differs in three ways: Tchild comes from Reply, a share
     * URL is copied, and both the user id and the user name are set.
     */
    public static List<TiebaDianzanEntity> convertTiebaDianzanEntity(List<TouTiaoHeadBean.ServerInfoBean> list) {
        List<TiebaDianzanEntity> entities = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (TouTiaoHeadBean.ServerInfoBean bean : list) {
                if (bean.getVideoData() != null) {
                    for (TouTiaoHeadBean.VideoData data : bean.getVideoData()) {
                        TiebaDianzanEntity entity = new TiebaDianzanEntity();
                        entity.setDing(bean.getDing() + "");
                        // Ding, Id and UserID are turned into text by appending an empty string,
                        // e.g. an id of 7 becomes "7".
                        entity.setId(bean.getId() + "");
                        entity.setImagesType(false);
                        entity.setTitle(bean.getTitle());
                        entity.setIsLike(bean.getIsLike() + "");
                        entity.setTchild(bean.getReply());
                        entity.setUserId(bean.getUserID() + "");
                        entity.setShareUrl(bean.getUrl());
                        entity.setDescription(bean.getDescription());
                        entity.setHuatiName(bean.getGambitName());
                        entity.setNick(bean.getNick());
                        entity.setUserFace(bean.getUserFace());
                        entity.setIsFriend(bean.getIsFriend());
                        entity.setUserName(bean.getUserName());
                        entity.setAddress(bean.getMapName());
                        entity.setVideoUrl(data.getVideoUrl());
                        entity.setVideoImageUrl(data.getVideoPic());
                        // Hit arrives as text here. Null, empty or non-numeric text leaves the
                        // entity's default video hint, so one bad Hit does not fail the whole
                        // conversion.
                        try {
                            entity.setVideoHint(Integer.parseInt(data.getHit()));
                        } catch (NumberFormatException e) {
                            // keep the default video hint
                        }
                        entity.setVideoSize(data.getVideoSize());
                        if (bean.getReShare() != null) {
                            entity.setNewShare(true);
                            entity.setNewShareTitle(bean.getReShare().getTitle());
                            entity.setNewShareUrl(bean.getReShare().getUrl());
                            entity.setNewShareImg(bean.getReShare().getImage());
                            entity.setNewShareMemo(bean.getReShare().getMemo());
                        }
                        entities.add(entity);
                    }
                }
            }
        }
        return entities;
    }
}
