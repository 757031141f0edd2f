/*
 * Verifies the user's identity with an SMS code: judeTEL checks the phone number and posts
 * PHSocket_SendCode, then judeIds posts PHSocket_CodeCheck with the phone and the entered code. A
 * reply status of 1000 counts as success for both requests. On send, a 120-second countdown locks
 * the send button. On check, the screen opens RewardResetPasswordActivity and closes. The progress
 * dialog is shown before each request and dismissed in every handler branch.
 */
package com.zalteno.ccoocity.ui.reward.cotroller;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardJudeIdsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mNext, mSend;
    private EditText mTelNum, mMailNum;
    /**
     * Countdown that locks the send button; it is created anew on each successful send and
     * cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apay_jude_ids);
        dialog = new MyProgressDialog(this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.btn_more).setVisibility(View.INVISIBLE);
        mBack = (ImageView) findViewById(R.id.btn_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mNext = (TextView) findViewById(R.id.jude_next);
        mSend = (TextView) findViewById(R.id.send_tel_number);
        mTelNum = (EditText) findViewById(R.id.tel_number);
        mMailNum = (EditText) findViewById(R.id.tel_mail);
    }


    private void initData() {
        mTitle.setText("身份验证");
        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.jude_next:
                judeIds();
                break;
            case R.id.send_tel_number:
                judeTEL();
                break;
        }
    }

    private void judeTEL() {
        //判断手机号
        if (TextUtils.isEmpty(mTelNum.getText().toString().trim())) {
            CustomToast.showToast(this, "请输入手机号码~");
        } else if (PublicUtils.isMobileNO(mTelNum.getText().toString().trim())) {

            dialog.show();
            HttpParamsTool.post(this, askRewardParams(), requestHandler);
        } else {
            CustomToast.showToast(this, "请输入正确的手机号码~");
        }

    }


    private void startTimer() {
        mSend.setBackgroundResource(R.drawable.bg_text_shape_gray);
        mSend.setTextColor(getResources().getColor(R.color.color_ccc));
        // Counts down 120000 ms in 1000 ms steps; the button is disabled from the first tick and
        // shows the seconds left, such as 119 after about one second.
        mCountDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSend.setEnabled(false);
                mSend.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mSend.setEnabled(true);
                mSend.setBackgroundResource(R.drawable.bg_text_shape_red);
                mSend.setTextColor(getResources().getColor(R.color.all_top_bg));
                mSend.setText("重新获取验证码");

            }
        };
        mCountDownTimer.start();
    }

    /**
     * The phone is checked again before the code, since the number field can be edited after a
     * code was sent.
     */
    private void judeIds() {
        if (PublicUtils.isMobileNO(mTelNum.getText().toString().trim())) {
            if (TextUtils.isEmpty(mMailNum.getText().toString().trim())) {
                CustomToast.showToast(this, "请输入验证码~");
            } else {

                dialog.show();
                HttpParamsTool.post(this, judeRewardParams(), nextHandler);
            }
        } else {
            CustomToast.showToast(this, "请输入正确的手机号码~");
        }
    }


    /**
     * 获取验证码参数
     */
    private String askRewardParams() {
        JSONObject jsonParam = new JSONObject();

        try {
            jsonParam.put("siteID", PublicUtils.getCityId());
            jsonParam.put("userName", PublicUtils.getUserName());
            // The trimmed phone is read at request time, so it matches what judeTEL just
            // validated.
            jsonParam.put("phone", mTelNum.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SendCode", jsonParam);
    }

    /**
     * 短信验证参数
     */
    private String judeRewardParams() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("siteID", PublicUtils.getCityId());
            jsonParam.put("userName", PublicUtils.getUserName());
            jsonParam.put("phone", mTelNum.getText().toString().trim());
            // The entered SMS code is sent as authKey together with the same phone, site and user.
            jsonParam.put("authKey", mMailNum.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_CodeCheck", jsonParam);
    }

    PostHandler requestHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            CommonResult common = CommonResult.parserStatus(result);
            // Status 1000 means the code was sent; any other status shows the server's message,
            // and the timer is not started.
            if (common.getStatus() == 1000) {
                CustomToast.showToast(activity, "短信验证码已发送~");
                startTimer();
            } else {
                CustomToast.showToast(activity, common.getMsg());
            }
            dialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {

            utils.showConnectFail(error);
            dialog.dismiss();
        }
    };
    PostHandler nextHandler = new PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            CommonResult common = CommonResult.parserStatus(result);
            // On a valid code, the caller's isReset flag (false if absent) is passed on to the
            // password screen, and this screen finishes so back skips it.
            if (common.getStatus() == 1000) {
                Intent mIntent = new Intent(activity, RewardResetPasswordActivity.class);
                mIntent.putExtra("isReset", getIntent().getBooleanExtra("isReset",false));
                startActivity(mIntent);
                finish();
            } else {
                CustomToast.showToast(activity, common.getMsg());
            }
            dialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {

            utils.showConnectFail(error);
            dialog.dismiss();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // gone; the timer is null if no code was ever sent.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }
}
