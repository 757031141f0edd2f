/*
 * Binds a phone number to the signed-in account, either with an SMS code or, when the stored
 * "authIsOpen" flag is 1, through the quick-login SDK's one-tap flow. In the SMS path, the
 * get-code button checks the number and posts a send-code request. Success sets isGetCode and
 * starts a 120-second countdown on the button. The bind button then posts the number and code for
 * checking. In the one-tap path, the SDK prefetches a masked number, then gets a token pair that
 * is posted to the server. On success, either path saves the number locally, writes cookies,
 * updates the account database and finishes the activity.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.QuickLoginUiConfig;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.JsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.OneLoginClickInterface;

import java.util.List;

import org.json.JSONObject;

/**
 * 绑定手机号
 *
 */
public class BindPhoneActivity extends BaseFragmentActivity implements View.OnClickListener{


    private TextView titleText;
    private TextView backText;
    //获取验证码
    private TextView getCode;
    //绑定手机
    private TextView bindPhone;
    //电话号码
    private EditText newPhone;
    //验证码
    private EditText authCode;


    //验证码界面倒计时
    private CountDownTimer mCountDownTimer;
    /**
     * Created lazily by showDialog and reused across all requests; stays null until the first
     * request, which dissmissDialog relies on.
     */
    private MyProgressDialog mMyProgressDialog;

    /**
     * Set only when the bind button is clicked; the check request's success callback stores this
     * value, not the current field text.
     */
    private String mTelNum;

    /**
     * Set to true only after the server confirms a code was sent; the bind button will not submit
     * a check until then.
     */
    private boolean isGetCode;//是否发验证码
    /**
     * Taken from the application's shared quick-login instance in initOneLogin; stays null when
     * one-tap binding is off.
     */
    private QuickLogin loginHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize keeps the input fields above the soft keyboard, and the hidden state keeps the
        // keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.bindphone);
        PacyLogUtils.i("进入BindPhoneActivity----");

        // init must run before initOneLogin, because prefetchNumber toggles content_lay and
        // ll_loading, which init looks up.
        init();
        // Defaults to 0 when the preference is absent, so the one-tap path runs only when the
        // value is exactly 1.
        int authIsOpen=PreferencesManager.getInt("cla", "authIsOpen", 0);


        if (authIsOpen==1){
            initOneLogin();
        }
    }
    private void init(){

        // The title and back views use IDs from com.zalteno.ccoocity.ui.R. onClick must compare back_text
        // against that same class.
        titleText = (TextView)this.findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("绑定手机号");
        backText = (TextView)this.findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        getCode=findViewById(R.id.getcode);
        bindPhone=findViewById(R.id.bindphone);
        newPhone=findViewById(R.id.newphone);
        authCode=findViewById(R.id.authcode);

        backText.setOnClickListener(BindPhoneActivity.this);
        getCode.setOnClickListener(BindPhoneActivity.this);
        bindPhone.setOnClickListener(BindPhoneActivity.this);

        // These two layouts are swapped during the one-tap flow: the form is hidden while the
        // loading view shows, and the callbacks swap them back.
        content_lay = (LinearLayout) findViewById(R.id.content_lay);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
    }

    /*获取验证码*/
    private void RequestData() {
        // Send-code payload made of the account and site ids, the app's IP and the typed phone; a
        // JSON error is only printed, so the request still goes out with whatever fields were put
        // before it.
        JSONObject object = new JSONObject();
        try {
            object.put("userName",PublicUtils.getUserName());
            object.put("siteID",PublicUtils.getCityId());
            object.put("usiteID", PublicUtils.getuSiteID());
            object.put("ip", CcooApp.ip);
            object.put("phone",newPhone.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The payload is wrapped under the named server method before posting.
        String params = Parameter.createParam("PHSocket_SetPhoneBindSendCode", object);
        HttpParamsTool.post(activity, params, new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dissmissDialog();
                CommonResult result = CommonResult.parserStatus(content);
                if(result.success()){//验证码已发送
                    CustomToast.showToast(activity, "验证码已发送~");
                    // Unlocks the submit branch of the bind button.
                    isGetCode=true;
                    startTimer();
                }else{
                    CustomToast.showToast(activity, result.getMsg());
                    // Only for status 1005 is the get-code button reset to its red, clickable
                    // "获取验证码" state; other failures only show the server message.
                    if (result.getStatus()==1005){
                        getCode.setText("获取验证码");
                        getCode.setBackgroundResource(R.drawable.bg_text_shape_red);
                        getCode.setTextColor(getResources().getColor(R.color.all_top_bg));
                        getCode.setClickable(true);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Makes the button clickable again so the user can retry after a network failure.
                getCode.setClickable(true);
                dissmissDialog();
                CustomToast.showToastError2(activity);
            }
        });
    }

    /*验证验证码*/
    private void RequestCodeData() {
        // Check payload adds userID and the typed code; the phone sent here is read from the field
        // at request time.
        JSONObject object = new JSONObject();
        try {
            object.put("userName", PublicUtils.getUserName());
            object.put("userID", PublicUtils.getUserID());
            object.put("siteID", PublicUtils.getCityId());
            object.put("usiteID", PublicUtils.getuSiteID());
            object.put("authKey",authCode.getText().toString());
            object.put("phone",newPhone.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String params = Parameter.createParam("PHSocket_SetPhoneBindCheck", object);
        HttpParamsTool.post(activity, params, new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dissmissDialog();
                CommonResult result = CommonResult.parserStatus(content);
                if(result.success()){//绑定成功
                    //保存本地手机号码
                    PublicUtils.saveUserTel(mTelNum);
                    PublicUtils.saveUserInfoTel(mTelNum);
                    CcooCookieTools.writeCookie();
                    CustomToast.showToast(activity, "手机号已成功绑定~");
                    AccoutModel.updateDBTelOrNick(mTelNum,"","");
                    finish();
                }else{//绑定失败
                    CustomToast.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                getCode.setClickable(true);
                dissmissDialog();
                LogUtils.showErrorLog(error.getMessage());
            }
        });
    }

    /*
     * 发送短信后验证码页面倒计时开始
     * */
    private void startTimer() {
        getCode.setBackgroundResource(R.drawable.bg_text_shape_gray);
        getCode.setTextColor(activity.getResources().getColor(R.color.color_ccc));
        // 120000 ms with 1000 ms ticks gives about 120 ticks; integer division shows whole
        // seconds, e.g. 119400 ms left displays "已发送(119s)".
        mCountDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Disabled on each tick so the button cannot start another request during the
                    // countdown; onFinish enables it again.
                    getCode.setEnabled(false);
                    getCode.setText("已发送(" + millisUntilFinished / 1000 + "s)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    getCode.setEnabled(true);
                    getCode.setBackgroundResource(R.drawable.bg_text_shape_red);
                    // After the countdown the button gets the red style back and the text "重新获取".
                    getCode.setTextColor(activity.getResources().getColor(R.color.all_top_bg));
                    getCode.setText("重新获取");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
            finish();
        } else if (id == R.id.getcode) {
            // The number is checked before the fast-click test, so an invalid number always gets
            // the toast and keyboard even on rapid taps.
            if (PublicUtils.isMobileNO(newPhone.getText().toString())) {
                // Rapid repeat taps return here without showing the dialog or sending a request.
                if (PublicUtils.isFastClick()) {
                    return;
                }
                showDialog();
                RequestData();
            } else {
                CustomToast.showToast(activity, "请输入正确的手机号~");
                newPhone.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(newPhone, 0);
            }
        } else if (id == R.id.bindphone) {
            // With no connection the whole bind branch is skipped.
            if(new PublicUtils(activity).isCanConnect()) {//判断网络
                // Captured before validation, so it holds whatever was typed even if rejected; a
                // later successful check is what stores it.
                mTelNum = newPhone.getText().toString();//拿到输入的手机号码
                if (!PublicUtils.isMobileNO(newPhone.getText().toString())) {
                    newPhone.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(newPhone, 0);
                    CustomToast.showToast(activity, "请输入正确的手机号~");
                } else if (authCode.getText().equals("") || authCode.getText().length() == 0) {
                    authCode.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(authCode, 0);
                    CustomToast.showToast(activity, "请输入收到的验证码~");
                } else {
                    if(isGetCode){
                        showDialog();
                        RequestCodeData();
                    }else{
                        authCode.requestFocus();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(authCode, 0);
                        CustomToast.showToast(activity, "请先获取验证码~");
                    }
                }
            }
        }
    }
    /**
     * Reuses one dialog instance so repeated requests do not stack dialogs.
     */
    private void showDialog(){
        if(mMyProgressDialog == null){
            mMyProgressDialog = new MyProgressDialog(this);
        }
        mMyProgressDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created.
     */
    private void dissmissDialog(){
        if(mMyProgressDialog != null){
            mMyProgressDialog.dismiss();
        }
    }

    private LinearLayout content_lay,ll_loading;
    /**
     * Installs the bind-screen UI config on the shared SDK instance, then starts prefetching. The
     * click callback reacts only to checkNumber 6, restoring the form and closing the SDK screen.
     */
    private void initOneLogin() {
        loginHelper = CcooApp.getInstance().quickLogin;
        loginHelper.setUnifyUiConfig(QuickLoginUiConfig.getUiConfigBind(getApplicationContext(),false,
                new OneLoginClickInterface() {

                    @Override
                    public void loginClick(int checkNumber) {
                        if (checkNumber == 6) {
                            content_lay.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.GONE);
                            loginHelper.quitActivity();
                        }
                    }


                }));
        prefetchNumber();

    }
    /*预获取掩码*/
    private void prefetchNumber() {
        // Form hidden and loading shown while the SDK works; each error, cancel or success
        // callback below restores them.
        content_lay.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        loginHelper.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, final String mobileNumber) {
                // Prefetch success goes straight to onePass; the masked number itself is not used
                // here.
                doOnePass();
            }

            @Override
            public void onGetMobileNumberError(String YDToken, final String msg) {
                // The error callback posts the layout change through runOnUiThread.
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


    /*一键登录，获取accessToken*/
    private void doOnePass() {
        loginHelper.onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(final String YDToken, final String accessCode) {
                // The token pair goes to AuthBindRequest, which shows its own progress dialog; the
                // form is restored at once, not after the server replies.
                AuthBindRequest(YDToken,accessCode);
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onGetTokenError(String YDToken, String msg) {
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public boolean onExtendMsg(JSONObject msgObj) {
                return super.onExtendMsg(msgObj);
            }

            @Override
            public void onCancelGetToken() {
                content_lay.setVisibility(View.VISIBLE);
                ll_loading.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds the one-tap bind payload with the SDK token pair, fixed fromType 2 and type 3, plus
     * the site and user ids.
     */
    private String authBindParams(String token,String accessToken) {

        JSONObject object = new JSONObject();
        try {
            object.put("siteId", PublicUtils.getCityId());
            object.put("token", token);
            object.put("accessToken", accessToken);
            object.put("fromType", 2);
            object.put("userName", PublicUtils.getUserName());
            object.put("userID", PublicUtils.getUserID());

            object.put("type", 3);//绑定手机号
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_SetPhoneAuthBindCheck", object);
    }
    /**
     * Posts the one-tap bind request; the dialog is shown first and closed in every callback path.
     */
    private void AuthBindRequest(String token,String accessToken) {
        showDialog();

        String params = authBindParams(token,accessToken);
        HttpParamsTool.post(activity, params, new PostHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                CommonResult result = CommonResult.parserStatus(content);
                // Only status 1000 counts as success here, rather than result.success() as in the
                // SMS path.
                if (result.getStatus() == 1000) {
                    // Server info is parsed as a list of users; the first element's tel is saved,
                    // not a locally typed number.
                    List<UserBean> mUserBeanList=(List<UserBean>) JsonUtils.jsonToList(result.getServerInfo(), new TypeToken<List<UserBean>>(){}.getType());
                    // With a null or empty list nothing is saved and the activity stays open,
                    // though the dialog is still closed below.
                    if (mUserBeanList!=null&&mUserBeanList.size()>0){
                        PublicUtils.saveUserTel(mUserBeanList.get(0).getTel());
                        PublicUtils.saveUserInfoTel(mUserBeanList.get(0).getTel());
                        CcooCookieTools.writeCookie();
                        CustomToast.showToast(activity, "手机号已成功绑定~");
                        AccoutModel.updateDBTelOrNick(mUserBeanList.get(0).getTel(), "", "");
                        dissmissDialog();
                        finish();
                    }
                }else {
                    dissmissDialog();
                    CustomToast.showToast(activity, result.getMsg());
                }
                // Runs after either branch, so the dialog is closed whatever the status or list
                // content.
                dissmissDialog();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dissmissDialog();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Cancels the countdown so its callbacks stop updating the button after the activity
            // is destroyed; the timer is null if no code was ever sent.
            if(mCountDownTimer != null){
                mCountDownTimer.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
