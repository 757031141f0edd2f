/*
 * Keeps a per-user history of search keywords in LitePal. The constructor stamps the current time
 * and current user, saveOrUpdateInfo writes the entry, and getHistoryData reads the ten newest
 * entries for the current user.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class AdBookSearchHistory extends LitePalSupport {

    private String keyword; //搜索字符
    private Date addTime;
    private String  UserID; //用户id

    public AdBookSearchHistory() {
    }

    public AdBookSearchHistory(String keyword) {
        this.keyword = keyword;
        this.addTime=new Date();
        UserID= PublicUtils.getUserID();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }


    /**
     * 删除当前账号下的所有历史搜索
     */
    public static void delteAllHistroy(){
        LitePal.deleteAll(AdBookSearchHistory.class, "UserID = ?", PublicUtils.getUserID());
    }

    /**
     * Returns at most 10 rows, newest first. If LitePal throws, the empty list is returned.
     */
    public static List<AdBookSearchHistory>getHistoryData(){
        List<AdBookSearchHistory> dbHistory =new ArrayList<>();
        try {
            dbHistory=LitePal.where("UserID = ? ",PublicUtils.getUserID())
                    .order("addTime desc")
                    .limit(10).find(AdBookSearchHistory.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbHistory;
    }



    /**
     * Because it matches on both keyword and UserID, searching the same word again updates that
     * row instead of adding a duplicate.
     */
    public void saveOrUpdateInfo(){
        saveOrUpdate("keyword = ? and UserID = ?",getKeyword(),getUserID());
    }
}
