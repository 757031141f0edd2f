/*
 * This screen checks the user's identity by phone before opening the password-change screen.
 * Tapping the code button checks the number and asks the server for a code. A success reply starts
 * a 120-second countdown thread, which updates the button through a main-thread Handler.
 * Submitting the phone and code sends a check request, and a success reply opens
 * UpdatePassActivity with the phone number. The click guard, the countdown thread and the Handler
 * share the volatile timer, counting and destroyed fields, and onDestroy stops the countdown.
 */
package com.zalteno.ccoocity.ui.my.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.my.setting.UpdatePassActivity;

import org.json.JSONObject;

public class AuthIDActivity extends BaseActivity implements View.OnClickListener {

    private TextView backText,titleText,authText,nextBtn;
    private EditText mobileEdit,authEdit;
    private PostHandler authHandler,nextHandler;
    private Handler authTimerHandler;

    /**
     * 120 is both the countdown length in seconds and the "no code requested yet" marker. The
     * click guard allows a request only at 120 or below 0, and only while no countdown runs.
     */
    private volatile int timer=120;
    /**
     * counting is true from a successful send-code reply until the countdown thread exits.
     * destroyed is set only in onDestroy. Both are volatile because they are written on one thread
     * and read on another.
     */
    private volatile boolean counting,destroyed;
    private Context context;
    /**
     * nextCreateParams copies the typed phone here, and a successful check hands it to
     * UpdatePassActivity as the "phone" extra.
     */
    private  String phone="";

    private MyProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            PacyLogUtils.i("验证身份");
            setContentView(R.layout.authid_layout);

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
        }

        /**
         * This runs from onCreate on the main thread, so the no-argument Handler below binds to
         * the main looper.
         */
        public void initHandler(){
                //授权获取
            authHandler=new PostHandler(){

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // timer and counting change only when getConnectState accepts the reply.
                        // After a failure or a rejected reply, the guard still allows a new
                        // request.
                        if(utils.getConnectState(content,"验证码已经发送")){
                            authText.setBackgroundResource(R.drawable.bg_text_shape_gray);
                            authText.setTextColor(getResources().getColor(R.color.color_ccc));
                            // Both fields are set on the main thread before the thread starts, so
                            // the click guard blocks further requests at once.
                            timer=120;
                            counting=true;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posts at 120, 119 and so on down to 0, one second apart, and
                                    // exits with timer at -1, or earlier once the activity is
                                    // destroyed. That value re-enables the code button.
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
                                    // This also runs when the loop ends early because of
                                    // destroyed, so counting never stays true after the thread has
                                    // gone.
                                    counting=false;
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
                        // finish() runs before startActivity, but the new screen still opens.
                        // phone holds the number from the request that just succeeded, because
                        // nextCreateParams wrote it when it built that request.
                        if(utils.getConnectState(content,"")){
                            finish();
                            Intent it = new Intent(context, UpdatePassActivity.class);

                            it.putExtra("phone", phone);
                            startActivity(it);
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
                        // At timer 0 the button looks enabled again, but the guard needs timer
                        // below 0 and counting false. That happens only after the thread's last
                        // decrement, about one second later. This Handler has no destroyed check
                        // and relies on onDestroy clearing its queue.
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
            // The send-code payload holds the city ID, the stored user name and the trimmed phone.
            // It is wrapped under PHSocket_EditPhoneBindSendCode.
            JSONObject object = new JSONObject();
                try {
                    object.put("siteID", utils.getCityId());
                    object.put("userName", utils.getUserName());
                    object.put("phone", mobileEdit.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String param = Parameter.createnewsParam(
                        "PHSocket_EditPhoneBindSendCode", object);

                return param;
            }
        //校验手机验证码
        private String nextCreateParams(){
            JSONObject object = new JSONObject();
                try {
                        object.put("siteID", utils.getCityId());
                        // phone is assigned after this line. If the stored user ID is not a
                        // number, parseInt throws and the catch logs it. phone then keeps its
                        // earlier value, which is "" on a first submit, and the request goes out
                        // with only siteID.
                        object.put("userID", Integer.parseInt(utils.getUserID()));
                        phone=mobileEdit.getText().toString().trim();
                        object.put("phone", mobileEdit.getText().toString().trim());
                        // Unlike authCreateParams, the user name here comes from
                        // utils.getUserInfo() rather than from utils.getUserName().
                        object.put("userName", utils.getUserInfo().getUserName());
                        object.put("authKey", authEdit.getText().toString().trim());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String param = Parameter.createnewsParam(
                        "PHSocket_EditPhoneBindCheck", object);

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
                if(!counting && (timer==120 || timer<0)) {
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
                // Submit ignores the countdown state. The check request can go out before or
                // without a code request from this screen.
                HttpParamsTool.Post(nextCreateParams(),nextHandler,context);
                dialog.show();
            }


    }

        @Override
    protected void onDestroy() {
        super.onDestroy();
            // The countdown loop sees destroyed after its current sleep and exits. Removing the
            // queued messages stops ticks that were already posted from running.
            destroyed=true;
            if(authTimerHandler!=null){
                authTimerHandler.removeCallbacksAndMessages(null);
            }

    }


}
