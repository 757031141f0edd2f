/*
 * Queues API error records in LitePal and uploads them to the server one at a time. uploadErrorLog
 * runs on a background task, picks a record not tried in the last 30 minutes and posts it. On
 * success the record is deleted; on failure its lastUpdateTime is stamped. In both cases
 * uploadErrorLog calls itself again one second later. The loop stops when no eligible record is
 * left, and the static isUploading flag keeps a second loop from starting while one runs.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * APP接口错误日志存储类
 */

public class ApiErrorModel extends LitePalSupport {

    /**
     * A fresh record holds 0 here, so it is eligible at once. After a failed post it holds the
     * failure time in milliseconds.
     */
    public long lastUpdateTime = 0;
    public String logContent;
    public String param;
    public int stateCode;

    private static volatile boolean isUploading;

    ///  创建model后调用这个方法，上传日志
    ///  每次上传结束1秒后继续上传下一条
    public static void uploadErrorLog() {
        // The check and the set happen under one lock, so two callers cannot both start a loop.
        // Calls made while a loop runs return at once.
        synchronized (ApiErrorModel.class) {
            if (isUploading) return;
            isUploading = true;
        }
        PublicUtils.addSimpleTask(()->{
            try {
                // 只取距离上次上传失败超过30分钟的记录
                ApiErrorModel model = LitePal.where(" lastUpdateTime < ? ", String.valueOf(System.currentTimeMillis() - 1000 * 60 * 30))
                        .findLast(ApiErrorModel.class);
                if (null != model){
                    JSONObject obj = new JSONObject();
                    obj.put("logContent",model.logContent);
                    obj.put("param",model.param);
                    obj.put("fromtype","android");
                    obj.put("statecode",model.stateCode);
                    String requestParams=Parameter.createnewsParam("PHSocket_SetAppLogMsg",obj);
                    CcooStringCallBack callBack = new CcooStringCallBack() {
                        @Override
                        public void onSuccess(String string) {
                            super.onSuccess(string);
                            PublicUtils.addSimpleTask(()->{
                                try {
                                    model.delete();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            });
                            //间隔1秒后上传下一条
                            isUploading = false;
                            Observable.timer(1,TimeUnit.SECONDS).subscribe(aLong -> {
                                uploadErrorLog();
                            },Throwable::printStackTrace);
                        }
                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);

                            // Moving the timestamp to now takes the record out of the query's
                            // range, so the next round moves on to another record instead of
                            // retrying this one.
                            model.lastUpdateTime = System.currentTimeMillis();
                            PublicUtils.addSimpleTask(()->{
                                try {
                                    model.save();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            });
                            //间隔1秒后继续上传
                            isUploading = false;
                            Observable.timer(1,TimeUnit.SECONDS).subscribe(aLong -> {
                                uploadErrorLog();
                            },Throwable::printStackTrace);
                        }
                    };
                    callBack.setSaveError(false);
                    HttpParamsTool.post(CcooApp.getInstance(),requestParams,callBack);
                } else {
                    // No eligible record is left, so the loop ends here and the next
                    // uploadErrorLog call can start a new one.
                    isUploading = false;
                }
            }catch (JSONException e){
                // A JSON failure also clears the flag; if the flag stayed set, no later call could
                // start a loop.
                isUploading = false;
                e.printStackTrace();
            }
        });
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
