/*
 * Collects and confirms a password during sign-up and forwards it to PerfectInfoActivity as intent
 * extras, without any network call. A skip control forwards the same extras with an empty password
 * instead. Both paths pass on the incoming PHONE extra, user id 0 and from 100, and then finish
 * this screen so it is not left on the back stack.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;

import m.framework.utils.Utils;

public class SetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private EditText mFirstPassword;
    private EditText mSecondPassword;
    private TextView mGoNext;
    private TextView mTiaoGuo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_password_layout);

        initView();
    }

    public void initView() {
        mBack = (ImageView) findViewById(R.id.back_img);
        mTitle = (TextView) findViewById(R.id.title_txt);
        mFirstPassword = (EditText) findViewById(R.id.edit_password_first);
        mSecondPassword = (EditText) findViewById(R.id.edit_password_second);
        mGoNext = (TextView) findViewById(R.id.tx_to_next);
        mTiaoGuo = (TextView) findViewById(R.id.tiaoguo);

        mTitle.setText("设置密码");
        mFirstPassword.setHint("请设置6-20位的密码");
        mSecondPassword.setHint("确认密码");
        mGoNext.setText("下一步");
        // The reset screen uses the same layout but never touches this control; only this screen
        // shows the skip option.
        mTiaoGuo.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mGoNext.setOnClickListener(this);
        mTiaoGuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Back closes immediately here, with no confirmation dialog.
                finish();
                break;
            case R.id.tx_to_next:
                goToNext();
                break;
            case R.id.tiaoguo://跳过
                tiaoGuo();
                break;

        }
    }


    /**
     * Skipping sends empty password and user name strings rather than omitting them, so the
     * receiving screen always finds all five extras.
     */
    private void tiaoGuo() {
        Intent intent = new Intent(activity, PerfectInfoActivity.class);
        intent.putExtra("PHONE", getIntent().getStringExtra("PHONE"));
        intent.putExtra("PASSWORD", "");
        intent.putExtra("USERNAME", "");
        intent.putExtra("USERID", 0);
        intent.putExtra("from", 100);
        startActivity(intent);
        finish();
    }

    private void goToNext() {
        // Both values are trimmed before the checks, so surrounding spaces don't count. For
        // example, " abcde " trims to "abcde", which has length 5 and fails the minimum of 6.
        String pas = mFirstPassword.getText().toString().trim();
        String pas2 = mSecondPassword.getText().toString().trim();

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
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFirstPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        startData();
    }


    /**
     * Reads the first field again and trims it rather than receiving the checked value, so it
     * gives the validated password only when called from goToNext.
     */
    public void startData() {
        Intent intent = new Intent(activity, PerfectInfoActivity.class);
        intent.putExtra("PHONE", getIntent().getStringExtra("PHONE"));
        intent.putExtra("PASSWORD", mFirstPassword.getText().toString().trim());
        intent.putExtra("USERNAME", "");
        intent.putExtra("USERID", 0);
        intent.putExtra("from", 100);
        startActivity(intent);
        finish();
    }


    /**
     * Focuses the field, opens the keyboard through the inherited utils helper, and shows the
     * message.
     */
    public void getFocus(EditText editext, String msg) {
        editext.requestFocus();
        editext.setFocusable(true);
        editext.setFocusableInTouchMode(true);
        utils.getInputManager().showSoftInput(editext, 0);
        CustomToast.showToast(activity, msg);
    }
}
