/*
 * Confirms that a payment password was set and reports back to the owning
 * RewardResetPasswordActivity. The dismiss override passes isTopay to returnApay. isTopay becomes
 * true only when the confirm view is clicked, so any other dismissal reports false.
 */
package com.zalteno.ccoocity.ui.reward.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardResetPasswordActivity;

/**
 * 设置支付密码成功后的dialog
 */
public class SettingPasswordSuccessDialog extends Dialog  implements View.OnClickListener {
    /**
     * Typed as the activity rather than Context because dismiss calls its returnApay method.
     */
    private RewardResetPasswordActivity mContext;
    TextView mQuiet;
    boolean isTopay;

    public SettingPasswordSuccessDialog(RewardResetPasswordActivity context) {
        super(context, R.style.JiaodianDialog);
        this.mContext = context;
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apay_setting_password_success);
        mQuiet = (TextView) findViewById(R.id.apay_setting_password_quiet);
        mQuiet.setOnClickListener(this);
        mQuiet.getPaint().setFakeBoldText(true);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.apay_setting_password_quiet:
                isTopay=true;
                break;
        }
        dismiss();
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes. The back key goes through cancel, which calls dismiss, so
        // it also reports false.
        mContext.returnApay(isTopay);
    }
}
