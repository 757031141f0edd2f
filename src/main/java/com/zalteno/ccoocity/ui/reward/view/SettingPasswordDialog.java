/*
 * Prompts the user to set a payment password when none exists. Views are bound in onCreate on the
 * first show. Cancel only closes the dialog, while confirm opens RewardJudeIdsActivity and then
 * closes it.
 */
package com.zalteno.ccoocity.ui.reward.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardJudeIdsActivity;

/**
 * 还没设置支付密码dialog
 */
public class SettingPasswordDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    TextView mCancle;
    TextView mQuiet;

    public SettingPasswordDialog(Context context) {
        super(context, R.style.JiaodianDialog);
        this.mContext = context;
        // Outside touches are ignored, so the user picks one of the two buttons or presses back.
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_apay_password);
        mCancle = (TextView) findViewById(R.id.setting_password_cancle);
        mQuiet = (TextView) findViewById(R.id.setting_password_quiet);
        mCancle.setOnClickListener(this);
        mQuiet.setOnClickListener(this);
        mQuiet.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_password_cancle:
                this.dismiss();
                break;
            case R.id.setting_password_quiet:
                // No isReset extra is added here, unlike in the lock and error dialogs, so the
                // activity starts without that flag.
                Intent intent=new Intent(mContext, RewardJudeIdsActivity.class);
                mContext.startActivity(intent);
                this.dismiss();
                break;
        }
    }

}
