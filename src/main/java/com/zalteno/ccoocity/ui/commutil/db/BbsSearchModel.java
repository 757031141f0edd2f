/*
 * Keeps a keyword search history in a LitePal table, capped at 50 rows and listed newest first.
 * Saving a keyword either refreshes the time on its existing row or inserts a new row tagged with
 * the current city and user. After an insert, the oldest row is trimmed once the cap is passed.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class BbsSearchModel extends LitePalSupport {
    private int siteId;
    private int userId;
    private String keyword;
    private long addTime;

    /**
     * Sorted by addTime descending, so a keyword refreshed by saveSearchHis moves to the top.
     */
    public static List<BbsSearchModel> findAllData() {
        return LitePal.order(" addTime desc " ).find(BbsSearchModel.class);
    }

    public static void saveSearchHis(String keyword) {
        try {
            // Null or empty keywords are ignored.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            // Matches on keyword alone, not siteId or userId, so the same word from another city
            // or user reuses that row instead of adding a duplicate.
            BbsSearchModel model = LitePal.where("keyword = ?", keyword).findFirst(BbsSearchModel.class);
            if (model != null) {
                model.setAddTime(System.currentTimeMillis());
                // Refreshing adds no row, so the 50-row cap does not need checking on this path.
                model.save();
                return;
            }
            model = new BbsSearchModel();
            model.setKeyword(keyword);
            model.setSiteId(PublicUtils.getCityId());
            model.setUserId(PublicUtils.getUserIDInt());
            model.setAddTime(System.currentTimeMillis());
            model.save();
            // Over 50 rows, the row with the oldest addTime, the least recently used one, is removed.
            if (LitePal.count(BbsSearchModel.class) > 50) {
                model = LitePal.order(" addTime asc ").findFirst(BbsSearchModel.class);
                if (model != null) {
                    model.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            // Removes every history row for all cities and users. Errors are only printed.
            LitePal.deleteAll(BbsSearchModel.class);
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
}
