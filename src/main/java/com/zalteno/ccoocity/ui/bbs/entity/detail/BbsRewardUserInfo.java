/*
 * Holds one rewarding user's identifier, nickname, avatar image reference and reward time as four
 * Strings, each with a getter and setter that pass the value through unchanged.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsRewardUserInfo extends BbsBaseInfo {

    //用户标识
    private String UserID;
    /**
     * Nick is read back exactly as set, with no trimming or fallback name applied.
     */
    private String Nick;
    //图标
    private String Userface;
    //打赏时间
    private String CreateTime;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getUserface() {
        return Userface;
    }

    public void setUserface(String userface) {
        Userface = userface;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
