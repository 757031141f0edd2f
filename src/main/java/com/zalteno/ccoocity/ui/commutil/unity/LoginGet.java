/*
 * Static helpers around the logged-in account. The check methods decide whether AccoutBean profile
 * values are usable, either as one yes/no answer or by choosing between the bean value and a
 * caller fallback. The save methods write account fields into the "loginuser" preferences, which
 * getUserFace and getUserNick read back. saveUserLoginInfo chains these writes with the user info
 * save, the app-wide user id, the cookie and the stored account. Every exception is caught and
 * printed instead of being passed on.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;
import com.zalteno.ccoocity.ui.main.info.UserInfo;

public class LoginGet {

    /**
     * True only when the role image, role name and sex are all non-empty, the name neither
     * contains "guest" nor equals "未设置", and sex is not "未知". Unlike checkUserLoginFace, an image
     * containing nopic.gif still passes here.
     */
    public static boolean checkUserLoginInfo(AccoutBean mModel){
        if (mModel==null){return false;}
        boolean isSuc=false;
        try {
            if (!TextUtils.isEmpty(mModel.getRoleImg())&&
                    !TextUtils.isEmpty(mModel.getRoleName())
                    &&!mModel.getRoleName().contains("guest")
                    && !mModel.getRoleName().equals("未设置")
                    &&!TextUtils.isEmpty(mModel.getSex())
                    && !mModel.getSex().equals("未知")
            ){
                isSuc=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuc=false;
        }
        return  isSuc;
    }
    /**
     * Returns the bean's sex when it is non-empty and not "未知", else the caller's value; e.g. bean
     * sex "未知" with fallback "x" returns "x", and a null bean also returns the fallback.
     */
    public static String checkUserLoginSex(String sex,AccoutBean mModel){
        if (mModel==null){return sex;}
        try {
            if (!TextUtils.isEmpty(mModel.getSex())
                    && !mModel.getSex().equals("未知")
            ){
                return mModel.getSex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  sex;
    }
    /**
     * Uses the same pattern for the nickname: the role name wins unless it is empty, contains
     * "guest" or equals "未设置", so a name like "guest_12" returns mNick.
     */
    public static String checkUserLoginNick(String mNick,AccoutBean mModel){
        if (mModel==null){return mNick;}
        try {
            if (!TextUtils.isEmpty(mModel.getRoleName())
                   && !mModel.getRoleName().contains("guest")
                   && !mModel.getRoleName().equals("未设置")
            ){
                return mModel.getRoleName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  mNick;
    }

    /**
     * The role image wins unless it is empty or contains "nopic.gif", in which case mFace is
     * returned.
     */
    public static String checkUserLoginFace(String mFace,AccoutBean mModel){
        if (mModel==null){return mFace;}
        try {
            if (!TextUtils.isEmpty(mModel.getRoleImg())
                    &&!mModel.getRoleImg().contains("nopic.gif")
                    ){
                return mModel.getRoleImg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  mFace;
    }
    /**
     * Overwrites the three fields on the given bean and returns that same object; with a null bean
     * the exception is caught and null comes back.
     */
    public static AccoutBean updateUserLoginInfo(AccoutBean mModel,String RoleImg,String RoleName,String Sex){
        try {
            mModel.setRoleImg(RoleImg);
            mModel.setRoleName(RoleName);
            mModel.setSex(Sex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  mModel;
    }

    /**
     * Reads the "loginuser" RoleImg key that saveUserFace and both account save methods write,
     * returning "" when nothing is stored.
     */
    public static String getUserFace(){
        return PreferencesManager.getString("loginuser", "RoleImg","");
    }
    public static String getUserNick(){
        return PreferencesManager.getString("loginuser", "RoleName","");
    }

    public static void saveUserFace(String vaule){
        PreferencesManager.putString("loginuser","RoleImg",vaule);
    }
    public static void saveUserNick(String vaule){
        PreferencesManager.putString("loginuser","RoleName",vaule);
    }
    /**
     * 登陆后保存账号信息
     */
    public static void parseAndSaveUserLoginAccountInfo(AccoutBean acc) {
        if (acc == null) {
            return;
        }
        // Writes eight keys in turn. If one call throws, the rest are skipped and the keys already
        // written keep their new values. ouSiteID is the only int key.
        try {
            PreferencesManager.putString("loginuser", "uSiteID",acc.getuSiteID());
            PreferencesManager.putInt("loginuser", "ouSiteID",acc.getOuSiteID());

            PreferencesManager.putString("loginuser", "UserID",acc.getUserID());
            PreferencesManager.putString("loginuser", "UserName",acc.getUserName());

            PreferencesManager.putString("loginuser", "RoleName",acc.getRoleName());
            PreferencesManager.putString("loginuser", "RoleImg",acc.getRoleImg());

            PreferencesManager.putString("loginuser", "Tel",acc.getTel());
            PreferencesManager.putString("loginuser", "sex",acc.getSex());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆后保存账号信息
     */
    public static void changeUserLoginAccountInfo(AccoutModel acc) {
        if (acc == null) {
            return;
        }
        // Mirrors parseAndSaveUserLoginAccountInfo key for key, taking the values from an
        // AccoutModel instead of an AccoutBean.
        try {
            PreferencesManager.putString("loginuser", "uSiteID",acc.getuSiteID());
            PreferencesManager.putInt("loginuser", "ouSiteID",acc.getOuSiteID());

            PreferencesManager.putString("loginuser", "UserID",acc.getUserID());
            PreferencesManager.putString("loginuser", "UserName",acc.getUserName());

            PreferencesManager.putString("loginuser", "RoleName",acc.getRoleName());
            PreferencesManager.putString("loginuser", "RoleImg",acc.getRoleImg());

            PreferencesManager.putString("loginuser", "Tel",acc.getTel());
            PreferencesManager.putString("loginuser", "sex",acc.getSex());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUserLoginInfo(AccoutBean mModel,UserInfo mUserInfo){
        try {
            if (mModel != null) {
                LoginGet.parseAndSaveUserLoginAccountInfo(mModel);
            }
            if (mUserInfo != null) {
                PublicUtils.saveUserInfo(mUserInfo);
            }

            // These three steps run even when both arguments are null; an exception in any step
            // skips the steps after it.
            CcooApp.userId = PublicUtils.getUserIDInt();
            CcooCookieTools.writeCookie();
            AccoutModel.saveLoginAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AccoutModel checkAndMotify(AccoutModel accoutModel,UserInfo mUserInfo){
        if (accoutModel==null || mUserInfo==null){
            return accoutModel;
        }
        try {
            // Each field is copied from mUserInfo only when it differs. A null role name, image or
            // tel in accoutModel throws at equals, and because one catch covers all three checks,
            // the later fields are then left unchanged.
            if (!accoutModel.getRoleName().equals(mUserInfo.getNick())){
                accoutModel.setRoleName(mUserInfo.getNick());
            }
            if (!accoutModel.getRoleImg().equals(mUserInfo.getUserFace())){
                accoutModel.setRoleImg(mUserInfo.getUserFace());
            }
            if (!accoutModel.getTel().equals(mUserInfo.getTel())){
                accoutModel.setTel(mUserInfo.getTel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accoutModel;
    }
    /**
     * Follows the same sequence as the AccoutBean overload, but the account fields are written
     * through changeUserLoginAccountInfo.
     */
    public static void saveUserLoginInfo(AccoutModel mModel,UserInfo mUserInfo){
        try {
            if (mModel != null) {
                LoginGet.changeUserLoginAccountInfo(mModel);
            }
            if (mUserInfo != null) {
                PublicUtils.saveUserInfo(mUserInfo);
            }

            CcooApp.userId = PublicUtils.getUserIDInt();
            CcooCookieTools.writeCookie();
            AccoutModel.saveLoginAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
