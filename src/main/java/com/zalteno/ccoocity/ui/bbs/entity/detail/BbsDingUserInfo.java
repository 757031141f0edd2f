/*
 * Holds a user's identifier and role name as two String fields with plain accessors; both read as
 * null until set, and the setters store any value, including null, as given.
 */
package com.zalteno.ccoocity.ui.bbs.entity.detail;

import com.zalteno.ccoocity.ui.bbs.entity.BbsBaseInfo;

public class BbsDingUserInfo extends BbsBaseInfo {

    //用户标识
    private String UserID;
    //别要语
    private String RoleName;

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
