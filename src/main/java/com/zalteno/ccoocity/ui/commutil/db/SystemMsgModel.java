/*
 * Caches system messages as their raw JSON per city and user, each stamped with the server's
 * "Create" time parsed to milliseconds. insertDatas writes the rows. getSysMsgData reads them back
 * ten at a time, newest first, using serverTimeLong as a paging cursor. convertSysMsgToMpMsgList
 * turns a page into MpMessage objects in oldest-first order through parseMpBean.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.model.MpMessage;
import com.zalteno.ccoocity.ui.im.utils.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class SystemMsgModel extends LitePalSupport {

    private long id;
    private int siteId;//城市id
    private int userId;//用户id
    private String content;
    private long createTime;//创建时间
    private String serverTime;//服务器时间，格式 yyyy/MM/dd HH:mm:ss
    private long serverTimeLong;//服务器时间转long

    public static void insertDatas(JSONArray datas) {
        // A null or empty array stores nothing; entries that are not JSON objects are skipped one
        // by one.
        if (datas != null && datas.length() > 0) {
            for (int i = 0; i < datas.length(); i++) {
                JSONObject jo = datas.optJSONObject(i);
                if (jo != null) {
                    SystemMsgModel msgModel = new SystemMsgModel();
                    msgModel.setSiteId(PublicUtils.getCityId());
                    msgModel.setUserId(PublicUtils.getUserIDInt());
                    // createTime records the local insert time, separate from the server time
                    // parsed below.
                    msgModel.setCreateTime(System.currentTimeMillis());
                    msgModel.setServerTime(jo.optString("Create"));
                    try {
                        // The formatter is created per item. When "Create" is absent, optString
                        // yields "" and parse throws, so serverTimeLong falls back to the current
                        // time and the message sorts as newest.
                        DateFormat dateFormat_l = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date date = dateFormat_l.parse(msgModel.getServerTime());
                        msgModel.setServerTimeLong(date.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgModel.setServerTimeLong(System.currentTimeMillis());
                    }
                    // The whole object is kept as text so parseMpBean can rebuild the message
                    // later.
                    msgModel.setContent(jo.toString());
                    msgModel.save();
                }
            }
        }
    }

    public static void delMsg() {//异步删除
        // The delete runs as a task through addSimpleTask, and the city and user ids are read when
        // the task runs, not when delMsg is called.
        PublicUtils.addSimpleTask(() -> LitePal.deleteAll(SystemMsgModel.class, " siteId = ? and userId = ? ", String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID()));
    }

    public static List<SystemMsgModel> getSysMsgData(long lastServerTime) throws Exception {

        List<SystemMsgModel> sysMsgModels;
        // A negative cursor requests the first page. Otherwise pass the serverTimeLong of the last
        // row already shown to get the next ten strictly older rows; rows with exactly that time
        // are not returned.
        if (lastServerTime < 0) {
            sysMsgModels = LitePal.where(" siteId = ? and userId = ? ",
                    String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID()).order(" serverTimeLong desc ").limit(10).find(SystemMsgModel.class);
        } else {
            sysMsgModels = LitePal.where(" serverTimeLong < ? and siteId = ? and userId = ? ",
                    String.valueOf(lastServerTime), String.valueOf(PublicUtils.getCityId()), PublicUtils.getUserID()).order(" serverTimeLong desc ").limit(10).find(SystemMsgModel.class);
        }

        // Callers always get a list, possibly empty, never null.
        if (sysMsgModels == null) {
            sysMsgModels = new ArrayList<>();
        }

        return sysMsgModels;
    }

    public static List<MpMessage> convertSysMsgToMpMsgList(List<SystemMsgModel> sysMsgs) {
        if (sysMsgs != null && sysMsgs.size() > 0) {
            List<MpMessage> dataList = new ArrayList<>();
            for (SystemMsgModel sysMsg : sysMsgs) {
                // Rows with empty content are skipped, and content that fails to parse is caught
                // per row, so one bad row does not drop the rest.
                if (!TextUtils.isEmpty(sysMsg.getContent())) {
                    try {
                        MpMessage mpBean = parseMpBean(new JSONObject(sysMsg.getContent()));
                        if (mpBean != null) {
                            //使用存储的服务器时间
                            mpBean.Create = sysMsg.getServerTimeLong();
                            // Inserting at index 0 reverses the order: rows read as [c, b, a] come
                            // out as [a, b, c].
                            dataList.add(0, mpBean);//查询结果按时间倒序，这里反向放入
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return dataList;
        }
        return new ArrayList<>();
    }

    public static MpMessage parseMpBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Missing fields fall back to 0 for Id, -1 for FUserID and "0" for Create.
            int id = jsonObject.optInt("Id", 0);
            int uid = jsonObject.optInt("FUserID", -1);
            String createStr = jsonObject.optString("Create", "0");
            long createLong = TimeUtil.strToDate(createStr);
            JSONArray msgData = jsonObject.optJSONArray("GroupDatas");
            // Only the first element of GroupDatas becomes the message; a missing or empty array,
            // or a null object, gives null.
            if (msgData != null && msgData.length() > 0) {
                MpMessage mpMessageData = new MpMessage(msgData.optString(0));
                PublicUtils.initMessage(mpMessageData, id, uid, createLong, createStr);
                PacyLogUtils.i(msgData.optString(0));
                return mpMessageData;
            }
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public long getServerTimeLong() {
        return serverTimeLong;
    }

    public void setServerTimeLong(long serverTimeLong) {
        this.serverTimeLong = serverTimeLong;
    }
}
