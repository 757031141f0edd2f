// Stand-in for XXPermissions (com.hjq.permissions, not served here): a small replacement written
// from the app's calls. It reads and asks for runtime permissions through Android itself: those
// already granted answer at once, the rest are asked for with the system dialog from a headless
// fragment and answered when the user has chosen. Under Robolectric the shadow application
// grants what a test grants.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every permission, special ones included, is checked with checkSelfPermission and asked for with
 * the one system dialog, unlike the XXPermissions library, which sends special permissions such as
 * drawing over other apps to their own settings pages.
 */
public final class XXPermissions {

    private static final String FRAGMENT_TAG = "XXPermissions";
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            this.permissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || permissions.isEmpty()) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.denied = denied;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Opens the system settings page of this app, where the user can grant permissions. */
    public static void startPermissionActivity(Context context, String... permissions) {
        startPermissionActivity(context, permissions == null ? Collections.<String>emptyList() : Arrays.asList(permissions));
    }

    /**
     * The permissions list is ignored here, so the app's details page always opens, unlike the
     * XXPermissions library, which picks the settings page to suit the permissions given.
     */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Headless fragment that asks the system and reports the answer to the callback. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x4850;
        List<String> permissions;
        List<String> denied;
        OnPermissionCallback callback;
        private boolean asked;

        public RequestFragment() {
        }

        @Override
        public void onResume() {
            super.onResume();
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (!asked) {
                asked = true;
                requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            if (requestCode != REQUEST_CODE || permissions == null) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> refused = new ArrayList<>();
            boolean never = false;
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    refused.add(permission);
                    never |= !activity.shouldShowRequestPermissionRationale(permission);
                }
            }
            OnPermissionCallback callback = this.callback;
            permissions = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (refused.isEmpty()) {
                callback.onGranted(granted, true);
                return;
            }
            callback.onDenied(refused, never);
            if (!granted.isEmpty()) {
                callback.onGranted(granted, false);
            }
        }
    }
}
