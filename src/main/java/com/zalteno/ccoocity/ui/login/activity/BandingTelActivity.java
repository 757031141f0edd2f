/*
 * Binds a phone number to the account that is currently logged in, either with an SMS code typed
 * into the form or, when a stored flag enables it, through the quick-login SDK's one-tap flow. On
 * the manual path, getTelCode requests a code and starts a two-minute resend countdown; bangDing
 * then validates the input and posts the check request, and its handler branches on the returned
 * status. The one-tap path runs initOneLogin, prefetchNumber, doOnePass and AuthBindRequest in
 * that order, hiding the form behind a loading view until the SDK answers. Both paths end in
 * bangDingSuccess, which stores the number, posts EventBus events and finishes the screen.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.zalteno.ccoocity.ui.commutil.bean.UserBean;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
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
import com.zalteno.ccoocity.ui.login.entity.UserLoginBean;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.auth.AuthIDActivity;

import java.util.List;

import m.framework.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号页面
 */

public class BandingTelActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView btn_back_login;
    private TextView tv_title_login;
    private TextView textView_user_verify;
    private EditText editText_user_login_name;  //手机号
    private EditText editText_user_login_pwd;  //验证码
    /**
     * Created only after a code request succeeds, so it stays null until then; onDestroy checks
     * for null before cancelling it.
     */
    private CountDownTimer mCountDownTimer;
    private TextView mTVBind;

    /**
     * Captured in bangDing and read again by bangDingHandler, so the success and already-bound
     * branches use the number that was sent, not whatever the edit text holds when the reply
     * arrives.
     */
    private String mTelPhone;//绑定手机号
    private String mTelCode;//验证码

    /**
     * Shared by all three network requests; every success and failure path of their handlers
     * dismisses it, directly or through bangDingSuccess.
     */
    private MyProgressDialog mMyProgressDialog;
    private TextView cityname;
    /**
     * 是否是单独绑定  true：单独绑定  false：不是单独绑定
     */
    private boolean mDanDuBangDing;

    /**
     * 相约 一键登录
     */

    private QuickLogin loginHelper;
    /**
     * Holds the manual bind form; it and ll_loading are always set together, one VISIBLE and the
     * other GONE, while the one-tap flow runs.
     */
    private LinearLayout content_lay;
    private LinearLayout ll_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bangding_tel_layout);
        initView();
        initData();

        // The one-tap flow starts only when the stored flag equals 1; with the default 0 the
        // screen shows just the manual form.
        if (PreferencesManager.getInt("cla", "authIsOpen", 0) == 1) {
            initOneLogin();
        }

    }

    private void initData() {
        // Defaults to false, in which case backing out posts a UserLoginBean(true) event before
        // finishing; callers that pass true suppress that event.
        mDanDuBangDing = getIntent().getBooleanExtra("DAN_DU_BANG_DING", false);
    }

    private void initView() {
        btn_back_login = (ImageView) findViewById(R.id.btn_back_login);
        textView_user_verify = (TextView) findViewById(R.id.textView_user_verify);
        tv_title_login = (TextView) findViewById(R.id.tv_title_login);
        editText_user_login_name = (EditText) findViewById(R.id.editText_user_login_name);
        editText_user_login_pwd = (EditText) findViewById(R.id.editText_user_login_pwd);
        mTVBind = (TextView) findViewById(R.id.bind_tx);
        cityname = (TextView) findViewById(R.id.cityname);

        btn_back_login.setOnClickListener(this);
        mTVBind.setOnClickListener(this);
        editText_user_login_name.setOnClickListener(this);
        textView_user_verify.setOnClickListener(this);

        mMyProgressDialog = new MyProgressDialog(this);

        content_lay = findViewById(R.id.content_lay);
        ll_loading = findViewById(R.id.ll_loading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_login:
                goBack();
                break;
            case R.id.textView_user_verify:// 获取验证码
                getTelCode();
                break;
            case R.id.bind_tx:// 绑定
                bangDing();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through goBack, so it does not finish the activity
        // directly; the activity closes only through the dialog's cancel callback.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The ok callback only closes the dialog and keeps the user on this screen; the cancel
     * callback closes it, posts UserLoginBean(true) unless this is a standalone bind, and finishes
     * the activity.
     */
    private void goBack() {
        DialogCommon dialog = new DialogCommon(activity, "",
                "绑定后才能进行下一步操作，确定退出吗~",
                "去意已决", "我再想想",
                new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                        if (!mDanDuBangDing) {
                            EventBus.getDefault().post(new UserLoginBean(true));
                        }
                        finish();
                    }
                });
        dialog.setRightBold();
        dialog.show();
    }

    /**
     * 获取短信验证码
     */
    private void getTelCode() {
        //防止重复点击
        if (PublicUtils.isFastClick()) {
            // Rapid repeated taps are dropped here, before any validation, so a double tap does
            // not send a second code request.
            return;
        }
        String phoneNumer = editText_user_login_name.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumer)) {
            CustomToast.showToast(activity, "请输入手机号~");
            return;
        }
        // On an invalid number, focus moves back to the phone field and the soft keyboard is shown
        // so the user can correct it; bangDing repeats the same focus sequence for each failed
        // check.
        if (!PublicUtils.isMobileNO(phoneNumer)) {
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
        // The progress dialog is shown before posting, and requestCode dismisses it on both
        // success and failure.
        mMyProgressDialog.show();
        HttpParamsTool.post(this, ReplyParams(phoneNumer), requestCode);

    }

    /**
     * Handles the send-code reply. The countdown starts only when the server reports success, so a
     * rejected number leaves the button enabled and shows the server's message instead.
     */
    PostHandler requestCode = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult result = CommonResult.parserStatus(content);
            if (result.success()) {// 获取验证码成功
                startTimer();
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

    private void startTimer() {
        textView_user_verify.setBackgroundResource(R.drawable.bg_text_shape_gray);
        textView_user_verify.setTextColor(getResources().getColor(R.color.color_ccc));
        // Counts 120000 ms in 1000 ms steps, and integer division truncates the label: with 119950
        // ms left it shows 已发送(119s). Each tick disables the button; only onFinish re-enables it
        // with its red style and the 重新获取 text.
        mCountDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView_user_verify.setEnabled(false);
                textView_user_verify.setText("已发送(" + millisUntilFinished / 1000
                        + "s)");
            }

            @Override
            public void onFinish() {

                textView_user_verify.setEnabled(true);
                textView_user_verify.setBackgroundResource(R.drawable.bg_text_shape_red);
                textView_user_verify.setTextColor(getResources().getColor(R.color.all_top_bg));
                textView_user_verify.setText("重新获取");
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Builds the send-code request body from the site and user values returned by PublicUtils, the
     * app-wide ip and the typed number, wrapped by Parameter.createParam under the
     * PHSocket_SetPhoneBindSendCode action. A JSONException only prints a stack trace, so the
     * request still goes out with whatever fields were put before it.
     */
    private String ReplyParams(String phoneNumer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usiteID", PublicUtils.getuSiteID());
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("ip", CcooApp.ip);
            jsonObject.put("phone", phoneNumer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_SetPhoneBindSendCode", jsonObject);
    }

    /**
     * Checks run in this order and stop at the first failure: empty number, malformed number,
     * empty code, code shorter than 6 characters. For example, "12345" is refused as a wrong code
     * without contacting the server, while any code of 6 or more characters goes on to the
     * request.
     */
    private void bangDing() {

        mTelPhone = editText_user_login_name.getText().toString().trim();
        mTelCode = editText_user_login_pwd.getText().toString().trim();

        if (Utils.isNullOrEmpty(mTelPhone)) {
            editText_user_login_name.requestFocus();
            editText_user_login_name.setFocusable(true);
            editText_user_login_name.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(editText_user_login_name, 0);
            CustomToast.showToast(activity, "请输入手机号~");

        } else if (!PublicUtils.isMobileNO(mTelPhone)) {
            editText_user_login_name.requestFocus();
            editText_user_login_name.setFocusable(true);
            editText_user_login_name.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(editText_user_login_name, 0);
            CustomToast.showToast(activity, "请输入正确的手机号~");

        } else if (Utils.isNullOrEmpty(mTelCode)) {
            editText_user_login_pwd.requestFocus();
            editText_user_login_pwd.setFocusable(true);
            editText_user_login_pwd.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(editText_user_login_pwd, 0);
            CustomToast.showToast(activity, "请输入收到的短信验证码~");

        } else if (mTelCode.length() < 6) {
            editText_user_login_pwd.requestFocus();
            editText_user_login_pwd.setFocusable(true);
            editText_user_login_pwd.setFocusableInTouchMode(true);
            utils.getInputManager().showSoftInput(editText_user_login_pwd, 0);
            CustomToast.showToast(activity, "验证码错误~");

        } else {
            // The keyboard is hidden before the progress dialog appears, so it does not stay open
            // over the dialog.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText_user_login_pwd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏键盘
            mMyProgressDialog.show();
            HttpParamsTool.post(this, ReplyJudeParams(mTelPhone, mTelCode), bangDingHandler);
        }

    }

    /**
     * Branches on the raw status: 1000 completes the bind, 1010 offers to switch to SMS login with
     * the same number, and any other value shows the server message. On a network failure the
     * dialog is dismissed with no toast, unlike requestCode, which shows an error toast.
     */
    PostHandler bangDingHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult result = CommonResult.parserStatus(content);

            if (result.getStatus() == 1000) {// 绑定成功
                bangDingSuccess(mTelPhone);
            } else if (result.getStatus() == 1010) {
                mMyProgressDialog.dismiss();
                DialogCommon.CallBack callBack = new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        // The number is passed under the "Tel" extra and this screen then
                        // finishes, so going back from the login screen does not return here.
                        Intent intent = new Intent(BandingTelActivity.this, DuanXinLoginActivity.class);
                        intent.putExtra("Tel",mTelPhone);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                };
                // Here the ok callback opens SMS login, and the cancel callback only closes the
                // dialog and keeps the form.
                DialogCommon dialogCommon = new DialogCommon(BandingTelActivity.this, "", "该手机号已被绑定，请用短信登录~", "再想想", "去登录", callBack);
                dialogCommon.setRightBold();
                dialogCommon.show();
            } else {
                mMyProgressDialog.dismiss();
                CustomToast.showToast(activity, result.getMsg());
            }

        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mMyProgressDialog.dismiss();
        }

    };

    /**
     * Builds the bind-check body. usiteID falls back to the city id when PublicUtils.getuSiteID()
     * returns an empty string, whereas ReplyParams sends that value as it is. The typed code is
     * sent as authKey.
     */
    private String ReplyJudeParams(String phoneNumer, String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("userID", PublicUtils.getUserID());
            jsonObject.put("siteID", PublicUtils.getCityId());
            if (PublicUtils.getuSiteID().equals("")) {
                jsonObject.put("usiteID", PublicUtils.getCityId());
            } else {
                jsonObject.put("usiteID", PublicUtils.getuSiteID());
            }
            jsonObject.put("authKey", pwd);
            jsonObject.put("phone", phoneNumer);
            jsonObject.put("type", 3);//绑定
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_SetPhoneBindCheck", jsonObject);
    }

    /**
     * Stores the number through both PublicUtils save calls and the account database, rewrites the
     * cookie and posts a UserInfo event for EventBus subscribers, then runs the optional
     * follow-ups that the intent asks for.
     */
    private void bangDingSuccess(String phoneNumer) {
        PublicUtils.saveUserTel(phoneNumer);
        PublicUtils.saveUserInfoTel(phoneNumer);
        mMyProgressDialog.dismiss();
        CcooCookieTools.writeCookie();
        //更新登录状态
        AccoutModel.updateDBTelOrNick(phoneNumer, "", "");
        EventBus.getDefault().post(new UserInfo());
        try {
            // Each optional follow-up sits in its own try block, so an exception in one still lets
            // the other run and the activity finish.
            if (getIntent().getBooleanExtra("AUTHID", false)) {//跳提交审核页面
                startActivity(new Intent(activity, AuthIDActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing or empty ENDNAV extra skips the hand-off to
            // PublicUtils.splitTiaoZhuanNavAndTurn.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("ENDNAV"))) {
                PublicUtils.splitTiaoZhuanNavAndTurn(getIntent().getStringExtra("ENDNAV"), activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Set only in initOneLogin; it holds the application instance whose quickLogin object becomes
     * loginHelper.
     */
    CcooApp app;

    /**
     * 一键登录初始化
     */
    private void initOneLogin() {

        // loginHelper is assigned only here, so when the authIsOpen flag is off it stays null and
        // none of the one-tap methods run, since they are reached only from this method.
        app = (CcooApp) getApplication();
        loginHelper = app.quickLogin;
        //设置ui
        loginHelper.setUnifyUiConfig(
                QuickLoginUiConfig.getUiConfigBind(getApplicationContext(), false, new OneLoginClickInterface() {
                    @Override
                    public void loginClick(int type) {
                        PacyLogUtils.i("type=" + type);
                        // When the authorization page reports type 6, the manual form is restored
                        // and the SDK's page is closed; any other type is only logged.
                        if (type == 6) {
                            content_lay.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.GONE);
                            loginHelper.quitActivity();
                        }
                    }
                })
        );
        prefetchNumber();
    }

    /**
     * 一键登录预取号
     */
    private void prefetchNumber() {
        // The form stays hidden until the prefetch answers. On success control passes to
        // doOnePass; on error the form comes back.
        content_lay.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        PacyLogUtils.i("一键登录预取号开始---");
        loginHelper.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, final String mobileNumber) {
                PacyLogUtils.i("一键登录预取号成功---" + mobileNumber);
                doOnePass();
            }

            @Override
            public void onGetMobileNumberError(String YDToken, final String msg) {
                PacyLogUtils.i("一键登录预取号失败---" + msg);
                //失败则显示手动绑定页面
                runOnUiThread(new Runnable() {
                    public void run() {
                        content_lay.setVisibility(View.VISIBLE);
                        ll_loading.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    /**
     * 一键登录预取号通过进入页面
     */
    private void doOnePass() {
        //拉起授权页，在该页面进行登陆操作
        loginHelper.onePass(new QuickLoginTokenListener() {

            @Override
            public void onGetTokenSuccess(final String YDToken, final String accessCode) {
                PacyLogUtils.i("一键登录获取运营商token成功----");
                // Success starts the server-side bind with both tokens and shows the form again
                // behind it. Token errors and user cancellation only restore the form, which
                // leaves manual binding available.
                AuthBindRequest(YDToken, accessCode);
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                PacyLogUtils.i("一键登录获取运营商token失败----" + msg);
                //失败
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public boolean onExtendMsg(JSONObject extendMsg) {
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
     * Builds the one-tap bind body with the two SDK tokens, the account's name and id, and fixed
     * fromType and type values, wrapped under PHSocket_SetPhoneAuthBindCheck. Exceptions are
     * caught broadly and only printed.
     */
    private String authBindParams(String operatorToken, String accessCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("token", operatorToken);
            jsonObject.put("accessToken", accessCode);
            jsonObject.put("fromType", 2);
            jsonObject.put("userName", PublicUtils.getUserName());
            jsonObject.put("userID", PublicUtils.getUserID());
            jsonObject.put("type", 3);//绑定
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = Parameter.createParam("PHSocket_SetPhoneAuthBindCheck", jsonObject);
        PacyLogUtils.i("一键绑定参数----");
        return param;
    }


    /**
     * Shows the shared progress dialog, which every outcome dismisses. The final dismiss also
     * covers a status-1000 reply whose list is null or empty, where nothing else happens and no
     * toast appears.
     */
    private void AuthBindRequest(String operatorToken, String accessCode) {
        mMyProgressDialog.show();
        HttpParamsTool.post(activity, authBindParams(operatorToken, accessCode), new PostHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                //解析绑定结果
                PacyLogUtils.i("一键绑定----" + content);
                CommonResult result = CommonResult.parserStatus(content);
                if (result.getStatus() == 1000) {
                    // The phone number to save is taken from the first UserBean in the server's
                    // list; the number from the SDK prefetch is only logged and is not used here.
                    List<UserBean> list = (List<UserBean>) JsonUtils.jsonToList(result.getServerInfo(), new TypeToken<List<UserBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        CustomToast.showToast(activity, "绑定成功");
                        bangDingSuccess(list.get(0).getTel());
                    }
                } else {
                    mMyProgressDialog.dismiss();
                    CustomToast.showToast(activity, result.getMsg());
                }
                mMyProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                mMyProgressDialog.dismiss();
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // the button after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    @Override
    public boolean isCurrentActivityCanSwipeBack() {
        return false;
    }
}
