/*
 * Receives the WeChat SDK's reply to a login authorization or share request and routes it by the
 * static type chosen beforehand. Callers must use one of the static setters before starting the
 * WeChat request, because the SDK creates this activity fresh and onResp reads only the static
 * listeners and type. On successful login the auth code is exchanged over HTTP for an access
 * token, then getuser either reports the openid and unionid to the web-login callback or fetches
 * the user profile for the WeixinFather listener. onDestroy clears every listener, so each new
 * request must register its listener again.
 */
package com.talsara.ui.wxapi;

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

	private static final String app_id="YOUR_WECHAT_APP_ID";
	private IWXAPI wxApi;
	/**
	 * The listeners and the type are static so they survive from the caller that registers them to
	 * the instance the SDK launches; type is shared, and the last setter called decides whether a
	 * reply is handled as login or share.
	 */
	private static WeixinFather weixin;
	private static ISetShare share;
	private static int type;
	private String openId;
	private static WeiXinWebLoginCallBack weiXinWebLoginCallBack;
	@Override
	protected void onDestroy() {
		weiXinWebLoginCallBack=null;
		share=null;
		weixin=null;
		super.onDestroy();
	}
	public static void setweixin(WeixinFather weixin1,int type1){
		weixin=weixin1;
		type=type1;
	}
	public static void setweixinshare(ISetShare share1,int type1){
		share=share1;
		type=type1;
	}
	public static void setWixinWebLogin(WeiXinWebLoginCallBack call){
		// Web login always uses the login branch of onResp, so type is forced to 1 here.
		type=1;
		weiXinWebLoginCallBack=call;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this,app_id,true);
		// Passing this as the handler makes the SDK deliver the parsed reply to onReq or onResp.
		wxApi.handleIntent(getIntent(), this);
	}
	
	 protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	 }
		 
	 protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	 }
	
	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only the ERR_OK login branch fills this bundle; it is how the generic reply is converted
		// into a SendAuth.Resp below.
		Bundle bundle=new Bundle();
		try{
		// type 1: login authorization result; otherwise: share result
		if(type==1){
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				 if(weiXinWebLoginCallBack!=null){
					 weiXinWebLoginCallBack.fail();
				 }
				 if(weixin!=null){
					 weixin.weixinLog2();
				 }
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if(weiXinWebLoginCallBack!=null){
					weiXinWebLoginCallBack.cancel();
				}
				 if(weixin!=null){
					 weixin.weixinLog3();
				 }
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				
				resp.toBundle(bundle);
				// The authorization code exists only on SendAuth.Resp, so the reply is rebuilt
				// through the bundle to read res.code.
				final SendAuth.Resp res=new SendAuth.Resp(bundle);
				// finish is not called in this branch; the activity stays open until the token
				// request reports back through one of the callbacks below.
				HttpParamsTool.getWithOutSSL(this, "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+app_id+"&secret="+"YOUR_WECHAT_APP_SECRET"+"&code="+res.code+"&grant_type=authorization_code", new CcooStringCallBack(){

					@Override
					public void onSuccess(String str) {
						super.onSuccess(str);
						getuser(str);
					}

					@Override
					public void onFailure(Throwable t) {
						super.onFailure(t);
						 if(weiXinWebLoginCallBack!=null){
							 weiXinWebLoginCallBack.fail();
						 }
						 if(weixin!=null){
							 weixin.weixinLog2();
						 }
						finish();
					}
					
				});
				break;
			default:
				 if(weiXinWebLoginCallBack!=null){
					 weiXinWebLoginCallBack.fail();
				 }
				 if(weixin!=null){
					 weixin.weixinLog2();
				 }
				finish();
				break;
			}
		}else{
			// Share outcomes are passed to the listener as 0 for failure, 1 for success and 2 for
			// cancel; any unlisted error code is also reported as 0.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_COMM:
				if(share!=null){
					share.setShare(0);
				}
				finish();
				break;
			case BaseResp.ErrCode.ERR_OK:
				if(share!=null){
					share.setShare(1);
				}
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if(share!=null){
					share.setShare(2);
				}
				finish();
				break;
			default:
				if(share!=null){
					share.setShare(0);
				}
				finish();
				break;
			}
		}
		}catch(Exception e){
			 
		}
		
	}
	/**
	 * The token response's openid is kept in a field because the profile callback further down
	 * reports it too.
	 */
	private void getuser(String res){
		String url="";
		String unionid="";
		try{
			JSONObject jsb=new JSONObject(res);
			// optString returns an empty string for a missing key, so a missing or error response
			// leaves access_token empty and url unset.
			String access_token=jsb.optString("access_token");
			openId=jsb.optString("openid");
			unionid=jsb.optString("unionid");
			if(!TextUtils.isEmpty(access_token)){
				url="https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openId;
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		// A registered web-login callback ends the flow here, with no profile request; unionid
		// comes from the token response and may be empty.
		if(weiXinWebLoginCallBack!=null){
			if(TextUtils.isEmpty(openId)){
				weiXinWebLoginCallBack.fail();
			}else{
				weiXinWebLoginCallBack.success(openId, unionid);
			}
			finish();
			return;
		}
		// url is still empty when the JSON failed to parse or held no token, which sends control
		// to the else branch and weixinLog2.
		if(!TextUtils.isEmpty(url)&&url.startsWith("http")){
			
			HttpParamsTool.getWithOutSSL(this,url,new CcooStringCallBack(){

				@Override
				public void onSuccess(String str) {
					super.onSuccess(str);
					
					try{
						JSONObject jsb=new JSONObject(str);
						String unionid=jsb.optString("unionid");
						String nickname=jsb.optString("nickname");
						String headimgurl=jsb.optString("headimgurl");
						// A profile without a sex field is reported as 0.
						int sex=jsb.optInt("sex", 0);
						if(weixin!=null){
							weixin.weixinLog1(unionid,nickname,headimgurl,sex,openId);
						}
						finish();
					}catch(Exception e){
						if(weixin!=null){
							weixin.weixinLog2();
						}
						finish();
						e.printStackTrace();
					}
					
				}

				@Override
				public void onFailure(Throwable t) {
					super.onFailure(t);
					if(weixin!=null){
						weixin.weixinLog2();
					}
					finish();
				}
				
			});
		}else{
			if(weixin!=null){
				weixin.weixinLog2();
			}
			finish();
		}
	}
}
