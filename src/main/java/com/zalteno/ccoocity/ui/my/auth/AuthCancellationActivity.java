/*
 * This screen cancels the user's account after checking their phone. Tapping the code button
 * checks the number and asks the server for a code. A success reply starts a 120-second countdown
 * on a background thread, which drives the button label through a main-thread Handler. Submitting
 * the phone and code sends the cancel request. A success reply clears the stored login data,
 * notifies other parts of the app, and shows a dialog that leads back to the main screen. The
 * countdown thread, the Handler and the click guard share the volatile timer and destroyed fields,
 * and onDestroy stops both background pieces.
 */
package com.zalteno.ccoocity.ui.my.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.push.PushRequestTool;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.login.entity.LoginBack;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AuthCancellationActivity extends BaseActivity implements View.OnClickListener {

    private TextView backText,titleText,authText,nextBtn;
    private EditText mobileEdit,authEdit;
    private PostHandler authHandler,nextHandler;
    private Handler authTimerHandler;

    /**
     * 120 is the countdown length in seconds. -1 means no countdown is running: it is the start
     * value and the value left when a countdown ends. The click guard allows a request only below
     * 0, so a value from 0 to 120 means a countdown is running.
     */
    private volatile int timer=-1;
    /**
     * Set to true only in onDestroy. It is volatile because the countdown thread reads it in its
     * loop test, and the main-thread Handler reads it too.
     */
    private volatile boolean destroyed;
    private Context context;
    private  String phone="";

    /**
     * The progress dialog is shown while a request is in flight, and both callbacks of each
     * PostHandler dismiss it on success and on failure.
     */
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            PacyLogUtils.i("验证身份");
            setContentView(R.layout.authid_layout);

            // set() needs the views found by initView, and the handlers must exist before any
            // click, because onClick passes authHandler and nextHandler straight to
            // HttpParamsTool.Post.
            initTools();
            initView();
            initHandler();
            set();
        }
    public void initTools(){
        context=this;
        dialog = new MyProgressDialog(this);
    }



        private void initView(){
            backText=(TextView)findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
            titleText=(TextView)findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
            mobileEdit=(EditText)findViewById(R.id.mobile_edit);
            authText=(TextView)findViewById(R.id.auth_text);
            authEdit=(EditText)findViewById(R.id.auth_edit);
            nextBtn=(TextView)findViewById(R.id.next_btn);
            // AuthIDActivity also uses authid_layout, so this screen relabels the submit button
            // for account cancellation.
            nextBtn.setText("确定注销");
        }

        /**
         * This builds the two request callbacks and the countdown Handler. It runs from onCreate
         * on the main thread, so the Handler is tied to the main looper.
         */
        public void initHandler(){
                //授权获取
            authHandler=new PostHandler(){

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // The countdown starts only when getConnectState accepts the reply.
                        // Otherwise the dialog is just dismissed, and timer stays at -1, so the
                        // code button can be tapped again.
                        if(utils.getConnectState(content,"验证码已经发送")){
                            authText.setBackgroundResource(R.drawable.bg_text_shape_gray);
                            authText.setTextColor(getResources().getColor(R.color.color_ccc));
                            // timer is set on the main thread before the thread starts, so the
                            // first loop test sees 120, and the click guard blocks new requests at
                            // once.
                            timer=120;
                            // The thread posts a message and then sleeps one second for each value
                            // from 120 down to 0, which is 121 messages. It exits with timer at
                            // -1, or sooner once destroyed is set. The Handler reads timer when it
                            // runs each message, not when the message was sent.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    while (timer >= 0 && !destroyed) {
                                        Message message = authTimerHandler.obtainMessage();
                                        authTimerHandler.sendMessage(message);
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        timer--;
                                    }
                                }
                            }).start();
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        utils.showConnectFail(error);
                        dialog.dismiss();
                    }
                };
                nextHandler=new PostHandler(){

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // On an accepted reply, the stored login state is cleared in several
                        // places, and a push request is made with the application instance.
                        // LoginBack(false) is then posted on the default EventBus for its
                        // subscribers before the dialog appears.
                        if(utils.getConnectState(content,"")){
                            PreferencesManager.clearAllValue("userinfo");
                            //从数据库删除数据
                            AccoutModel.delteInfo(PublicUtils.getUserID());
                            //清除userinfo
                            utils.clearUserInfo();
                            //清除用户登录标记
                            utils.clearUserloginInfo();
                            CcooCookieTools.clearLoginCookie();
                            //清除用户名
                            utils.clearUserName();
                            PushRequestTool.pushRequest(CcooApp.getInstance());
                            EventBus.getDefault().post(new LoginBack(false));
                            showSuccessDialog();
                        }

                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        utils.showConnectFail(error);
                        dialog.dismiss();
                    }
                };
                //获取授权码定时器
                authTimerHandler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Messages still queued after the activity is destroyed are dropped
                        // instead of updating views that are going away.
                        if(destroyed){
                            return;
                        }
                        // At timer 0 the button already looks enabled again. The onClick guard
                        // opens only about one second later, when the thread's last decrement
                        // takes timer to -1.
                        if(timer<=0){
                            authText.setBackgroundResource(R.drawable.bg_text_shape_red);
                            authText.setTextColor(getResources().getColor(R.color.all_top_bg));
                            authText.setText("获取验证码");
                        }
                        else{
                            authText.setText("已发送"+timer+"秒");
                        }
                    }
                };
        }
        private void set(){
            titleText.setText("验证身份");
            backText.setOnClickListener(this);
            authText.setOnClickListener(this);
            nextBtn.setOnClickListener(this);
        }

        //获取授权
        private String authCreateParams(){
            // The send-code payload holds the city ID, the stored user name, the trimmed phone, an
            // empty memo and sendType 1. It is wrapped by Parameter.createnewsParam under
            // PHSocket_SendCode.
            JSONObject object = new JSONObject();
                try {
                    object.put("siteID", utils.getCityId());
                    object.put("userName", utils.getUserName());
                    object.put("phone", mobileEdit.getText().toString().trim());
                    object.put("memo", "");
                    object.put("sendType", 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String param = Parameter.createnewsParam(
                        "PHSocket_SendCode", object);

                return param;
            }
        //注销
        private String nextCreateParams(){
            JSONObject object = new JSONObject();
                try {
                        object.put("siteID", utils.getCityId());
                        // If the stored user ID is empty or not a number, parseInt throws
                        // NumberFormatException. The catch only logs it, so the request is still
                        // sent with siteID as its only field.
                        object.put("userID", Integer.parseInt(utils.getUserID()));
                        object.put("userName", utils.getUserName());
                        object.put("phone", mobileEdit.getText().toString().trim());
                        object.put("authKey", authEdit.getText().toString().trim());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String param = Parameter.createnewsParam(
                        "PHSocket_DelUser", object);
                PacyLogUtils.i("注销账号---");
                return param;
            }


        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == com.zalteno.ccoocity.ui.R.id.back_text) {
                finish();
            } else if (id == R.id.auth_text) {
                if (mobileEdit.getText().toString().trim().equals("")) {
                    CustomToast.showToast(context, "请输入手机号~");
                    mobileEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示输入法
                    imm.showSoftInput(mobileEdit, 0);
                    return;
                }
                if (!PublicUtils.isMobileNO(mobileEdit.getText().toString().trim())) {
                    CustomToast.showToast(context, "请输入有效的手机号~");
                    mobileEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示输入法
                    imm.showSoftInput(mobileEdit, 0);
                    return;
                }
                // 首次或倒计时结束后才可重新获取
                if(timer<0) {
                    // While a countdown runs, a tap on the code button does nothing and shows no
                    // message.
                    dialog.show();
                    HttpParamsTool.Post(authCreateParams(),authHandler,context);
                }
            } else if (id == R.id.next_btn) {
                if (mobileEdit.getText().toString().trim().equals("")) {
                    CustomToast.showToast(context, "请输入手机号~");
                    mobileEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示输入法
                    imm.showSoftInput(mobileEdit, 0);
                    return;
                }
                if (!PublicUtils.isMobileNO(mobileEdit.getText().toString().trim())) {
                    CustomToast.showToast(context, "请输入有效的手机号~");
                    mobileEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示输入法
                    imm.showSoftInput(mobileEdit, 0);
                    return;
                }
                if (authEdit.getText().toString().trim().equals("")) {
                    CustomToast.showToast(context, "请输入验证码~");
                    authEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示输入法
                    imm.showSoftInput(authEdit, 0);
                    return;
                }
                // Submit does not check timer. A code can be sent whether or not one was requested
                // on this screen.
                HttpParamsTool.Post(nextCreateParams(),nextHandler,context);
                dialog.show();
            }


    }

        @Override
    protected void onDestroy() {
        // Setting destroyed ends the countdown loop after its current sleep, at most about one
        // second later. Removing the queued messages keeps already-posted ticks from running.
        super.onDestroy();
            destroyed=true;
            if(authTimerHandler!=null){
                authTimerHandler.removeCallbacksAndMessages(null);
            }

    }


    /**
     * This dialog cannot be cancelled, and its cancel callback is empty, so the ok callback is the
     * only action wired here. It opens MainCcooActivity, finishes this screen, and then dismisses
     * the dialog.
     */
    private void showSuccessDialog(){
        DialogCommon payDialog = new DialogCommon(activity,"注销成功","帐号注销成功，如果您仍使用当前帐号登录。系统会为您创建一个新用户。","取消","确定",new DialogCommon.CallBack(){

            @Override
            public void ok(Dialog d) {
                Intent it = new Intent(AuthCancellationActivity.this, MainCcooActivity.class);

                startActivity(it);
                finish();
                d.dismiss();
            }
            @Override
            public void cancel(Dialog d) {


            }
        });
        payDialog.setCancelable(false);
        payDialog.setLeftBold();
        payDialog.setOneBtn();
        payDialog.show();
    }
}
