/*
 * Holds a liking user's role name and id, both as strings, built by either constructor or from a
 * JSON row by getEntity.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * One user who liked a post.
 */
public class DianZanEntity implements Serializable {

    private String RoleName;
    private String UserID;

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        this.RoleName = roleName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public DianZanEntity() {
    }

    public DianZanEntity(String roleName, String userID) {
        this.RoleName = roleName;
        this.UserID = userID;
    }

    /**
     * From a JSON row {RoleName, UserID}; null when it can't be read.
     */
    public static DianZanEntity getEntity(JSONObject json) {
        // Only a null object gives null, and missing keys still yield an entity. optString turns a
        // number into text, so a numeric UserID of 12 is stored as "12".
        if (json == null) {
            return null;
        }
        return new DianZanEntity(json.optString("RoleName"), json.optString("UserID"));
    }

}
