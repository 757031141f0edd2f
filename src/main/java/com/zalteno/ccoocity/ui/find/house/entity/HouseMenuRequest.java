/*
 * Wraps HouseMenuEntity items in navlist. HomeHeaderRequest holds this wrapper under its own
 * navlist field, so the items are reached as getNavlist().getNavlist().
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseMenuRequest implements Serializable {
    private ArrayList<HouseMenuEntity> navlist;

    public ArrayList<HouseMenuEntity> getNavlist() {
        return navlist;
    }

    public void setNavlist(ArrayList<HouseMenuEntity> navlist) {
        this.navlist = navlist;
    }
}
