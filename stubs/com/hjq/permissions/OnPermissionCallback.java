// Stand-in for XXPermissions (com.hjq.permissions, not served here): a small replacement written
// from the app's calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** permissions: those granted; all: whether every one asked for was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: whether the system will no longer ask for them. */
    void onDenied(List<String> permissions, boolean never);
}
