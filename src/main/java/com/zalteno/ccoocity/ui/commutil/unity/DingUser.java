/*
 * Holds the role name, role image and user name of one user as a plain bean; the only constructor
 * needs all three values, and each setter replaces one of them.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

public class DingUser {
    private String RoleName;
    private String RoleImg;
    private String UserName;

    public DingUser(String roleName, String roleImg, String userName) {
        RoleName = roleName;
        RoleImg = roleImg;
        UserName = userName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getRoleImg() {
        return RoleImg;
    }

    public void setRoleImg(String roleImg) {
        RoleImg = roleImg;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
