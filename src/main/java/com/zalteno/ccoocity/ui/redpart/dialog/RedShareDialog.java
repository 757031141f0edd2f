/*
 * Builds a red rounded card that shows the share red packet's rule text above a row of two buttons
 * of equal width, one for each share target. Unlike the other red packet dialogs, a tap here does
 * not dismiss the dialog. Each button instead passes this dialog to the listener's onShareWx or
 * onShareWXC, so the caller decides when to close it. setInfo must be called before the first
 * show, because onCreate reads the rule and listener once.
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
 * The rule of the share red packet, with buttons that share to WeChat friends or moments. The
 * caller closes the dialog once the share has started.
 */
public class RedShareDialog extends Dialog {

    private String mRule;
    /**
     * This field's type is the nested interface of this class, not the interface of the same name
     * in RedCommentDialog.
     */
    private OnRedCommentListener mListener;

    public RedShareDialog(Context context) {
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
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView wx = button(context, "微信好友", pad);
        TextView wxc = button(context, "朋友圈", pad);
        // A width of 0 with weight 1 splits the row equally between the two buttons. A margin of a
        // quarter of pad on each side puts half a pad between them: at density 2.0, pad is 40px,
        // each margin is 10px and the gap is 20px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(pad / 4, 0, pad / 4, 0);
        buttons.addView(wx, lp);
        // The second button gets its own copy of the params, so changing one button's layout later
        // does not change the other's.
        buttons.addView(wxc, new LinearLayout.LayoutParams(lp));
        // The row fills the card's inner width, so the weights share all of it.
        layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout, new LinearLayout.LayoutParams((int) ScreenUtil.dp2px(context, 280), LinearLayout.LayoutParams.WRAP_CONTENT));

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here; the caller gets the dialog and closes it itself.
                if (mListener != null) {
                    mListener.onShareWx(RedShareDialog.this);
                }
            }
        });
        wxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShareWXC(RedShareDialog.this);
                }
            }
        });
    }

    /**
     * Builds one share button. Its side padding is zero because the weighted width decides its
     * size, and half the padding goes above and below the text.
     */
    private static TextView button(Context context, String text, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(0xFFE8473C);
        button.setGravity(Gravity.CENTER);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(0xFFFFE3A4);
        btnBg.setCornerRadius(ScreenUtil.dp2px(context, 20));
        button.setBackground(btnBg);
        button.setPadding(0, pad / 2, 0, pad / 2);
        return button;
    }

    /**
     * Both methods receive the dialog so that the share code can dismiss it.
     */
    public interface OnRedCommentListener {
        void onShareWx(RedShareDialog dialog);

        void onShareWXC(RedShareDialog dialog);
    }
}
