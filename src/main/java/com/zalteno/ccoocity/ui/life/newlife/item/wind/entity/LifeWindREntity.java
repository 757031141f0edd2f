/*
 * Groups a list of LifeKindEntity and a list of LifeWindEntity in one BaseEntity holder. Both
 * lists start null, and the setters keep the passed reference, so later changes a caller makes to
 * that list show through the getters.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.wind.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class LifeWindREntity extends BaseEntity {
    private List<LifeKindEntity> infokindList;
    private List<LifeWindEntity> carList;

    public List<LifeKindEntity> getInfokindList() {
        return infokindList;
    }

    public void setInfokindList(List<LifeKindEntity> infokindList) {
        this.infokindList = infokindList;
    }

    public List<LifeWindEntity> getCarList() {
        return carList;
    }

    public void setCarList(List<LifeWindEntity> carList) {
        this.carList = carList;
    }
}
