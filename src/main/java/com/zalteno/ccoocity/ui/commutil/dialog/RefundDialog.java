/*
 * Shows a bottom-anchored, full-width sheet with a title, a message and two buttons, all texts
 * supplied through setInfo. onCreate copies those texts onto the views, so setInfo must be called
 * before the first show. The buttons hand control to the RewardListener and do not dismiss the
 * dialog themselves, which leaves closing it to the listener.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class RefundDialog extends Dialog {

    private Context mContext;
    private TextView title_reward_worn;

    private TextView tv_warn_reward;
    private TextView tv_cancel_reward;
    private TextView tv_close_this;

    private String title,msg,cancelText,closeText;
    private RewardListener mRewardListener;

    public RefundDialog(Context context) {
        super(context, R.style.wh_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refund_reward);
        // Touches outside the dialog are ignored, so the user has to pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // FLAG_NOT_FOCUSABLE stops the dialog window from taking input focus.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The gravity and the MATCH_PARENT width make the window span the full screen width at its
        // bottom; the changed attributes only apply once passed back through setAttributes.
        window.setGravity(Gravity.BOTTOM);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        title_reward_worn = (TextView) findViewById(R.id.title_reward_worn);
        tv_warn_reward = (TextView) findViewById(R.id.tv_warn_reward);
        tv_cancel_reward = (TextView) findViewById(R.id.tv_cancel_reward);
        tv_close_this = (TextView) findViewById(R.id.tv_close_this);


        title_reward_worn.setText(title);
        tv_warn_reward.setText(msg);
        tv_cancel_reward.setText(cancelText);
        tv_close_this.setText(closeText);

        tv_cancel_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRewardListener.cancel();
            }
        });

        tv_close_this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRewardListener.close();
            }
        });
    }

    /**
     * The listener and texts are only stored here until onCreate reads them; values set after the
     * first show do not reach the views.
     */
    public void setInfo(String title, String msg, String cancelText, String closeText,
                            RewardListener rewardListener){
        mRewardListener = rewardListener;
        this.title = title;
        this.msg = msg;
        this.cancelText = cancelText;
        this.closeText = closeText;
    }

    public interface RewardListener{
        void cancel();
        void close();
    }
}
