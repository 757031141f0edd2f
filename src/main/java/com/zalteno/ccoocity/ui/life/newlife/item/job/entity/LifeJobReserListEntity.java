/*
 * Holds a list of LifeJobReserEntity under the name Extend, stored and returned as the same
 * reference; it is null until set.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.job.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class LifeJobReserListEntity extends BaseEntity{
    private List<LifeJobReserEntity> Extend;

    public List<LifeJobReserEntity> getExtend() {
        return Extend;
    }

    public void setExtend(List<LifeJobReserEntity> Extend) {
        this.Extend = Extend;
    }
}
