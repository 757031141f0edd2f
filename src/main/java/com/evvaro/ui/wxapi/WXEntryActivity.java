/*
 * Receives the WeChat SDK's answer to a login or share request and passes the outcome to listeners
 * that static setters registered before the activity opened. onCreate hands the launching intent
 * to the SDK, which calls onResp. The static type from the last setter picks the login branch (1)
 * or the share branch. A successful login swaps the authorization code for an access token over
 * HTTP, and getuser then either reports openid and unionid to the web-login callback or fetches
 * the profile for the WeixinFather listener. onDestroy clears the static listeners.
 */
package com.evvaro.ui.wxapi;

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

	/**
	 * Used both to create the SDK handle and as the appid parameter of the token-exchange URL.
	 */
	private static final String app_id = "YOUR_WECHAT_APP_ID"; // 微信appid
	/**
	 * Kept as a field so that the profile request's callback, which runs after getuser returns,
	 * can still pass it to weixinLog1.
	 */
	private String openId;
	private IWXAPI wxApi;
	/**
	 * Static, so every instance shares it and the last setter called wins; onDestroy does not
	 * reset it, so each new request must set it again.
	 */
	private static int type;// 1：登录，其它：分享
	/**
	 * Gets setShare(1) on success, 2 on cancel and 0 for any other error code.
	 */
	private static ISetShare share;

	@Override
	protected void onDestroy() {
		// Clearing the listeners here stops a later response from reaching a screen that
		// registered them for an earlier request.
		weiXinWebLoginCallBack = null;
		share = null;
		weixin = null;
		super.onDestroy();
	}

	/**
	 * type0 must be 1 for onResp to treat the response as a login; any other value sends it to the
	 * share branch.
	 */
	public static void setweixin(WeixinFather weixin0, int type0) {
		weixin = weixin0;
		type = type0;
	}

	public static void setweixinshare(ISetShare share0, int type0) {
		share = share0;
		type = type0;
	}

	/**
	 * While this callback is non-null, getuser stops after the token step and never requests the
	 * profile.
	 */
	public static void setWixinWebLogin(
			WeiXinWebLoginCallBack weiXinWebLoginCallBack0) {
		type = 1;
		weiXinWebLoginCallBack = weiXinWebLoginCallBack0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With signature checking turned on, handleIntent parses the intent and calls back into
		// onReq or onResp on this activity.
		wxApi = WXAPIFactory.createWXAPI(WXEntryActivity.this, app_id, true);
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

	/**
	 * Only responses are handled; requests from WeChat are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Bundle bundle = new Bundle();
		try {
			// Denied and unknown codes map to fail or weixinLog2, and cancel maps to cancel or
			// weixinLog3.
			if (type == 1) {// 登录
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:// 用户拒绝授权
					if (weiXinWebLoginCallBack != null) {
						weiXinWebLoginCallBack.fail();
					}
					if (weixin != null) {
						weixin.weixinLog2();
					}
					finish();
					break;
				case BaseResp.ErrCode.ERR_OK:
					// Copying the generic response into a bundle and rebuilding it as a
					// SendAuth.Resp is how the authorization code is read.
					resp.toBundle(bundle);
					SendAuth.Resp sp = new SendAuth.Resp(bundle);
					String code = sp.code;
					// 获取用户jsonObject
					String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
							+ app_id
							+ "&secret="
							+ "YOUR_WECHAT_APP_SECRET"
							+ "&code=" + code + "&grant_type=authorization_code";
					// The activity stays open until this request returns; finish is called later
					// in getuser or in onFailure.
					HttpParamsTool.getWithOutSSL(this, url,
							new CcooStringCallBack() {
								@Override
								public void onSuccess(String t) {
									super.onSuccess(t);
									getuser(t);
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

				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if (weiXinWebLoginCallBack != null) {
						weiXinWebLoginCallBack.cancel();
					}
					if (weixin != null) {
						weixin.weixinLog3();
					}
					finish();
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
			} else {// 分享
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
	 * 获取用户信息
	 */

	private void getuser(String result) {
		// optString returns an empty string for missing keys, so a token error body leaves
		// accessToken empty and url stays empty.
		String openid = "";
		String unionId = "";
		String accessToken = "";
		String url = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			accessToken = jsonObject.optString("access_token");
			openId = jsonObject.optString("openid");
			unionId = jsonObject.optString("unionid");
			openid = openId;
			if (!TextUtils.isEmpty(accessToken)) {
				url = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ accessToken + "&openid=" + openid;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The web-login path succeeds only when openid is non-empty; unionId may still be empty.
		if (weiXinWebLoginCallBack != null) {
			if (TextUtils.isEmpty(openid)) {
				weiXinWebLoginCallBack.fail();
			} else {
				weiXinWebLoginCallBack.success(openId, unionId);
			}
			finish();
		} else {

			// An empty url means no access token came back, which is reported as weixinLog2.
			if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
				HttpParamsTool.getWithOutSSL(this, url,
						new CcooStringCallBack() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									JSONObject jsonObject = new JSONObject(
											t);
									String unionid = jsonObject
											.optString("unionid");
									String nickname = jsonObject
											.optString("nickname");
									String headimgurl = jsonObject
											.optString("headimgurl");
									// A missing sex field yields 0.
									int sex = jsonObject.optInt("sex", 0);
									if (weixin != null) {
										weixin.weixinLog1(unionid,
												nickname, headimgurl, sex,
												openId);
									}
									finish();
								} catch (Exception e) {
									// A profile body that is not valid JSON is reported the same
									// way as a network failure.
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

	/**
	 * Set by setweixin and cleared in onDestroy.
	 */
	private static WeixinFather weixin;

	/**
	 * Set by setWixinWebLogin and cleared in onDestroy.
	 */
	private static WeiXinWebLoginCallBack weiXinWebLoginCallBack;

}
