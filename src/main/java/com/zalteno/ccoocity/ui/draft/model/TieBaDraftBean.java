/*
 * Plain data holder for a topic draft: topic id and name, body text, a video flag, a local audio
 * path with its duration, the media entities, and selected friends. Every field is read and
 * written through a getter and setter with no checks, so nulls and the lists themselves pass
 * through unchanged.
 */
package com.zalteno.ccoocity.ui.draft.model;

import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;

import java.util.ArrayList;
import java.util.List;

public class TieBaDraftBean {

    private String huaTiId;
    private String huaTiName;
    private String body;
    /**
     * Read through isVideo and written through setVideo, which follow boolean getter naming rather
     * than the field name.
     */
    private boolean isVideo;
    private String mAudioPath;//本地文件路径
    /**
     * Stored as given by setmAudioTime; nothing here ties it to mAudioPath.
     */
    private float mAudioTime;
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mutiMediaEntities; // 图片
    private List<TiebaFriendInfo> selFriend;

    public String getHuaTiId() {
        return huaTiId;
    }

    public void setHuaTiId(String huaTiId) {
        this.huaTiId = huaTiId;
    }

    public String getHuaTiName() {
        return huaTiName;
    }

    public void setHuaTiName(String huaTiName) {
        this.huaTiName = huaTiName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ArrayList<MutiMediaUploadView.MutiMediaEntity> getMutiMediaEntities() {
        return mutiMediaEntities;
    }

    public void setMutiMediaEntities(ArrayList<MutiMediaUploadView.MutiMediaEntity> mutiMediaEntities) {
        this.mutiMediaEntities = mutiMediaEntities;
    }

    public List<TiebaFriendInfo> getSelFriend() {
        return selFriend;
    }

    public void setSelFriend(List<TiebaFriendInfo> selFriend) {
        this.selFriend = selFriend;
    }

    public String getmAudioPath() {
        return mAudioPath;
    }

    public void setmAudioPath(String mAudioPath) {
        this.mAudioPath = mAudioPath;
    }

    public float getmAudioTime() {
        return mAudioTime;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setmAudioTime(float mAudioTime) {
        this.mAudioTime = mAudioTime;
    }
}
