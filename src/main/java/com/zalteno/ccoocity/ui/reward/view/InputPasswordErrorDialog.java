/*
 * Shows the wrong-password notice with two buttons. One opens RewardJudeIdsActivity with isReset
 * true; the other posts ApayEventUtil(false, true) on EventBus. Either click dismisses the dialog.
 * The constructor turns the text it receives into the notice before initView binds it to the view.
 */
package com.zalteno.ccoocity.ui.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardJudeIdsActivity;
import com.zalteno.ccoocity.ui.reward.model.ApayEventUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付密码错误dialog;
 */
public class InputPasswordErrorDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    TextView mCancle;
    TextView mQuiet;
    TextView mNotice;
    private String numOfTimes;

    public InputPasswordErrorDialog(Context context,String numoftime) {
        super(context, R.style.JiaodianDialog);
        this.mContext = context;
        // A null or empty value is replaced by a fixed count word, so the notice always has text.
        if(TextUtils.isEmpty(numoftime)){
            numoftime="两";
        }
        // Text shorter than six characters is treated as a remaining-attempt count and placed
        // inside the fixed prompt; six or more characters are shown as given. For example, "2"
        // becomes the prompt containing 2, while a full server sentence passes through unchanged.
        if(numoftime.length()<6){
            numOfTimes = String.format("支付密码不正确，你还可以输入" + numoftime + "次");
        }else{
            numOfTimes=numoftime;
        }

        this.setCanceledOnTouchOutside(false);
        initView();
    }

    protected void initView() {
        setContentView(R.layout.dialog_apay_input_password_error);
        mCancle = (TextView) findViewById(R.id.apay_input_password__errorcancle);
        mQuiet = (TextView) findViewById(R.id.apay_input_password_quiet);
        mNotice = (TextView) findViewById(R.id.apay_input_password_notice);
        mCancle.setOnClickListener(this);
        mQuiet.setOnClickListener(this);
        mNotice.setText(numOfTimes);
        mQuiet.getPaint().setFakeBoldText(true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.apay_input_password__errorcancle:
                Intent intent=new Intent(mContext, RewardJudeIdsActivity.class);
                intent.putExtra("isReset",true);
                mContext.startActivity(intent);

                break;
            case  R.id.apay_input_password_quiet:
                EventBus.getDefault().post(new ApayEventUtil(false,true));
                break;
        }
        // Runs after either button, so every click closes the dialog.
        dismiss();
    }
}
