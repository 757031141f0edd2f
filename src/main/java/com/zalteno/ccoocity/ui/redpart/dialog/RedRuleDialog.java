/*
 * Builds a red rounded card that shows a name line, a message below it and a single button, all
 * taken from the values given to setInfo. setInfo must be called before the first show, because
 * onCreate reads these values once. Tapping the button dismisses the dialog and then calls onClick
 * on the listener, if one is set.
 */
package com.zalteno.ccoocity.ui.redpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.redpart.util.ScreenUtil;

/**
 * Tells why the red packet can't be had (the sponsor's rule); the button hands over to the caller.
 */
public class RedRuleDialog extends Dialog {

    /**
     * mName and mMsg go to setText unchanged, so a null value leaves that line blank.
     */
    private String mName;
    private String mMsg;
    private OnRedRuleListener mListener;

    public RedRuleDialog(Context context) {
        super(context, R.style.ADDialog);
    }

    public void setInfo(String name, String msg, OnRedRuleListener listener) {
        mName = name;
        mMsg = msg;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 20dp in pixels sets the card padding, the gap above and below the message and the
        // button's side padding. Half of it goes above and below the button text, for example 60px
        // and 30px at density 3.0.
        int pad = (int) ScreenUtil.dp2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFE8473C);
        bg.setCornerRadius(ScreenUtil.dp2px(context, 10));
        layout.setBackground(bg);
        TextView name = new TextView(context);
        name.setText(mName);
        name.setTextSize(18);
        name.setTextColor(0xFFFFE3A4);
        layout.addView(name);
        TextView msg = new TextView(context);
        msg.setText(mMsg);
        msg.setTextSize(15);
        msg.setTextColor(0xFFFFFFFF);
        // The padding above and below the message gives the same 20dp gap between the name, the
        // message and the button.
        msg.setPadding(0, pad, 0, pad);
        layout.addView(msg);
        TextView button = new TextView(context);
        button.setText("知道了");
        button.setTextSize(16);
        button.setTextColor(0xFFE8473C);
        button.setGravity(Gravity.CENTER);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(0xFFFFE3A4);
        btnBg.setCornerRadius(ScreenUtil.dp2px(context, 20));
        button.setBackground(btnBg);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        layout.addView(button);
        // The card is fixed at 280dp wide, and its height wraps the three views.
        setContentView(layout, new LinearLayout.LayoutParams((int) ScreenUtil.dp2px(context, 280), LinearLayout.LayoutParams.WRAP_CONTENT));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and nothing more happens when
                // no listener was set.
                dismiss();
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    /**
     * Implemented by the caller. It is called after the dialog has closed.
     */
    public interface OnRedRuleListener {
        void onClick();
    }
}
