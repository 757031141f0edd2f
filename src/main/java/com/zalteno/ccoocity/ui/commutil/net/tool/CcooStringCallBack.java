/*
 * Turns NCallBack request results into onSuccess, onFailure and onComplete hooks for subclasses,
 * and saves problem requests as ApiErrorModel records. Logging depends on two settings:
 * paramsJson, the request envelope that HttpParamsTool's post methods store here before sending,
 * and isSaveError. Records are built inside tasks handed to PublicUtils.addSimpleTask, while the
 * hooks are called directly on the delivering thread.
 */
package com.zalteno.ccoocity.ui.commutil.net.tool;

import android.text.TextUtils;

import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.db.ApiErrorModel;
import com.zalteno.ccoocity.ui.commutil.net.NCallBack;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CcooStringCallBack implements NCallBack {


    /**
     * Request envelope JSON whose Method field labels each saved record; while it is null or
     * empty, no record is written and the status check in onNext is skipped.
     */
    private String paramsJson;

    /**
     * Starts true; setSaveError(false) turns off every record save and also the 104/105 logout
     * check in onNext.
     */
    private boolean isSaveError = true;

    public void setParamsJson(String json) {
        paramsJson = json;
    }

    public void setSaveError(boolean isSave) {
        isSaveError = isSave;
    }

    /**
     * Queues a record holding the Method name, a space and the throwable's message, with a code
     * from errorType, then calls onFailure and onComplete in that order. If paramsJson fails to
     * parse, the task only prints a stack trace; the hooks still run.
     */
    @Override
    public void onError(final Throwable msg) {
        String message = msg.getMessage();
        if (isSaveError && !TextUtils.isEmpty(paramsJson)) {
            PublicUtils.addSimpleTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(paramsJson);
                    String method = jsonObject.optString("Method");
                    ApiErrorModel errorModel = new ApiErrorModel();
                    errorModel.logContent = method + " " + msg.getMessage();
                    errorModel.param = paramsJson;
                    int errorCode = errorType(msg);
                    errorModel.stateCode = errorCode;
                    errorModel.save();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });
        }
        onFailure(msg);
        onComplete();
    }

    /**
     * Hands the raw response to onSuccess and onComplete first, then parses its status with
     * CommonResult.parserStatus in a background task.
     */
    @Override
    public void onNext(final String s) {
        onSuccess(s);
        onComplete();
        if (isSaveError && !TextUtils.isEmpty(paramsJson)) {
            PublicUtils.addSimpleTask(() -> {
                try {
                    CommonResult result = CommonResult.parserStatus(s);
                    // 用户信息异常
                    if (result.getStatus() == 104 || result.getStatus() == 105) {
                        PublicUtils.logout();
                        EventBus.getDefault().post("UserMessageError");
                    }

                    // Any status other than 1000, 1001 or 1002 is saved with the full response
                    // text and that status as its code; for example, status 104 gives stateCode
                    // 104. Any parse failure is caught and only printed.
                    if (result.getStatus() != 1000 && result.getStatus() != 1001 && result.getStatus() != 1002) {
                        JSONObject jsonObject = new JSONObject(paramsJson);
                        String method = jsonObject.optString("Method");
                        ApiErrorModel errorModel = new ApiErrorModel();
                        errorModel.logContent = method + " " + s;
                        errorModel.param = paramsJson;
                        errorModel.stateCode = result.getStatus();
                        errorModel.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Empty hook for subclasses; it receives the response string unchanged.
     */
    public void onSuccess(String msg) {

    }

    /**
     * The default onFailure queues its own record, holding only the Method name and the errorType
     * code; a subclass that overrides it without calling super skips this record.
     */
    public void onFailure(final Throwable throwable) {
        if (isSaveError && !TextUtils.isEmpty(paramsJson)) {
            PublicUtils.addSimpleTask(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(paramsJson);
                    String method = jsonObject.optString("Method");
                    ApiErrorModel errorModel = new ApiErrorModel();
                    errorModel.logContent = method;
                    errorModel.param = paramsJson;
                    int errorCode = errorType(throwable);
                    errorModel.stateCode = errorCode;
                    errorModel.save();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }
    }

    /**
     * Maps a SocketTimeoutException, or any subclass of it, to code 108 and every other throwable
     * to 109, so a timed-out call is saved with stateCode 108.
     */
    private int errorType(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException)//判断超时异常
            return 108;
        return 109;
    }

    /**
     * Empty hook, called after onSuccess or onFailure.
     */
    @Override
    public void onComplete() {

    }
}
