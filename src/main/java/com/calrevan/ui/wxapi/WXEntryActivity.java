/*
 * Receives the WeChat SDK's response to either a login or a share request and passes the outcome
 * to callbacks that the caller registered beforehand through the static setters. onCreate hands
 * the launching intent to the SDK, which then calls onResp, and the static type picks the branch:
 * 1 means login and any other value means share. The login path trades the returned auth code for
 * an access token over HTTP. getuser then either reports the openid at once or fetches the profile
 * with a second request. Because the callbacks and type are static, a setter must run before
 * WeChat starts this activity, and onDestroy clears the callbacks but leaves type as it was.
 */
package com.calrevan.ui.wxapi;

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

public class WXEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    /*应用ID*/
    private static final String app_id = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;

    /**
     * The callbacks are static so the caller can register them before WeChat launches a fresh
     * instance of this activity; any of them may be null, so each use is null-checked.
     */
    private static WeixinFather weixin;
    private static WeiXinWebLoginCallBack weiXinWebLoginCallBack;
    private static ISetShare share;

    /**
     * Picks the branch in onResp, where 1 means login and anything else means share; it keeps its
     * last value across instances because onDestroy does not reset it.
     */
    private static int type;

    public static void setweixin(WeixinFather wx, int type) {
        weixin = wx;
        WXEntryActivity.type = type;
    }

    public static void setweixinshare(ISetShare wx, int type) {
        share = wx;
        WXEntryActivity.type = type;
    }

    /**
     * Always selects the login branch, unlike the other two setters, which take type from the
     * caller.
     */
    public static void setWixinWebLogin(WeiXinWebLoginCallBack weiXinWebLoginCallBack) {
        WXEntryActivity.type = 1;
        WXEntryActivity.weiXinWebLoginCallBack = weiXinWebLoginCallBack;
    }

    @Override
    protected void onDestroy() {
        // Clearing the references means a later launch that skips the setters finds null callbacks
        // instead of ones left by an earlier request.
        WXEntryActivity.weiXinWebLoginCallBack = null;
        WXEntryActivity.share = null;
        WXEntryActivity.weixin = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, app_id, true);

        // Passes the intent WeChat launched this activity with to the SDK, which then calls onReq
        // or onResp on this handler.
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

    @Override
    public void onResp(BaseResp resp) {
        Bundle result = new Bundle();

        try {
            if (type == 1) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // The response is copied into a bundle and rebuilt as SendAuth.Resp so
                        // that its auth code field can be read.
                        resp.toBundle(result);
                        SendAuth.Resp sendAuthResp = new SendAuth.Resp(result);
                        String code = sendAuthResp.code;
                        // The single-use code is exchanged through the authorization_code grant
                        // for an access token and openid.
                        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + app_id + "&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";

                        // On this path finish waits for the HTTP callbacks; finishing now would
                        // run onDestroy and null the static callbacks before the token reply
                        // arrives.
                        HttpParamsTool.getWithOutSSL(this, url, new CcooStringCallBack() {

                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                getuser(result);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                                // A network failure is reported like any other login failure: fail
                                // goes to the web-login callback and weixinLog2 goes to the
                                // WeixinFather.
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
                    case BaseResp.ErrCode.ERR_COMM:
                        if (weiXinWebLoginCallBack != null) {
                            weiXinWebLoginCallBack.fail();
                        }
                        if (weixin != null) {
                            weixin.weixinLog2();
                        }
                        finish();
                        break;
                    // Cancellation has its own signals, cancel and weixinLog3, so callers can tell
                    // it apart from errors.
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        if (weiXinWebLoginCallBack != null) {
                            weiXinWebLoginCallBack.cancel();
                        }

                        if (weixin != null) {
                            weixin.weixinLog3();
                        }
                        finish();
                        break;
                    // Any code other than OK, COMM and user cancel is handled the same way as
                    // ERR_COMM.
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
                // Share results map to setShare codes: 1 for success, 2 for cancel and 0 for any
                // other code.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:

                        if (share != null) {

                            share.setShare(1);
                        }

                        finish();


                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:

                        if (share != null) {

                            share.setShare(2);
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
     * Kept as a field because the user-info callback reads it after getuser has returned.
     */
    private String openId;

    private void getuser(String result) {
        // These stay empty if parsing throws, so a malformed reply lands in the failure branch
        // below.
        String access_token = "";
        String unionid = "";
        String userInfoUrl = "";

        try {
            JSONObject js = new JSONObject(result);
            access_token = js.optString("access_token");
            openId = js.optString("openid");
            unionid = js.optString("unionid");
            userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openId;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, a reply such as {"errcode":40029} has no access_token, so optString returns
        // an empty string and the login is reported as failed.
        if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(openId)) {
            if (weiXinWebLoginCallBack != null) {
                weiXinWebLoginCallBack.fail();
            }
            if (weixin != null) {
                weixin.weixinLog2();
            }
            finish();
            return;
        }

        // A registered web-login callback needs only openid and unionid, so the profile request is
        // skipped and the activity ends here.
        if (weiXinWebLoginCallBack != null) {
            weiXinWebLoginCallBack.success(openId, unionid);
            finish();
        } else {
            if (TextUtils.isEmpty(userInfoUrl) || !userInfoUrl.startsWith("http")) {
                if (weixin != null) {
                    weixin.weixinLog2();
                }
                finish();
                return;
            }

            HttpParamsTool.getWithOutSSL(this, userInfoUrl, new CcooStringCallBack() {

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject js1 = new JSONObject(result);
                        // WeChat reports errors as an errcode field inside a normal reply;
                        // throwing sends that case to the same failure handling as unparseable
                        // JSON.
                        if (js1.has("errcode")) {
                            throw new JSONException(js1.optString("errmsg"));
                        }
                        String unionid = js1.optString("unionid");
                        String nickname = js1.optString("nickname");
                        String headimgurl = js1.optString("headimgurl");
                        // sex defaults to 0 when the field is absent.
                        int sex = js1.optInt("sex", 0);

                        if (weixin != null) {
                            // openId comes from the token reply, while this unionid comes from the
                            // profile reply and not from the one parsed earlier.
                            weixin.weixinLog1(unionid, nickname, headimgurl, sex, openId);
                        }
                        finish();


                    } catch (Exception e) {
                        if (weixin != null) {
                            weixin.weixinLog2();
                        }
                        finish();
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    if (weixin != null) {
                        weixin.weixinLog2();
                    }
                    finish();
                }
            });
        }


    }

}
