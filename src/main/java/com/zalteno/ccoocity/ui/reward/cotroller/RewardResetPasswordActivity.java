/*
 * Screen that creates or resets the user's payment password; the boolean intent extra "isReset"
 * picks the mode. initData sets the title, button text and a hint with a coloured span. A click on
 * press_quiet runs judePassword, which validates both fields and hands the first to
 * resetApayPassword. That method shows the progress dialog and posts a request built by
 * judeRewardParams. requestHandler then shows a success dialog on status 1000 or the server's
 * message otherwise, and dismisses the progress dialog after either outcome.
 */
package com.zalteno.ccoocity.ui.reward.cotroller;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.zalteno.ccoocity.ui.reward.model.ApayEventUtil;
import com.zalteno.ccoocity.ui.reward.view.SettingPasswordSuccessDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardResetPasswordActivity extends BaseActivity implements View.OnClickListener , TextWatcher {

    private ImageView mBack;
    private TextView mTitle;
    private EditText mFirst , mTwo;
    private TextView mPress;
    private TextView mInfo;

    /**
     * Created in onCreate before the views are set up, shown when the request is sent, and
     * dismissed in both requestHandler callbacks.
     */
    private MyProgressDialog mMyProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apay_reset_password);
        mMyProgressDialog = new MyProgressDialog(this);
        initView();
        initData();
    }

    private void initView() {
        // INVISIBLE hides the header's extra button but keeps its space in the layout, unlike
        // GONE.
        findViewById(R.id.btn_more).setVisibility(View.INVISIBLE);
        mBack = findViewById(R.id.btn_back);
        mTitle = findViewById(R.id.tv_title);
        mInfo = findViewById(R.id.password_info);
        mPress = findViewById(R.id.press_quiet);
        mFirst = findViewById(R.id.first_password_number);
        mTwo = findViewById(R.id.two_password_number);
    }

    private void initData() {
        mBack.setOnClickListener(this);
        mPress.setOnClickListener(this);
        mFirst.addTextChangedListener(this);
        mTwo.addTextChangedListener(this);
        // A missing extra reads as false, so without it the screen runs the create flow.
        if (!getIntent().getBooleanExtra("isReset",false)){
            mTitle.setText("创建支付密码");
            mPress.setText("确定");
            SpannableStringBuilder builder = new SpannableStringBuilder("您已经通过手机身份验证，支付时可以输入支付密码进行支付");
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.all_top_bg));
            // Span indices count UTF-16 chars with an exclusive end: 19..23 colours the four
            // characters 支付密码 in this sentence, so changing the text means recounting the offsets.
            builder.setSpan(greenSpan, 19, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInfo.setText(builder);
        }else{
            mPress.setText("重置密码");
            mTitle.setText("重置支付密码");
            SpannableStringBuilder builder = new SpannableStringBuilder("您已经通过手机身份验证，现在可以进行重置支付密码操作");
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.all_top_bg));
            // The reset sentence has one more character before the same phrase, so 支付密码 sits at
            // 20..24 here.
            builder.setSpan(greenSpan, 20, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mInfo.setText(builder);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button and press_quiet are registered with this listener, so no other id
        // reaches this switch from the shown code.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.press_quiet:
                judePassword();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: first field empty, second
     * field empty, first shorter than six, then mismatch. Only length is checked, not digits, and
     * both values are trimmed, so "123456 " and "123456" count as equal. Because the two must
     * match, the length check on the first also bounds the second.
     */
    private void judePassword() {
        String pass_first = mFirst.getText().toString().trim();
        String pass_two = mTwo.getText().toString().trim();
        if (TextUtils.isEmpty(pass_first)){
            CustomToast.showToast(this,"请输入支付密码，6位数字");
            return;
        }
        if (TextUtils.isEmpty(pass_two)){
            CustomToast.showToast(this,"请再次输入确认密码，6位数字");
            return;
        }
        if (pass_first.length() < 6){
            CustomToast.showToast(this,"密码格式错误，请输入6位数字");
            return;
        }
        if (!pass_first.equals(pass_two)){
            CustomToast.showToast(this,"两次密码输入不一致，请重新输入");
            return;
        }
        //通过重置支付密码
        resetApayPassword(pass_first);
    }

    /**
     * The dialog is shown before posting; requestHandler is what dismisses it, on success or
     * failure.
     */
    private void resetApayPassword(String pass_first) {
        mMyProgressDialog.show();
        HttpParamsTool.post(this,judeRewardParams(pass_first),requestHandler);
    }

    /**
     * Initialised when the activity is constructed, so this anonymous handler holds a reference to
     * the activity for its callbacks.
     */
    PostHandler requestHandler = new PostHandler(){
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult result = CommonResult.parserStatus(content);
            // Only status 1000 opens the success dialog; any other status shows the server's msg
            // text as a toast.
            if (result.getStatus() == 1000){
                //显示设置成功弹框
                SettingPasswordSuccessDialog dialog = new SettingPasswordSuccessDialog(RewardResetPasswordActivity.this);
                dialog.show();
            }else{
                CustomToast.showToast(activity,result.getMsg());
            }
            mMyProgressDialog.dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            utils.showConnectFail(error);
            mMyProgressDialog.dismiss();
        }
    };

    /**
     * Builds the JSON body with site id, user name and the password sent as both pwd and newPwd,
     * then wraps it with the method name via Parameter.createnewsParam. If a put throws
     * JSONException, the trace is printed and the object built so far is still wrapped and
     * returned.
     */
    private String judeRewardParams(String pass_first) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("siteId", PublicUtils.getCityId());
            jsonObject.put("username", PublicUtils.getUserName());
            jsonObject.put("pwd", pass_first);
            jsonObject.put("newPwd",pass_first);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetUserRewardPassWord", jsonObject);
    }

    /**
     * Posts an ApayEventUtil with isSetPassWordSuccess true and isToApay equal to result, copies
     * the isReset extra onto it, then closes this screen.
     */
    public void returnApay(boolean result){
        ApayEventUtil util = new ApayEventUtil(true,result);
        util.isReset = getIntent().getBooleanExtra("isReset",false);
        EventBus.getDefault().post(util);
        finish();
    }

    /**
     * These TextWatcher callbacks are registered on both password fields in initData but do
     * nothing with the text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
