package com.zalteno.ccoocity.ui.commutil.unity;

import java.io.Serializable;

/**
 * A followed user in the follow list.
 */
public class AttenInfo implements Serializable {

    private String UserID;
    private String Nick;
    private String UserFace;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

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

}
