/*
 * Receives WeChat SDK callbacks and routes each one to either a login flow or a share flow,
 * depending on the static type set before WeChat was launched. Callers register static listeners
 * through the three setters, and WeChat then starts this activity. onCreate passes the intent to
 * the SDK, which calls onResp. For a successful login, the auth code is exchanged for a token over
 * HTTP, and getuser either reports the ids to the web-login callback or fetches the profile for
 * WeixinFather. Every path ends in finish(), and onDestroy clears the listeners.
 */
package com.lordenix.ui.wxapi;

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

/**
 * 登陆 ,分享
 * 1.登陆
 * 2.分享
 */
public class WXEntryActivity extends BaseFragmentActivity implements
        IWXAPIEventHandler {

    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static final String app_id = "YOUR_WX_APP_ID";

    private IWXAPI wxApi;
    /**
     * Kept as a field because the async user-info callback in getuser reads it after the token
     * request has returned.
     */
    private String openId;

	/**
	 * Static so a caller can register it before this activity instance exists; the instance
	 * created by WeChat reads it later.
	 */
	private static WeixinFather weixin ;
	private static ISetShare share ;
	private static WeiXinWebLoginCallBack weiXinWebLoginCallBack ;

	/**
	 * 1: 登陆, 其他: 分享
	 */
	private static int type ;

	@Override
	protected void onDestroy() {
		// Clearing here means callers must register again before each WeChat request, or the
		// result reaches nobody.
		weiXinWebLoginCallBack = null ;
		share = null ;
		weixin = null ;
		super.onDestroy();
	}

	/**
	 * A type of 1 sends the next response down the login branch of onResp; any other value is
	 * treated as a share.
	 */
	public static void setweixin (WeixinFather weixin,int  type) {
		WXEntryActivity.weixin = weixin ;
		WXEntryActivity.type = type ;
	}

	public static void setweixinshare (ISetShare share,int  type) {
		WXEntryActivity.share = share ;
		WXEntryActivity.type = type ;
	}

	/**
	 * Forces type 1, so the web-login callback always goes through the login branch.
	 */
	public static void setWixinWebLogin (WeiXinWebLoginCallBack weiXinWebLoginCallBack){
		WXEntryActivity.type = 1 ;
		WXEntryActivity.weiXinWebLoginCallBack = weiXinWebLoginCallBack ;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, app_id, true);
        // The SDK decodes the launch intent and calls back onReq or onResp on this activity.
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

	/**
	 * -4	 用户拒绝授权<br/>
	 * -2	 用户取消<br/>
	 * 0  	 发送成功<br/>
	 * -1    普通错误类型<br/>
	 */
    @Override
    public void onResp(BaseResp baseResp) {
		try {
			Bundle data = new Bundle();
			// Branching uses only the static type, not the kind of response, so the type must
			// match the request that was sent.
			if (type == 1 ){//1.登陆
				switch (baseResp.errCode) {
					case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝授权
						if (weiXinWebLoginCallBack != null) {
							weiXinWebLoginCallBack.fail();
						}

						if (weixin != null) {
							weixin.weixinLog2();
						}
						finish();
						break;
					case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
						if (weiXinWebLoginCallBack != null) {
							weiXinWebLoginCallBack.cancel();
						}
						if (weixin != null) {
							weixin.weixinLog3();   // 登陆取消
						}
						finish();
						break;
					case BaseResp.ErrCode.ERR_OK: // 用户同意// 发送成功
						// The generic response is copied through a Bundle into SendAuth.Resp so
						// that the auth code can be read.
						baseResp.toBundle(data);
						SendAuth.Resp signResp = new SendAuth.Resp(data);
						String code = signResp.code;

						// 拿到授权 code 去getAccess_token
						HttpParamsTool.getWithOutSSL(this, "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
								app_id + "&secret=YOUR_WX_APP_SECRET&code=" + code +
								"&grant_type=authorization_code", new CcooStringCallBack() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								getuser(content);
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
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
				//2.分享
			} else {
				switch (baseResp.errCode) {
					case BaseResp.ErrCode.ERR_USER_CANCEL: //用户取消
						if (share != null){
							share.setShare (2);
						}
						finish();

						break;
					case BaseResp.ErrCode.ERR_OK: // 用户同意
						if (share != null){
							share.setShare (1);
						}
						finish();
						break;
					default:
						if (share != null){
							share.setShare (0);
						}
						finish();
						break;
				}
			}
		}catch (Exception e){
		}
	}

	/**
	 * Parses the token reply and then picks one of three outcomes: web-login success, failure, or
	 * a follow-up user-info request.
	 */
	private void getuser (String content) {

		String access_token = "";
		String unionid = "";
		try {
			JSONObject jsonObject = new JSONObject (content);
			access_token = jsonObject.optString ("access_token");
			openId = jsonObject.optString ("openid");
			unionid = jsonObject.optString ("unionid");

			access_token = TextUtils.isEmpty (access_token) || TextUtils.isEmpty (openId) ? "" :
					"https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token +
					"&openid=" + openId ;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Web login stops here with the openid and unionid from the token reply, and no profile
		// request is made.
		if (weiXinWebLoginCallBack != null && !TextUtils.isEmpty (access_token)){
			weiXinWebLoginCallBack.success(openId, unionid);
			finish();
			return ;
		}

		// Also reached when JSON parsing threw, since access_token then keeps its initial "".
		if (TextUtils.isEmpty (access_token)||!access_token.startsWith("http")){
			if (weiXinWebLoginCallBack != null) {
				weiXinWebLoginCallBack.fail();
			}
			if (weixin != null) {
				weixin.weixinLog2();
			}
			finish();
			return ;
		}

		HttpParamsTool.getWithOutSSL (this, access_token, new CcooStringCallBack () {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject jsonObject = new JSONObject (content);

					// This unionid comes from the profile reply and shadows the outer one from the
					// token reply.
					String unionid = jsonObject.optString("unionid");
					String nickname = jsonObject.optString("nickname");
					String headimgurl = jsonObject.optString("headimgurl");
					// Defaults to 0 when the profile has no sex field.
					int sex = jsonObject.optInt("sex", 0);
					if (weixin != null) {
						weixin.weixinLog1 (unionid, nickname, headimgurl, sex, openId);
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
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (weixin != null) {
					weixin.weixinLog2();
				}
				finish();
			}
		});
	}
}
