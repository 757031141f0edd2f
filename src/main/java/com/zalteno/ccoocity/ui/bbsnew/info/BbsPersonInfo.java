/*
 * Holds one entry of the forum's moderator and member list as five strings, set through the
 * constructor and changed through setters. UserId and Type are strings too, so comparisons need
 * equals rather than ==.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

/**
 * 论坛会员（版主、会员）列表的一项
 */
public class BbsPersonInfo {
    private String UserName;
    private String RoleName;
    private String RoleImg;
    private String Type;
    private String UserId;

    /**
     * The order is name, role name, role image, type, user id; all are Strings, so two swapped
     * arguments still compile.
     */
    public BbsPersonInfo(String UserName, String RoleName, String RoleImg, String Type, String UserId) {
        this.UserName = UserName;
        this.RoleName = RoleName;
        this.RoleImg = RoleImg;
        this.Type = Type;
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String RoleImg) {
        this.RoleImg = RoleImg;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
