/*
 * Declares a single callback for triggering an automatic refresh.
 */
package com.zalteno.ccoocity.ui.main.newhead;

public interface HomePressRefresh {
    void autoRefresh();
}
