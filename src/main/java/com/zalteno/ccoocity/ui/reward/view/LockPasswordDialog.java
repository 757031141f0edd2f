/*
 * Tells the user the payment password is locked and offers a reset. The confirm view opens
 * RewardJudeIdsActivity with isReset true, and every click closes the dialog. Views are bound in
 * onCreate, which runs on the first show, so the fields stay null until then.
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
 * 锁定账号dialog;
 */
public class LockPasswordDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    TextView mCancle;
    TextView mQuiet;

    public LockPasswordDialog(Context context) {
        super(context, R.style.JiaodianDialog);
        this.mContext = context;
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apay_lock_password);
        mCancle = (TextView) findViewById(R.id.apay_lock_password_cancle);
        mQuiet = (TextView) findViewById(R.id.apay_lock_password_quiet);
        mCancle.setOnClickListener(this);
        mQuiet.getPaint().setFakeBoldText(true);

        mQuiet.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apay_lock_password_quiet) {
            Intent intent=new Intent(mContext, RewardJudeIdsActivity.class);
            intent.putExtra("isReset",true);
            mContext.startActivity(intent);
        }
        // A cancel click reaches here directly; a confirm click reaches it after the activity has
        // been started.
        dismiss();
    }
}
