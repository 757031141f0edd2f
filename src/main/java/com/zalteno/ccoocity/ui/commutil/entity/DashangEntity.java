/*
 * Holds a tipping user's id, nick and face picture, filled through the setters or from a JSON row
 * by getEntity.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * One user who tipped a post.
 */
public class DashangEntity implements Serializable {

    private int UserID;
    private String Nick;
    private String Userface;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        this.UserID = userID;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        this.Nick = nick;
    }

    public String getUserface() {
        return Userface;
    }

    public void setUserface(String userface) {
        this.Userface = userface;
    }

    /**
     * From a JSON row {UserID, Nick, UserFace}; null when it can't be read.
     */
    public static DashangEntity getEntity(JSONObject json) {
        // Only a null object gives null. A row with missing keys still yields an entity, because
        // optInt gives 0 for an absent key: {"Nick":"a"} gives UserID 0 and Nick a. The face is
        // read from the key UserFace.
        if (json == null) {
            return null;
        }
        DashangEntity entity = new DashangEntity();
        entity.setUserID(json.optInt("UserID"));
        entity.setNick(json.optString("Nick"));
        entity.setUserface(json.optString("UserFace"));
        return entity;
    }

}
