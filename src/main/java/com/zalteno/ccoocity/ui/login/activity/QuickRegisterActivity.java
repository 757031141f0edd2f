/*
 * Runs phone-and-SMS-code quick registration. getTelCode checks the number and posts a send-code
 * request to requestCode: on success a two-minute countdown locks the send button, and status 1006
 * offers a switch to SMS login. register checks the phone, the code and the agreement checkbox,
 * then posts phone plus code to registerHandler. On success it opens PerfectInfoActivity and
 * closes this screen. isAgreed is shared between the two checkbox listeners and register. The
 * progress dialog is shown before each post and dismissed in both callbacks.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.PopForAgree;

import java.lang.ref.WeakReference;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号 + 短信验证码快速注册
 */
public class QuickRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its only message type (what 5) appends the string in obj to the code field; onDestroy sets
     * this to null after clearing its queue.
     */
    private MyHandler handler = new MyHandler(this);

    private ImageView mBackImg;


    private EditText mEditTelPhone;
    private EditText mEditTelCode;
    private TextView mGetTelCode;
    private TextView mRegisterTv;
    private TextView mTitleTv;
    private TextView mCurrentCityName;
    private Context mContext;
    private TextView yinsi_tv;
    private LinearLayout ll_check_for_login;
    private ImageView iv_check_for_login;
    /**
     * Starts false, so register refuses to submit until the user ticks the checkbox at least once.
     */
    private boolean isAgreed = false;

    /**
     * Created lazily by register the first time submission is blocked, then reused to replay its
     * animation while still showing.
     */
    PopForAgree popForAgree;

    /**
     * Static, and holding only a weak reference, so queued messages do not keep a finished
     * activity reachable.
     */
    private static class MyHandler extends Handler {
        WeakReference<QuickRegisterActivity> ref;

        public MyHandler(QuickRegisterActivity act) {
            ref = new WeakReference<>(act);
        }


        @Override
        public void handleMessage(Message msg) {
            // Returns with nothing done when the activity has already been collected.
            QuickRegisterActivity qa = ref.get();
            if (qa == null) {
                return;
            }
            switch (msg.what) {
                case 5:
                    String code = (String) msg.obj;
                    if (code != null && qa.mEditTelCode != null) {
                        // Appends rather than replaces, so the received text is added after
                        // whatever the user has already typed.
                        qa.mEditTelCode.append(code);
                    }
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Clears every pending message so none is delivered after destruction. The timer is
            // cancelled so onTick and onFinish cannot touch views of a destroyed screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_duanxin_layout);
        mContext = this;
        mBackImg = (ImageView) findViewById(R.id.btn_back_login);
        mGetTelCode = (TextView) findViewById(R.id.textView_user_verify);
        mTitleTv = (TextView) findViewById(R.id.tv_title_login);
        yinsi_tv = (TextView) findViewById(R.id.yinsi_tv);
        mEditTelPhone = (EditText) findViewById(R.id.editText_user_login_name);
        mEditTelCode = (EditText) findViewById(R.id.editText_user_login_pwd);
        mRegisterTv = (TextView) findViewById(R.id.button_user_login);
        mCurrentCityName = (TextView) findViewById(R.id.cityname);
        findViewById(R.id.ll_per_part).setVisibility(View.VISIBLE);
        iv_check_for_login = (ImageView) findViewById(R.id.iv_check_for_login);
        ll_check_for_login = (LinearLayout) findViewById(R.id.ll_check_for_login);
        // Tapping the row toggles agreement and swaps the icon. Ticking it also closes the "agree
        // first" popup if it is open.
        ll_check_for_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgreed) {
                    iv_check_for_login.setImageResource(R.drawable.xuanzhong);
                    isAgreed = true;
                    if (popForAgree != null && popForAgree.isShowing()){
                        popForAgree.dismiss();
                    }
                } else {
                    iv_check_for_login.setImageResource(R.drawable.xuanze);
                    isAgreed = false;
                }
            }
        });
        // Same toggle as the row, attached to the icon as well so a tap on the icon itself flips
        // the same isAgreed flag.
        iv_check_for_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgreed) {
                    iv_check_for_login.setImageResource(R.drawable.xuanzhong);
                    isAgreed = true;
                    if (popForAgree != null && popForAgree.isShowing()){
                        popForAgree.dismiss();
                    }
                } else {
                    iv_check_for_login.setImageResource(R.drawable.xuanze);
                    isAgreed = false;
                }
            }
        });


        mTitleTv.setText("快速注册");
        mRegisterTv.setText("下一步");
        mBackImg.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        // The phone field is registered too, but onClick has no case for its id, so its clicks
        // fall through to the default branch and do nothing.
        mEditTelPhone.setOnClickListener(this);
        mGetTelCode.setOnClickListener(this);
        // Built here so both request paths can show it before posting and the handlers can dismiss
        // it.
        mMyProgressDialog = new MyProgressDialog(this);

        // The span offsets below depend on this exact text. The prefix is 11 characters, so 《用户协议》
        // occupies 11 to 16 (end 17 exclusive), 和 is at 17, and 《隐私政策》 runs from 18 to the end at
        // 24. Editing the wording means recomputing both ranges.
        String ccooText = "已阅读并同意示例城市网" + "《用户协议》" + "和" + "《隐私政策》";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ccooText);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Resets the tapped view's background to white, then opens the user agreement page
                // in the in-app web view with its title.
                widget.setBackgroundColor(getResources().getColor(R.color.white));
                PublicUtils.isDzOrSpecialDz();
                PageTurnUtils.turnUrl(QuickRegisterActivity.this.activity, "https://www.citysite.example/yhxy_diy.html?siteid=789", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in color_333 with no underline, so it reads like the surrounding
                // text.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_333));
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.setBackgroundColor(getResources().getColor(R.color.white));
                PublicUtils.isDzOrSpecialDz();
                // Opens the privacy policy page, the second link, covering characters 18 to the
                // end.
                PageTurnUtils.turnUrl(QuickRegisterActivity.this.activity, "https://www.citysite.example/bqys_diy.html?siteid=789", "隐私政策");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_333));
                ds.setUnderlineText(false);
            }
        }, 18, ccooText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan
        // onClick methods.
        yinsi_tv.setMovementMethod(LinkMovementMethod.getInstance());
        yinsi_tv.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_login:
                finish();
                break;
            case R.id.button_user_login:
                register();
                break;
            case R.id.textView_user_verify:
                getTelCode();
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in this order: empty phone, phone format, empty code, code shorter than 6,
     * agreement not ticked. Each failing check focuses the relevant field, shows the keyboard and
     * a toast, then returns. For example, "12345" fails the length check, while 7 characters pass
     * because only a minimum is enforced.
     */
    private void register() {
        String username = mEditTelPhone.getText().toString().trim();
        String userpwd = mEditTelCode.getText().toString().trim();
        if (Utils.isNullOrEmpty(username)) {
            mEditTelPhone.requestFocus();
            mEditTelPhone.setFocusable(true);
            mEditTelPhone.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(mEditTelPhone, 0);
            CustomToast.showToast(this.activity, "请输入手机号~");
            return;
        }
        if (!PublicUtils.isMobileNO(username)) {
            mEditTelPhone.requestFocus();
            mEditTelPhone.setFocusable(true);
            mEditTelPhone.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(mEditTelPhone, 0);
            CustomToast.showToast(this.activity, "请输入正确的手机号~");
            return;
        }
        if (Utils.isNullOrEmpty(userpwd)) {
            mEditTelCode.requestFocus();
            mEditTelCode.setFocusable(true);
            mEditTelCode.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(mEditTelCode, 0);
            CustomToast.showToast(this.activity, "请输入收到的短信验证码~");
            return;
        }

        if (userpwd.length() < 6) {
            mEditTelCode.requestFocus();
            mEditTelCode.setFocusable(true);
            mEditTelCode.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(mEditTelCode, 0);
            CustomToast.showToast(this.activity, "验证码错误~");
            return;
        }

        // If the prompt is already visible, its animation is replayed instead of stacking a second
        // popup. Either way the agreement row shakes for 500 ms.
        if (!isAgreed) {
            if (popForAgree != null && popForAgree.isShowing()){
                popForAgree.playPopAnim();
            } else {
                popForAgree = new PopForAgree(this, "请先勾选并同意再注册");
                popForAgree.showPopupWindow(ll_check_for_login);
            }
            YoYo.with(Techniques.Shake)
                    .duration(500)
                    .playOn(findViewById(R.id.ll_per_part));
            return;
        }

        // The keyboard is hidden before the progress dialog appears so it does not cover the
        // dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditTelCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mMyProgressDialog.show();
        // The response goes to registerHandler, which dismisses the progress dialog on both
        // success and failure.
        HttpParamsTool.post(QuickRegisterActivity.this, ReplyJudeParams(username, userpwd), registerHandler);
    }

    /**
     * isFastClick drops rapid repeat taps. An empty number only shows a toast, while a malformed
     * one also focuses the field and raises the keyboard. The network check comes last, before the
     * progress dialog and the post.
     */
    private void getTelCode() {
        if (PublicUtils.isFastClick()) {
            return;
        }
        String username = mEditTelPhone.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            CustomToast.showToast(this.activity, "请输入手机号~");
            return;
        }
        if (!PublicUtils.isMobileNO(username)) {
            mEditTelPhone.requestFocus();
            mEditTelPhone.setFocusable(true);
            mEditTelPhone.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(mEditTelPhone, 0);
            CustomToast.showToast(this.activity, "请输入正确的手机号~");
            return;
        }
        if (!PublicUtils.isNetworkAvailable(this)) {
            CustomToast.showToast(this, "哎呀 网络连接不上~");
            return;
        }

        mMyProgressDialog.show();
        HttpParamsTool.post(QuickRegisterActivity.this, ReplyParams(username), requestCode);
    }

    /*短信模式*/
    PostHandler registerHandler = new PostHandler() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            CommonResult result = CommonResult.parserStatus(data);
            if (result.success()) {//注册成功返回 true
                Intent intent = new Intent(QuickRegisterActivity.this.activity, PerfectInfoActivity.class);
                intent.putExtra("PHONE", mEditTelPhone.getText().toString().trim());
                intent.putExtra("PASSWORD", "");
                intent.putExtra("USERNAME", "");
                intent.putExtra("USERID", 0);
                intent.putExtra("from", 100);
                startActivity(intent);
                finish();
            } else {//注册失败
                CustomToast.showToast(QuickRegisterActivity.this.mContext, result.getMsg());
            }
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Network or request errors show a generic error toast and release the progress
            // dialog, so the screen is usable again.
            super.onFailure(throwable);
            CustomToast.showToastError2(QuickRegisterActivity.this.mContext);
            mMyProgressDialog.dismiss();
        }
    };

    /**
     * Handles the send-code response. Success starts the countdown and confirms with a toast.
     * Status 1006 means the number is already bound, per the dialog text, and offers a jump to
     * login. Any other status shows the server's message.
     */
    PostHandler requestCode = new PostHandler() {
        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            CommonResult result = CommonResult.parserStatus(data);
            if (result.success()) {//发送短信成功
                startTimer();
                CustomToast.showToast(QuickRegisterActivity.this.activity, "已发送~");
            } else if (result.getStatus() == 1006) {
                mMyProgressDialog.dismiss();
                // "去登录" opens DuanXinLoginActivity with the phone as the Tel extra and closes this
                // screen; "再想想" only closes the dialog.
                DialogCommon dialogCommon = new DialogCommon(QuickRegisterActivity.this.activity, "", "该手机号已被绑定，你可以使用此号码直接登录！", "再想想", "去登录", new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(QuickRegisterActivity.this.activity, DuanXinLoginActivity.class);
                        intent.putExtra("Tel", mEditTelPhone.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialogCommon.setRightBold();
                // Outside touches cannot dismiss it, so the user must pick one of the two buttons.
                dialogCommon.setCanceledOnTouchOutside(false);
                dialogCommon.show();
            } else {
                CustomToast.showToast(QuickRegisterActivity.this.mContext, result.getMsg());
            }
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            CustomToast.showToastError2(QuickRegisterActivity.this.mContext);
            mMyProgressDialog.dismiss();
        }
    };

    /**
     * Created in onCreate, so it is non-null whenever a button click can trigger a request.
     */
    private MyProgressDialog mMyProgressDialog;

    /**
     * Stays null until the first successful code send, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * The send button is greyed out at once. It is disabled on every tick, so it stays locked for
     * the whole countdown.
     */
    private void startTimer() {
        mGetTelCode.setBackgroundResource(R.drawable.bg_text_shape_gray);
        mGetTelCode.setTextColor(getResources().getColor(R.color.color_ccc));
        // Runs 1000 * 60 * 2 = 120000 ms with a tick every 1000 ms. The label shows remaining
        // milliseconds divided by 1000 with integer division, so a tick with 119400 ms left reads
        // "已发送(119s)".
        mCountDownTimer = new CountDownTimer(1000 * 60 * 2, 1000) {
            @Override
            public void onTick(long l) {
                mGetTelCode.setEnabled(false);
                mGetTelCode.setText("已发送(" + l / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // When time runs out the button is re-enabled and restyled red with the label
                // "重新获取", so a new code can be requested.
                mGetTelCode.setEnabled(true);
                mGetTelCode.setBackgroundResource(R.drawable.bg_text_shape_red);
                mGetTelCode.setTextColor(getResources().getColor(R.color.all_top_bg));
                mGetTelCode.setText("重新获取");
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 通过 用户手机号 获取验证码
     */
    private String ReplyParams(String username) {
        // Sends phone, the current city id as siteID and the app-wide ip value. A JSONException is
        // only printed, so the request is still built from whatever fields were added.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", username);
            json.put("siteID", PublicUtils.getCityId());
            json.put("ip", CcooApp.ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is wrapped with the server method name that triggers sending the registration
        // SMS.
        return Parameter.createnewsParam("PHSocket_SetRegSendCode", json);
    }

    /**
     * 通过 用户手机号+验证码 校验注册验证码
     */
    private String ReplyJudeParams(String username, String userpwd) {
        // The SMS code is sent under the key authKey alongside the phone number for the
        // server-side check.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", username);
            json.put("authKey", userpwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetPhoneRegCodeCheck", json);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 300 from a returning activity closes this screen as well.
        if (resultCode == 300) {
            finish();
        }
    }
}
