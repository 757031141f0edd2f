/*
 * Keeps one browsing record per viewed item in a LitePal table, scoped to the current city and
 * user from PublicUtils. saveLiuLanRecord is the only writer. It either refreshes the time on a
 * matching row or inserts a new row, pruning the oldest first. Both finders order by addTime
 * descending, so the most recently viewed item comes first.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class LiuLanRecordModel extends LitePalSupport {

    private int siteId;//城市id
    private int userId;//用户id
    private int type;//类型
    private int tId;//详情id
    private String title;//标题
    private String author;//作者
    private long addTime;//浏览时间的long

    public static List<LiuLanRecordModel> findAllData() {
        return LitePal.where("siteId = " + PublicUtils.getCityId() + " and userId = " + PublicUtils.getUserIDInt())
                .order("addTime desc")
                .find(LiuLanRecordModel.class);
    }

    /**
     * A null or empty keyword falls back to the unfiltered list. Otherwise the keyword is bound as
     * a parameter and matched anywhere in the title, so "%" or "_" typed by the user act as
     * wildcards.
     */
    public static List<LiuLanRecordModel> findAllDataByKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return findAllData();
        }
        return LitePal.where("siteId = " + PublicUtils.getCityId() + " and userId = " + PublicUtils.getUserIDInt() + " and title like ?", "%" + keyword + "%")
                .order("addTime desc")
                .find(LiuLanRecordModel.class);
    }

    public static void saveLiuLanRecord(int type, int tId, String author, String title) {
        try {
            // An item is identified by type plus tId within the current city and user. findFirst
            // gives null when no row matches, which selects the insert branch.
            LiuLanRecordModel liuLanRecordModel = LitePal.where("siteId = " + PublicUtils.getCityId() + " and userId = " + PublicUtils.getUserIDInt() + " and type = " + type + " and tId = " + tId)
                    .findFirst(LiuLanRecordModel.class);
            if (liuLanRecordModel == null) {
                // Pruning has its own try, so a failure while counting or deleting still lets the
                // new record be inserted.
                try {
                    int cou = LitePal.where("siteId = " + PublicUtils.getCityId() + " and userId = " + PublicUtils.getUserIDInt())
                            .count(LiuLanRecordModel.class);
                    // Only one oldest row is removed per insert, so the table settles at 1001
                    // rows: at a count of 1000 nothing is deleted and the insert makes 1001; at
                    // 1001 one row is deleted and the insert brings it back to 1001.
                    if (cou > 1000) {
                        LiuLanRecordModel deleteModel = LitePal.where("siteId = " + PublicUtils.getCityId() + " and userId = " + PublicUtils.getUserIDInt())
                                .order("addTime asc")
                                .findFirst(LiuLanRecordModel.class);
                        if (deleteModel != null) {
                            deleteModel.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LiuLanRecordModel liuLanRecord = new LiuLanRecordModel();
                liuLanRecord.setSiteId(PublicUtils.getCityId());
                liuLanRecord.setUserId(PublicUtils.getUserIDInt());
                liuLanRecord.setType(type);
                liuLanRecord.settId(tId);
                liuLanRecord.setAuthor(author);
                liuLanRecord.setTitle(title);
                long l = System.currentTimeMillis();
                liuLanRecord.setAddTime(l);
                liuLanRecord.save();
            } else {
                // For a repeat visit only addTime is updated; the author and title arguments are
                // not written.
                liuLanRecordModel.setAddTime(System.currentTimeMillis());
                liuLanRecordModel.save();
            }
        } catch (Exception e) {
            // Any database error is only printed, and the visit is then not recorded.
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            // Deletes every row in the table, for all cities and users, not only the current ones.
            LitePal.deleteAll(LiuLanRecordModel.class);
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
