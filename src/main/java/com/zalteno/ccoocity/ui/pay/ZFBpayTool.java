/*
 * Runs one Alipay payment in three steps: request posts the order fields to the server,
 * setListData turns the reply into a PayOrderBean, and pay hands the signed order string to
 * Alipay's PayTask on a worker thread. PayTask's result map comes back to mHandler on the main
 * looper, which turns resultStatus into the caller's codes. requestNew skips the server step and
 * pays an order string made elsewhere. The context must be an Activity, since pay casts it to one.
 */
package com.zalteno.ccoocity.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Alipay payment: orders a payment from the server (PHSocket_CreatePayOrderZFB), has Alipay pay
 * it, and tells the caller's handler the outcome as WeChat's pay screen does: what 0 paid, -2
 * cancelled, -1 failed, with the text in obj.
 */
public class ZFBpayTool {

    /** The order the server sent, as Alipay's order fields. */
    public PayOrderBean bean;

    /** Gets Alipay's answer (what 8, obj the result map) and passes the outcome on. */
    public Handler mHandler;

    private final Context context;
    private final Handler callBackHandler;
    private final PublicUtils utils;
    /**
     * Sent as the isReward parameter of the next request; false until setType is called.
     */
    private boolean isReward;

    public ZFBpayTool(Context context, Handler callBackHandler) {
        this.context = context;
        this.callBackHandler = callBackHandler;
        this.utils = new PublicUtils(context);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the what 8 message posted by pay is handled; others are ignored.
                if (msg.what != 8) {
                    return;
                }
                String status = "";
                if (msg.obj instanceof Map) {
                    Object value = ((Map<?, ?>) msg.obj).get("resultStatus");
                    // A missing map or resultStatus leaves status empty, which falls to the
                    // failure branch.
                    status = value == null ? "" : value.toString();
                }
                Message result = new Message();
                // Mapping: "9000" gives 0, "6001" gives -2, and any other status, including empty,
                // gives -1.
                if ("9000".equals(status)) {
                    result.what = 0;
                    result.obj = "支付成功";
                } else if ("6001".equals(status)) {
                    result.what = -2;
                    result.obj = "用户支付取消";
                } else {
                    result.what = -1;
                    result.obj = "支付失败";
                }
                // With no callback handler the outcome is dropped.
                if (ZFBpayTool.this.callBackHandler != null) {
                    ZFBpayTool.this.callBackHandler.sendMessage(result);
                }
            }
        };
    }

    /** A payment of a reward (set by the reward screens). */
    public void setType(boolean isReward) {
        this.isReward = isReward;
    }

    /**
     * Reads the order out of the server's reply (ServerInfo).
     */
    public void setListData(String result) {
        try {
            JSONObject info = new JSONObject(result).optJSONObject("ServerInfo");
            // bean becomes null when the reply has no ServerInfo object or can't be parsed, which
            // request treats as a bad reply.
            bean = info == null ? null : new Gson().fromJson(info.toString(), PayOrderBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
    }

    /**
     * Orders a payment of price for the content infoId.
     */
    public void request(int infoId, int payType, double price, String attachInfo) {
        JSONObject params = new JSONObject();
        // A failing put is only logged; the request is still posted with the fields set so far.
        try {
            params.put("siteId", PublicUtils.getCityId());
            params.put("infoid", infoId);
            params.put("paytype", payType);
            params.put("price", price);
            params.put("attachinfo", attachInfo);
            params.put("uid", PublicUtils.getUserIDInt());
            params.put("payname", PublicUtils.getUserName());
            params.put("isReward", isReward);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParamsTool.Post(Parameter.createnewsParam("PHSocket_CreatePayOrderZFB", params), new PostHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!utils.getConnectState(s, "")) {
                    return;
                }
                setListData(s);
                // An order without app_id can't be paid, so the user sees an error toast instead.
                if (bean == null || bean.getApp_id() == null || bean.getApp_id().equals("")) {
                    CustomToast.showToast(context, "返回错误");
                    return;
                }
                Map<String, String> map = OrderInfoUtil2_0.buildOrderParamMap(bean);
                // The order string is the encoded fields in buildOrderParamMap's order, then
                // "&sign=..." computed over the same map.
                pay(OrderInfoUtil2_0.buildOrderParam(map) + "&" + OrderInfoUtil2_0.getSign(map, "YOUR_RSA_PRIVATE_KEY"));
            }

            @Override
            public void onFailure(Throwable throwable) {
                utils.showConnectFail(throwable);
            }
        }, context);
    }

    /**
     * Pays an order string a web page already made.
     */
    public void requestNew(String orderInfo) {
        pay(orderInfo);
    }

    private void pay(final String orderInfo) {
        LogUtils.logToFile("支付宝 orderInfo: " + orderInfo);
        // payV2 blocks until Alipay finishes, so it runs on its own thread and its result is
        // posted back rather than returned.
        new Thread(() -> {
            PayTask payTask = new PayTask((Activity) context);
            Map<String, String> result = payTask.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 8;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }).start();
    }

    /**
     * Alipay's order fields as the server sends them.
     */
    public static class PayOrderBean {
        /**
         * Gson fills these private fields by their names, so each must match the key in the
         * server's ServerInfo JSON; there are no setters.
         */
        private String app_id;
        private String method;
        private String charset;
        private String sign_type;
        private String timestamp;
        private String version;
        private String notify_url;
        private String biz_content;

        public String getApp_id() {
            return app_id;
        }

        public String getMethod() {
            return method;
        }

        public String getCharset() {
            return charset;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getVersion() {
            return version;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getBiz_content() {
            return biz_content;
        }
    }
}
