/*
 * Gson target for the ServerInfo part of the idle-items response, holding the kind filter list and
 * one page of item entries.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.shopping.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;
import com.zalteno.ccoocity.ui.life.newlife.item.wind.entity.LifeKindEntity;

import java.util.List;

public class LifeShoppingREntity extends BaseEntity {
    private List<LifeKindEntity> infokindList;
    /**
     * Gson matches the field name to the JSON key, so renaming this capitalised field leaves the
     * list null.
     */
    private List<LifeShoppingEntity> IdleItemsDate;

    public List<LifeKindEntity> getInfokindList() {
        return infokindList;
    }

    public void setInfokindList(List<LifeKindEntity> infokindList) {
        this.infokindList = infokindList;
    }

    public List<LifeShoppingEntity> getIdleItemsDate() {
        return IdleItemsDate;
    }

    public void setIdleItemsDate(List<LifeShoppingEntity> idleItemsDate) {
        IdleItemsDate = idleItemsDate;
    }
}
