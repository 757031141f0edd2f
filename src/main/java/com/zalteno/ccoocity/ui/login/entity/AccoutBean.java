/*
 * Being Serializable, it can be passed in an Intent or Bundle. Only role name, role image, phone
 * and sex have setters, so they are the only fields code can change after the object is filled.
 */
package com.zalteno.ccoocity.ui.login.entity;

import java.io.Serializable;

/**
 * An account as the server sends it at login (the same keys as the stored AccoutModel), with the
 * level, the city name and the password digest.
 */
public class AccoutBean implements Serializable {

    /**
     * uSiteID is text while ouSiteID is an int; they are separate fields, and ouSiteID reads 0
     * when unset, as does Level.
     */
    private String uSiteID;
    private int ouSiteID;
    private String UserID;
    private String UserName;
    private String RoleName;
    private String RoleImg;
    private String Tel;
    private String sex;
    private int Level;
    private String SiteName;
    private String MdPWD;

    public String getuSiteID() {
        return uSiteID;
    }

    public int getOuSiteID() {
        return ouSiteID;
    }

    public String getUserID() {
        return UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public String getRoleName() {
        return RoleName;
    }

    /**
     * RoleName, RoleImg, Tel and sex are replaced as given, and passing null clears them.
     */
    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String roleImg) {
        RoleImg = roleImg;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return Level;
    }

    public String getSiteName() {
        return SiteName;
    }

    public String getMdPWD() {
        return MdPWD;
    }
}
