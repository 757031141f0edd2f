/*
 * Wraps HouseMenuNavEntity items in navlist. HomeHeaderRequest holds this wrapper as navMenu, and
 * the list is returned as is.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 中、高端菜单
 */

public class HouseMenuNavRequest implements Serializable {
    private ArrayList<HouseMenuNavEntity> navlist;

    public ArrayList<HouseMenuNavEntity> getNavlist() {
        return navlist;
    }

    public void setNavlist(ArrayList<HouseMenuNavEntity> navlist) {
        this.navlist = navlist;
    }
}
