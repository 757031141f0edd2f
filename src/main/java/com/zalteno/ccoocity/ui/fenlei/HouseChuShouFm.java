/*
 * House listing screen with page type 0; it returns null for list parameters.
 */
package com.zalteno.ccoocity.ui.fenlei;

/**
 * 出售
 */
public class HouseChuShouFm extends AbstractHouseBaseHoverFm {

    @Override
    String getListParams(int page) {
        return null;
    }

    @Override
    int getPageType() {
        return 0;
    }

}
