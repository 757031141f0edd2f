/*
 * Adds two non-cancelable prompts on top of BaseFragmentActivity; each has a cancel button that
 * only dismisses and a bold right button that leads to settings.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;

public abstract class BaseActivity extends BaseFragmentActivity {

    protected void showPositionDialog() {

        DialogCommon dialogCommon = new DialogCommon(activity,"",getString(R.string.permission_location),
                "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                // Opens the app's permission settings page for fine location, where the user can
                // grant it by hand.
                XXPermissions.startPermissionActivity(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so back or an outside tap won't close it; one of the two buttons must be
        // pressed.
        dialogCommon.setCancelable(false);
        dialogCommon.setRightBold();
        dialogCommon.show();
    }

    protected void showPositionGPSDialog() {

        DialogCommon dialogCommon = new DialogCommon(activity,"",getString(R.string.permission_location_gps),
                "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                // Opens the system location source settings so the user can switch location
                // services on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogCommon.setCancelable(false);
        dialogCommon.setRightBold();
        dialogCommon.show();
    }
}
