/*
 * Starts a WeChat payment from either constructor, with no further call needed. Both check that
 * the WeChat client is installed and hand callBackHandler to PublicUtils.setPay before any request
 * is sent. The first constructor posts an order request built by creatParams from its arguments,
 * and handler turns the ServerInfo part of the reply into a PayReq. The second builds the PayReq
 * directly from a JSON string the caller already has. In both paths the IWXAPI is recreated for
 * the returned app id, registered, and sent the request.
 */
package com.zalteno.ccoocity.ui.wxpay;

import android.app.Activity;
import android.os.Handler;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付jar 快速集成工具
 */
public class WXPayTools
{

    private int paytype;
    private int infoid;
    private double price;
    private String  attachInfo ;

    private IWXAPI api;
    private PublicUtils utils;
    private Activity context;
    /**
     * This is passed only to PublicUtils.setPay; the class itself never posts to it.
     */
    private Handler callBackHandler ;


    /**
     * 商户需要自定义的构造方法
     * @param context 上下文
     * @param callBackHandler 回调handle
     * @param infoid 如果支付给某个内容，请填写内容id
     * @param paytype 付款类型
     * @param price 付款金额
     */
    public WXPayTools(Activity context, Handler callBackHandler,
                      int infoid, int paytype,
                      double price, String attachInfo) {
        this.context = context;
        this.callBackHandler = callBackHandler ;
        this.infoid = infoid;
        this.paytype = paytype;
        this.price = price;
        this.attachInfo = attachInfo ;

        // utils must be set before the Post below, because onSuccess and onFailure both call it.
        utils = new PublicUtils(context);
        // This object is built with an empty app id only for the install check. onSuccess replaces
        // it with one built for the app id the server returns.
        api = WXAPIFactory.createWXAPI(context,"");

  // When WeChat is missing, isInstall has already shown one toast and this branch adds a second;
  // no order is requested.
  if (isInstall())
  {
      PublicUtils.setPay(10, callBackHandler, context, infoid);
      // handler is a field initializer, so it is already assigned when the constructor body
      // reaches this Post.
      HttpParamsTool.Post(creatParams(), handler, context);
  }
        else {

      CustomToast.showToast(context , "请先安装微信客户端再进行支付~");

  }
    }


    /**
     * Reports whether the WeChat client is installed and shows a toast when it isn't.
     */
    public boolean isInstall(){
        if (!api.isWXAppInstalled()){
            CustomToast.showToast(context , "您还未安装微信客户端");

            return false;
        }
       return true;
    }


    /**
     * 请求微信的回调
     */
    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            // The payment path runs only when utils.getConnectState accepts the response text.
            if (utils.getConnectState(s, "")) {

                try {
                    if (s != null && s.length() > 0) {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing ServerInfo key throws from get and the catch below
                        // shows a toast. The literal "null" shows "返回错误".
                        if (jsonObject.get("ServerInfo") != null
                                && !jsonObject.getString("ServerInfo").equals("null")) {
                            JSONObject object = new JSONObject(jsonObject.getString("ServerInfo"));
                            PayReq req = new PayReq();
                            req.appId = object.getString("appid");
                            req.partnerId = object.getString("partnerid");
                            req.prepayId = object.getString("prepayid");
                            req.nonceStr = object.getString("noncestr");
                            req.timeStamp = object.getString("timestamp");
                            req.packageValue = object.getString("package");
                            req.sign = object.getString("sign");
                            req.timeStamp = object.getString("timestamp");
                            req.extData = "app data";
                            // The API is rebuilt and registered under the app id from the reply
                            // before sendReq, replacing the empty-id instance.
                            api = WXAPIFactory.createWXAPI(context, object.getString("appid"));
                            api.registerApp(object.getString("appid"));
                            api.sendReq(req);
                        } else {
                            CustomToast.showToast(context, "返回错误");
                        }
                    } else {
                        CustomToast.showToast(context, "服务器请求错误");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // A missing field or malformed ServerInfo ends here, and no request reaches
                    // WeChat.
                    CustomToast.showToast(context, "支付异常~");
                }


            }

        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
        }
    };


    /**
     * 外部已经生成json数据，可以调用此方法
     * @param jsonString
     */
    public WXPayTools(Activity context, Handler callBackHandler, String jsonString)
    {
        this.context = context ;
        this.callBackHandler = callBackHandler ;
        // The info id is 0 here because this constructor receives none.
        PublicUtils.setPay(10, callBackHandler,context,0) ;
        api = WXAPIFactory.createWXAPI(context,"");

       if (isInstall()){
           try {
               JSONObject jsonObject = new JSONObject(jsonString);
               PayReq req = new PayReq();
               // optString gives an empty string for a missing key, so absent fields are sent
               // empty. Only a malformed jsonString reaches the catch.
               req.appId = jsonObject.optString("appid");
               req.partnerId = jsonObject.optString("partnerid");
               req.prepayId = jsonObject.optString("prepayid");
               req.nonceStr = jsonObject.optString("noncestr");
               req.timeStamp = jsonObject.optString("timestamp");
               req.packageValue = jsonObject.optString("package");
               req.sign = jsonObject.optString("sign");
               req.timeStamp = jsonObject.optString("timestamp");
               req.extData = "app data";
               api = WXAPIFactory.createWXAPI(context, jsonObject.optString("appid"));
               api.registerApp(jsonObject.optString("appid"));
               api.sendReq(req);

           } catch (JSONException e) {
               e.printStackTrace();

               CustomToast.showToast(context , "支付异常~");

           }
       }
        else {
           CustomToast.showToast(context , "您还未安装微信客户端");
       }
    }

    /**
     * 创建微信支付下单请求参数
     *
     * @return
     */
    private String creatParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // siteId comes from PublicUtils.getCityId, and the other order fields come from the
            // constructor arguments.
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("infoid", infoid);
            jsonObject.put("paytype", paytype);
            jsonObject.put("price", price);
            // With a null attachInfo, put removes the key, so the request simply has no attachinfo
            // field.
            jsonObject.put("attachinfo", attachInfo);
            if (utils.isCanConnect()) {
                jsonObject.put("uid", PublicUtils.getUserIDInt());
                jsonObject.put("payname", PublicUtils.getUserName());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_CreatePayOrderWX", jsonObject);

        // The full request string is written to the log file before it is returned.
        LogUtils.logToFile("微信支付 PHSocket_CreatePayOrderWX："+params);

        return params ;
    }


}
