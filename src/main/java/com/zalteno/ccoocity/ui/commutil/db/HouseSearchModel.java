/*
 * Keeps a search keyword history in LitePal, one row per keyword, with the newest first by
 * addTime. saveSearchHis refreshes the time of an existing keyword, or else inserts a new row
 * stamped with the current city ID and user ID. After an insert it trims the table back to 50
 * rows. Reads and the trim ignore siteId and userId, so all cities and users share one history.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/*
 * 搜索历史
 * */
public class HouseSearchModel extends LitePalSupport {
    private int siteId;
    private int userId;
    private String keyword;//关键字
    private long addTime;
    private String searchUrl;// 点击时跳转的url

    /*搜索历史*/
    public static List<HouseSearchModel> findAllData() {
        // addTime holds epoch milliseconds, so descending order puts the latest search first.
        return LitePal.order(" addTime desc ").find(HouseSearchModel.class);
    }

    /*保存搜索历史*/
    public static void saveSearchHis(String keyword, String searchUrl) {
        try {
            // A null or empty keyword is ignored before any database access.
            if (TextUtils.isEmpty(keyword)) return;

            HouseSearchModel gcfModel = LitePal
                    .where("keyword = ?", keyword)
                    .findFirst(HouseSearchModel.class);
            // An existing keyword only gets a new time. Its searchUrl, siteId and userId stay as
            // first stored, even if this call passes a different url.
            if (gcfModel != null) {  // 修改时间
                gcfModel.setAddTime(System.currentTimeMillis());
                gcfModel.save();
                return;
            }

            gcfModel = new HouseSearchModel();
            gcfModel.setKeyword(keyword);
            gcfModel.setSiteId(PublicUtils.getCityId());
            gcfModel.setUserId(PublicUtils.getUserIDInt());
            gcfModel.setSearchUrl(searchUrl);
            gcfModel.setAddTime(System.currentTimeMillis());
            gcfModel.save();


            // Caps the table at 50: the 51st insert deletes the row with the oldest addTime, the
            // least recently used one.
            long count = LitePal.count(HouseSearchModel.class);
            if (count > 50) {
                // Removing one row per save is enough, because each save adds at most one row.
                HouseSearchModel firstModel = LitePal.order(" addTime asc ").findFirst(HouseSearchModel.class);
                if (firstModel != null)
                    firstModel.delete();
            }

        } catch (Exception e) {
            // Any failure, including one during the trim, is logged and swallowed, so callers get
            // no sign that the save failed.
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole history for every city and user; an error is logged and ignored.
     */
    public static void deleteAll() {
        try {
            LitePal.deleteAll(HouseSearchModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }
}
