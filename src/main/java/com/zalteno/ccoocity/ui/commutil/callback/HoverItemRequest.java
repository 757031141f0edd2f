/*
 * Callback whose requestData method receives two boolean flags, sort and load.
 */
package com.zalteno.ccoocity.ui.commutil.callback;

public interface HoverItemRequest {
    void requestData(boolean sort,boolean load);
}
