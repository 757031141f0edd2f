/*
 * Stores recently used login accounts as LitePal rows, one per UserID. saveLoginAccount copies the
 * current login from the loginuser preferences into a row, updateDBTelOrNick patches the current
 * user's row, and getAccountData pages through the rows newest first by addTime. Every write goes
 * through saveOrUpdateInfo, which matches on UserID, so a repeat login updates the existing row
 * instead of adding one.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 定义一个最近登录的账号结构体，方便数据库的存储与调用
 */
public class AccoutModel extends LitePalSupport {


    private String uSiteID;
    private int ouSiteID; //城市
    /**
     * Unique in the table; saveOrUpdateInfo relies on this to keep one row per user.
     */
    @Column(unique = true)
    private String UserID; //用户id
    private String UserName;  //用户姓名
    private String RoleName; //妮称
    private String RoleImg; //头像
    private String Tel; //电话
    private String sex; //性别
    private Date addTime;

    /**
     * LitePal uses this no-argument constructor when it builds objects from rows.
     */
    public AccoutModel() {
    }

    public AccoutModel(String uSiteID, int ouSiteID, String userID, String userName, String roleName, String roleImg, String tel, String sex) {
        this.uSiteID = uSiteID;
        this.ouSiteID = ouSiteID;
        UserID = userID;
        UserName = userName;
        RoleName = roleName;
        RoleImg = roleImg;
        Tel = tel;
        this.sex = sex;
        // Stamped at construction. getAccountData orders by this value, so the most recently saved
        // account is listed first.
        addTime = new Date();
    }

    /**
     * 保存当前登录账号
     */
    public static void saveLoginAccount() {
        // Missing preferences fall back to empty strings and 0, so with no stored login a row with
        // an empty UserID is saved.
        String uSiteID = PreferencesManager.getString("loginuser", "uSiteID", "");
        int ouSiteID = PreferencesManager.getInt("loginuser", "ouSiteID", 0);
        String UserID = PreferencesManager.getString("loginuser", "UserID", "");
        String userName = PreferencesManager.getString("loginuser", "UserName", "");
        String roleName = PreferencesManager.getString("loginuser", "RoleName", "");
        String roleImg = PreferencesManager.getString("loginuser", "RoleImg", "");
        String tel = PreferencesManager.getString("loginuser", "Tel", "");
        String sex = PreferencesManager.getString("loginuser", "sex", "");
        new AccoutModel(uSiteID, ouSiteID, UserID, userName, roleName, roleImg, tel, sex).saveOrUpdateInfo();
    }

    /**
     * 更新数据库的电话\昵称\头像，空值不更新
     */
    public static void updateDBTelOrNick(String Tel, String RoleName, String RoleImg) {
        try {
            // Matches the current user id from PublicUtils rather than a parameter. If no row
            // matches, nothing is written.
            List<AccoutModel> userAccount = LitePal.where("UserID = ?", PublicUtils.getUserID()).find(AccoutModel.class);
            if (userAccount != null && userAccount.size() > 0) {
                for (int i = 0; i < userAccount.size(); i++) {
                    AccoutModel exist = userAccount.get(i);
                    // Empty or null arguments keep the stored value. For example, ("", "Lee",
                    // null) changes only RoleName.
                    if (!TextUtils.isEmpty(Tel)) {
                        exist.setTel(Tel);
                    }
                    if (!TextUtils.isEmpty(RoleName)) {
                        exist.setRoleName(RoleName);
                    }
                    if (!TextUtils.isEmpty(RoleImg)) {
                        exist.setRoleImg(RoleImg);
                    }
                    // Refreshes addTime even when no field changed, which moves the account to the
                    // top of getAccountData.
                    exist.setAddTime(new Date());
                    exist.saveOrUpdateInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isHavaInfo() {
        boolean isAdd = false;
        try {
            List<AccoutModel> dbHistory = LitePal.where("UserID = ?", PublicUtils.getUserID()).find(AccoutModel.class);
            if (dbHistory != null && dbHistory.size() > 0) {
                isAdd = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAdd;
    }


    /**
     * Returns up to 20 accounts, newest first, starting at offSet. For example, offSet 40 gives
     * the 41st to 60th accounts. On a LitePal exception it returns an empty list.
     */
    public static List<AccoutModel> getAccountData(int offSet) {
        List<AccoutModel> dbHistory = new ArrayList<>();
        try {
            dbHistory=LitePal.order("addTime desc")
                    .limit(20).offset(offSet)
                    .find(AccoutModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbHistory;
    }

    /**
     * 删除账号
     *
     * @param userId
     */
    public static void delteInfo(String userId) {
        // Removes the row with this UserID. Unlike the other static methods, exceptions here
        // propagate to the caller.
        LitePal.deleteAll(AccoutModel.class, "UserID = ?", userId);
    }


    /**
     * Updates the rows whose UserID equals this object's, or inserts a new row when none matches.
     */
    public void saveOrUpdateInfo() {
        saveOrUpdate("UserID = ?", getUserID());
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public String getuSiteID() {
        return uSiteID;
    }

    public void setuSiteID(String uSiteID) {
        this.uSiteID = uSiteID;
    }

    public int getOuSiteID() {
        return ouSiteID;
    }

    public void setOuSiteID(int ouSiteID) {
        this.ouSiteID = ouSiteID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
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
}
