/*
 * Collects a six-character payment password for the reward described by a UserRewardMoney. It
 * either hands the MD5 hash to a callback or checks the password with the server. afterTextChanged
 * waits for six trimmed characters: stype 10 passes the hash to CallBack, and any other stype
 * posts a PHSocket_ChkUserRewardPwd request built by judeRewardParams, whose status code
 * requestHandler handles. Status 1000 posts success events and notifies CallBack, 1009 opens
 * InputPasswordErrorDialog, and 1008 opens LockPasswordDialog and calls LockCallBack. Every
 * dismiss hides the keyboard and posts a cancel ApayEventUtil on EventBus.
 */
package com.zalteno.ccoocity.ui.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.reward.model.ApayEventUtil;
import com.zalteno.ccoocity.ui.reward.model.RewardCityResult;
import com.zalteno.ccoocity.ui.reward.model.UserRewardMoney;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入支付密码dialog;
 * -- set money
 */
public class InputPasswordDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private Context mContext;
    private ImageView mCancle;
    private TextView mMoney;
    private EditText mApayPassword;
    /**
     * Amount shown after a ¥ sign and sent as applyMoney. It comes from the UserRewardMoney and
     * can be replaced through show(double).
     */
    private double Apaymoney;
    private CallBack mCallBack;
    private LockCallBack lockCallBack;

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setLockCallBack(LockCallBack lockCallBack) {
        this.lockCallBack = lockCallBack;
    }

    private UserRewardMoney mUserRewardMoney;
    /**
     * stype of the reward. The value 10 makes afterTextChanged take the local-hash path instead of
     * the server check.
     */
    private int type;
    /**
     * Sent as the sex field of the request. It stays 0 unless setSex is called before the sixth
     * character is entered.
     */
    private int sex = 0;
    private MyProgressDialog mMyProgressDialog;

    public InputPasswordDialog(Context context, UserRewardMoney mUserRewardMoney) {
        super(context, R.style.jiapanDialog);
        this.mContext = context;
        this.Apaymoney = mUserRewardMoney.getApplyMoney();
        this.type = mUserRewardMoney.getStype();
        this.mUserRewardMoney = mUserRewardMoney;
        initView();
    }

    private void initView() {
        // The progress dialog is created before the layout, so it already exists when a request
        // starts.
        mMyProgressDialog = new MyProgressDialog(mContext);
        mMyProgressDialog.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_apay_input_password);
        mCancle = (ImageView) findViewById(R.id.apay_input_password_cancle);
        mApayPassword = (EditText) findViewById(R.id.apay_input_password);
        mMoney = (TextView) findViewById(R.id.apay_input_mvaule);
        mMoney.setText("¥ " + Apaymoney);
        mCancle.setOnClickListener(this);
        mApayPassword.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    /**
     * Updates the shown amount before showing, so a later request sends this price instead of the
     * one taken in the constructor.
     */
    public void show(double price) {
        this.Apaymoney = price;
        mMoney.setText("¥ " + Apaymoney);
        show();
    }

    @Override
    public void show() {
        super.show();

        if (mApayPassword != null) {
            // Clears any earlier entry each time the dialog appears. This also fires
            // afterTextChanged, but an empty text is below six characters, so nothing is sent.
            mApayPassword.setText(null);
        }
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mApayPassword.getWindowToken(), 0);
        // Every dismissal posts an ApayEventUtil with isCancleApay set, whatever led here,
        // including the success branch of requestHandler.
        ApayEventUtil cancelEvent = new ApayEventUtil(false);
        cancelEvent.isCancleApay = true;
        EventBus.getDefault().post(cancelEvent);
        super.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acts only when the trimmed length is exactly 6. Typing the sixth digit triggers it; a
        // seventh makes the length 7, and nothing happens. Spaces are trimmed before counting.
        if (mApayPassword.getText().toString().trim().length() == 6) {
            if (mMyProgressDialog == null) {
                mMyProgressDialog = new MyProgressDialog(mContext);
                mMyProgressDialog.setCanceledOnTouchOutside(false);
            }
            // stype 10 skips the server: the MD5 of the entry goes straight to mCallBack and the
            // dialog stays open.
            if (type == 10) {
                mCallBack.success(Md5Util.md5(mApayPassword.getText().toString().trim()));
            } else {
                mMyProgressDialog.show();
                // The request runs asynchronously. requestHandler closes the progress dialog and
                // this dialog when the answer arrives.
                HttpParamsTool.post(this, judeRewardParams(mApayPassword.getText().toString().trim()), requestHandler);
            }

        }
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Builds the JSON body for the password check and puts only the MD5 of the entry into it.
     * userID and toUserID go through Integer.parseInt, so they must be numeric strings. Otherwise
     * NumberFormatException is thrown, which the JSONException catch does not handle.
     */
    private String judeRewardParams(String second) {
        JSONObject json = new JSONObject();
        try {
            String mApassword = Md5Util.md5(second);
            json.put("siteId", PublicUtils.getCityId());
            json.put("username", PublicUtils.getUserName());
            json.put("pwd", mApassword);
            json.put("stype", type);
            json.put("tradeType", mUserRewardMoney.getTradeType());
            json.put("theirID", mUserRewardMoney.getTheirID());
            json.put("userID", Integer.parseInt(mUserRewardMoney.getUserID()));
            json.put("toUserID", Integer.parseInt(mUserRewardMoney.getToUserID()));
            json.put("toUserName", mUserRewardMoney.getToUserName());
            json.put("applyMoney", Apaymoney);  //充值金额
            json.put("openID", mUserRewardMoney.getOpenID());
            json.put("usiteID", mUserRewardMoney.getSiteId());
            // type and source are the same fixed values in every check.
            json.put("type", 3);
            json.put("source", 2);
            json.put("whisperMemo", mUserRewardMoney.getWhisperMemo());
            json.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the JSON under the PHSocket_ChkUserRewardPwd method name through
        // Parameter.createnewsParam.
        return Parameter.createnewsParam("PHSocket_ChkUserRewardPwd", json);
    }


    /**
     * Receives the MD5 hash on the stype 10 path, or the raw server response after status 1000.
     */
    public interface CallBack {
        void success(String password);
    }

    /**
     * Notified right after the lock dialog is shown for status 1008.
     */
    public interface LockCallBack {
        void LockPassword();
    }

    PostHandler requestHandler = new PostHandler() {
        @Override
        public void onSuccess(String responseBody) {
            super.onSuccess(responseBody);
            CommonResult result = CommonResult.parserStatus(responseBody);
            // 1000 means the password was accepted. The RewardCityResult event carries the amount,
            // the raw response and theirID.
            if (result.getStatus() == 1000) {
                //支付成功;
                EventBus.getDefault().post(new RewardCityResult(Apaymoney, true, responseBody, mUserRewardMoney.getTheirID()));
                EventBus.getDefault().post(new ApayEventUtil(true));
                dismiss();
                if (mCallBack != null) {
                    mCallBack.success(responseBody);
                }
            } else if (result.getStatus() == 1009) {
                //密码错误
                new InputPasswordErrorDialog(mContext, result.getMsg()).show();
            } else if (result.getStatus() == 1008) {
                //账号被锁定
                new LockPasswordDialog(mContext).show();
                if (lockCallBack != null) {
                    lockCallBack.LockPassword();
                }
            } else {
                CustomToast.showToast(mContext, result.getMsg());
            }
            // Runs after every status branch, so the progress dialog and this dialog close
            // whatever the result. An error or lock dialog opened above stays on screen as its own
            // window.
            mMyProgressDialog.dismiss();
            dismiss();
        }

        @Override
        public void onFailure(Throwable error) {
            // On network failure the progress dialog closes and a failure toast appears. The
            // dialog then dismisses, which also posts the cancel event.
            mMyProgressDialog.dismiss();
            CustomToast.showToast(mContext, "支付失败");
            dismiss();
        }

    };
}
