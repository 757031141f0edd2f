/*
 * Receives the result WeChat sends back after a login or share request and forwards it to
 * listeners a caller stored in static fields beforehand. A caller must call setweixin,
 * setweixinshare or setWixinWebLogin before the request, because the static type they set decides
 * the path in onResp: 1 means login and anything else means share. A successful login first trades
 * the authorization code for an access token. getuser then either hands openid and unionid to the
 * web-login callback, or fetches the user profile and passes it to the WeixinFather listener.
 */
package com.garmeza.ui.wxapi;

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
 * 微信登录 回调
 */
public class WXEntryActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler {
	/**
	 * Used both to create the API instance and as the appid parameter of the token exchange.
	 */
	private static final String app_id = "YOUR_WECHAT_APP_ID";
	private IWXAPI wxApi;
	/**
	 * Static so a caller can register it before WeChat starts this activity; every later instance
	 * sees it until onDestroy clears it.
	 */
	private static WeixinFather weixin;
	private static ISetShare share;
	/**
	 * Only the value 1 routes onResp to login handling. onDestroy never resets it, so the last
	 * value set stays in force.
	 */
	private static int type;
	/**
	 * Set in getuser from the token response and read again in the profile request's success
	 * callback.
	 */
	private String openId;
	private static WeiXinWebLoginCallBack weiXinWebLoginCallBack;

	@Override
	protected void onDestroy() {
		// Drops the references to the caller's listener objects so a finished login or share
		// cannot call back into them.
		weiXinWebLoginCallBack = null;
		share = null;
		weixin = null;
		super.onDestroy();
	}

	public static void setweixin(WeixinFather weixin, int t) {
		WXEntryActivity.weixin = weixin;
		type = t;

	}

	public static void setweixinshare(ISetShare share, int t) {
		WXEntryActivity.share = share;
		type = t;
	}

	/**
	 * Forces login mode. getuser then reports only the ids to this callback and skips the profile
	 * request.
	 */
	public static void setWixinWebLogin(WeiXinWebLoginCallBack weiXinWebLoginCallBack) {
		type = 1;
		WXEntryActivity.weiXinWebLoginCallBack = weiXinWebLoginCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, app_id, true);
		// Parses the intent WeChat started us with and calls onReq or onResp on this activity.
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
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle bundle = new Bundle();
		try {
			if (type == 1) {// 第三方
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					// Copies the response into a bundle so it can be rebuilt as a SendAuth.Resp,
					// which exposes the one-time authorization code.
					resp.toBundle(bundle);
					/*
					 * 获取连接
					 */
					SendAuth.Resp res = new SendAuth.Resp(bundle);
					// OAuth token-exchange URL built from the app id, secret and code. The JSON
					// reply goes to getuser.
					String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
							+ app_id
							+ "&secret="
							+ "YOUR_WECHAT_APP_SECRET"
							+ "&code="
							+ res.code + "&grant_type=authorization_code";
					HttpParamsTool.getWithOutSSL(this, url,
							new CcooStringCallBack() {
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									getuser(content);// 获取个人信息
								}

								@Override
								public void onFailure(Throwable error) {
									super.onFailure(error);
									// Either login listener may be unset, so each is checked
									// separately before being told of the network failure.
									if (weiXinWebLoginCallBack != null) {
										weiXinWebLoginCallBack.fail();
									}
									if (weixin != null) {
										weixin.weixinLog2();
									}
									WXEntryActivity.this.finish();
								}
							});

					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if (weiXinWebLoginCallBack != null) {
						weiXinWebLoginCallBack.cancel();
					}
					if (weixin != null) {
						weixin.weixinLog3();
					}
					WXEntryActivity.this.finish();
					break;
				// Any errCode other than success or user cancel is reported as a failure.
				default:
					if (weiXinWebLoginCallBack != null) {
						weiXinWebLoginCallBack.fail();
					}
					if (weixin != null) {
						weixin.weixinLog2();
					}
					WXEntryActivity.this.finish();
					break;
				}
			} else {// 分享
				// Share results map to setShare codes: 1 for success, 2 for cancel, 0 for anything
				// else.
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					if (share != null) {
						share.setShare(1);
					}
					WXEntryActivity.this.finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if (share != null) {
						share.setShare(2);
					}
					WXEntryActivity.this.finish();
					break;
				default:
					if (share != null) {
						share.setShare(0);
					}
					WXEntryActivity.this.finish();
					break;
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getuser(String str) {
		// First holds the access token. It is rewritten to the profile URL only when a token was
		// present, so an empty value means no token.
		String url = "";
		String unionId = "";
		try {
			JSONObject json = new JSONObject(str);
			url = json.optString("access_token");
			openId = json.optString("openid");
			unionId = json.optString("unionid");// 获取唯一标识
			if (!TextUtils.isEmpty(url)) {
				url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + url
						+ "&openid=" + openId;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A registered web-login callback takes priority: WeixinFather is not told and no profile
		// is fetched. An empty openid counts as failure.
		if (weiXinWebLoginCallBack != null) {
			if (TextUtils.isEmpty(openId)) {
				weiXinWebLoginCallBack.fail();
			} else {
				weiXinWebLoginCallBack.success(openId, unionId);
			}
			WXEntryActivity.this.finish();
			return;
		}
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			if (weixin != null) {
				weixin.weixinLog2();
			}
			WXEntryActivity.this.finish();
			return;
		}
		// Profile request. sex defaults to 0 when absent, and openId comes from the earlier token
		// response.
		HttpParamsTool.getWithOutSSL(this, url, new CcooStringCallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Read again from the profile response. This local shadows the unionid taken
					// from the token response.
					String unionId = json.optString("unionid");
					String nickname = json.optString("nickname");
					String headimgurl = json.optString("headimgurl");
					int sex = json.optInt("sex", 0);
					if (weixin != null) {
						weixin.weixinLog1(unionId, nickname, headimgurl, sex,
								openId);
					}
					WXEntryActivity.this.finish();
				} catch (Exception e) {
					if (weixin != null) {
						weixin.weixinLog2();
					}
					WXEntryActivity.this.finish();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (weixin != null) {
					weixin.weixinLog2();
				}
				WXEntryActivity.this.finish();
			}
		});

	}
}
