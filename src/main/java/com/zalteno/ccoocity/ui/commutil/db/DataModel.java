/*
 * Serves as the base for key-value cache tables, where each subclass stores content text under a
 * dataKey along with the time it was saved. save keeps content only when CommonResult reports a
 * success status. It removes the last earlier row for the key and stores the new one with
 * "_V.7.3.0" appended to the key. getCacheData reads back using the same suffix, so rows saved
 * under any other suffix are never found. saveAndUpdate hands save to PublicUtils.addSimpleTask,
 * and isInThreeDays tests freshness.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.Date;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * 缓存数据库工具
 */
public class DataModel extends LitePalSupport {
    public String dataKey;
    public String content;
    public String lookIds;
    public Date addTime;

    public DataModel() {
    }

    public DataModel(String key, String content) {
        this.dataKey = key;
        this.content = content;
        this.addTime = new Date();
        this.lookIds = "";
    }

    /**
     * 259200000 ms equals 3 × 24 × 3600 × 1000. A row stored two days ago returns true and one
     * stored four days ago returns false. A null addTime throws inside the try and yields false,
     * so the row is treated as stale.
     */
    public boolean isInThreeDays() {
        try {
            // 3 days in milliseconds
            return System.currentTimeMillis() - this.addTime.getTime() < 259200000L;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the last matching row, or null when none exists. A query error is logged and also
     * gives null, so callers must handle null. The result is cast unchecked to the requested
     * class.
     */
    public static <T extends DataModel> T getCacheData(Class<T> clz, String dataKey) {
        DataModel model = null;
        try {
            model = LitePal.where("dataKey=?", dataKey + "_V.7.3.0").findLast(clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) model;
    }

    public static <T extends DataModel> void saveAndUpdate(Class<T> clz, String dataKey, String content) {
        PublicUtils.addSimpleTask(() -> save(clz, dataKey, content));
    }

    public static <T extends DataModel> boolean save(Class<T> clz, String dataKey, String content) {
        try {
            // Empty content, or content whose parsed status is not success, returns false without
            // touching the cache, so a failed response never replaces stored data.
            if (!TextUtils.isEmpty(content) && CommonResult.parserStatus(content).success()) {
                // getCacheData adds the suffix itself. dataKey is therefore suffixed only after
                // this lookup; otherwise the suffix would be doubled and the old row would not be
                // found.
                DataModel oldData = DataModel.getCacheData(clz, dataKey);
                if (oldData != null) {
                    oldData.delete();
                }
                dataKey = dataKey + "_V.7.3.0";
                try {
                    // newInstance needs an accessible no-argument constructor in clz. If it or the
                    // save fails, the old row has already been deleted and false is returned.
                    T t = clz.newInstance();
                    t.setDataKey(dataKey);
                    t.setContent(content);
                    t.setLookIds("");
                    t.setAddTime(new Date());
                    return t.save();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        return "DataModel{" +
                "dataKey='" + dataKey + '\'' +
                ", content='" + content + '\'' +
                ", lookIds='" + lookIds + '\'' +
                ", addTime=" + addTime +
                '}';
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLookIds() {
        return lookIds;
    }

    public void setLookIds(String lookIds) {
        this.lookIds = lookIds;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
