/*
 * Receives the result of a WeChat SDK request and reports it to whichever static callback a caller
 * registered beforehand through setweixin, setweixinshare or setWixinWebLogin, so registration has
 * to happen before the SDK starts this activity. onCreate hands the incoming intent to the SDK,
 * which calls onResp. When type is 1 the result is a login: the authorization code is exchanged
 * for a token over HTTP, and getuser either reports the openid to the web-login callback or
 * fetches the user profile for the WeixinFather callback. Any other type is a share, reported
 * through ISetShare. Result branches call finish() once they have reported, and onDestroy clears
 * the static callbacks.
 */
package com.brivono.ui.wxapi;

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
	private static final String app_id = "YOUR_WX_APP_ID";
	/**
	 * Static so a caller can register it before the SDK creates this activity instance.
	 */
	private static WeixinFather weixin;
	private static ISetShare share;
	private static int type;// 1：登录，其他：分享
	/**
	 * Set in getuser and read later by the profile request callback.
	 */
	private String openId;
	private static WeiXinWebLoginCallBack weiXinWebLoginCallBack;

	@Override
	protected void onDestroy() {
		// Drops the registered callbacks so a later result without a fresh registration reaches
		// none of them; type keeps its last value.
		weiXinWebLoginCallBack = null;
		share = null;
		weixin = null;
		super.onDestroy();
	}

	public static void setweixin(WeixinFather weixins, int types) {
		weixin = weixins;
		type = types;
	}

	public static void setweixinshare(ISetShare shares, int types) {
		share = shares;
		type = types;
	}

	public static void setWixinWebLogin(WeiXinWebLoginCallBack weiXinWebLogin) {
		// Forces login mode; only this setter fills weiXinWebLoginCallBack, which getuser checks
		// first.
		type = 1;
		weiXinWebLoginCallBack = weiXinWebLogin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, app_id, true);
		// The SDK parses the intent and calls onResp on this handler with the result.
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
		Bundle bundle = new Bundle();
		try {
			if (type == 1) {
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:// 成功
					// Copies the generic response into a Bundle so it can be read back as
					// SendAuth.Resp, which carries the one-time code.
					resp.toBundle(bundle);
					SendAuth.Resp authResp = new SendAuth.Resp(bundle);
					String oauth = "https://api.weixin.qq.com/sns/oauth2/" +
							"access_token?" + "appid=" + app_id
							+ "&secret=YOUR_WX_APP_SECRET"
							+ "&code=" + authResp.code
							+ "&grant_type=authorization_code";
					// Exchanges the code for access_token and openid; the activity stays open
					// until one of these callbacks or getuser finishes it.
					HttpParamsTool.getWithOutSSL(this, oauth,
							new CcooStringCallBack() {
								@Override
								public void onSuccess(String resString) {
									super.onSuccess(resString);
									getuser(resString);
								}

								@Override
								public void onFailure(Throwable e) {
									super.onFailure(e);
									if (weiXinWebLoginCallBack != null)
										weiXinWebLoginCallBack.fail();
									if (weixin != null)
										weixin.weixinLog2();
									finish();
								}
							});

					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消
					if (weiXinWebLoginCallBack != null)
						weiXinWebLoginCallBack.cancel();
					if (weixin != null)
						weixin.weixinLog3();
					finish();
					break;
				default:
					if (weiXinWebLoginCallBack != null)
						weiXinWebLoginCallBack.fail();
					if (weixin != null)
						weixin.weixinLog2();
					finish();
					break;
				}
			} else {
				switch (resp.errCode) {
				// Share results map to setShare codes: 1 for success, 2 for cancel, 0 for any
				// other errCode.
				case BaseResp.ErrCode.ERR_OK:
					if (share != null)
						share.setShare(1);
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if (share != null)
						share.setShare(2);
					finish();
					break;
				default:
					if (share != null)
						share.setShare(0);
					finish();
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Parses the token response. optString returns an empty string for a missing key, so a reply
	 * without openid counts as a failure for the web-login callback. aHead stays empty when
	 * access_token is missing or the JSON does not parse, which sends the WeixinFather path to
	 * weixinLog2.
	 */
	private void getuser(String resString) {
		String aHead = "";
		String unionid = "";
		try {
			JSONObject json = new JSONObject(resString);
			String access_token = json.optString("access_token");
			openId = json.optString("openid");
			unionid = json.optString("unionid");
			if (!TextUtils.isEmpty(access_token))
				aHead = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ access_token + "&" + "openid=" + openId;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The web-login callback only needs openid and unionid, so it returns here without
		// requesting the profile.
		if (weiXinWebLoginCallBack != null) {
			if (TextUtils.isEmpty(openId))
				weiXinWebLoginCallBack.fail();
			else
				weiXinWebLoginCallBack.success(openId, unionid);
			finish();
			return;
		}
		if (!TextUtils.isEmpty(aHead) && aHead.startsWith("http")) {
			HttpParamsTool.getWithOutSSL(this, aHead, new CcooStringCallBack() {
				@Override
				public void onSuccess(String resString) {
					super.onSuccess(resString);
					try {
						JSONObject json = new JSONObject(resString);
						// Shadows the unionid read from the token reply; the profile's value is
						// the one passed on.
						String unionid = json.optString("unionid");
						String nickname = json.optString("nickname");
						String headimgurl = json.optString("headimgurl");
						// Falls back to 0 when the profile has no sex field.
						int sex = json.optInt("sex", 0);
						if (weixin != null)
							weixin.weixinLog1(unionid, nickname, headimgurl,
									sex, openId);
						finish();
					} catch (Exception e) {
						if (weixin != null)
							weixin.weixinLog2();
						finish();
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable e) {
					super.onFailure(e);
					if (weixin != null)
						weixin.weixinLog2();
					finish();
				}
			});
		} else {
			if (weixin != null)
				weixin.weixinLog2();
			finish();
		}
	}
}
