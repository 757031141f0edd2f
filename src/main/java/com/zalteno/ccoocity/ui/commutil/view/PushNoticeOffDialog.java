/*
 * Builds its whole layout in code: a rounded white card with a title, an explanation and two equal
 * buttons, wired up in the constructor. Both buttons dismiss the dialog. The second then opens the
 * system page where the app's notifications are switched on, choosing that page by platform
 * version.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

/**
 * Tells the user that the app's notifications are switched off and offers to open the system
 * notification settings of the app.
 */
public class PushNoticeOffDialog extends Dialog {

    public PushNoticeOffDialog(final Context context) {
        super(context, R.style.Theme_CustomDialog2);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp turned into pixels: at density 3 the padding is 60 pixels and the corner
        // radius 24.
        int pad = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        TextView title = new TextView(context);
        title.setText("开启消息通知");
        title.setTextSize(17);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        TextView content = new TextView(context);
        content.setText("您还没有开启通知，开启后可及时收到回复、私信等消息提醒");
        content.setTextSize(14);
        content.setTextColor(0xff666666);
        content.setPadding(0, pad / 2, 0, pad / 2);
        layout.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("暂不开启");
        cancel.setTextColor(0xff999999);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, pad / 2, 0, pad / 2);
        TextView open = new TextView(context);
        open.setText("去开启");
        open.setTextColor(0xff3a8ff3);
        open.setGravity(Gravity.CENTER);
        open.setPadding(0, pad / 2, 0, pad / 2);
        // Zero width with weight 1 each splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(open, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the settings page opens, so it is gone when the user
                // returns.
                dismiss();
                Intent intent;
                // From Android 8.0 there is a page for the app's notification settings, found
                // through the package extra; older versions get the app's details page, found
                // through a package URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }
                // Starting an activity from a context that is not an Activity needs a new task,
                // and the constructor accepts any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
