/*
 * Builds a red rounded card in code that shows the reply red packet's rule text above one rounded
 * button. The caller must call setInfo before the first show, because onCreate reads the rule and
 * listener only once. Tapping the button dismisses the dialog and then calls the listener's
 * onClickComment, if a listener was set.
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
 * The rule of the reply red packet, with a button that starts a reply.
 */
public class RedCommentDialog extends Dialog {

    /**
     * Read only in onCreate, so calling setInfo after the dialog has been created does not change
     * the text already shown.
     */
    private String mRule;
    private OnRedCommentListener mListener;

    public RedCommentDialog(Context context) {
        super(context, R.style.ADDialog);
    }

    public void setInfo(String rule, OnRedCommentListener listener) {
        mRule = rule;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // One 20dp padding, in pixels, sets the card padding, the gap below the rule and the
        // button padding, which is half as much top and bottom. For example, at density 2.0 pad is
        // 40px, so the button gets 20px above and below its text.
        int pad = (int) ScreenUtil.dp2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFE8473C);
        bg.setCornerRadius(ScreenUtil.dp2px(context, 10));
        layout.setBackground(bg);
        TextView rule = new TextView(context);
        rule.setText(mRule);
        rule.setTextSize(15);
        rule.setTextColor(0xFFFFFFFF);
        rule.setPadding(0, 0, 0, pad);
        layout.addView(rule);
        TextView button = new TextView(context);
        button.setText("去评论");
        button.setTextSize(16);
        button.setTextColor(0xFFE8473C);
        button.setGravity(Gravity.CENTER);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(0xFFFFE3A4);
        btnBg.setCornerRadius(ScreenUtil.dp2px(context, 20));
        button.setBackground(btnBg);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        layout.addView(button);
        // The content is fixed at 280dp wide and grows in height to fit the rule text and the
        // button.
        setContentView(layout, new LinearLayout.LayoutParams((int) ScreenUtil.dp2px(context, 280), LinearLayout.LayoutParams.WRAP_CONTENT));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and the listener runs only when
                // setInfo gave a non-null one.
                dismiss();
                if (mListener != null) {
                    mListener.onClickComment();
                }
            }
        });
    }

    /**
     * Implemented by the caller to start the reply. It is called after the dialog has already been
     * dismissed.
     */
    public interface OnRedCommentListener {
        void onClickComment();
    }
}
