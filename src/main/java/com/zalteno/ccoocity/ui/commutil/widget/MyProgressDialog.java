/*
 * Builds the loading dialog's content in code: a spinner, with an optional white message under it,
 * on a semi-transparent dark square with rounded corners. The window background is made
 * transparent and its dimming is turned off, so only that square shows over the screen.
 * showProgressDialog and closeProgressDialog can be called repeatedly, because each one acts only
 * when the dialog is in the other state.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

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
 * The small loading dialog the screens show while a request runs: a spinner on a dark rounded
 * square in the middle of the screen.
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        // A null message leaves out the text line and keeps the layout horizontal.
        this(context, null);
    }

    /** With the message shown under the spinner. */
    public MyProgressDialog(Context context, String message) {
        super(context, R.style.Theme_CustomDialog2);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (36 * density);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        if (message != null) {
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        setContentView(layout);
        // The window is checked before use because getWindow is allowed to return null.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(0f);
        }
    }

    public void showProgressDialog() {
        // Repeated calls while the dialog is already open do nothing, so requests that start
        // together show a single dialog.
        if (!isShowing()) {
            show();
        }
    }

    public void closeProgressDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
