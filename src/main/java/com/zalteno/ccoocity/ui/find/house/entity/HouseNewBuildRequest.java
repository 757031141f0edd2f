/*
 * Pairs a more string with a list of HouseNewBuildEntity items. HomeHeaderRequest keeps this
 * wrapper in xinLouPanList, so the items are reached as getXinLouPanList().getXinLouPanList(), and
 * either level may be null.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseNewBuildRequest implements Serializable {
    private  String more;
    private ArrayList<HouseNewBuildEntity> xinLouPanList;

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public ArrayList<HouseNewBuildEntity> getXinLouPanList() {
        return xinLouPanList;
    }

    public void setXinLouPanList(ArrayList<HouseNewBuildEntity> xinLouPanList) {
        this.xinLouPanList = xinLouPanList;
    }
}
