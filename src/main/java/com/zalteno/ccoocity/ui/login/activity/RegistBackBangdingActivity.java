/*
 * Binds an existing username and password account to a new registration. That registration is
 * either a phone number passed in the PHONE extra or a third-party login described by the client_*
 * extras. A submit click runs bandPCAccout, which validates the trimmed fields and posts
 * ReplyParams() using the handler built once in initHandler. On a success status the handler
 * returns the raw response to the caller with result code 1001 and finishes. Any Token found in
 * the response is saved first, whatever the status.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistBackBangdingActivity extends BaseActivity {

	private ImageView mBackImg;
	private EditText mUsernameEdit;
	private EditText mPasswordEdit;
	private TextView mSubmit;
	private MyProgressDialog mMyProgressDialog;
	/**
	 * Built once by initHandler and reused for every submit.
	 */
	private PostHandler handler;
	/**
	 * Null when the screen is opened without a PHONE extra. It is read only in the branch of
	 * ReplyParams that runs when no client_flag is given.
	 */
	private String phone;//手机注册传来的手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_bangding_layout);
		initTools();
		initView();
		initHandler();
	}

	public void initTools() {
		mMyProgressDialog = new MyProgressDialog(activity);
		phone = getIntent().getStringExtra("PHONE");
	}

	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.btn_back_login);
		mUsernameEdit = (EditText) findViewById(R.id.editText_user_login_name);
		mPasswordEdit = (EditText) findViewById(R.id.editText_user_login_pwd);
		mSubmit = (TextView) findViewById(R.id.button_user_login);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bandPCAccout();
			}
		});
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initHandler() {
		handler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				CommonResult result = CommonResult.parserStatus(content);
				// The Token is read from the raw JSON and stored before the status check, so it is
				// kept even when the bind fails. A parse error is only logged.
				try {
					JSONObject  resultjson = new JSONObject(content);
					if (resultjson.has("Token")){
						SharedPreferencesMgr.saveString("Token", resultjson.getString("Token"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result.success()){
					CustomToast.showToast(activity, "绑定成功，你可使用此手机号登录哦~");
					// The starting intent is reused as the result and carries the full response
					// under the key result, returned with code 1001.
					Intent intent = getIntent();
					intent.putExtra("result", content);
					setResult(1001, intent);
					finish();
				} else {
					CustomToast.showToast(activity, result.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
			}

			// Dismisses the progress dialog that bandPCAccout shows; neither success nor failure
			// handling above closes it.
			public void onFinish() {
				mMyProgressDialog.dismiss();
			}
		};
	}

	private String ReplyParams() {
		JSONObject InUser = new JSONObject();
		JSONObject total = new JSONObject();
		try {
			InUser.put("SiteID", PublicUtils.getCityId());
			InUser.put("ip", CcooApp.ip);

			// A non-empty client_flag means a third-party sign-up. qq gives OType 2 with QQOpenID,
			// weixin gives OType 4 with openID, and any other flag gives OType 3 with WeiboID.
			// With no flag the request uses OType 5 and the PHONE number.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("client_flag"))) {
				InUser.put("RoleName", getIntent().getStringExtra("client_name"));
				InUser.put("RoleIMG", getIntent().getStringExtra("client_pic"));

				if (getIntent().getStringExtra("client_flag").equals("qq")) {
					InUser.put("OType", 2);
					InUser.put("QQOpenID", getIntent().getStringExtra("client_id"));
				} else if (getIntent().getStringExtra("client_flag").equals("weixin")) {
					InUser.put("OType", 4);
					InUser.put("openID", getIntent().getStringExtra("client_id"));
					InUser.put("weixin", "weixin@mail.example");
				} else {
					InUser.put("OType", 3);
					InUser.put("WeiboID", getIntent().getStringExtra("client_id"));
				}
			} else {
				InUser.put("OType", 5);
				InUser.put("Tel", phone);
			}

			// Values are trimmed here, the same way they are trimmed before validation.
			InUser.put("UserName", mUsernameEdit.getText().toString().trim());
			InUser.put("UserPWD", mPasswordEdit.getText().toString().trim());
			total.put("InUser", InUser);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Uses createnewsParam, and the user fields sit inside an InUser object within total
		// rather than at the top level.
		return Parameter.createnewsParam("PHSocket_SetRegUserInfo", total);
	}

	private void bandPCAccout() {
		//防止快速点击
		if (PublicUtils.isFastClick())
		{
			return;
		}
		String username = mUsernameEdit.getText().toString().trim();
		String password = mPasswordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			mUsernameEdit.requestFocus();
			mUsernameEdit.setFocusable(true);
			mUsernameEdit.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mUsernameEdit, 0);
			CustomToast.showToast(activity, "请输入你要绑定的帐号~");
			return;
		}

		// Usernames of three characters or fewer after trimming are rejected. For example, " abc "
		// trims to abc, which has length 3 and fails, while abcd passes.
		if(username.length() <= 3 ){
			mUsernameEdit.requestFocus();
			mUsernameEdit.setFocusable(true);
			mUsernameEdit.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mUsernameEdit, 0);
			CustomToast.showToast(activity, "输入的帐号不正确~");
			return;
		}

		if (password.equals("")) {
			mPasswordEdit.requestFocus();
			mPasswordEdit.setFocusable(true);
			mPasswordEdit.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mPasswordEdit, 0);
			CustomToast.showToast(activity, "请输入密码~");
		}
		// Passwords shorter than six characters after trimming stop the submit. For example, "
		// 12345 " trims to length 5 and is rejected.
		if(password.length() < 6 ){
			mPasswordEdit.requestFocus();
			mPasswordEdit.setFocusable(true);
			mPasswordEdit.setFocusableInTouchMode(true);
			utils.getInputManager().showSoftInput(mPasswordEdit, 0);
			CustomToast.showToast(activity, "输入的密码不正确~");
			return;
		}
		// The dialog shown here is dismissed in the handler's onFinish.
		mMyProgressDialog.show();
		HttpParamsTool.post(activity, ReplyParams(), handler);
	}
}
