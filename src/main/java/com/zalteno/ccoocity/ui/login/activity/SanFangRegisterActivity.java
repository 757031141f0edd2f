/*
 * Binds a phone number to an account reached through a third-party sign-in whose details arrive as
 * intent extras. The user requests an SMS code, enters it, and the bind-check reply picks the
 * path: several matched accounts go through a chooser and a bind request, one account is used
 * directly, and none triggers a registration. Each path then loads the profile, fills missing
 * profile fields if needed, posts a UserLoginBean on EventBus and closes. When a preference
 * enables it, a quick-login SDK first tries to get a carrier token and sends one request carrying
 * both bind-check and registration data instead of the SMS code. One progress dialog is shared
 * across the chained requests, and the account and profile fields carry state from one callback to
 * the next.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.QuickLoginUiConfig;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.unity.LoginGet;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.OneLoginClickInterface;
import com.zalteno.ccoocity.ui.login.choiceaccount.ChoiceAccountDialog;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;
import com.zalteno.ccoocity.ui.login.entity.AccoutResult;
import com.zalteno.ccoocity.ui.login.entity.UserLoginBean;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.main.info.UserInfo;

import m.framework.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SanFangRegisterActivity extends BaseFragmentActivity implements View.OnClickListener{
	private ImageView btn_back_login;
	private EditText editText_user_login_name;
	private EditText editText_user_login_pwd;
	/** 获取验证码 */
	private TextView textView_user_verify;
	/**
	 * Only the latest countdown is kept here; onDestroy cancels it so its callbacks stop touching
	 * the code button after the screen is gone.
	 */
	private CountDownTimer mCountDownTimer;
	/**
	 * Phone and code as last read by bangDing; later registration and bind requests reuse
	 * mTelPhone, so it stays null until a bind has been attempted.
	 */
	private String  mTelPhone;
	private String  mTelCode;
	
	private TextView tv_title_login;
	private TextView mTVBind;
	private TextView cityname;
	private MyProgressDialog mMyProgressDialog;
	/**
	 * Sign-in source flag, id, display name, picture and sex, all copied from intent extras in
	 * initData; the flag selects the type and id fields of every request built below.
	 */
	private String client_flag;
	private String client_id;
	private String client_name;
	private String client_pic;
	private String client_sex;
	/**
	 * The account being finished; it is set by bindSuccess or by the registration reply, and is
	 * replaced again after profile completion.
	 */
	private AccoutBean mAccoutBean;// 用户账号信息
	/**
	 * Profile parsed by parserResultPerson; judeUserInfo reads it and sanFangWanShan updates it in
	 * place.
	 */
	private UserInfo userInfo;
	private String  unionId;
	/** 内容区域 */
	private LinearLayout content_lay;
	/** 加载动画 */
	private LinearLayout ll_loading;

	/**
	 * The application's shared quick-login instance, assigned only when one-login is enabled.
	 */
	private QuickLogin loginHelper;
	CcooApp app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bangding_tel_layout);
		// Views must exist before initOneLogin, because prefetchNumber immediately toggles
		// content_lay and ll_loading.
		initView();
		initData();
		// One-login runs only when the int preference equals 1; the default of 0 leaves the SMS
		// form as the only path.
		if(PreferencesManager.getInt("cla","authIsOpen", 0)==1){
			initOneLogin();
		}
	}
	
	@Override
	public boolean isCurrentActivityCanSwipeBack() {
		return false;
	}
	
	private void initData(){
		client_flag=getIntent().getStringExtra("client_flag");
		client_id=getIntent().getStringExtra("client_id");
		client_name=getIntent().getStringExtra("client_name");
		client_pic=getIntent().getStringExtra("client_pic");
		client_sex=getIntent().getStringExtra("client_sex");
		unionId=getIntent().getStringExtra("unionId");
		// finish() only schedules the close, so onCreate still runs its remaining steps after this
		// toast.
		if(TextUtils.isEmpty(client_id)){
			CustomToast.showToast(this, "拉取授权失败，请重试~");
			finish();
		}
	}
	

	
	private void initView(){
		btn_back_login=(ImageView)findViewById(R.id.btn_back_login);
		textView_user_verify=(TextView)findViewById(R.id.textView_user_verify);
		tv_title_login=(TextView)findViewById(R.id.tv_title_login);
		editText_user_login_name=(EditText)findViewById(R.id.editText_user_login_name);
		editText_user_login_pwd=(EditText)findViewById(R.id.editText_user_login_pwd);
		mTVBind=(TextView)findViewById(R.id.bind_tx);
		cityname=(TextView)findViewById(R.id.cityname);
		btn_back_login.setOnClickListener(this);
		mTVBind.setOnClickListener(this);
		editText_user_login_name.setOnClickListener(this);
		textView_user_verify.setOnClickListener(this);
		mMyProgressDialog=new MyProgressDialog(this);
		/** 内容区域 */
		content_lay = (LinearLayout) findViewById(R.id.content_lay);
		/** 加载动画 */
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back_login:
				goBack();
				break;
			case R.id.bind_tx: // 绑定
				bangDing();
				break;
			case R.id.textView_user_verify: // 获取验证码
				getTelCode();
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is consumed (returning true), so the activity never closes without the
		// confirmation dialog in goBack.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack(){
		DialogCommon mDialogCommon = new DialogCommon(activity, "", "绑定后才能进行下一步操作，确定退出吗~",
				"去意已决", "我再想想", new DialogCommon.CallBack() {
					// This callback only dismisses the dialog and leaves the user on this screen.
					@Override
					public void ok(Dialog dialog) {
						dialog.dismiss();
					}
					@Override
					public void cancel(Dialog dialog) {
						dialog.dismiss();
						EventBus.getDefault().post(new UserLoginBean(true));
						finish();
					}
		});
		mDialogCommon.setRightBold();
		mDialogCommon.show();
	}
	

	private void getTelCode(){
		// Repeated taps within the fast-click window are ignored, so one tap sends one SMS
		// request.
		if(PublicUtils.isFastClick()) return;
		final String strTelNumber = editText_user_login_name.getText().toString().trim();
		if (TextUtils.isEmpty(strTelNumber)) {
			CustomToast.showToast(activity, "请输入手机号~");
			return;
		}
		// Focus is forced and the keyboard shown so the user can correct the number straight away.
		if (!PublicUtils.isMobileNO(strTelNumber)) {
			editText_user_login_name.requestFocus();
			editText_user_login_name.setFocusable(true);
			editText_user_login_name.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(editText_user_login_name, 0);
			CustomToast.showToast(activity, "请输入正确的手机号~");
			return;
		}
		if (!PublicUtils.isNetworkAvailable(this)) {
			CustomToast.showToast(this, "哎呀 网络连接不上~");
			return;
		}
		// The dialog shown here is dismissed by requestCode on both success and failure.
		mMyProgressDialog.show();
		HttpParamsTool.post(this, ReplyParams(strTelNumber), requestCode);
	}
	
	/** 倒计时 */
	private void startTimer(){
		textView_user_verify.setBackgroundResource(R.drawable.bg_text_shape_gray);
		textView_user_verify.setTextColor(getResources().getColor(R.color.color_ccc));
		// Counts down 120 s with a tick each second; the label uses integer division, so 119400 ms
		// remaining shows as 119s.
		mCountDownTimer = new CountDownTimer(120 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The button is disabled on each tick rather than before start; the first tick
				// comes right after start(), which blocks new requests until onFinish re-enables
				// it.
				textView_user_verify.setEnabled(false);
				textView_user_verify.setText("已发送("+ millisUntilFinished / 1000 + "s)");
			}
			@Override
			public void onFinish() {
				textView_user_verify.setEnabled(true);
				textView_user_verify.setBackgroundResource(R.drawable.bg_text_shape_red);
				textView_user_verify.setTextColor(getResources().getColor(R.color.all_top_bg));
				textView_user_verify.setText("重新获取");
			}
		}.start();
	}

	PostHandler requestCode = new PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			CommonResult mCommonResult=CommonResult.parserStatus(result);
			// The countdown starts only when the server accepts the request; a rejected request
			// shows the server's message and leaves the button usable.
			if(mCommonResult.success()){
				startTimer();
				CustomToast.showToast(activity, "已发送~");
			}else{
				CustomToast.showToast(activity, mCommonResult.getMsg());
			}
			mMyProgressDialog.dismiss();
		}
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			CustomToast.showToastError2(activity);
			mMyProgressDialog.dismiss();
		}
	};

	/**
	 * 请求验证码的请求参数
	 */
	private String ReplyParams(String strTelNumber) {
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("userName", PublicUtils.getUserName());
			// With no usiteID, the city id fills both siteID and usiteID.
			if (PublicUtils.getuSiteID().equals("")) {
				try {
					mJSONObject.put("siteID", PublicUtils.getCityId());
				} catch (Exception e) {}
				mJSONObject.put("usiteID", PublicUtils.getCityId());
			} else {
				try {
					// siteID must be an int here; if usiteID is not numeric, parseInt throws, the
					// empty catch swallows it, and siteID is left out while usiteID is still sent
					// as text. For example "12" gives siteID 12 and usiteID "12".
					mJSONObject.put("siteID", Integer.parseInt(PublicUtils.getuSiteID()));
				} catch (Exception e) {}
				mJSONObject.put("usiteID", PublicUtils.getuSiteID());
			}
			mJSONObject.put("ip", CcooApp.ip);
			mJSONObject.put("phone", strTelNumber);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_SetPhoneBindSendCode", mJSONObject);
	}
	
	/**
	 * Checks run in order: empty phone, malformed phone, empty code, code shorter than 6
	 * characters; the first failure focuses the right field and stops. A 5-character code such as
	 * "12345" is rejected locally.
	 */
	private void bangDing(){
		mTelPhone=editText_user_login_name.getText().toString().trim();
		mTelCode=editText_user_login_pwd.getText().toString().trim();
		if (Utils.isNullOrEmpty(mTelPhone)) {
			editText_user_login_name.requestFocus();
			editText_user_login_name.setFocusable(true);
			editText_user_login_name.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(editText_user_login_name, 0);
			CustomToast.showToast(activity, "请输入手机号~");
			return;
		}
		if (!PublicUtils.isMobileNO(mTelPhone)) {
			editText_user_login_name.requestFocus();
			editText_user_login_name.setFocusable(true);
			editText_user_login_name.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(editText_user_login_name, 0);
			CustomToast.showToast(activity, "请输入正确的手机号~");
			return;
		}
		if (Utils.isNullOrEmpty(mTelCode)) {
			editText_user_login_pwd.requestFocus();
			editText_user_login_pwd.setFocusable(true);
			editText_user_login_pwd.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(editText_user_login_pwd, 0);
			CustomToast.showToast(activity, "请输入收到的短信验证码~");
			return;
		}
		if (mTelCode.length()<6) {
			editText_user_login_pwd.requestFocus();
			editText_user_login_pwd.setFocusable(true);
			editText_user_login_pwd.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(editText_user_login_pwd, 0);
			CustomToast.showToast(activity, "验证码错误~");
			return;
		}
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the dialog so it doesn't cover the progress view.
		imm.hideSoftInputFromWindow(editText_user_login_pwd.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		mMyProgressDialog.show();
		HttpParamsTool.post(this, ReplyJudeParams(mTelPhone, mTelCode), bangDingHandler);
	}
	
	PostHandler bangDingHandler=new PostHandler() {
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			CommonResult mCommonResult = CommonResult.parserStatus(result);
			if(mCommonResult.success()){
				// On success the dialog stays up; bangDingSuccess and the requests it chains take
				// over dismissing it.
				bangDingSuccess(result);
			}else{
				try {
					if(mMyProgressDialog != null && mMyProgressDialog.isShowing()){
						mMyProgressDialog.dismiss();
					}
				} catch (Exception e) {}
				CustomToast.showToast(activity, mCommonResult.getMsg());
			}
		}
		@Override
		public void onFailure(Throwable error) {
			// A network failure only dismisses the dialog; no message is shown.
			super.onFailure(error);
			try {
				if(mMyProgressDialog != null && mMyProgressDialog.isShowing()){
					mMyProgressDialog.dismiss();
				}
			} catch (Exception e) {}
		}
	};
	

	/**
	 * 绑定校验请求参数
	 */
	private String ReplyJudeParams(String strTelNumber, String code) {

		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("userName", PublicUtils.getUserName());
			mJSONObject.put("userID", PublicUtils.getUserID());
			mJSONObject.put("siteID", PublicUtils.getCityId());
			if (PublicUtils.getuSiteID().equals("")) {
				mJSONObject.put("usiteID", PublicUtils.getCityId());
			} else {
				mJSONObject.put("usiteID", PublicUtils.getuSiteID());
			}
			mJSONObject.put("authKey", code);
			mJSONObject.put("phone", strTelNumber);

			// Type mapping: "sina" gives 2, "qq" gives 0, any other non-empty flag gives 1. An
			// empty flag gives 3 and sends no openID or unionID.
			if(!TextUtils.isEmpty(client_flag)){
				if(client_flag.equals("sina")){
					mJSONObject.put("type", 2);
				}else if(client_flag.equals("qq")){
					mJSONObject.put("type", 0);
				}else{
					mJSONObject.put("type", 1);
				}
                mJSONObject.put("qqType",PublicUtils.isDzOrSpecialDz() ? 1 : 0);
				mJSONObject.put("openID", client_id);
				mJSONObject.put("unionID", unionId);
			}else{
				mJSONObject.put("type", 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_SetPhoneBindCheck", mJSONObject);
	}
	
	private void bangDingSuccess(String result){
		// The reply's server-info list holds the accounts already tied to this phone; its size
		// picks the path below.
		AccoutResult mAccoutResult=BaseJsonParser.fromJson(result, new TypeToken<AccoutResult>(){});
		if (mAccoutResult != null && mAccoutResult.getServerInfo() != null 
				&& mAccoutResult.getServerInfo().size() > 0) {
			//账号找到不为空
			if (mAccoutResult.getServerInfo().size() > 1) {
				//找到多个账号，让用户选择
				new ChoiceAccountDialog(SanFangRegisterActivity.this, "绑定的", 
						mAccoutResult.getServerInfo(), new ChoiceAccountDialog.CallBack() {
							@Override
							public void callback(int positon, AccoutBean mAccoutBean) {
								// Choosing an account binds the sign-in to it by a further request
								// before loading its profile.
								toBindUserAccountInfo(mAccoutBean);
							}
				}).show();
			} else {
				// 返回的账户信息为一个的账号
				bindSuccess(mAccoutResult.getServerInfo().get(0));
			}
		} else {
			// No matched account means a new one is registered; the return skips the dismiss so
			// the dialog stays up for the registration requests.
			registerSanFang();
			return;
		}
		// This dismiss runs right after the chooser opens or bindSuccess starts its request; it
		// does not wait for the profile request.
		mMyProgressDialog.dismiss();
	}
	
	/** 三方注册 */
	private void registerSanFang(){
		if(mMyProgressDialog!=null){
			if(!mMyProgressDialog.isShowing()){
				mMyProgressDialog.show();
			}
		}
		HttpParamsTool.post(activity, registerReplyParams(), new CcooStringCallBack() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				CommonResult mCommonResult = CommonResult.parserStatus(result);
				try {
					// The Token is saved whenever the reply carries one, before the status is
					// checked, so a failed registration can still store it.
					JSONObject mJSOnN=new JSONObject(result);
					if(mJSOnN.has("Token")){
						SharedPreferencesMgr.saveString("Token", mJSOnN.getString("Token"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mCommonResult.success()) {
					CustomToast.showToast(activity, "注册成功");
					// The new account comes from the reply's server info, and the phone typed for
					// the bind is attached because the reply is not relied on for it.
					mAccoutBean = BaseJsonParser.fromJson(mCommonResult.getServerInfo(),
							new TypeToken<AccoutBean>() {});
					mAccoutBean.setTel(mTelPhone);
					// createParamsPerson needs mAccoutBean, which is why it is assigned just
					// above; this profile reply goes to parserResultPerson without a status check.
					HttpParamsTool.Post(createParamsPerson(),
							new PostHandler() {
								@Override
								public void onSuccess(String result) {
									parserResultPerson(result);
								}
								@Override
								public void onFailure(Throwable error) {
									super.onFailure(error);
									if(mMyProgressDialog!=null){
										mMyProgressDialog.dismiss();
									}
								}
							},activity);
				} else {
					if(mMyProgressDialog!=null){
						mMyProgressDialog.dismiss();
					}
					CustomToast.showToast(activity, "注册失败，请稍后再试~");
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if(mMyProgressDialog!=null){
					mMyProgressDialog.dismiss();
				}
				CustomToast.showToast(activity, "注册失败，请稍后再试~");
			}
		});
	}
	
	private String registerReplyParams() {
		JSONObject mJSONObjectOne  = new JSONObject();
		JSONObject mJSONObjectTwo  = new JSONObject();
		try {
			mJSONObjectOne.put("RoleIMG", client_pic);
			mJSONObjectOne.put("SiteID", PublicUtils.getCityId());
			mJSONObjectOne.put("RoleName", client_name);
			mJSONObjectOne.put("sex", client_sex);
			mJSONObjectOne.put("type", PublicUtils.isDzOrSpecialDz() ? 1 : 0);
			mJSONObjectOne.put("ip", CcooApp.ip);

			if(!TextUtils.isEmpty(client_flag)){
				// Tel and the id fields are sent only for a non-empty flag. OType mapping: "qq"
				// gives 2 with QQOpenID, "weixin" gives 4 with openID, any other flag gives 3 with
				// WeiboID.
				mJSONObjectOne.put("Tel", mTelPhone);
				mJSONObjectOne.put("UserPWD", "");
				if(client_flag.equals("qq")){
					mJSONObjectOne.put("OType", 2);
					mJSONObjectOne.put("unionID", unionId);
					mJSONObjectOne.put("QQOpenID", client_id);
				}else if(client_flag.equals("weixin")){
					mJSONObjectOne.put("OType", 4);
					mJSONObjectOne.put("unionID", unionId);
					mJSONObjectOne.put("openID", client_id);
					mJSONObjectOne.put("weixin", "weixin@ccoo.cn");
				}else{
					mJSONObjectOne.put("OType", 3);
					mJSONObjectOne.put("WeiboID", client_id);
				}
			}
			// The registration fields are nested under InUser rather than sent at the top level.
			mJSONObjectTwo.put("InUser", mJSONObjectOne);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetRegUserInfo", mJSONObjectTwo);
	}
	


	private void requestUserInfo(){
		try {
			HttpParamsTool.post(activity, createParamsPerson(), new PostHandler() {
				@Override
				public void onSuccess(String result) {
					// A failed profile load logs the user out and closes the screen, because the
					// account has no usable profile.
					if (CommonResult.parserStatus(result).success()) {
						parserResultPerson(result);
					} else {
						PublicUtils.logout();
						CustomToast.showToast(activity, "个人信息获取失败，请重新登录~");
						EventBus.getDefault().post(new UserLoginBean(true));
						finish();
					}
				}
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					mMyProgressDialog.dismiss();
					PublicUtils.logout();
					CustomToast.showToast(activity, "个人信息获取失败，请重新登录~");
					EventBus.getDefault().post(new UserLoginBean(true));
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Needs mAccoutBean set; if it is null, the caught exception leaves a request carrying only
	 * siteID.
	 */
	private String createParamsPerson() {
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("siteID", PublicUtils.getCityId());
			mJSONObject.put("userName", mAccoutBean.getUserName());
			mJSONObject.put("isAdd", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSUsersInfoNew", mJSONObject);
	}


	private String createParamsToBindUser(AccoutBean mAccoutBean) {
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("openID", client_id);
			mJSONObject.put("unionID", unionId);
			mJSONObject.put("userName", mAccoutBean.getUserName());
			mJSONObject.put("qqType", PublicUtils.isDzOrSpecialDz() ? 1 : 0);
			// This mapping differs from ReplyJudeParams: "qq" gives 0, "weixin" gives 1, anything
			// else gives 2. A null flag throws here, is caught, and leaves the request without
			// type.
			if(client_flag.equals("qq")){
				mJSONObject.put("type", 0);
			}else if(client_flag.equals("weixin")){
				mJSONObject.put("type", 1);
			}else{
				mJSONObject.put("type", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetThreeBindUserInfo", mJSONObject);
	}



	/**
	 * The parameter shadows the field; bindSuccess copies it into the field only after the server
	 * accepts the bind.
	 */
	private void toBindUserAccountInfo(final AccoutBean mAccoutBean) {
		try {
			HttpParamsTool.post(this, createParamsToBindUser(mAccoutBean),new CcooStringCallBack() {
				
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					CommonResult mCommonResult=CommonResult.parserStatus(result);
					if(mCommonResult.success()){
						bindSuccess(mAccoutBean);
					}else{
						mMyProgressDialog.dismiss();
						CustomToast.showToast(activity, mCommonResult.getMsg());
					}
				}
				
				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					mMyProgressDialog.dismiss();
					CustomToast.showToastError2(activity);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindSuccess(AccoutBean mAccoutBean){
		this.mAccoutBean = mAccoutBean;
		// The account gets the phone from the bind form before the profile is requested.
		this.mAccoutBean.setTel(mTelPhone);
		requestUserInfo();
	}

	private void parserResultPerson(String result) {
		try {
			// If parsing throws, goToNext is skipped, so the dialog and screen stay as they are.
			userInfo = UserInfoParseTool.parseUserInfo(result);
			goToNext();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void goToNext() {
		mMyProgressDialog.dismiss();
		judeUserInfo(true);
	}
	
	private void judeUserInfo(boolean b) {
		// Complete profiles finish at once with the event; incomplete ones are first filled
		// through sanFangWanShan. The flag b is passed into UserLoginBean unchanged.
		if (!checkUserInfo(userInfo.getUserFace(),userInfo.getNick(),userInfo.getSex())) {
			sanFangWanShan(b);
		} else{
			UserLoginBean mUserLoginBean = new UserLoginBean(true, b);
			mUserLoginBean.setUserInfo(userInfo);
			mUserLoginBean.setAccoutBean(mAccoutBean);
			EventBus.getDefault().post(mUserLoginBean);
			finish();
		}
	}
	
	/**
	 * 判断用户信息是否完整
	 */
	public boolean checkUserInfo(String face, String nick, String sex){
		try {
			// All checks must pass. For example, a face ending in nopic.gif, a nick such as
			// "guest12" or "未设置", or sex "未知" each make the profile count as incomplete. The
			// isEmpty tests run before contains and equals, so null inputs return false without
			// reaching the catch.
			return (!TextUtils.isEmpty(face)
					&& !face.contains("nopic.gif")
					&& !TextUtils.isEmpty(nick)
					&& !nick.contains("guest")
					&& !nick.equals("未设置")
					&& !TextUtils.isEmpty(sex)
					&& !sex.equals("未知"));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 三方 账号完善信息
	 */
	private void sanFangWanShan(final boolean b) {
		mMyProgressDialog.show();
		HttpParamsTool.post(activity, creatSanFangWanShanParams(),
				new CcooStringCallBack() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						CommonResult mCommonResult = CommonResult.parserStatus(result);
						if (mCommonResult.success()) {
							mMyProgressDialog.dismiss();
							// Local profile and account are updated with the same LoginGet results
							// that were sent, so the posted event matches what the server stored.
							userInfo.setSex(LoginGet.checkUserLoginSex(client_sex, mAccoutBean));
							userInfo.setNick(LoginGet.checkUserLoginNick(client_name, mAccoutBean));
							userInfo.setUserFace(LoginGet.checkUserLoginFace(client_pic, mAccoutBean));
							mAccoutBean = LoginGet.updateUserLoginInfo(mAccoutBean,
									LoginGet.checkUserLoginFace(client_pic, mAccoutBean),
									LoginGet.checkUserLoginNick(client_name, mAccoutBean),
									LoginGet.checkUserLoginSex(client_sex, mAccoutBean));
							
							UserLoginBean mUserLoginBean = new UserLoginBean(true, b);
							mUserLoginBean.setAccoutBean(mAccoutBean);
							mUserLoginBean.setUserInfo(userInfo);
							EventBus.getDefault().post(mUserLoginBean);
							finish();
						} else {
							// A rejected completion still posts UserLoginBean(true) and closes;
							// the user leaves without the account details in the event.
							mMyProgressDialog.dismiss();
							CustomToast.showToastError2(activity);
							EventBus.getDefault().post(new UserLoginBean(true));
							finish();
						}
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						mMyProgressDialog.dismiss();
						CustomToast.showToastError2(activity);
						EventBus.getDefault().post(new UserLoginBean(true));
						finish();
					}
		});
	}
	
	private String creatSanFangWanShanParams() {
		JSONObject mJSONObject = new JSONObject();
		try {
			mJSONObject.put("siteID", PublicUtils.getCityId());
			mJSONObject.put("userName", mAccoutBean.getUserName());
			mJSONObject.put("userID", mAccoutBean.getUserID());
			// Each field comes from LoginGet choosing between the sign-in value and the account's
			// current value.
			mJSONObject.put("face", LoginGet.checkUserLoginFace(client_pic, mAccoutBean));
			mJSONObject.put("nick", LoginGet.checkUserLoginNick(client_name, mAccoutBean));
			mJSONObject.put("sex", LoginGet.checkUserLoginSex(client_sex, mAccoutBean));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetAddUserBaseInfo", mJSONObject);
	}


	/**
	 * 一键登录
	 */
	private void initOneLogin() {
		app = (CcooApp) getApplication();
		loginHelper = app.quickLogin;
		// The click callback only acts on position 6, which shows the form again and closes the
		// SDK's screen.
		loginHelper.setUnifyUiConfig(QuickLoginUiConfig.getUiConfigBind(getApplicationContext(), false, new OneLoginClickInterface() {
			@Override
			public void loginClick(int position) {
				PacyLogUtils.i("type=" + position);
				if (position == 6) {
					content_lay.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.GONE);
					loginHelper.quitActivity();
				}
			}
		}));
		//启动预取缓存手机号
		prefetchNumber();
	}

	private void prefetchNumber() {
		// The form is hidden behind the loading view until the prefetch or token step ends.
		content_lay.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		PacyLogUtils.i("一键登录预取号开始---");
		loginHelper.prefetchMobileNumber(new QuickLoginPreMobileListener() {
			@Override
			public void onGetMobileNumberSuccess(final String YDToken, final String mobileNumber) {
				PacyLogUtils.i("一键登录预取号成功---" + mobileNumber);
				// 预取号成功
				doOnePass();
			}

			@Override
			public void onGetMobileNumberError(final String YDToken, final String msg) {
				PacyLogUtils.i("一键登录预取号失败---" + msg);
				// The form is restored through runOnUiThread before the view changes are applied.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						content_lay.setVisibility(View.VISIBLE);
						ll_loading.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	private void doOnePass() {
		// 调运营商鉴权获取accessCode-token
		loginHelper.onePass(new QuickLoginTokenListener() {
			@Override
			public void onGetTokenSuccess(final String YDToken, final String accessCode) {
				PacyLogUtils.i("一键登录获取运营商token成功----");
				// The token pair is sent at once, and the form is shown again behind the progress
				// dialog.
				AuthBindRequest(YDToken, accessCode);
				content_lay.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
			}

			@Override
			public void onGetTokenError(final String YDToken, final String msg) {
				PacyLogUtils.i("一键登录获取运营商token失败----" + msg);
				content_lay.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
			}

			@Override
			public boolean onExtendMsg(final JSONObject extendMsg) {
				return super.onExtendMsg(extendMsg);
			}

			@Override
			public void onCancelGetToken() {
				PacyLogUtils.i("用户取消登录");
				content_lay.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 一键登录绑定参数
	 */
	private String authBindParams(String token, String accessToken) {
		JSONObject object = new JSONObject();
		JSONObject mJSONObjectTwo  = new JSONObject();
		try {
			object.put("siteId", PublicUtils.getCityId());
			object.put("token", token);
			object.put("accessToken", accessToken);
			object.put("fromType", 2);
			object.put("userName", PublicUtils.getUserName());
			object.put("userID", PublicUtils.getUserID());

			// The same type mapping as ReplyJudeParams is used, so "sina", "qq", other and empty
			// give 2, 0, 1 and 3.
			if(!TextUtils.isEmpty(client_flag)){
				if(client_flag.equals("sina")){
					object.put("type", 2);
				}else if(client_flag.equals("qq")){
					object.put("type", 0);
				}else{
					object.put("type", 1);
				}
				object.put("qqType", PublicUtils.isDzOrSpecialDz() ? 1 : 0);
				object.put("openID", client_id);
				object.put("unionID", unionId);
			}else{
				object.put("type", 3);
			}

			//以下是注册账号信息
			mJSONObjectTwo.put("RoleIMG", client_pic);
			mJSONObjectTwo.put("SiteID", PublicUtils.getCityId());
			mJSONObjectTwo.put("RoleName", client_name);
			mJSONObjectTwo.put("sex", client_sex);
			mJSONObjectTwo.put("type", PublicUtils.isDzOrSpecialDz() ? 1 : 0);
			mJSONObjectTwo.put("ip", CcooApp.ip);
			if(!TextUtils.isEmpty(client_flag)){
				mJSONObjectTwo.put("Tel", mTelPhone);
				mJSONObjectTwo.put("UserPWD", "");
				if(client_flag.equals("qq")){
					mJSONObjectTwo.put("OType", 2);
					mJSONObjectTwo.put("unionID", unionId);
					mJSONObjectTwo.put("QQOpenID", client_id);
				}else if(client_flag.equals("weixin")){
					mJSONObjectTwo.put("OType", 4);
					mJSONObjectTwo.put("unionID", unionId);
					mJSONObjectTwo.put("openID", client_id);
					mJSONObjectTwo.put("weixin", "weixin@ccoo.cn");
				}else{
					mJSONObjectTwo.put("OType", 3);
					mJSONObjectTwo.put("WeiboID", client_id);
				}
			}
			object.put("InUser", mJSONObjectTwo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String params = Parameter.createParam("PHSocket_SetPhoneAuthBindCheck", object);
		PacyLogUtils.i("一键绑定参数-----");
		return params;
	}

	private void AuthBindRequest(String token, String accessToken) {
		// The isFinishing checks keep the dialog from being shown or dismissed on a closing
		// activity.
		if(!isFinishing()){
			mMyProgressDialog.show();
		}
		HttpParamsTool.post(activity, authBindParams(token, accessToken), new PostHandler() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				PacyLogUtils.i("一键绑定----" + result);
				CommonResult mCommonResult = CommonResult.parserStatus(result);
				if(mCommonResult.success()){
					// This hands off to the same account-count logic as the SMS path, including
					// registration when no account matched.
					bangDingSuccess(result);
				}else{
					if(!isFinishing()){
						mMyProgressDialog.dismiss();
					}
					CustomToast.showToast(activity, mCommonResult.getMsg());
				}
				// This trailing dismiss runs after either branch, so the dialog is dismissed here
				// even after registerSanFang has shown it.
				if(!isFinishing()){
					mMyProgressDialog.dismiss();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if(!isFinishing()){
					mMyProgressDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is null until a code was sent successfully.
		if (mCountDownTimer != null){
			mCountDownTimer.cancel();
		}
	}


}
