/*
 * Starts a reward payment from the current user to another user through WeChat Pay, Alipay or
 * account balance, and reports the outcome through a CallBack. Each apay method stores the amount,
 * memo and pay type in fields. The WeChat and Alipay paths then call fetchPay, which posts a
 * PHSocket_SetUserRewardMoney request and, on a successful reply, saves the order ID and launches
 * the matching SDK. SDK results come back as Messages to callBackHandler: code 0 triggers
 * fetchJiliInfo for the saved order, -2 reports a cancel, and any other code reports a failure.
 * The balance path sends no request here and opens one of three password dialogs instead.
 */
package com.zalteno.ccoocity.ui.commutil.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.pay.OrderInfoUtil2_0;
import com.zalteno.ccoocity.ui.pay.ZFBpayTool;
import com.zalteno.ccoocity.ui.reward.model.UserRewardMoney;
import com.zalteno.ccoocity.ui.reward.view.InputPasswordDialog;
import com.zalteno.ccoocity.ui.reward.view.LockPasswordDialog;
import com.zalteno.ccoocity.ui.reward.view.SettingPasswordDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {
    private Activity mActivity;
    private IWXAPI api;
    private ZFBpayTool zfBpayTool;
    private int stype;
    private int theirID;
    private int toUserID;
    private String toUserName;
    private int sex=0;
    //用户申请金额
    private double applyMoney;
    /**
     * Sent as tradeType in the request; nothing in this class changes it from 0.
     */
    private int tradeType=0;
    private String whisperMemo="";//耳语 打赏的时候使用
    //0为余额 1为支付宝  2为微信
    private int payType;
    /**
     * Order ID taken from Extend.ID of the last successful reply; fetchJiliInfo sends it as oId.
     */
    private int dingdanId;
    private CallBack mCallBack;
    private MyProgressDialog myProgressDialog;

    /**
     * Creates the dialog on first use and reuses that one instance for every later request.
     */
    private void showPb(){
        if (myProgressDialog==null){
            myProgressDialog=new MyProgressDialog(mActivity);
        }
        myProgressDialog.show();
    }

    /**
     * Safe to call before showPb has ever run, because a null dialog is skipped.
     */
    private void dismissPb(){
        if (myProgressDialog!=null){
            myProgressDialog.dismiss();
        }
    }

    /**
     * Blocks no-argument construction, so mActivity and the target user are always supplied.
     */
    private PayUtils(){}

    public PayUtils(Activity activity, int theirID, int toUserID, String toUserName, int stype, int sex, CallBack callBack){
        mActivity=activity;
        this.theirID=theirID;
        this.toUserID=toUserID;
        this.toUserName=toUserName;
        this.stype=stype;
        this.sex=sex;
        mCallBack=callBack;
    }

    /**
     * Public int constants that no code in this class reads.
     */
    public static final int SHEQU=1;
    public static final int NAONAO=2;
    public static final int XIUCHANG=3;
    public static final int CHENGSHI=13;

    //用户打赏修改
    private String apayToUser(){
        // Builds the reward request from the fields set by the apay methods. siteId and usiteID
        // both carry the current city ID, and source is fixed at 2.
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("siteId",PublicUtils.getCityId());
            jsonObject.put("stype",stype);
            jsonObject.put("tradeType",tradeType);
            jsonObject.put("theirID",theirID);
            jsonObject.put("userID",PublicUtils.getUserIDInt());
            jsonObject.put("username",PublicUtils.getUserName());
            jsonObject.put("toUserID",toUserID);
            jsonObject.put("toUserName",toUserName);
            jsonObject.put("applyMoney",applyMoney);
            jsonObject.put("usiteID",PublicUtils.getCityId());
            //0为余额 1为支付宝  2为微信
            jsonObject.put("type",payType);
            jsonObject.put("source",2);
            jsonObject.put("whisperMemo",whisperMemo);
            jsonObject.put("sex",sex);//性别
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string=Parameter.createnewsParam("PHSocket_SetUserRewardMoney",jsonObject);
        return string;
    }

    /**
     * Posts the reward request and chooses the SDK from payType when the reply arrives. The
     * progress dialog stays up until the reply or the failure callback.
     */
    private void fetchPay(){
        int userID=PublicUtils.getUserIDInt();
        // No logged-in user (ID below 1) reports failure at once and sends no request.
        if (userID<1){
            if (mCallBack!=null){
                mCallBack.failure();
            }
            return;
        }
        showPb();
        String string=apayToUser();
        HttpParamsTool.post(mActivity, string, new CcooStringCallBack() {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                dismissPb();
                CommonResult commonResult=CommonResult.parserStatus(string);
                if (commonResult.success()){
                    // Runs before either SDK starts, so dingdanId is already set when the handler
                    // later receives success code 0.
                    parseDingdan(string);
                    // Any value other than 2 goes to Alipay. Of the shown entry points, only
                    // apayAli (1) and apayWx (2) reach fetchPay.
                    if (payType==2){
                        WxPayEntity weixinPayBean= WxPayEntity.parseData(string);
                        if (weixinPayBean==null){
                            CustomToast.showToast(mActivity,"数据异常~");
                        }else {
                            wxPay(weixinPayBean);
                        }
                    }else {
                        aliPay(string);
                    }
                }else {
                    CustomToast.showToast(mActivity,commonResult.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                dismissPb();
                PublicUtils.showConnectFail(mActivity,throwable);
            }
        });
    }

    /**
     * Creates a WeChat API bound to the app ID from the server reply, registers it, and copies
     * every signed field of the reply into a PayReq before sending it.
     */
    private void wxPay(WxPayEntity weixinPayBean){
        api = WXAPIFactory.createWXAPI(mActivity, weixinPayBean.getAppid());
        api.registerApp(weixinPayBean.getAppid());
        PayReq req = new PayReq();
        req.appId = weixinPayBean.getAppid();
        req.partnerId = weixinPayBean.getPartnerid();
        req.prepayId = weixinPayBean.getPrepayid();
        req.nonceStr = weixinPayBean.getNoncestr();
        req.timeStamp = weixinPayBean.getTimestamp();
        req.packageValue = weixinPayBean.getPackage_str();
        req.sign = weixinPayBean.getSign();
        req.extData = weixinPayBean.getExtData();
        api.sendReq(req);
    }

    public void apayWx(double applyMoney,String memo){
        whisperMemo=memo;
        // Nothing is sent unless the WeChat client is installed. callBackHandler is registered
        // with PublicUtils before the request goes out.
        if (isInstall()){
            PublicUtils.setCallBackHandler(callBackHandler,true);
            this.applyMoney=applyMoney;
            payType=2;
            fetchPay();
        }
    }

    public void apayAli(double applyMoney,String memo){
        whisperMemo=memo;
        this.applyMoney=applyMoney;
        payType=1;
        // A new ZFBpayTool is created for each call and is given callBackHandler. aliPay relies on
        // this instance once the reply arrives.
        zfBpayTool=new ZFBpayTool(mActivity,callBackHandler);
        zfBpayTool.setType(true);
        fetchPay();
    }

    /**
     * Uses the balance. With no password set it opens SettingPasswordDialog; with a password and a
     * lock it opens LockPasswordDialog; otherwise it hands the reward details to
     * InputPasswordDialog.
     */
    public void apayYue(double applyMoney, boolean hasPw, boolean hasLock, String memo){
        whisperMemo=memo;
        this.applyMoney=applyMoney;
        payType=0;
        if(hasPw) {
            if (hasLock) {
                new LockPasswordDialog(mActivity).show();
            } else {
                // The dialog receives its own copy of the reward details, with toUserID sent as a
                // string and tradeType fixed at 0.
                UserRewardMoney money = new UserRewardMoney();
                money.setTradeType(0);
                money.setApplyMoney(applyMoney);
                money.setStype(stype);
                money.setSiteId(PublicUtils.getCityId());
                money.setUserID(PublicUtils.getUserID());
                money.setUsername(PublicUtils.getUserName());
                money.setTheirID(theirID);
                money.setToUserID(toUserID + "");
                money.setToUserName(toUserName);
                money.setWhisperMemo(memo);
                InputPasswordDialog passwordDialog = new InputPasswordDialog(mActivity, money);
                // A success from the dialog is forwarded with type 0, the same value payType uses
                // for balance.
                passwordDialog.setCallBack(new InputPasswordDialog.CallBack() {
                    @Override
                    public void success(String string) {
                        if (mCallBack != null) {
                            mCallBack.success(0, string);
                        }
                    }
                });
                passwordDialog.setSex(sex);
                passwordDialog.show();
            }
        }else {
            new SettingPasswordDialog(mActivity).show();
        }
    }

    /**
     * Uses a WeChat API created with an empty app ID only to check for the client, and shows a
     * toast when it is missing.
     */
    private boolean isInstall(){
        api=WXAPIFactory.createWXAPI(mActivity,"");
        boolean isInstall=api.isWXAppInstalled();
        if (!isInstall){
            CustomToast.showToast(mActivity,"您还未安装微信客户端");
        }
        return isInstall;
    }
    /**
     * Parses the reply into zfBpayTool.bean, builds and signs the order string, then runs the
     * Alipay SDK.
     */
    private void aliPay(String result){
        zfBpayTool.setListData(result);
        // Returns silently, with no callback, when the parsed bean or its app_id is missing or
        // empty.
        if (zfBpayTool.bean==null||zfBpayTool.bean.getApp_id()==null||zfBpayTool.bean.getApp_id().equals("")){
            return;
        }
        Map<String,String> params= OrderInfoUtil2_0.buildOrderParamMap(zfBpayTool.bean);
        LogUtils.logToFile("SUCCESSparams==========="+params);
        String orderJam=OrderInfoUtil2_0.buildOrderParam(params);
        String sign=OrderInfoUtil2_0.getSign(params,"YOUR_RSA_PRIVATE_KEY");
        final String payInfo=orderJam+"&"+sign;
        LogUtils.logToFile("SUCCESSorderInfo==========="+payInfo);
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread. Its result
        // map reaches zfBpayTool's handler as a Message with what set to 8.
        Runnable payRunnable=new Runnable() {
            @Override
            public void run() {
                PayTask payTask=new PayTask(mActivity);
                Map<String,String> result=payTask.payV2(payInfo,true);
                LogUtils.logToFile("result==========="+result.toString());
                Message msg=new Message();
                msg.what=8;
                msg.obj=result;
                zfBpayTool.mHandler.sendMessage(msg);
            }
        };
        Thread payThread=new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Reads the order ID from the Extend object of the reply. A missing ID gives 0; a missing
     * Extend throws, which is caught, and dingdanId keeps its previous value.
     */
    private void parseDingdan(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            JSONObject extend=jsonObject.getJSONObject("Extend");
            dingdanId=extend.optInt("ID",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests PHSocket_GetActionInfo for the order saved by parseDingdan, using the current city
     * as siteId.
     */
    private void fetchJiliInfo(){
        showPb();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("siteId",PublicUtils.getCityId());
            jsonObject.put("oId",dingdanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param=Parameter.createnewsParam("PHSocket_GetActionInfo",jsonObject);
        HttpParamsTool.post(mActivity, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String string) {
                // Only the progress dialog is closed here; the reply body goes to the superclass
                // and is not read in this class.
                super.onSuccess(string);
                dismissPb();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                dismissPb();
                PublicUtils.showConnectFail(mActivity,throwable);
            }
        });
    }

    public void setCallBack(CallBack callBack){
        mCallBack=callBack;
    }

    /**
     * success carries a type and a message, and the balance dialog passes type 0.
     */
    public static interface CallBack{
        void success(int type, String msg);

        void failure();

        void cancel();
    }

    /**
     * Holds PayUtils through a WeakReference, so a pending Message does not keep it alive.
     * Messages that arrive after it has been collected are dropped.
     */
    static class MyHandler extends Handler{
        WeakReference<PayUtils> ref;

        public MyHandler(PayUtils payUtils) {
            ref= new WeakReference<>(payUtils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayUtils payUtils=ref.get();
            if (payUtils==null){
                return;
            }
            // Without a callback every result is ignored, including success code 0, so
            // fetchJiliInfo does not run.
            if (payUtils.mCallBack==null){
                return;
            }
            switch (msg.what){
                case 0://支付成功
                    payUtils.fetchJiliInfo();
                    break;
                case -2://取消
                    payUtils.mCallBack.cancel();
                    CustomToast.showToast(payUtils.mActivity,"支付已取消");
                    break;
                default:
                    payUtils.mCallBack.failure();
                    CustomToast.showToast(payUtils.mActivity,"支付失败");
                    break;
            }
        }
    }

    /**
     * A field initializer runs before the constructor body, so the handler exists before any apay
     * call. Handler's no-argument constructor binds to the Looper of the thread that creates
     * PayUtils, so that thread must have one.
     */
    private MyHandler callBackHandler=new MyHandler(this);
}
