/*
 * Carries a list of HouseSearchEntity items together with three int counts: cscount, czcount and
 * cdcount. The counts read 0 when absent. This type is separate from HomeHeaderRequest's search
 * field, which is a plain String.
 */
package com.zalteno.ccoocity.ui.find.house.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseSearchRequest implements Serializable {
    private int cscount;
    private int czcount;
    private int cdcount;
    private ArrayList<HouseSearchEntity> search;

    public ArrayList<HouseSearchEntity> getSearch() {
        return search;
    }

    public void setSearch(ArrayList<HouseSearchEntity> search) {
        this.search = search;
    }

    public int getCscount() {
        return cscount;
    }

    public void setCscount(int cscount) {
        this.cscount = cscount;
    }

    public int getCzcount() {
        return czcount;
    }

    public void setCzcount(int czcount) {
        this.czcount = czcount;
    }

    public int getCdcount() {
        return cdcount;
    }

    public void setCdcount(int cdcount) {
        this.cdcount = cdcount;
    }
}
