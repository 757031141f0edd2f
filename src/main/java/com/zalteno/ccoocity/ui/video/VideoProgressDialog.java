package com.zalteno.ccoocity.ui.video;

import android.content.Context;

import com.zalteno.ccoocity.ui.commutil.dialog.CustomProgressDialog;

/**
 * Shown while a video is cut, joined or compressed; it cannot be cancelled by the user.
 */
public class VideoProgressDialog extends CustomProgressDialog {

    public VideoProgressDialog(Context context) {
        super(context, "视频处理中...");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
