/*
 * Receives WeChat SDK results for share and login and passes each outcome to listeners that
 * callers register through static setters before WeChat opens this activity. A caller picks the
 * mode with setweixin, setweixinshare or setWixinWebLogin. onCreate hands the launching intent to
 * the SDK, which calls onResp. In login mode a granted auth code is exchanged over HTTP for an
 * access token. getuser then either reports openid/unionid to the web-login callback, or fetches
 * the profile in a second request for the WeixinFather listener. In share mode the result maps to
 * setShare codes, and onDestroy clears the listeners, so they must be set again before each
 * launch.
 */
package com.cyvobex.ui.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.my.wxtool.WeiXinWebLoginCallBack;
import com.zalteno.ccoocity.ui.my.wxtool.WeixinFather;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseFragmentActivity implements
        IWXAPIEventHandler {



    private IWXAPI wxApi;
    /**
     * Static because WeChat starts a fresh instance. Any value other than 1 takes the share branch
     * in onResp, and onDestroy does not reset it, so the last setter's mode stays in force.
     */
    private static int type;// 0:分享，1：登录 ，默认分享
    private static final String app_id = "YOUR_WECHAT_APP_ID";
    private String openId;
    /**
     * The three listeners are static so the setters can reach the instance WeChat launches. Each
     * is checked for null before use, so an unset one is simply skipped.
     */
    private static WeixinFather weixin;
    private static WeiXinWebLoginCallBack weiXinWebLoginCallBack;
    private static ISetShare share;

    @Override
    protected void onDestroy() {
        // Clearing here means a later result with no fresh setter call only finishes the activity,
        // and no listener hears about it.
        weiXinWebLoginCallBack=null;
        share=null;
        weixin=null;
        super.onDestroy();
    }
    public static void setweixin(WeixinFather weixins, int types) {
        weixin = weixins;
        type = types;
    }
    public static void setweixinshare(ISetShare setShare, int types) {
        share = setShare;
        type = types;
    }
    /**
     * Forces login mode but leaves weixin as it is, so a still-registered WeixinFather can be
     * notified of a denial or cancel alongside this callback.
     */
    public static void setWixinWebLogin(WeiXinWebLoginCallBack weiXinWebLoginCallBack1){
        type=1;
        weiXinWebLoginCallBack=weiXinWebLoginCallBack1;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true flag asks the SDK to check the WeChat app's signature. handleIntent parses the
        // intent and calls onReq or onResp on this handler.
        wxApi = WXAPIFactory.createWXAPI(this, app_id, true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /***
     * 回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // Used only on the successful login path, to rebuild the generic response as a
        // SendAuth.Resp.
        Bundle bundle=new Bundle();
        try {
            if (type == 1) {

                // A denial and any unlisted error code are handled alike (fail and weixinLog2);
                // only a user cancel gets cancel and weixinLog3.
                switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (weiXinWebLoginCallBack != null) {
                        weiXinWebLoginCallBack.fail();
                    }
                    if (weixin != null) {
                        weixin.weixinLog2();
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (weiXinWebLoginCallBack != null) {
                        weiXinWebLoginCallBack.cancel();
                    }
                    if (weixin != null) {
                        weixin.weixinLog3();
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    resp.toBundle(bundle);
                    // Round-tripping through the Bundle is how the generic BaseResp becomes a
                    // SendAuth.Resp whose code field can be read.
                    SendAuth.Resp                  sp =new SendAuth.Resp(bundle);
                    // The activity stays open during this request. The token JSON goes to getuser
                    // on success, and a network failure is reported like a denial.
                    HttpParamsTool.getWithOutSSL(this,"https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + app_id + "&secret=YOUR_WECHAT_APP_SECRET&code=" + sp.code + "&grant_type=authorization_code",new CcooStringCallBack(){
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            getuser(s);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            super.onFailure(throwable);
                            if (weiXinWebLoginCallBack != null) {
                                weiXinWebLoginCallBack.fail();
                            }
                            if (weixin != null) {
                                weixin.weixinLog2();
                            }
                            finish();
                        }
                    });


                    break;
                default:
                    if (weiXinWebLoginCallBack != null) {
                        weiXinWebLoginCallBack.fail();
                    }
                    if (weixin != null) {
                        weixin.weixinLog2();
                    }
                    finish();
                    break;
                }
            } else {
                // Share results map to setShare(1) for success, setShare(2) for cancel, and
                // setShare(0) for every other code.
                switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (share != null) {
                        share.setShare(2);
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if (share != null) {
                        share.setShare(1);
                    }
                    finish();
                    break;
                default:
                    if (share != null) {
                        share.setShare(0);
                    }
                    finish();
                    break;
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Takes the token endpoint's JSON. optString yields an empty string for absent keys. If
     * parsing throws, url_getuser stays empty and openId keeps whatever value it already had.
     */
    private void getuser(final String s) {
        String url_getuser="";
        String unionId="";
        try {
            JSONObject jo = new JSONObject(s);
            url_getuser=jo.optString("access_token");
            openId=jo.optString("openid");
            unionId=jo.optString("unionid");
            // The profile URL is built only when a token came back. Otherwise the empty string
            // fails the check further down, and weixinLog2 is reported.
            if (!TextUtils.isEmpty(url_getuser)) {
                url_getuser="https://api.weixin.qq.com/sns/userinfo?access_token=" + url_getuser + "&openid=" + openId;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // A registered web-login callback takes precedence. It gets openid and unionid straight
        // from the token response, no profile request is made, and weixin is not notified.
        if(weiXinWebLoginCallBack!=null){
            if (TextUtils.isEmpty(openId)) {
                weiXinWebLoginCallBack.fail();
            } else {
                weiXinWebLoginCallBack.success(openId,unionId);
            }
            finish();
            return;
        }
        // Reached only by the WeixinFather flow. An empty or non-http value, for example after a
        // JSON parse error, ends the login as a failure.
        if (TextUtils.isEmpty(url_getuser)||!url_getuser.startsWith("http")) {
            if (weixin != null) {
                weixin.weixinLog2();
            }
            finish();
            return;
        }
        HttpParamsTool.getWithOutSSL(this,url_getuser,new CcooStringCallBack(){
            @Override
            public void onSuccess(String s1) {
                super.onSuccess(s1);
                try {
                    JSONObject jo1 = new JSONObject(s1);
                    String  unionid=jo1.optString("unionid");
                    String  nickname=jo1.optString("nickname");
                    String  headimgurl=jo1.optString("headimgurl");
                    // A missing sex field defaults to 0.
                    int sex = jo1.optInt("sex", 0);
                    if(weixin!=null){
                        // The openId passed here comes from the token response kept in the field,
                        // not from the profile JSON.
                        weixin.weixinLog1(unionid,nickname,headimgurl,sex,openId);
                    }
                    finish();
                } catch (Exception e) {
                    if(weixin!=null){
                        weixin.weixinLog2();
                    }
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                if(weixin!=null){
                    weixin.weixinLog2();
                }
                finish();
            }
        });
    }

}
