/*
 * Stores app usage sessions as local LitePal rows and uploads them in one batch. The constructor
 * records a session length, converting milliseconds to seconds, together with the city, user and
 * device ids current at creation time. upload() reads every stored row, sends them as a single
 * JSON string and, only when the server reports success, deletes exactly the rows it sent, so a
 * failed upload keeps them for a later attempt.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class UseStatistics extends LitePalSupport {
    //在线时间（秒）
    public  long timeLong;
    //所在城市站点id
    public  int siteId;
    //用户id
    public int userId;
    //设备标识
    public String phoneId;
    //设备类型
    public String phoneType = "android";

    public  UseStatistics() {}

    public UseStatistics(long timeLong) {

        // Input is milliseconds and integer division truncates, e.g. 2500 ms is stored as 2
        // seconds.
        this.timeLong = timeLong / 1000;
        this.siteId = PublicUtils.getCityId();
        this.userId = PublicUtils.getUserIDInt();
        this.phoneId = CcooApp.PHONEID;
    }

    public static void upload() {
        List<UseStatistics> all = LitePal.findAll(UseStatistics.class);
        if (all != null && all.size() > 0) {
            //取到删除ids
            StringBuilder sb = new StringBuilder();
            // Collects the ids of the rows being sent, e.g. ",3,7,9"; rows saved after this read
            // are not in the list and so survive the delete below.
            for (UseStatistics use:all) {
                sb.append(",");
                sb.append(use.getBaseObjId());
            }
            //去掉开头的逗号
            String ids = sb.toString().replaceFirst(",","");
            //然后取数据
            String data = GsonUtils.toJsonStr(all);
            LogUtils.showLog("统计","待删除数据：ids=" + ids);
            LogUtils.showLog("统计","待删除数据：" + data);
            //上传
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("data",data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = Parameter.createnewsParam("PHSocket_AddUserTimeLong",jsonObject);
            HttpParamsTool.post(CcooApp.getInstance(),param,new CcooStringCallBack(){
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    //上传成功后删除已上传的数据，失败则保留
                    if(CommonResult.isSuccess(response)){
                        // Deletes by the ids captured before the request, not by re-reading the
                        // table.
                        int del = LitePal.deleteAll(UseStatistics.class," id in (" + ids + ") ");
                        LogUtils.showLog("统计","删除个数：" + del);
                    }
                }
            });
        }
    }
}
