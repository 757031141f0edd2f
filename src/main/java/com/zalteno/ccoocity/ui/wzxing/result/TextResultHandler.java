/*
 * Shows the code's display text in a dialog with copy and close buttons. When the dialog goes away
 * in any way and it was opened from CaptureActivity, the scanner finishes, which is why
 * CaptureActivity only closes itself for web addresses.
 */
package com.zalteno.ccoocity.ui.wzxing.result;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.zxing.client.result.ParsedResult;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.wzxing.CaptureActivity;

/**
 * Any other code: shows its text, which the user can copy; on the scanner, closing it closes the scanner.
 */
final class TextResultHandler extends ResultHandler {

    TextResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }

    @Override
    public void execute() {
        final Activity activity = getActivity();
        final CharSequence contents = getDisplayContents();
        new AlertDialog.Builder(activity)
                .setTitle("扫描结果")
                .setMessage(contents)
                .setPositiveButton("复制", (dialog, which) -> {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the same text the dialog shows, with carriage returns removed, under
                    // the clip label "qrcode", then confirms with a toast.
                    clipboard.setPrimaryClip(ClipData.newPlainText("qrcode", contents));
                    CustomToast.showToast(activity, "已复制");
                })
                .setNegativeButton("关闭", null)
                .setOnDismissListener(dialog -> {
                    if (activity instanceof CaptureActivity) {
                        activity.finish();
                    }
                })
                .show();
    }
}
