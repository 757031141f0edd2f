/*
 * Runs a phone-number and SMS-code sign-in screen. The user first requests a code, which starts a
 * two-minute resend countdown, and then submits the phone number and code to the login endpoint. A
 * successful login response yields one or more accounts; when there are several, a chooser dialog
 * picks one, and a second request then fetches that account's profile. Based on
 * LoginGet.checkUserLoginInfo, the flow either opens PerfectInfoActivity to complete the profile
 * or broadcasts the login result over EventBus, and both branches finish the activity. All
 * requests share one progress dialog, and onDestroy stops the handler and the countdown so no late
 * callback writes into a destroyed screen.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.OldAccoutModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.LoginGet;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.PopForAgree;
import com.zalteno.ccoocity.ui.login.choiceaccount.ChoiceAccountDialog;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;
import com.zalteno.ccoocity.ui.login.entity.AccoutResult;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.login.entity.UserLoginBean;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.login.tool.XuanZeTongJiTool;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.mall.Tools;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @ClassName: 短信登录
* @Description:   短信登录注册
*/

public class DuanXinLoginActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Holds the activity only through a weak reference; its messages append an SMS code to the
	 * code field, and onDestroy clears its queue and nulls it.
	 */
	private MyHandler handler = new MyHandler(this);
	private ImageView mBackImg;
	private TextView mGetTelCode;
	private EditText mEditTelNum;
	private EditText mEditTelCode;
	private TextView mRegister;
	private TextView mRetrun;
	private CountDownTimer mCountDownTimer;
	private MyProgressDialog mMyProgressDialog = null;
	private AccoutBean mAccoutBean;
	private String mTel;
	/**
	 * Cleared in onDestroy; MyHandler ignores any message once this is false, so a late message
	 * cannot touch the views.
	 */
	private boolean exit = true;
	/**
	 * Phone number passed in through the "Tel" extra. When it is present, it prefills the number
	 * field, adds FINISH to the profile-completion intent and makes the direct-login path call
	 * LoginGet.saveUserLoginInfo.
	 */
	private String mLoginTel;
	/**
	 * Consent checkbox state, preset in init from OldAccoutModel and toggled by agreeP.
	 */
	private boolean  isAgreed =false;
	PopForAgree popForAgree;
	private TextView yinsi_tv_duan;
	private ImageView iv_check_for_login_duan;
	private LinearLayout ll_check_for_login_duan;
	@Override
	public void onDestroy() {
		super.onDestroy();
		exit = false;
		// Dropping queued messages and cancelling the countdown stops callbacks from running
		// against the views of a finished activity; otherwise the countdown keeps ticking for up
		// to two minutes.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_duanxin_layout);
		
		if (getIntent() != null){
			// Read before init, because init uses it to prefill the number field and move focus.
			mLoginTel = getIntent().getStringExtra("Tel");			
		}
		
		init();
	}


	private void init() {
		exit = true;
		mBackImg = (ImageView) findViewById(R.id.btn_back_login);
		mGetTelCode = (TextView) findViewById(R.id.textView_user_verify);
		mEditTelNum = (EditText) findViewById(R.id.editText_user_login_name);
		mEditTelCode = (EditText) findViewById(R.id.editText_user_login_pwd);
		mRegister = (TextView) findViewById(R.id.duanxin_register);
		mRetrun = (TextView) findViewById(R.id.return_login);
		yinsi_tv_duan =  (TextView) findViewById(R.id.yinsi_tv_duan);
		iv_check_for_login_duan = (ImageView) findViewById(R.id.iv_check_for_login_duan);
		ll_check_for_login_duan = (LinearLayout) findViewById(R.id.ll_check_for_login_duan);
		String str = "已阅读并同意邻水信息港" + "《用户协议》" + "和" + "《隐私政策》";
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
		// The lead-in before the first 《 is 11 characters, so 11–17 covers the six characters of
		// 《用户协议》. Character 17 is 和, and 18 to the end covers 《隐私政策》. Any edit to this text means
		// both ranges must be recounted.
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// Resets the pressed highlight to white before opening the agreement page through
				// PageTurnUtils.
				view.setBackgroundColor(getResources().getColor(R.color.white));
				PublicUtils.isDzOrSpecialDz();
				PageTurnUtils.turnUrl(activity, "https://www.portal.example/yhxy_diy.html?siteid=789", "用户协议");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				// Keeps the link in the normal text colour and without an underline, overriding
				// the default link styling.
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.color_333));
				ds.setUnderlineText(false);
			}
		}, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				view.setBackgroundColor(getResources().getColor(R.color.white));
				PublicUtils.isDzOrSpecialDz();
				PageTurnUtils.turnUrl(activity, "https://www.portal.example/bqys_diy.html?siteid=789", "隐私政策");
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.color_333));
				ds.setUnderlineText(false);
			}
		}, 18, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView does not deliver taps to ClickableSpans, so both
		// links would do nothing.
		yinsi_tv_duan.setMovementMethod(LinkMovementMethod.getInstance());//该句很重要
		yinsi_tv_duan.setText(spannableStringBuilder);
		// The row and the icon both toggle the same consent state through agreeP.
		ll_check_for_login_duan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agreeP();

			}
		});
		iv_check_for_login_duan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agreeP();
			}
		});
		 findViewById(R.id.ll_per_part_duan).setVisibility(View.GONE);
		mBackImg.setOnClickListener(this);
		mRetrun.setOnClickListener(this);
		mGetTelCode.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mEditTelNum.setOnClickListener(this);
        mMyProgressDialog = new MyProgressDialog(activity);
        // A prefilled number sends focus straight to the code field, so the user only has to type
        // the code.
        if (!TextUtils.isEmpty(mLoginTel)){
        	mEditTelNum.setText(mLoginTel);
        	mEditTelCode.requestFocus();
        	mEditTelCode.setFocusable(true);
			mEditTelCode.setFocusableInTouchMode(true);
        }
		// Existing accounts start with the consent box checked; first-time users must tick it
		// themselves.
		if (!new OldAccoutModel().getAccountIsFirst()){//老用户 勾选隐私政策
			iv_check_for_login_duan.setImageResource(R.drawable.xuanzhong);
			 isAgreed =true;
		}else {//新用户登录
			iv_check_for_login_duan.setImageResource(R.drawable.xuanze);
			 isAgreed =false;
		}
	}

	/**
	 * Toggles consent and swaps the icon between checked and unchecked. Agreeing also closes the
	 * consent popup if one is showing.
	 */
	private void agreeP() {
		if (!isAgreed) {
			iv_check_for_login_duan.setImageResource(R.drawable.xuanzhong);
			isAgreed = true;
			if (null != popForAgree && popForAgree.isShowing()) {
				popForAgree.dismiss();
			}
		} else {
			iv_check_for_login_duan.setImageResource(R.drawable.xuanze);
			isAgreed = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_login:
			// When the screen was launched with type "1", result code 999 is reported to the
			// caller; onKeyDown applies the same rule to the hardware back key.
			if (getIntent().hasExtra("type")
					&& getIntent().getStringExtra("type").equals("1")) {
				setResult(999);
			}
			// Both on-screen exits post the "HONGBAOSCAN" string event before finishing.
			EventBus.getDefault().post("HONGBAOSCAN");
			finish();
			break;
		case R.id.duanxin_register:
			loginByTelCode();
			break;
		case R.id.editText_user_login_name:
			mEditTelNum.setCursorVisible(true);// 再次点击显示光标
			break;
		case R.id.return_login:
			EventBus.getDefault().post("HONGBAOSCAN");
			finish();
			break;
		case R.id.textView_user_verify:
			getTelCode();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only sets the result here; the inherited handling then performs the usual back action.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String stringExtra = getIntent().getStringExtra("type");
			if (null != stringExtra && stringExtra.equals("1"))
				setResult(999);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Checks inputs in a fixed order: network, empty number, number format, empty code, then code
	 * length under 6. It stops at the first failure with a toast, focusing the offending field and
	 * showing the keyboard. For example, a 4-digit code passes the emptiness check, is rejected by
	 * the length check, and no request is sent.
	 */
	private void loginByTelCode() {
        if (!Tools.isNetworkConnected(activity)){
			CustomToast.showToastError1(activity);
			return;
        }
		mTel = mEditTelNum.getText().toString().trim();
		String verifyStr = mEditTelCode.getText().toString().trim();
		if (mTel.equals("")) {
	        CustomToast.showToast(activity, "请输入手机号~");
			mEditTelNum.requestFocus();
			InputMethodManager manager = ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE));
			manager.showSoftInput(mEditTelNum, 0);
			return;
		}
		if (!PublicUtils.isMobileNO(mTel)) {
			CustomToast.showToast(activity, "请输入正确的手机号~");
			mEditTelNum.requestFocus();
			InputMethodManager manager = ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE));
			manager.showSoftInput(mEditTelNum, 0);
			return;
		}
		if (TextUtils.isEmpty(verifyStr)) {
	        CustomToast.showToast(activity, "请输入收到的短信验证码~");
			mEditTelCode.requestFocus();
			InputMethodManager manager = ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE));
			manager.showSoftInput(mEditTelCode, 0);
			return;
		}
		if (verifyStr.length() < 6) {
			mEditTelCode.requestFocus();
			InputMethodManager manager = ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE));
			manager.showSoftInput(mEditTelCode, 0);
	        CustomToast.showToast(activity, "验证码错误~");
			return;
		}
		mMyProgressDialog.show();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden once the request is about to go out, so it does not cover the
		// progress dialog.
		imm.hideSoftInputFromWindow(mEditTelCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		HttpParamsTool.post(activity, ReplyParams1(mTel, verifyStr),
				loginHandler);
	}
	
	private void getTelCode() {
		// Drops rapid repeat taps, so one press sends at most one SMS request.
		if (PublicUtils.isFastClick()){
			return;
		}
		String telNum = mEditTelNum.getText().toString().trim();
		if (TextUtils.isEmpty(telNum)) {
			CustomToast.showToast(activity, "请输入手机号~");
			return;
		}
		if (!PublicUtils.isMobileNO(telNum)) {
			mEditTelNum.requestFocus();
			mEditTelNum.setFocusable(true);
			mEditTelNum.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mEditTelNum, 0);
			CustomToast.showToast(activity, "请输入正确的手机号~");
			return;
		}		
		if (!PublicUtils.isNetworkAvailable(this)) {
			CustomToast.showToast(this, "哎呀 网络连接不上~");
			return;
		}
		mMyProgressDialog.show();
		// The reply goes to requestCode, which dismisses the dialog and starts the countdown only
		// on success.
		HttpParamsTool.post(this, ReplyParams(telNum), requestCode);
	}
	
	/**
	 * Shown when the send-code reply has status 1010. Confirming opens QuickRegisterActivity and
	 * closes this screen; cancelling just closes the dialog.
	 */
	private void showRegisterDialog(String msg) {
		new DialogCommon(activity, "", msg, "取消", "去注册",
				new DialogCommon.CallBack() {

					@Override
					public void ok(Dialog dialog) {
						dialog.dismiss();
						startActivity(new Intent(activity,
								QuickRegisterActivity.class));
						EventBus.getDefault().post("HONGBAOSCAN");
						finish();
					}

					@Override
					public void cancel(Dialog dialog) {
						dialog.dismiss();
					}

				}).show();
	}
	
	// 启动Timer
		private void startTimer() {
			mGetTelCode.setBackgroundResource(R.drawable.bg_text_shape_gray);
			mGetTelCode.setTextColor(getResources().getColor(R.color.color_ccc));
			// Runs 120000 ms in total and ticks every 1000 ms; a tick with 119400 ms left shows
			// "已发送(119s)". The button is disabled inside onTick rather than before start. It is
			// re-enabled with the "重新获取" label only in onFinish.
			mCountDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {

				@Override
				public void onFinish() {
					mGetTelCode.setEnabled(true);
					mGetTelCode
							.setBackgroundResource(R.drawable.bg_text_shape_red);
					mGetTelCode.setTextColor(getResources().getColor(R.color.all_top_bg));
					mGetTelCode.setText("重新获取");
				}

				@Override
				public void onTick(long millisUntilFinished) {
					mGetTelCode.setEnabled(false);
					mGetTelCode.setText("已发送(" + millisUntilFinished / 1000
							+ "s)");
				}
			};
			mCountDownTimer.start();
		}

		/**
		 * Builds the send-code request body from the phone, site ID and device IP, wrapped by
		 * Parameter.createnewsParam under PHSocket_SetSmsLoginSendCode.
		 */
		private String ReplyParams(String number) {
			JSONObject innerParams = new JSONObject();
			try {
				innerParams.put("phone", number);
				innerParams.put("siteID", PublicUtils.getCityId());
				innerParams.put("ip", CcooApp.ip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return Parameter.createnewsParam(
					"PHSocket_SetSmsLoginSendCode", innerParams);
		}

		/**
		 * Builds the login body: the SMS code travels as authKey, together with fixed post and
		 * version values, under PHSocket_GetSmsLoginCheck.
		 */
		private String ReplyParams1(String phone, String authKey) {
			JSONObject innerParams = new JSONObject();
			try {
				innerParams.put("phone", phone);
				innerParams.put("authKey", authKey);
				innerParams.put("siteID", PublicUtils.getCityId());
				innerParams.put("ip", CcooApp.ip);
				innerParams.put("post", "8000");
				innerParams.put("version", "android 4.3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return Parameter.createnewsParam(
					"PHSocket_GetSmsLoginCheck", innerParams);
		}
	
	/**
	 * On a success status the response goes to parserResult1, which takes over the progress
	 * dialog. On an error status or a network failure, the dialog is dismissed here with a toast.
	 */
	PostHandler loginHandler = new PostHandler() {

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			CommonResult parseStatus = CommonResult
					.parserStatus(content);
			if (parseStatus.success())
				parserResult1(content);
			else {
		        CustomToast.showToast(activity, parseStatus.getMsg());
				mMyProgressDialog.dismiss();
			}
		}
		
		public void onFailure(Throwable error) {
			super.onFailure(error);
	        CustomToast.showToastError2(activity);
			mMyProgressDialog.dismiss();
		}
	};
	
	PostHandler requestCode = new PostHandler() {

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			CommonResult result = CommonResult.parserStatus(content);
			// Dismissed before branching, so the success, registration-dialog and error-toast
			// outcomes all leave the screen interactive.
			mMyProgressDialog.dismiss();
			if (result.success()) {
		        CustomToast.showToast(activity, "已发送~");
				startTimer();
			} else {
				if (result.getStatus() == 1010) {
					showRegisterDialog(result.getMsg());
				} else {
			        CustomToast.showToast(activity, result.getMsg());
				}
			}
		}

		public void onFailure(Throwable error) {
			super.onFailure(error);
	        CustomToast.showToastError2(activity);
			mMyProgressDialog.dismiss();
		}
	};
	/**
	 * Reads the account list from ServerInfo; a null result or an empty list ends in a failure
	 * toast. With more than one account, a ChoiceAccountDialog lets the user pick one and also
	 * reports that choice through XuanZeTongJiTool. With exactly one account, that account is used
	 * directly.
	 */
	private void parserResult1(String json) {
		AccoutResult result = BaseJsonParser.fromJson(json, new TypeToken<AccoutResult>(){});
		if (result != null && result.getServerInfo() != null && result.getServerInfo().size() > 0){			
			if (result.getServerInfo().size() > 1){
				new ChoiceAccountDialog(this, "登录的", result.getServerInfo(), new ChoiceAccountDialog.CallBack(){
					@Override
					public void callback(int positon, AccoutBean bean) {
						saveUserAccountInfo(bean);
						XuanZeTongJiTool.sendXuanZe(bean);
					}
				}).show();
			}else{
				saveUserAccountInfo(result.getServerInfo().get(0));
			}
		}else{
	        CustomToast.showToast(activity, "帐号信息获取失败~");
			mMyProgressDialog.dismiss();
		}
		// This runs right after the chooser is shown. In the multi-account case the chooser
		// callback therefore fires with the dialog already hidden, which is why
		// saveUserAccountInfo shows it again.
		if (mMyProgressDialog != null)mMyProgressDialog.dismiss();
	}

	/**
	 * Stores the chosen account together with the number typed at login, saves its MdPWD under the
	 * user name, and then requests the profile. A profile request failure logs the user out so no
	 * half-finished session remains.
	 */
	private void saveUserAccountInfo(AccoutBean bean) {
		try {
			mAccoutBean = bean;
			mAccoutBean.setTel(mTel);
			PreferencesManager.saveMdPwd(mAccoutBean.getUserName(), mAccoutBean.getMdPWD());

			// Shows the dialog again only if it is hidden, which covers the chooser path described
			// in parserResult1.
			if (mMyProgressDialog != null && !mMyProgressDialog.isShowing())
				mMyProgressDialog.show();
			HttpParamsTool.post(activity, createParamsPerson(), new PostHandler(){

				@Override
				public void onSuccess(String content) {
					parserResultPerson(content);
				}

				@Override
				public void onFailure(Throwable error) {
					super.onFailure(error);
					PublicUtils.logout();
					mMyProgressDialog.dismiss();
			        CustomToast.showToast(activity, "获取个人信息失败，请重新登录~");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depends on mAccoutBean, so it must only be called after saveUserAccountInfo has assigned it.
	 */
	private String createParamsPerson() {
		JSONObject innerParams = new JSONObject();
		try {
			innerParams.put("siteID", PublicUtils.getCityId());
			innerParams.put("userName", mAccoutBean.getUserName());
			innerParams.put("isAdd", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetBBSUsersInfoNew", innerParams);
	}
	private void parserResultPerson(String json) {
		try {
			UserInfo info = UserInfoParseTool.parseUserInfo(json);
			// Integer.parseInt throws on a missing or non-numeric SiteID; the catch below then
			// logs the user out.
			boolean is_match = (PublicUtils.getCityId() == Integer.parseInt(info.getSiteID()));
			int perfect = 0;
			String toUrl = "";
			// PerfectComp and ToUrl fall back to 0 and "" when Extend or PerfectComp is absent.
			// Those fallbacks are still written to the QIYE preferences, replacing any earlier
			// values.
			if (json.contains("Extend")){
				JSONObject jo = new JSONObject(json);
				if (jo.optJSONObject("Extend") != null && jo.optJSONObject("Extend").has("PerfectComp")){
					perfect = jo.optJSONObject("Extend").optInt("PerfectComp");
					toUrl = jo.optJSONObject("Extend").optString("ToUrl");
				}
			}
			PreferencesManager.putInt("QIYE","PerfectComp",perfect);
			PreferencesManager.putString("QIYE","ToUrl",toUrl);
			// An account that fails the check goes to PerfectInfoActivity, carrying the phone
			// number, account, profile and site-match flag.
			if (!LoginGet.checkUserLoginInfo(mAccoutBean)) {
				Intent intent = new Intent(activity, PerfectInfoActivity.class);
				intent.putExtra("PHONE", mEditTelNum.getText().toString().trim());
				intent.putExtra("WANSHAN", true);
				if (!TextUtils.isEmpty(mLoginTel)) {
					intent.putExtra("FINISH", true);
				}

				intent.putExtra("AccoutBean", mAccoutBean);
				intent.putExtra("UserInfo", info);
				intent.putExtra("IS_MATCH", is_match);
				startActivity(intent);
				EventBus.getDefault().post("HONGBAOSCAN");
				finish();
			} else {
				// Login info is saved here only when the screen was opened with a Tel extra.
				// Either way, the UserLoginBean event carries the account and the profile to
				// listeners.
				if (!TextUtils.isEmpty(mLoginTel)) {
					LoginGet.saveUserLoginInfo(mAccoutBean, info);
					EventBus.getDefault().post(new UserInfo());
				}

				UserLoginBean loginBean = new UserLoginBean(false, is_match);
				loginBean.setUserInfo(info);
				loginBean.setAccoutBean(mAccoutBean);
				EventBus.getDefault().post(loginBean);
				// 成功
				EventBus.getDefault().post(new LoginBack(true));
				EventBus.getDefault().post("HONGBAOSCAN");
				finish();

			}
			// Written to the same OldAccoutModel that init reads to decide whether the consent box
			// starts checked.
			new OldAccoutModel().saveOrUpdate(false, "");

		} catch (Exception e) {
			// Any failure in parsing or navigation logs the user out, hides the dialog and asks
			// them to sign in again.
			e.printStackTrace();
			PublicUtils.logout();
			mMyProgressDialog.dismiss();
	        CustomToast.showToast(activity, "获取个人信息失败，请重新登录~");
		}
		
	}
	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity alive. A
	 * message with what 5 carries an SMS code string that is appended to the code field, and any
	 * exception while handling it is swallowed.
	 */
	private static class MyHandler extends Handler {
		WeakReference<DuanXinLoginActivity> ref;

		public MyHandler(DuanXinLoginActivity activity) {
			ref = new WeakReference<DuanXinLoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				DuanXinLoginActivity activity = ref.get();
				if (activity != null && activity.exit) {
					switch (msg.what) {
					case 5:
						String smsCode = (String) msg.obj;
						if (smsCode != null && activity.mEditTelCode != null){
							activity.mEditTelCode.append(smsCode);
						}
						break;
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
