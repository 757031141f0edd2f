/*
 * Caches a vertical offset (offsetY) per item in a LitePal table, keyed by site, channel and
 * dateID. insertReadStatusModel updates the row for that key or creates it, and stamps readDate
 * with the current time either way. selectReadStatus2Map loads every row for the current city on
 * an RxJava io thread and passes each offset to CcooApp.addReadRecord, so a row must be written
 * before that call to appear there.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 阅读状态缓存表
 */
public class CcooReadStatusModel extends LitePalSupport {
    private int siteID;
    private int channelID;
    private long dateID;
    private int offsetY;
    private Date readDate;
    /**
     * Starts as an empty string rather than null when the no-argument constructor is used.
     */
    private String reseve = "";

    public CcooReadStatusModel() {
    }

    public CcooReadStatusModel(int siteID, int channelID, long dateID, int offsetY, Date readDate, String reseve) {
        this.siteID = siteID;
        this.channelID = channelID;
        this.dateID = dateID;
        this.offsetY = offsetY;
        this.readDate = readDate;
        this.reseve = reseve;
    }

    /**
     * The parameter order is dateID, channelID, siteID, the reverse of the constructor's leading
     * fields.
     */
    public static void insertReadStatusModel(int dateID, int channelID, int siteID, int offsetY) {
        CcooReadStatusModel model = selectReadStatusModel(dateID, channelID, siteID);
        if (model == null) {
            model = new CcooReadStatusModel();
            model.setDateID(dateID);
            model.setChannelID(channelID);
            model.setSiteID(siteID);
            model.setReadDate(new Date());
            model.setOffsetY(offsetY);
            model.save();
        } else {
            model.setOffsetY(offsetY);
            // LitePal's update skips fields that hold their Java default value, so an offset of 0
            // would leave the old stored offset in place. setToDefault forces that column to be
            // written.
            if (offsetY == 0) {
                model.setToDefault("offsetY");
            }
            model.setReadDate(new Date());
            // Updates by the id of the row that selectReadStatusModel just loaded.
            model.update(model.getBaseObjId());
        }
    }

    public static CcooReadStatusModel selectReadStatusModel(int dateID, int channelID, int siteID) {
        // findLast picks the latest matching row, so if one key has duplicate rows, the newest one
        // is used.
        return LitePal.where(" dateID = ? and channelID = ? and siteID = ? ",
                String.valueOf(dateID), String.valueOf(channelID), String.valueOf(siteID)).findLast(CcooReadStatusModel.class);
    }

    public static void selectReadStatus2Map() {
        Flowable.just("").map(s -> {
            // Only rows for the current city are loaded, not every site.
            List<CcooReadStatusModel> ccooReadStatusModels = selectReadStatusModelList(PublicUtils.getCityId());
            if (null != ccooReadStatusModels) {
                for (CcooReadStatusModel model : ccooReadStatusModels) {
                    // The key format is site_channel_dateID: site 1, channel 5 and dateID 20 give
                    // "1_5_20".
                    CcooApp.addReadRecord(String.format("%d_%d_%d",
                            model.getSiteID(), model.getChannelID(), model.getDateID()), model.getOffsetY());
                }
            }
            // RxJava's map needs a non-null value, so a fixed true is returned, and the result is
            // not used.
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }

    public static List<CcooReadStatusModel> selectReadStatusModelList(int siteID) {
        return LitePal.where(" siteID = ? ", String.valueOf(siteID)).find(CcooReadStatusModel.class);
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public long getDateID() {
        return dateID;
    }

    public void setDateID(long dateID) {
        this.dateID = dateID;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public Date getReadDate() {
        return readDate;
    }

    public void setReadDate(Date readDate) {
        this.readDate = readDate;
    }

    public String getReseve() {
        return reseve;
    }

    public void setReseve(String reseve) {
        this.reseve = reseve;
    }
}
