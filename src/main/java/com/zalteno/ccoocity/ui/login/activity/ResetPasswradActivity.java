/*
 * Handles the final step of password recovery. It reads the phone and user name from the launching
 * intent and checks the two password fields. It then posts the phone, new password and user name
 * to the server through HttpParamsTool, and resetHandler closes the screen when the server reports
 * success. The progress dialog is shown just before the post, and each handler callback dismisses
 * it. The back arrow and the hardware back key both open the same confirmation dialog instead of
 * leaving directly.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswradActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private EditText mFirstPassword;
    private EditText mSecondPassword;
    private TextView mGoNext;

    private String phone;

    private String mUsername;

    /**
     * Intent extra keys that callers must use to pass the phone and user name in.
     */
    public static String PHONE = "phone";
    public static String USER_NAME = "USER_NAME";

    private MyProgressDialog mMyProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_password_layout);

        initView();

        // Built once here and shared by resetPassword, which shows it, and resetHandler, which
        // dismisses it.
        mMyProgressDialog = new MyProgressDialog(activity);

        // If an extra is absent, the field stays null, and org.json's put with a null value leaves
        // that key out of the request.
        final Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra(PHONE);
            mUsername = intent.getStringExtra(USER_NAME);
        }
    }


    public void initView() {
        mBack = (ImageView) findViewById(R.id.back_img);
        mTitle = (TextView) findViewById(R.id.title_txt);
        mFirstPassword = (EditText) findViewById(R.id.edit_password_first);
        mSecondPassword = (EditText) findViewById(R.id.edit_password_second);
        mGoNext = (TextView) findViewById(R.id.tx_to_next);

        mTitle.setText("重置密码");
        mFirstPassword.setHint("请设置6-20位的密码");
        mSecondPassword.setHint("确认密码");
        mGoNext.setText("重置密码");

        mBack.setOnClickListener(this);
        mGoNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                dialogMethod();
                break;
            case R.id.tx_to_next:
                resetPassword();
                break;

        }
    }

    //弹窗提示
    public void dialogMethod() {
        // The ok callback only closes the dialog and keeps the user here. The cancel callback
        // closes it and also finishes the activity.
        DialogCommon mDialog = new DialogCommon(activity, "", "未完成找回操作，确定要放弃吗？", "放弃", "我再想想", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        mDialog.setRightBold();
        mDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the screen can only be left through the dialog's finishing
        // callback or a successful reset.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dialogMethod();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The checks run in this order and stop at the first failure: first field empty, second field
     * empty, first shorter than 6, then mismatch. The text is not trimmed, so spaces count toward
     * the length. For example, "abc"/"abc" fails the length check, while "abcdef"/"abcdeg" passes
     * it but fails the equality check.
     */
    private void resetPassword() {
        String pas = mFirstPassword.getText().toString();
        String pas2 = mSecondPassword.getText().toString();

        if (Utils.isNullOrEmpty(pas)) {
            getFocus(mFirstPassword, "请输入密码~");
            return;
        }
        if (Utils.isNullOrEmpty(pas2)) {
            getFocus(mSecondPassword, "请确认密码~");
            return;
        }
        if (pas.length() < 6) {
            getFocus(mFirstPassword, "密码不能小于6位~");
            return;
        }
        if (!pas.equals(pas2)) {
            CustomToast.showToast(activity, "密码不一致~");
            return;
        }
        // Hides the keyboard before the progress dialog appears over the form.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFirstPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mMyProgressDialog.show();
        HttpParamsTool.post(this, ReplyParams(pas), resetHandler);
    }

    /**
     * Builds the JSON body and wraps it with Parameter.createnewsParam under the server method
     * name. A JSONException is only printed, so a parameter string is still returned.
     */
    private String ReplyParams(String pas) {
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("newPassWord", pas);
            json.put("userName", mUsername);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserFindNewPassWord", json);
    }

    /**
     * Created when the activity is constructed, so it already exists when resetPassword passes it
     * to the post.
     */
    PostHandler resetHandler = new PostHandler() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            mMyProgressDialog.dismiss();

            // On success, the screen finishes with a prompt to log in again. Otherwise it stays
            // open and shows the message the server returned.
            CommonResult mCommonResult = CommonResult.parserStatus(content);

            if (mCommonResult.success()) {
                CustomToast.showToast(activity, "密码已重置，请重新登录~");
                finish();
            } else {
                CustomToast.showToast(ResetPasswradActivity.this, mCommonResult.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);

            // A transport failure shows a generic error and leaves the form filled so the user can
            // retry.
            CustomToast.showToastError2(activity);
            mMyProgressDialog.dismiss();
        }
    };

    /**
     * Moves focus to the offending field, opens the keyboard through the inherited utils helper,
     * and shows the message.
     */
    public void getFocus(EditText editext, String msg) {
        editext.requestFocus();
        editext.setFocusable(true);
        editext.setFocusableInTouchMode(true);
        utils.getInputManager().showSoftInput(editext, 0);
        CustomToast.showToast(activity, msg);
    }
}
