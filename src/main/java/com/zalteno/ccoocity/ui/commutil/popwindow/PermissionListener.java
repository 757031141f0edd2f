/*
 * Callback for a permission request: granted, denied, permanently denied, or error.
 */
package com.zalteno.ccoocity.ui.commutil.popwindow;

import java.util.List;

public interface PermissionListener {
    void onAgreed();

    void onDeAgreed(List<String> reqPermission);

    void onNeverAsk(List<String> reqPermission);
    void onError();
}
