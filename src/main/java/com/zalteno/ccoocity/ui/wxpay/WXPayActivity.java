/*
 * Runs a one-screen WeChat payment. Tapping the pay button disables it and posts an order request
 * built by creatParams. On success the handler re-enables the button and fills bean through
 * setListData. If bean then has an app id, the handler reads ServerInfo again into a PayReq and
 * sends it through the IWXAPI made in onCreate. On failure it re-enables the button and reports
 * the error through PublicUtils. bean is the state shared between setListData and the handler, and
 * it is rebuilt on every response.
 */
package com.zalteno.ccoocity.ui.wxpay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayActivity extends Activity {

    private TextView appayBtn;
    private int paytype;
    private int infoid;
    private double price;
    WXBean bean;

    private IWXAPI api;
    private PublicUtils utils;
    private Context context;


    PostHandler handler = new PostHandler() {
        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            // The button is re-enabled before any parsing, so a rejected or malformed reply still
            // lets the user tap again.
            appayBtn.setEnabled(true);
            if (utils.getConnectState(s, "")) {
                setListData(s);
                // setListData leaves appid null when ServerInfo is the text "null" or parsing
                // failed, so no empty request is sent in those cases.
                if (bean!=null&&bean.getAppid() != null
                        && !bean.getAppid().equals("")) {
                    try {
                        if (s != null && s.length() > 0) {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.get("ServerInfo") != null
                                    && !jsonObject.getString("ServerInfo").equals("null")) {
                                // ServerInfo is read as text and parsed again into its own object
                                // holding the payment fields.
                                JSONObject object = new JSONObject(jsonObject.getString("ServerInfo"));
                                PayReq req = new PayReq();
                                req.appId = object.getString("appid");
                                req.partnerId = object.getString("partnerid");
                                req.prepayId = object.getString("prepayid");
                                req.nonceStr = object.getString("noncestr");
                                req.timeStamp = object.getString("timestamp");
                                req.packageValue = object.getString("package");
                                req.sign = object.getString("sign");
                                req.extData = "app data";
                                CustomToast.showToast(WXPayActivity.this, "正常调起支付");
                                api.sendReq(req);
                            }
                        } else {
                            CustomToast.showToast(WXPayActivity.this, "服务器请求错误");
                        }

                    } catch (Exception e) {
                        CustomToast.showToast(WXPayActivity.this, "异常："+e.getMessage());
                    }
                }



            }

        }

        @Override
        public void onFailure(Throwable error) {
            // This restores the button that the click listener disabled.
            appayBtn.setEnabled(true);
            utils.showConnectFail(error);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        context = this;
        utils = new PublicUtils(WXPayActivity.this);
        // The API object is created once, with a fixed app id, and reused for every payment from
        // this screen.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        appayBtn = (TextView) findViewById(R.id.appay_btn);
        appayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until onSuccess or onFailure runs, so repeated taps
                // can't post duplicate orders while one is pending.
                appayBtn.setEnabled(false);
                HttpParamsTool.Post(creatParams(), handler, context);
            }
        });
    }


    /**
     * 创建微信支付下单请求参数
     * @return
     */
    private String creatParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", 920);
            jsonObject.put("infoid", 213400);
            jsonObject.put("paytype", 12);
            jsonObject.put("price", 0.01);
            // uid and payname are added only when utils.isCanConnect() is true. Otherwise the
            // request carries just the four order fields.
            if (utils.isCanConnect()) {
                jsonObject.put("uid", 201010);
                jsonObject.put("payname", "test0000001");
            }

        } catch (JSONException e) {
            // A JSONException is only printed, and the fields already put are still sent.
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_CreatePayOrderWX", jsonObject);
    }

    /**
     * 解析微信生成的json数据
     * @param requestString
     */
    public void setListData(String requestString) {

        // A fresh bean on every call keeps values from an earlier response out of this one.
        bean = new WXBean();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(requestString);
            // A missing ServerInfo key makes get throw into the catch. The text "null" leaves the
            // new bean empty.
            if (jsonObject.get("ServerInfo") != null
                    && !jsonObject.getString("ServerInfo").equals("null")) {
                JSONObject object = new JSONObject(jsonObject.getString("ServerInfo"));

                // A missing key throws here, which leaves the bean holding only the fields set
                // before it.
                bean.setAppid(object.get("appid").toString());
                bean.setPartnerid(object.get("partnerid").toString());
                bean.setPrepayid(object.get("prepayid").toString());
                bean.setPackage_(object.get("package").toString());
                bean.setNoncestr(object.get("noncestr").toString());
                bean.setTimestamp(object.get("timestamp").toString());
                bean.setSign(object.get("sign").toString());

            }


        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToastError2(context);
        }

    }


}
