/*
 * Enumerates four intent sources, with NONE among them and no behaviour.
 */
package com.zalteno.ccoocity.ui.wzxing;

enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE;

    private IntentSource() {
    }
}
