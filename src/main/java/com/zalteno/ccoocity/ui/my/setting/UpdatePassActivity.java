/*
 * Lets the user set a new password by typing it twice, checks the input locally, and posts it to
 * the server. Views are found once, and click handling is shared through this activity's onClick.
 * A valid submit sends the request through HttpParamsTool with nextHandler and shows the progress
 * dialog. Each callback on nextHandler later dismisses that dialog. On a confirmed success, the
 * stored user name and login cookie are cleared, the username login screen opens, and both this
 * screen and SetupActivity are closed.
 */
package com.zalteno.ccoocity.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private TextView backText;
	private ImageView deleteImage;
	private EditText passEdit;
	private EditText confirmEdit;
	private TextView nextBtn;
	private ImageView eyeImage;

	/**
	 * True while both fields show the password as plain text; the eye icon flips it.
	 */
	private boolean flag = false;

	private Context context;

	/**
	 * Built once in initHandler and reused for every submit.
	 */
	private PostHandler nextHandler;

	private MyProgressDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepass_layout);

		// The order matters: initTools creates context and dialog before anything can use them,
		// and initView must run before set, which attaches listeners to the views found there.
		initTools();
		initView();
		initHandler();
		set();
	}

	@SuppressWarnings("deprecation")
	public void initTools() {
		context = this;
		dialog = new MyProgressDialog(this);
	}

	private void initView() {
		backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		deleteImage = (ImageView) findViewById(R.id.delete_image);
		eyeImage = (ImageView) findViewById(R.id.eye_image);
		passEdit = (EditText) findViewById(R.id.pass_edit);
		confirmEdit = (EditText) findViewById(R.id.confirm_edit);
		nextBtn = (TextView) findViewById(R.id.next_btn);
	}

	public void initHandler() {
		nextHandler = new PostHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The change counts as done only when utils.getConnectState accepts the response
				// against the text 密码修改成功; in any other case only the dialog is dismissed.
				if (utils.getConnectState(content, "密码修改成功")) {
					// Dropping the stored user name and login cookie forces a fresh login with the
					// new password.
					utils.clearUserName();
					CcooCookieTools.clearLoginCookie();
					startActivity(new Intent(context, UsernameLoginActivity.class));
					finish();
					// SetupActivity is also closed through AppManager, so after finishing, the
					// login screen is what remains in front.
					AppManager.getAppManager().finishActivity(SetupActivity.class);
				}
				dialog.dismiss();
			}

			// A network failure is reported through utils, and the dialog is closed so the user
			// can retry.
			public void onFailure(Throwable error) {
				utils.showConnectFail(error);
				dialog.dismiss();
			};
		};
	}

	private void set() {
		titleText.setText("重置密码");
		backText.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		eyeImage.setOnClickListener(this);
	}

	/**
	 * Builds the request body from the "phone" extra of the launching Intent, the trimmed confirm
	 * field and the current user name, and wraps it under the method name
	 * PHSocket_SetUserFindNewPassWord. By the time this runs, onClick has checked that both fields
	 * are equal, so the confirm field stands for both.
	 */
	private String nextCreateParams() {
		JSONObject object = new JSONObject();
		try {
			object.put("phone", getIntent().getStringExtra("phone"));
			object.put("newPassWord", confirmEdit.getText().toString().trim());
			object.put("userName", PublicUtils.getUserName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_SetUserFindNewPassWord", object);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.zalteno.ccoocity.ui.R.id.back_text:
			finish();
			break;
		case R.id.delete_image:
			passEdit.setText("");
			confirmEdit.setText("");
			break;
		case R.id.eye_image:
			// When flag is true, the text is visible, so this branch masks it again with a
			// text-plus-password input type; the else branch shows it with the visible-password
			// variation.
			if (flag) {
				eyeImage.setImageResource(R.drawable.ccoo_icon_eyes_open);
				passEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
				confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
				flag = false;
			} else {
				eyeImage.setImageResource(R.drawable.ccoo_icon_eyes_close);
				passEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				confirmEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				flag = true;
			}
			break;
		case R.id.next_btn:
			// The checks run in order, and the first failing one shows a toast and stops. The
			// order is: empty new password, empty confirmation, either field under 6 characters
			// after trimming, then fields not equal. The two empty-field cases also focus the
			// field and open the soft keyboard.
			if (passEdit.getText().toString().equals("")) {
				CustomToast.showToast(context, "请输入6-20位的新密码~");
				passEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(passEdit, 0);
				return;
			} else if (confirmEdit.getText().toString().equals("")) {
				CustomToast.showToast(context, "请确认新密码~");
				confirmEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(confirmEdit, 0);
				return;
			} else if (passEdit.getText().toString().trim().length() < 6 || confirmEdit.getText().toString().trim().length() < 6) {
				CustomToast.showToast(context, "密码不能小于6位~");
				return;
			} else if (!passEdit.getText().toString().equals(confirmEdit.getText().toString())) {
				CustomToast.showToast(context, "密码不一致~");
				return;
			} else {
				// The request is posted first and the dialog shown after; both callbacks in
				// nextHandler dismiss it.
				HttpParamsTool.Post(nextCreateParams(), nextHandler, context);
				dialog.show();
			}
			break;
		}
	}

}
