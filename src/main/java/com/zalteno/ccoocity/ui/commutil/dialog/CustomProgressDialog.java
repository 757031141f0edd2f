/*
 * Builds its whole layout in code: a rounded, translucent box holding a spinner above a white line
 * of text, in a dialog whose window background is cleared. The text comes from the constructor and
 * defaults to "加载中..."; setHintMsg changes it later.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * Loading dialog with a line of text under the spinner ("上传中..." while the web pages upload).
 */
public class CustomProgressDialog extends Dialog {

    private TextView hintText;

    public CustomProgressDialog(Context context) {
        this(context, "加载中...");
    }

    public CustomProgressDialog(Context context, String msg) {
        super(context, R.style.Theme_CustomDialog2);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Sizes are dp values scaled by screen density; at density 3.0 the padding is 54 px, the
        // spinner 108 px square and the corner radius 24 px.
        int pad = (int) (18 * density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (36 * density);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(14);
        // Half the box padding separates the text from the spinner, for example 27 px at density
        // 3.0.
        hintText.setPadding(0, pad / 2, 0, 0);
        layout.addView(hintText);
        setContentView(layout);
        setHintMsg(msg);
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded box visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setHintMsg(String msg) {
        hintText.setText(msg);
    }
}
