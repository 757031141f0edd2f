/*
 * House listing screen with page type 2; it returns null for list parameters.
 */
package com.zalteno.ccoocity.ui.fenlei;

/**
 * 店铺转让
 */
public class HouseDianPuZhuanRangFm extends AbstractHouseBaseHoverFm {

    @Override
    String getListParams(int page) {
        return null;
    }

    @Override
    int getPageType() {
        return 2;
    }

}
