/*
 * Reports whether the app lacks any of a set of runtime permissions, checking each against the
 * application context.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zalteno.ccoocity.ui.CcooApp;

/**
 * 权限检查工具类
 */

public class CheckPermission {
    /**
     * Returns true at the first denied permission and false when all are granted; an empty array
     * gives false.
     */
    public static boolean lacksPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(CcooApp.getInstance(), permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
