/*
 * Records advert show and click events as LitePal rows and later uploads them in batches.
 * saveShowModel and saveClickModel each build one row stamped with the current city, the device
 * id, the source "android" and the current time, then save it through PublicUtils.addSimpleTask.
 * upload sends up to 50 stored rows as JSON and deletes exactly those rows, and only once the
 * server reports success.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.google.gson.GsonBuilder;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Each instance is one event row, and the same fields are stored as table columns by LitePal and
 * serialized by Gson in upload.
 */
public class BayesAdModel extends LitePalSupport {
    private int siteId;
    private String phoneId;
    private int adId;
    private int isShow;         //是否展示  1为展示
    private int isClick;        //是否点击广告  1为点击
    private String source;     //广告来源类型
    private Date createDate;// 创建时间
    private int picType;//广告位置

    /**
     * Both save helpers pass adId as 0, so show and click rows differ only in the isShow/isClick
     * flags and picType.
     */
    public BayesAdModel(int adId, int isShow, int isClick, int picType) {
        this.adId = adId;
        this.isShow = isShow;
        this.isClick = isClick;
        this.picType = picType;
        siteId = PublicUtils.getCityId();
        phoneId = CcooApp.PHONEID;
        source = "android";
        createDate = new Date();
    }

    public static void saveRequestModel(int picType) {

    }

    /**
     * Stores a click row (isShow 0, isClick 1). The save itself is handed to
     * PublicUtils.addSimpleTask rather than done in this call.
     */
    public static void saveClickModel(int picType) {
        PublicUtils.addSimpleTask(() -> {
            BayesAdModel ccooAdRecord = new BayesAdModel(0, 0, 1, picType);
            ccooAdRecord.save();
        });
    }

    /**
     * Stores a show row (isShow 1, isClick 0), with the save handed to PublicUtils.addSimpleTask
     * in the same way as clicks.
     */
    public static void saveShowModel(int picType) {
        PublicUtils.addSimpleTask(() -> {
            BayesAdModel ccooAdRecord = new BayesAdModel(0, 1, 0, picType);
            ccooAdRecord.save();
        });
    }

    public static void upload() {
        try {
            // No ordering is given, so the database decides which 50 rows form the batch, and any
            // further rows wait for a later call.
            List<BayesAdModel> dataList = LitePal.limit(50).find(BayesAdModel.class);
            if (dataList != null && dataList.size() > 0) {
                StringBuilder ids = new StringBuilder();
                for (BayesAdModel d : dataList) {
                    // The row ids are collected so that these same rows can be deleted after the
                    // upload. Rows saved after this query are not in the list and are kept.
                    ids.append(",").append(d.getBaseObjId());
                }
                // Drops the leading comma: ids 3, 7 and 9 build ",3,7,9", which becomes "3,7,9",
                // ready for the SQL in clause.
                String deleteIds = ids.toString().replaceFirst(",", "");
                GsonBuilder gsonBuilder = new GsonBuilder();
                // createDate is sent as text in this pattern instead of Gson's default date
                // format.
                gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
                String data = gsonBuilder.create().toJson(dataList);
                LogUtils.showLog("广告统计", "待删除数据：" + deleteIds);
                JSONObject json = new JSONObject();
                try {
                    // The JSON array is put in as a string value under "data", so the request
                    // carries it encoded twice.
                    json.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String param = Parameter.createnewsParam("PHSocket_AddPYAdvLog", json);
                HttpParamsTool.post(CcooApp.getInstance(), param, new CcooStringCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        if (CommonResult.isSuccess(data)) {
                            // Deletion waits for a success result. If the request fails or is
                            // rejected, the rows stay and are sent again by a later upload.
                            int deleteCount = LitePal.deleteAll(BayesAdModel.class, " id in (" + deleteIds + ") ");
                            LogUtils.showLog("广告统计", "删除个数：" + deleteCount);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any error while reading or posting is only printed, and the rows remain stored.
            e.printStackTrace();
        }
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }
}
