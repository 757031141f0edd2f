/*
 * Drives the first step of password recovery: the user enters a phone number, asks for an SMS
 * code, then submits the number and code for the server to check. getTelCode validates the number
 * and posts a send-code request; when that succeeds, a 120-second countdown locks the request
 * button. goToNext validates both fields and posts a check-code request, and the reply lists the
 * accounts bound to the number. A single account goes straight to ResetPasswradActivity, while
 * several open a ChoiceAccountDialog first, and mTel carries the number into that screen. The
 * mExit flag and the onDestroy cleanup stop late callbacks from touching the timer or the handler
 * once the screen is gone.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.choiceaccount.ChoiceAccountDialog;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;
import com.zalteno.ccoocity.ui.login.entity.AccoutResult;
import com.zalteno.ccoocity.ui.mall.Tools;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 找回密码
 * 
 */
public class FindPasswradActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageView mBackImg;

	private TextView mTitle;//标题

	private EditText mTelphoneNum; // 手机号码

	private EditText mTelCode; // 验证码

	private TextView mQuiet; // 下一步

	private TextView mGetTelCode; // 获取验证码

	private CountDownTimer mCountDownTimer; // 计时器

	private MyProgressDialog mMyProgressDialog; // 进度条

	private MyHandler handler = new MyHandler(this);

	/**
	 * True while the activity is alive. onDestroy clears it, after which a late send-code success
	 * starts no timer and MyHandler ignores its messages.
	 */
	private boolean mExit = true;

	/**
	 * Stays null until goToNext passes its network check. It is kept as a field because
	 * goToResetPassword reads it later from the asynchronous reply.
	 */
	private String mTel;




	/**
	 * Drops any queued handler messages and cancels the countdown, so onTick and onFinish no
	 * longer update the button after the screen is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mExit = false;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mCountDownTimer != null) mCountDownTimer.cancel();

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register_duanxin_layout);
		// Must be assigned before the next line, because the progress dialog is built from this
		// inherited field.
		activity = this;
		mMyProgressDialog = new MyProgressDialog(activity);
		mExit = true;
		initView(); // 初始化控件
		initSetting(); // 初始化设置
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化设置
	 */
	private void initSetting() {
		mBackImg.setOnClickListener(this);
		mGetTelCode.setOnClickListener(this);
		mQuiet.setOnClickListener(this);
		mTelphoneNum.setOnClickListener(this);
		mTitle.setText("找回密码");
		mQuiet.setText("下一步");
		mTelphoneNum.setHint("请输入注册的手机号");
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		mBackImg = (ImageView) findViewById(R.id.btn_back_login);
		mGetTelCode = (TextView) findViewById(R.id.textView_user_verify);
		mTitle = (TextView) findViewById(R.id.tv_title_login);
		mTelphoneNum = (EditText) findViewById(R.id.editText_user_login_name);
		mTelCode = (EditText) findViewById(R.id.editText_user_login_pwd);
		mQuiet = (TextView) findViewById(R.id.button_user_login);
	}

	/**
	 * Dispatches by view id. Any other id, including the phone field registered in initSetting,
	 * matches no case and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_user_verify: // 发送短信验证码
			getTelCode();
			break;
		case R.id.btn_back_login: // 返回
			finish();
			break;
		case R.id.button_user_login:// 下一步
			goToNext();
			break;
		}
	}

	/**
	 * 点击下一步
	 */
	private void goToNext() {
		// The network check comes first here, so an offline user gets the generic error toast
		// before any field is validated.
		if (!Tools.isNetworkConnected(activity)) {
			CustomToast.showToastError1(activity);
			return;
		}
		mTel = mTelphoneNum.getText().toString().trim();
		String code = mTelCode.getText().toString().trim();
		if (TextUtils.isEmpty(mTel)) {
			CustomToast.showToast(activity, "请输入注册的手机号~");
			mTelphoneNum.requestFocus();
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mTelphoneNum, 0);
			return;
		}
		if (!PublicUtils.isMobileNO(mTel)) {
			CustomToast.showToast(activity, "请输入正确的手机号~");
			mTelphoneNum.requestFocus();
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mTelphoneNum, 0);
			return;
		}
		if (TextUtils.isEmpty(code)) {
			CustomToast.showToast(activity, "请输入收到的短信验证码~");
			mTelCode.requestFocus();
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mTelCode, 0);
			return;
		}
		// Codes shorter than six characters are rejected without a request. For example, "12345"
		// shows the error toast, while "123456" or anything longer is sent as typed.
		if(code.length() < 6){
			CustomToast.showToast(activity, "验证码错误~");
			mTelCode.requestFocus();
			((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(mTelCode, 0);
			return;
		}

		// This dialog is dismissed in both judeHandler callbacks, whichever one the post calls.
		mMyProgressDialog.show();
		HttpParamsTool.post(FindPasswradActivity.this, ReplyParams1(mTel, code), judeHandler);
	}

	/**
	 * Handles the check-code reply. A success status is parsed a second time as AccoutResult to
	 * get the accounts bound to the phone number.
	 */
	PostHandler judeHandler = new PostHandler() {

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			CommonResult result = CommonResult.parserStatus(content);
			if (result.success()) {
				AccoutResult accountResult = BaseJsonParser.fromJson(content,
						new TypeToken<AccoutResult>() {
						});

				// If the status is success but the list is null or empty, nothing navigates, and
				// the user only sees the progress dialog close.
				if (accountResult != null && accountResult.getServerInfo() != null && accountResult.getServerInfo().size() > 0) {
					// With several accounts, the user picks one in the dialog, and that bean's
					// user name is used. With exactly one account, its name is used directly.
					if(accountResult.getServerInfo().size() > 1){
						new ChoiceAccountDialog(FindPasswradActivity.this, "找回密码的", accountResult.getServerInfo(), new ChoiceAccountDialog.CallBack() {
							@Override
							public void callback(int positon, AccoutBean accoutBean) {
								goToResetPassword(accoutBean.getUserName());
							}
						}).show();
					}else{
						AccoutBean accoutBean = accountResult.getServerInfo().get(0);
						goToResetPassword(accoutBean.getUserName());
					}
				}
			} else {
				CustomToast.showToast(activity, result.getMsg());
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
	 * 跳转修改密码
	 * @param userName
	 */
	private void goToResetPassword(String userName){
		// Passes both the phone number and the chosen user name, then finishes this screen so Back
		// does not return to the code entry.
		Intent intent = new Intent(this, ResetPasswradActivity.class);
		intent.putExtra(ResetPasswradActivity.PHONE, mTel);
		intent.putExtra(ResetPasswradActivity.USER_NAME, userName);
		startActivity(intent);
		finish();
	}

	/**
	 * 获取手机验证码的方法
	 */
	private void getTelCode() {
		// Drops a tap that PublicUtils.isFastClick reports as too quick, so rapid taps do not send
		// duplicate code requests.
		if (PublicUtils.isFastClick()) {
			return;
		}

		String tel = mTelphoneNum.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			CustomToast.showToast(activity, "请输入注册的手机号~");
			return;
		}
		// An invalid number refocuses the field and opens the keyboard through the inherited utils
		// helper. Here the network is checked only after the number is valid.
		if (!PublicUtils.isMobileNO(tel)) {
			mTelphoneNum.requestFocus();
			mTelphoneNum.setFocusable(true);
			mTelphoneNum.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mTelphoneNum, 0);
			CustomToast.showToast(activity, "请输入正确的手机号~");
			return;
		}
		if (!PublicUtils.isNetworkAvailable(this)) {// 联网检测
			CustomToast.showToast(this, "哎呀 网络连接不上~");
			return;
		}
		// 开启进度条
		mMyProgressDialog.show();

		// The reply is handled by requestCode, which starts the countdown on success.
		HttpParamsTool.post(FindPasswradActivity.this, ReplyParams(tel), requestCode);

	}

	/**
	 * 接口回调
	 */
	PostHandler requestCode = new PostHandler() {

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);

			CommonResult result = CommonResult.parserStatus(content);
			// The timer is started only while mExit is true, so a reply that arrives after
			// onDestroy leaves the finished screen untouched.
			if (result.success()) {
				// 开启120秒的计时器防止用户重复发送申请
				if (mExit) startTimer();
				CustomToast.showToast(activity, "已发送~");
			} else {
				CustomToast.showToast(activity, result.getMsg());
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
	 * 开启倒计时
	 */
	private void startTimer() {
		mGetTelCode.setBackgroundResource(R.drawable.bg_text_shape_gray);
		mGetTelCode.setTextColor(getResources().getColor(R.color.color_ccc));
		// Runs for 120000 ms with a tick every 1000 ms. The label shows whole seconds by integer
		// division, so 45500 ms left reads "已发送(45s)". Each tick keeps the button disabled, and
		// onFinish re-enables it and restores the red style.
		mCountDownTimer = new CountDownTimer(120000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				mGetTelCode.setEnabled(false);
				mGetTelCode.setText("已发送(" + (millisUntilFinished / 1000) + "s)");
			}

			@Override
			public void onFinish() {
				mGetTelCode.setEnabled(true);
				mGetTelCode.setBackgroundResource(R.drawable.bg_text_shape_red);
				mGetTelCode.setTextColor(getResources().getColor(R.color.all_top_bg));
				mGetTelCode.setText("重新获取");
			}
		}.start();
	}

	/**
	 * 
	 * 获取手机验证码的参数
	 * 
	 * @return String
	 */
	private String ReplyParams(String username) {
		// Builds the send-code request from the phone, the current city id and the app's stored
		// IP. A JSONException is only printed, and the call is still wrapped and returned.
		JSONObject object = new JSONObject();
		try {
			object.put("phone", username);
			object.put("siteID", PublicUtils.getCityId());
			object.put("ip", CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Wraps the JSON together with the server method name into the request string that
		// HttpParamsTool.post sends.
		return Parameter.createnewsParam("PHSocket_SetFindPassWordSendCode", object);
	}

	/**
	 * Builds the check-code request, where the typed SMS code goes under "authKey" next to the
	 * phone number.
	 */
	private String ReplyParams1(String username, String userpwd) {
		JSONObject object = new JSONObject();
		try {
			object.put("phone", username);
			object.put("authKey", userpwd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetFindPassWordCheckCode", object);
	}

	/**
	 * A static class holding only a weak reference, so queued messages do not keep the activity
	 * alive. Messages are ignored once the activity is collected or mExit is false.
	 */
	private static class MyHandler extends Handler{
		WeakReference<FindPasswradActivity> ref;

		public MyHandler(FindPasswradActivity activity){
			ref = new WeakReference<FindPasswradActivity>(activity);
		}
		public void handleMessage(Message msg) {
			FindPasswradActivity act = ref.get();
			if(act != null && act.mExit){
				switch (msg.what) {
				// For message 5, an error toast is shown. If msg.obj is a non-null string and the
				// code field is empty, that string fills the field. A field that already has text
				// is left unchanged.
				case 5:
					CustomToast.showToastError2(act);
					String result = (String)msg.obj;
					if(result != null && act.mTelCode != null && act.mTelCode.getText().toString().equals("")){
						try {
							act.mTelCode.setText(result);
						} catch (Exception e) {
						}
					}
					break;

				default:
					break;
				}
			}
		}
	};
}
