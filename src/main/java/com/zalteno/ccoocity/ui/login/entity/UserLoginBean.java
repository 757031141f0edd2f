/*
 * Carries the outcome of a login step as a set of flags plus optional user and account data. Each
 * constructor sets only its own flags. Every other flag starts false, and userInfo and accoutBean
 * stay null until their setters run.
 */
package com.zalteno.ccoocity.ui.login.entity;

import com.zalteno.ccoocity.ui.main.info.UserInfo;

/**
 * Info: 用来传递用户是否登录成功的
 */
public class UserLoginBean {
   private boolean isLoginOut;    //从sso接口是否退出
   private boolean isWanShan;    //从sso接口是否完善信息
   private boolean IsMatchCity;  //是否匹配城市
   private UserInfo userInfo;    //用户信息
   private AccoutBean accoutBean;
   /**
    * Used when profile completion and city matching are reported together; isLoginOut stays false.
    */
   public UserLoginBean(boolean isWanShan, boolean isMatchCity) {
      this.isWanShan = isWanShan;
      IsMatchCity = isMatchCity;
   }
   /**
    * Used for the logout outcome alone; isWanShan and IsMatchCity stay false.
    */
   public UserLoginBean(boolean isLoginOut) {
      this.isLoginOut = isLoginOut;
   }
   public boolean isLoginOut() {
      return isLoginOut;
   }
   public void setLoginOut(boolean loginOut) {
      isLoginOut = loginOut;
   }
   public boolean isWanShan() {
      return isWanShan;
   }
   public void setWanShan(boolean wanShan) {
      isWanShan = wanShan;
   }
   public boolean isMatchCity() {
      return IsMatchCity;
   }
   public void setMatchCity(boolean matchCity) {
      IsMatchCity = matchCity;
   }

   public AccoutBean getAccoutBean() {
      return accoutBean;
   }
   public void setAccoutBean(AccoutBean accoutBean) {
      this.accoutBean = accoutBean;
   }

   public UserInfo getUserInfo() {
      return userInfo;
   }
   public void setUserInfo(UserInfo userInfo) {
      this.userInfo = userInfo;
   }
}
