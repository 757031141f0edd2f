/*
 * Holds one person entry: eight string fields taken from the constructor, plus the b flag that
 * lists toggle.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

/**
 * 好友（关注、粉丝、@ 好友、分享给好友）列表的一项；b 是列表里的选中/已关注标记。
 */
public class TiebaFriendInfo {
    /**
     * FriendID and UserID are kept side by side as separate strings. The constructor takes
     * FriendID first and UserID fifth.
     */
    private String FriendID;
    private String UserName;
    private String RoleName;
    private String RoleImg;
    private String UserID;
    private String Sex;
    private String Age;
    private String OWERSIGN;
    /**
     * False on creation and changed only by setB, so a list that rebuilds these objects loses any
     * marks made earlier.
     */
    private boolean b;

    /**
     * All eight parameters are Strings, so every call must follow this order exactly: a swapped
     * pair compiles and silently lands in the wrong field. Null is accepted for any of them.
     */
    public TiebaFriendInfo(String FriendID, String UserName, String RoleName, String RoleImg,
                           String UserID, String Sex, String Age, String OWERSIGN) {
        this.FriendID = FriendID;
        this.UserName = UserName;
        this.RoleName = RoleName;
        this.RoleImg = RoleImg;
        this.UserID = UserID;
        this.Sex = Sex;
        this.Age = Age;
        this.OWERSIGN = OWERSIGN;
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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getOWERSIGN() {
        return OWERSIGN;
    }

    public void setOWERSIGN(String OWERSIGN) {
        this.OWERSIGN = OWERSIGN;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
