package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;

/**
 * The loading dialog of the blind-date lists; it looks like the app's usual loading dialog.
 */
public class BlindProgressDialog extends MyProgressDialog {

    public BlindProgressDialog(Context context) {
        super(context);
    }
}
