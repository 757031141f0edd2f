/*
 * Holds one user's id, login name, avatar and nickname as strings. The constructor takes them in
 * the order id, user name, avatar, nickname, which differs from the field order, so callers must
 * pass the arguments in that order.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

public class TiebaHuatiDakaInfo {

    private String IUserID;
    private String Nick;
    private String UserFace;
    private String UserName;

    public TiebaHuatiDakaInfo(String iUserID, String userName, String userFace, String nick) {
        IUserID = iUserID;
        UserName = userName;
        UserFace = userFace;
        Nick = nick;
    }

    public String getIUserID() {
        return IUserID;
    }

    public String getNick() {
        return Nick;
    }

    public String getUserFace() {
        return UserFace;
    }

    public String getUserName() {
        return UserName;
    }

    public void setIUserID(String iUserID) {
        IUserID = iUserID;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
