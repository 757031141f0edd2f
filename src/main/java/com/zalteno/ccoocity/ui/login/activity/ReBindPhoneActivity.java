/*
 * Lets a logged-in user replace the phone number bound to the account, either by typing a new
 * number and an SMS code or, when the stored authIsOpen value is 1, through the QuickLogin flow.
 * The manual path runs from the getcode click to RequestData, which sends the code and then starts
 * a 120 s countdown in startTimer, and from the bindphone click to toRebind, which validates the
 * input and calls RequestBindCodeData. The quick path runs initOneLogin, then prefetchNumber, then
 * doOnePass, then AuthBindRequest, and swaps content_lay and ll_loading so a loading view shows
 * while the SDK works. On a successful bind both paths store the new number through PublicUtils,
 * rewrite cookies, update the account table and finish. CcooApp.ISFINISH is set true in init and
 * back to false in onDestroy.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.google.gson.reflect.TypeToken;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.bean.UserBean;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.QuickLoginUiConfig;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.JsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.OneLoginClickInterface;

import java.util.List;

import org.json.JSONObject;

/**
 * 更换绑定手机
 */

public class ReBindPhoneActivity extends BaseFragmentActivity {

	private TextView titleText;
	private TextView backText;
	private EditText oldPhone;
	private EditText newPhone;
	private EditText authCode;
	private TextView getCode;
	private TextView bindPhone;
	private PublicUtils utils;
	/**
	 * Set by toRebind from the newPhone field. RequestBindCodeData saves this value on success
	 * rather than reading the field again, so it must be set before that request is sent.
	 */
	private String mTelNum;
	private MyProgressDialog progress;
	/**
	 * A new timer is created by startTimer each time a code is sent. It is kept so onDestroy can
	 * cancel it and stop ticks from touching views after the screen is destroyed.
	 */
	private CountDownTimer mCountDownTimer;
	CcooApp app;
	/**
	 * content_lay holds the manual form and ll_loading the loading view. Each quick-login step
	 * shows one of them and hides the other.
	 */
	private LinearLayout content_lay,ll_loading;
	/**
	 * Taken from the application in initOneLogin. It stays null unless that method ran, so every
	 * quick-login method is reached only through it.
	 */
	private QuickLogin loginHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window for the keyboard and keeps the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(com.zalteno.ccoocity.ui.R.layout.rebindphone);
		PacyLogUtils.i("进入ReBindPhoneActivity----");
		// init must run before initOneLogin, because the quick-login steps use content_lay,
		// ll_loading and progress, which are assigned there.
		init();

		//一键登录
		if (PreferencesManager.getInt("cla", "authIsOpen",0) == 1) {
			initOneLogin();
		}
	}

	private void init() {
		utils=new PublicUtils(activity);
		// Stays true for the lifetime of this screen; onDestroy sets it back to false.
		CcooApp.ISFINISH = true;
		titleText = (TextView) findViewById(R.id.toptitle_text);
		titleText.setText("更换绑定");
		backText = (TextView) findViewById(R.id.back_text);
		oldPhone = (EditText) findViewById(com.zalteno.ccoocity.ui.R.id.oldphone);
		newPhone = (EditText) findViewById(com.zalteno.ccoocity.ui.R.id.newphone);
		authCode = (EditText) findViewById(com.zalteno.ccoocity.ui.R.id.authcode);
		getCode = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.getcode);
		bindPhone = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.bindphone);
		progress=new MyProgressDialog(activity);
		backText.setOnClickListener(onClick);
		getCode.setOnClickListener(onClick);
		bindPhone.setOnClickListener(onClick);

		//一键登录
		content_lay = (LinearLayout) findViewById(com.zalteno.ccoocity.ui.R.id.content_lay);
		ll_loading = (LinearLayout) findViewById(com.zalteno.ccoocity.ui.R.id.ll_loading);
	}

	/**
	 * One listener serves the back, get-code and bind views and dispatches on the view id.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_text:
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case com.zalteno.ccoocity.ui.R.id.getcode://获取验证码
				// A code is requested only for a number that passes isMobileNO. Otherwise the
				// field is focused, the keyboard opened and a toast shown, and nothing is sent.
				if (PublicUtils.isMobileNO(newPhone.getText().toString())) {
					RequestData();
				} else {
					newPhone.requestFocus();
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(newPhone, 0);
					CustomToast.showToast(activity, "请输入正确的手机号~");
				}
				break;
			case com.zalteno.ccoocity.ui.R.id.bindphone://绑定
				toRebind();
				break;
			}
		}
	};

	/**
	 * 获取验证码
	 */
	private void RequestData() {

		// Taps inside the isFastClick window are dropped, so repeated taps produce a single
		// send-code request.
		if (PublicUtils.isFastClick())
		{
			return;
		}
		progress.showProgressDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName", PublicUtils.getUserName());
			jsonObject.put("siteID", PublicUtils.getCityId());
			jsonObject.put("usiteID", PublicUtils.getuSiteID());
			jsonObject.put("ip", CcooApp.ip);
			jsonObject.put("phone", newPhone.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam(
				"PHSocket_SetPhoneBindSendCode", jsonObject);

		HttpParamsTool.post(activity, params, new PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				progress.closeProgressDialog();
				CommonResult result = CommonResult.parserStatus(content);
				// The countdown starts only after the server confirms the send. On a failed status
				// the button keeps its active look, so the user can ask again.
				if (result.success()) {
					// 获取验证按钮发送后禁用两分钟
					startTimer();
					CustomToast.showToast(activity, "验证码已发送~");
				} else {
					CustomToast.showToast(activity, result.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				// A network failure makes the button clickable again and closes the dialog opened
				// above.
				getCode.setClickable(true);
				progress.closeProgressDialog();
				CustomToast.showToastError1(activity);
			}
		});
	}

	/**
	 * 点击获取验证码后禁用按钮两分钟
	 */
	private void startTimer() {

		getCode.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.bg_text_shape_gray);
		getCode.setTextColor(activity.getResources().getColor(com.zalteno.ccoocity.ui.R.color.color_ccc));

		// Runs for 120000 ms and ticks every 1000 ms. Integer division floors the remaining time,
		// so 119998 ms left shows 已发送(119s). onFinish restores the red style and the 重新获取 text.
		mCountDownTimer = new CountDownTimer(120 * 1000, 1000) {
			public void onTick(long millisUntilFinished) {
				try {
					// Disabling the button on every tick keeps it off for the whole countdown; the
					// gray look was already applied before the timer started.
					getCode.setEnabled(false);
					getCode.setText("已发送("+millisUntilFinished / 1000+"s)");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFinish() {
				try {
					getCode.setEnabled(true);
					getCode.setBackgroundResource(com.zalteno.ccoocity.ui.R.drawable.bg_text_shape_red);
					getCode.setTextColor(activity.getResources().getColor(com.zalteno.ccoocity.ui.R.color.all_top_bg));
					getCode.setText("重新获取");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	/**
	 * 绑定请求
	 */
	private void RequestBindCodeData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName", PublicUtils.getUserName());
			// The stored id is parsed to an int here. A non-numeric id makes parseInt throw, and
			// the catch below only logs it, so the fields after this one are never added.
			jsonObject.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			jsonObject.put("siteID", PublicUtils.getCityId());
			jsonObject.put("usiteID", PublicUtils.getuSiteID());
			// authKey carries the SMS code that the user typed.
			jsonObject.put("authKey", authCode.getText().toString());
			jsonObject.put("phone", newPhone.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		String params = Parameter.createParam(
				"PHSocket_SetPhoneBindCheck", jsonObject);

		HttpParamsTool.post(activity, params, new PostHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// This is the dialog that toRebind opened just before calling this method.
				progress.closeProgressDialog();
				CommonResult result = CommonResult.parserStatus(content);
				if (result.success()) {

					CustomToast.showToast(activity, "手机号已成功绑定~");

					// The value captured by toRebind is written to both stored tel values. Cookies
					// are then rewritten and the account table updated before the screen finishes.
					PublicUtils.saveUserTel(mTelNum);
					PublicUtils.saveUserInfoTel(mTelNum);

					CcooCookieTools.writeCookie();

					//更新数据库
					AccoutModel.updateDBTelOrNick(mTelNum,"","");

					finish();
				} else {
					CustomToast.showToast(activity, result.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				progress.closeProgressDialog();
				getCode.setClickable(true);
				CustomToast.showToastError2(activity);
			}
		});
	}

	private void toRebind() {
		// Nothing happens when utils.isCanConnect() returns false.
		if(!utils.isCanConnect())
		{
			return;
		}
		// Checks run in this order: empty number, invalid number, empty code. The first one that
		// fails focuses its field, opens the keyboard, shows a toast and returns.
		mTelNum = newPhone.getText().toString();
		if(TextUtils.isEmpty(mTelNum))
		{
			newPhone.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(newPhone, 0);
			CustomToast.showToast(activity, "请输入手机号~");
			return;
		}

		if (!PublicUtils.isMobileNO(mTelNum)) {
			newPhone.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(newPhone, 0);
			CustomToast.showToast(activity, "请输入正确的手机号~");
			return;
		}

		if (authCode.getText().equals("")|| authCode.getText().length()==0) {
			authCode.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(authCode, 0);
			CustomToast.showToast(activity, "请输入收到的验证码~");
			return;
		}

		// This dialog is closed by the callbacks of RequestBindCodeData.
		progress.showProgressDialog();
		RequestBindCodeData();
	}

	@Override
	public void onDestroy() {
		// The timer stays null until a code has been sent, hence the check.
		if (mCountDownTimer != null)
			mCountDownTimer.cancel();

		CcooApp.ISFINISH = false;
		super.onDestroy();
	}


	/**
	 * 一键登录绑定
	 */
	private void initOneLogin() {
		// Reuses the QuickLogin object held by the application instead of creating a new one.
		app = (CcooApp) getApplication();
		loginHelper = app.quickLogin;
		// The click callback reacts only to code 6. For that code it shows the form again and
		// closes the authorization page.
		loginHelper.setUnifyUiConfig(QuickLoginUiConfig.getUiConfigBind(getApplicationContext(), false, new OneLoginClickInterface() {
			@Override
			public void loginClick(int code) {
				PacyLogUtils.i("type=" + code);
				if (code == 6){
					content_lay.setVisibility(View.VISIBLE);
					ll_loading.setVisibility(View.GONE);
					loginHelper.quitActivity(); //关闭授权页面
				}
			}
		}));
		// The UI config is set before prefetching, so the page that onePass opens later uses it.
		prefetchNumber();
	}

	/**
	 *  预登录获取手机号接口，用于使一键登录能够更快地拉起授权页
	 */
	private void prefetchNumber(){
		// The form stays hidden behind the loading view until a prefetch or token callback
		// restores it.
		content_lay.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		PacyLogUtils.i("一键登录预取号开始---");
		loginHelper.prefetchMobileNumber(new QuickLoginPreMobileListener() {
			@Override
			public void onGetMobileNumberSuccess(String YDToken, final String mobileNumber) {
				//预取号成功后调用Onepass
				PacyLogUtils.i("一键登录预取号成功---"+mobileNumber);
				// A successful prefetch leads straight to onePass; the prefetched number itself is
				// only logged.
				doOnePass();
			}

			@Override
			public void onGetMobileNumberError(String YDToken, final String msg) {
				PacyLogUtils.i("一键登录预取号失败---"+msg);
				// The views are switched back on the UI thread, which leaves the manual form as
				// the fallback.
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

	// 取号成功后，调用OnePass接口拉起授权页
	private void doOnePass() {
		loginHelper.onePass(new QuickLoginTokenListener() {
			/**
			 * Onepass成功的回调
			 * @param YDToken
			 * @param accessCode
			 */
			@Override
			public void onGetTokenSuccess(final String YDToken, final String accessCode) {
				PacyLogUtils.i("一键登录获取运营商token成功----"+YDToken+"----"+accessCode);
				// The SDK token pair is passed to the server bind call. The form is shown again
				// right away while AuthBindRequest's dialog covers the wait.
				AuthBindRequest(YDToken,accessCode);
				content_lay.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
			}

			/**
			 * Onepass失败的回调
			 * @param YDToken
			 * @param msg
			 */
			@Override
			public void onGetTokenError(String YDToken, String msg) {
				PacyLogUtils.i("一键登录获取运营商token失败----"+YDToken+"----"+msg);
				content_lay.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
			}

			@Override
			public boolean onExtendMsg(JSONObject extendMsg) {
				// Leaves extra messages to the listener's default handling.
				return super.onExtendMsg(extendMsg);
			}

			/**
			 * 用户取消登录的回调
			 */
			@Override
			public void onCancelGetToken() {
				PacyLogUtils.i("用户取消登录");
				content_lay.setVisibility(View.VISIBLE);
				ll_loading.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 调用authBind绑定接口的参数
	 */
	private String authBindParams(String token,String accessToken) {
		// token and accessToken are the two values delivered to onGetTokenSuccess. userID is sent
		// here as the stored string, whereas RequestBindCodeData sends it as an int.
		JSONObject j = new JSONObject();
		try {
			j.put("siteId", PublicUtils.getCityId());
			j.put("token", token);
			j.put("accessToken", accessToken);
			j.put("fromType", 2);
			j.put("userName", PublicUtils.getUserName());
			j.put("userID", PublicUtils.getUserID());
			j.put("type", 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_SetPhoneAuthBindCheck", j);
	}

	/**
	 * 绑定请求authBind接口
	 */
	private void AuthBindRequest(String token,String accessToken) {
		// Shown for the duration of the server call; the callbacks below dismiss it.
		progress.show();
		HttpParamsTool.post(activity, authBindParams(token,accessToken),
				new PostHandler() {
					@Override
					public void onSuccess(final String content) {
						super.onSuccess(content);
						PacyLogUtils.i("一键绑定----" + content);
						CommonResult result = CommonResult.parserStatus(content);
						// Success here means a status of exactly 1000, not CommonResult.success().
						// The bound number is read from the first UserBean parsed out of
						// ServerInfo, since no phone field exists on this screen.
						if (result.getStatus() == 1000) {
							List<UserBean> list = (List<UserBean>) JsonUtils.jsonToList(result.getServerInfo(), new TypeToken<List<UserBean>>() {
							}.getType());
							// With a null or empty list the screen stays open and no toast is
							// shown; the dismiss after the branches still closes the dialog.
							if (list != null && list.size() > 0) {
								PublicUtils.saveUserTel(list.get(0).getTel());
								PublicUtils.saveUserInfoTel(list.get(0).getTel());

								CcooCookieTools.writeCookie();

								CustomToast.showToast(activity, "手机号已成功绑定~");
								//更新数据库
								AccoutModel.updateDBTelOrNick(list.get(0).getTel(),"","");
								progress.dismiss();
								finish();
							}
						} else {
							progress.dismiss();
							CustomToast.showToast(activity, result.getMsg());
						}
						progress.dismiss();

					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						progress.dismiss();
					}
				});
	}
}
