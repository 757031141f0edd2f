/*
 * Receives WeChat SDK callbacks for login and sharing, and passes each result to listeners that
 * callers register through the static setters before starting a WeChat request. The static type
 * picks the branch: 1 means login, and any other value means share. A successful login exchanges
 * the returned auth code for an access token over HTTP. The web-login callback then gets openid
 * and unionid directly, or else the profile is fetched and handed to the weixin listener. Each
 * handled outcome finishes the activity, and onDestroy clears the listeners.
 */
package com.zalteno.ccoocity.ui.wxapi;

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
    private IWXAPI wxApi;
    /**
     * Static because the setters run before WeChat creates this activity; 1 selects the login
     * branch in onResp and any other value the share branch.
     */
    private static int type;

    private static final String app_id = "YOUR_WECHAT_APP_ID";

    private static ISetShare share;
    private static WeiXinWebLoginCallBack weiXinWebLoginCallBack;
    private static WeixinFather weixin;
    private String openId;


    /**
     * Registers the share listener; passing a type other than 1 sends the next response to the
     * share branch.
     */
    public static void setweixinshare(ISetShare share1, int type1) {
        share = share1;
        type = type1;
    }

    /**
     * Forces type 1 so the next response is treated as a login, and leaves any registered weixin
     * listener in place.
     */
    public static void setWixinWebLogin(WeiXinWebLoginCallBack weiXinWebLoginCallBack1) {
        type = 1;
        weiXinWebLoginCallBack = weiXinWebLoginCallBack1;
    }

    /**
     * Registers the full-login listener, which receives profile data; callers pass type 1 to get
     * login handling.
     */
    public static void setweixin(WeixinFather weixin1, int type1) {
        weixin = weixin1;
        type = type1;
    }

    @Override
    protected void onDestroy() {
        // Once these are null, a later response reaches no listener until the setters are called
        // again, so a registration covers one launch of this activity.
        weiXinWebLoginCallBack = null;
        share = null;
        weixin = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, app_id, true);

        // Parses the intent WeChat launched this activity with and dispatches it to onReq or
        // onResp on this handler.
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
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(final BaseResp baseResp) {
        Bundle data = new Bundle();
        try {
            if (type == 1) {
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        if (weiXinWebLoginCallBack != null) {
                            // Both login listeners may be registered, so each is notified
                            // independently.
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
                        // Copying through a Bundle rebuilds the response as SendAuth.Resp, which
                        // exposes the auth code that the base type lacks.
                        baseResp.toBundle(data);
                        SendAuth.Resp resp = new SendAuth.Resp(data);

                        String s = "&grant_type=authorization_code";
                        // Exchanges the one-time auth code for an access token, openid and
                        // unionid; the grant type comes from s.
                        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + app_id + "&secret=YOUR_WECHAT_APP_SECRET&code=" + resp.code + s;
                        // The activity stays open during this request; finish is called from the
                        // callbacks instead.
                        HttpParamsTool.getWithOutSSL(this,url,
                                new  CcooStringCallBack(){
                                    @Override
                                    public void onSuccess(String s) {
                                        super.onSuccess(s);
                                        getuser(s);
                                    }
                                    @Override
                                    public void onFailure(Throwable t) {
                                        super.onFailure(t);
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
                // Share results are mapped to codes for setShare: cancel gives 2, success gives 1,
                // and any other errCode (for example auth denied) gives 0.
                switch (baseResp.errCode) {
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
     * Parses the token response. A registered web-login callback is answered from that response
     * alone; otherwise a second request fetches the user profile for the weixin listener.
     */
    private void getuser(String string) {
        String getUserInfomUrl, access_token;
        String unionid = "";
        try {
            JSONObject jsonObject1 = new JSONObject(string);
            access_token = jsonObject1.optString("access_token");
            openId = jsonObject1.optString("openid");
            // optString yields an empty string for a missing key, so for
            // {"access_token":"a","openid":"o"} the callback later gets success("o", "").
            unionid = jsonObject1.optString("unionid");
            // An empty token leaves the URL empty, which later routes to weixinLog2 without a
            // network call.
            getUserInfomUrl = TextUtils.isEmpty(access_token) ? "" : "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openId;
        } catch (JSONException e) {
            getUserInfomUrl = "";
            e.printStackTrace();
        }

        if (weiXinWebLoginCallBack != null) {
            // openId is a field that starts as null, so a JSONException thrown before it is
            // assigned makes isEmpty true and reports fail.
            if (TextUtils.isEmpty(openId)) {
                weiXinWebLoginCallBack.fail();
            } else {
                weiXinWebLoginCallBack.success(openId, unionid);
            }
            finish();
        } else {


            // Guards against the empty URL produced by a missing token or a parse failure.
            if (!TextUtils.isEmpty(getUserInfomUrl) && getUserInfomUrl.startsWith("http")) {
                HttpParamsTool.getWithOutSSL(this,getUserInfomUrl,
                        new CcooStringCallBack() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                try {
                                    JSONObject jsonObject1 = new JSONObject(s);
                                    // The API can answer with an errcode body; throwing here sends
                                    // that case to the same weixinLog2 path as malformed JSON.
                                    if (jsonObject1.has("errcode")) {
                                        throw new JSONException(jsonObject1.optString("errmsg"));
                                    }
                                    final String unionid = jsonObject1.optString("unionid");
                                    final String nickname = jsonObject1.optString("nickname");
                                    final String headimgurl = jsonObject1.optString("headimgurl");
                                    // A missing sex field defaults to 0.
                                    final int sex = jsonObject1.optInt("sex",0);
                                    if (weixin != null) {
                                        // openId comes from the token step, because the profile
                                        // request does not set it.
                                        weixin.weixinLog1(unionid,nickname,headimgurl,sex,openId);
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
            } else {
                if (weixin != null) {
                    weixin.weixinLog2();
                }
                finish();
            }
        }
    }


}
