/*
 * Callback that clear() runs once the floating view's hide animation ends.
 */
package com.zalteno.ccoocity.ui.publishserver.view;

public interface ClearListener {
    public void onFinish();
}
