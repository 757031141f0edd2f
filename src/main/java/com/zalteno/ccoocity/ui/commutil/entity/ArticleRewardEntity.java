/*
 * Holds one reward record as four plain strings, set and read through their accessors.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;

/**
 * The reward an administrator gave an article: who, when and the note.
 */
public class ArticleRewardEntity implements Serializable {

    private String Nick;
    private String UserFace;
    /**
     * Time is kept as a string, so any formatting or parsing is left to whoever reads it.
     */
    private String Time;
    private String RewardMemo;

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        this.Nick = nick;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        this.UserFace = userFace;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getRewardMemo() {
        return RewardMemo;
    }

    public void setRewardMemo(String rewardMemo) {
        this.RewardMemo = rewardMemo;
    }

}
