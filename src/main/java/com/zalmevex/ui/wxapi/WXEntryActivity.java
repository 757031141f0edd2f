/*
 * Handles the results WeChat sends back for both login and share requests, using a static mode
 * flag and static listeners that the caller registers before starting the WeChat request. In login
 * mode, a successful result's authorization code is exchanged over HTTP for an access token. A
 * web-login callback then gets the openid and unionid directly. Otherwise a second request fetches
 * the user profile and passes it to the `WeixinFather` listener. In share mode, the result is
 * reduced to a code passed to `ISetShare`, and `onDestroy` clears all listeners so each
 * registration serves one round trip.
 */
package com.zalmevex.ui.wxapi;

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

	// APP_ID 改成自己注册的id
	private static final String app_id = "YOUR_WECHAT_APP_ID";

	//分享是为0，登录是为1
	private static int type;

	/**
	 * Static so callers can register listeners before this activity instance exists; the SDK
	 * callbacks read them from whichever instance receives the result.
	 */
	private static WeixinFather weixin;
	private static ISetShare share;
	private static WeiXinWebLoginCallBack weiXinWebLoginCallBack;

	private IWXAPI wxApi;

	@Override
	protected void onDestroy() {
		// Clearing here means a caller must register again before every new WeChat request.
		weiXinWebLoginCallBack = null;
		share = null;
		weixin = null;
		super.onDestroy();
	}

	/**
	 * Leaves the web-login callback untouched, so if one is still set, `getuser` reports to it and
	 * never notifies this listener with profile data.
	 */
	public static void setweixin(WeixinFather weixin, int type) {
		WXEntryActivity.weixin = weixin;
		WXEntryActivity.type = type;
	}

	public static void setweixinshare(ISetShare setShare, int type) {
		share = setShare;
		WXEntryActivity.type = type;
	}

	/**
	 * Forces login mode, since the web-login flow only makes sense in the login branch.
	 */
	public static void setWixinWebLogin(WeiXinWebLoginCallBack weiXinWebLoginCallBack ) {
		type = 1;
		WXEntryActivity.weiXinWebLoginCallBack = weiXinWebLoginCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, app_id, true);
		// The SDK parses the intent WeChat delivered and calls back `onReq` or `onResp` on this
		// instance.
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
	public void onResp(BaseResp baseResp) {
		try {
			Bundle b = new Bundle();
			if ( type == 1) {
				// Login results: denial, any unlisted error and a failed token request all report
				// `fail` or `weixinLog2`, while cancel reports `cancel` or `weixinLog3`.
				switch (baseResp.errCode) {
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
						// Round-tripping through a Bundle turns the generic response into a
						// `SendAuth.Resp`, which exposes the authorization code.
						baseResp.toBundle(b);
						SendAuth.Resp s = new SendAuth.Resp(b);
						String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + app_id + "&secret=YOUR_WECHAT_APP_SECRET&code=" + s.code + "&grant_type=authorization_code";
						// The token request is asynchronous, so this case does not finish the
						// activity; the callbacks do.
						HttpParamsTool.getWithOutSSL(this, url,
								new CcooStringCallBack() {
									@Override
									public void onSuccess(String obj) {
										super.onSuccess(obj);
										getuser(obj);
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
				// Share results map to codes: success gives 1, user cancel gives 2, any other code
				// gives 0.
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

	private String openId;

	/**
	 * Example: a token reply of `{"access_token":"A","openid":"O"}` builds the profile URL
	 * `...userinfo?access_token=A&openid=O`. A reply without `access_token` leaves the URL empty
	 * and ends in `weixinLog2`.
	 */
	private void getuser(String str) {
		String unionid = "";
		String url = "";
		try {
			JSONObject re = new JSONObject(str);
			url = re.optString("access_token");
			openId = re.optString("openid");
			unionid = re.optString("unionid");
			if (!TextUtils.isEmpty(url)) {
				url = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ url + "&openid=" + openId;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The web-login path needs only the openid and unionid from the token reply, so it stops
		// here without fetching the profile.
		if (weiXinWebLoginCallBack != null) {
			if (TextUtils.isEmpty(openId)) {
				weiXinWebLoginCallBack.fail();
			} else {
				weiXinWebLoginCallBack.success(openId, unionid);
			}
			finish();
			return;
		}

		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			if (weixin != null) {
				weixin.weixinLog2();
			}
			finish();
			return;
		}

		HttpParamsTool.getWithOutSSL(this, url, new CcooStringCallBack() {

			@Override
			public void onSuccess(final String userstr) {
				super.onSuccess(userstr);
				try {
					JSONObject user = new JSONObject(userstr);
					String nickname = user.optString("nickname");
					String headimgurl = user.optString("headimgurl");
					// A missing `sex` field yields 0.
					int sex = user.optInt("sex", 0);

					// This reads the unionid from the profile reply, not from the token reply
					// parsed earlier.
					String unionid = user.optString("unionid");

					if (weixin != null) {
						weixin.weixinLog1(unionid, nickname, headimgurl, sex,
								openId);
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
			public void onFailure(Throwable throwable) {
				super.onFailure(throwable);
				if (weixin != null) {
					weixin.weixinLog2();
				}
				finish();
			}
		});
	}
}
