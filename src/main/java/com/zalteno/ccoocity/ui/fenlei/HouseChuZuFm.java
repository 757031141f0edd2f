/*
 * House listing screen with page type 1; it returns null for list parameters.
 */
package com.zalteno.ccoocity.ui.fenlei;

/**
 * 房屋出租
 */
public class HouseChuZuFm extends AbstractHouseBaseHoverFm {

    @Override
    String getListParams(int page) {
        return null;
    }

    @Override
    int getPageType() {
        return 1;
    }
}
