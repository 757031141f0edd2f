/*
 * Buffers notification records (site id, message id, type) in a LitePal table until they are sent
 * to the server. addNotificationRecord saves one row and then logs every stored row.
 * uploadNotificationRecord snapshots all rows, posts them as a "data" JSON array and, on success,
 * deletes only the rows whose ids were in that snapshot. Rows added while the request is in flight
 * therefore stay for the next upload.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class NotificationRecordModel extends LitePalSupport {
    public int msgID;
    public int type;
    public int siteID;

    //记录下消息
    public static void addNotificationRecord(int siteD, int msgId, int type) {
        new NotificationRecordModel(siteD, msgId, type).save();
        // The whole table is reread on every add just to log it, so the cost grows with the number
        // of unsent rows.
        List<NotificationRecordModel> allList = LitePal.findAll(NotificationRecordModel.class);
        for (NotificationRecordModel recordModel : allList) {
            LogUtils.showLog("消息通知", recordModel.toString());
        }
    }

    public NotificationRecordModel() {
    }

    public NotificationRecordModel(int siteID, int msgID, int type) {
        this.siteID = siteID;
        this.msgID = msgID;
        this.type = type;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static void uploadNotificationRecord() {
        List<NotificationRecordModel> allList = LitePal.findAll(NotificationRecordModel.class);
        if (allList != null && allList.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (NotificationRecordModel record : allList) {
                ids.append(",");
                // getBaseObjId is LitePal's row id, later used in the delete's "id in (...)"
                // clause.
                ids.append(record.getBaseObjId());
            }
            // Every id is prefixed with a comma, so for rows 3, 7 and 9 the builder holds ",3,7,9"
            // and dropping the first comma gives "3,7,9".
            final String ids1 = ids.toString().replaceFirst(",", "");

            LogUtils.showLog("待删除数据：ids=" + ids1);
            JSONObject jaAllDataData = new JSONObject();

            // If the list cannot be turned into a JSON array, the error is printed and the request
            // is still sent without a "data" key.
            try {
                jaAllDataData.put("data", new JSONArray(GsonUtils.toJsonStr(allList)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = Parameter.createnewsParam("PHSocket_SetPuthLog", jaAllDataData);

            // 上传成功后删除已上传的记录
            HttpParamsTool.post(CcooApp.getInstance(), url, new CcooStringCallBack() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Uses ids1, captured before the post, so a failed request deletes nothing and
                    // its rows are retried on the next upload.
                    int delete = LitePal.deleteAll(NotificationRecordModel.class, " id in (" + ids1 + ") ");
                    LogUtils.showLog("删除数据：ids=" + ids1 + "  删除总数" + delete);
                }
            });
        }
    }
}
