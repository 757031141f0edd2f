/*
 * Groups one response into three parts: a list of kind entries, a list of LifeServerEntity service
 * items, and one LifeServerShopDEntity recommendation block. The setters store the references they
 * receive, so the caller and this object share the same lists, and a null passed in comes back as
 * null.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.service.entity;

import com.zalteno.ccoocity.ui.life.newlife.item.wind.entity.LifeKindEntity;

import java.util.List;

public class LifeServerREntity {
    private List<LifeKindEntity> infokindList;
    private List<LifeServerEntity> lifeServiceList;
    /**
     * This is a single object, not a list. The recommended shop items sit in its own
     * recommendList.
     */
    private LifeServerShopDEntity recommend;

    public List<LifeKindEntity> getInfokindList() {
        return infokindList;
    }

    public void setInfokindList(List<LifeKindEntity> infokindList) {
        this.infokindList = infokindList;
    }

    public List<LifeServerEntity> getLifeServiceList() {
        return lifeServiceList;
    }

    public void setLifeServiceList(List<LifeServerEntity> lifeServiceList) {
        this.lifeServiceList = lifeServiceList;
    }

    public LifeServerShopDEntity getRecommend() {
        return recommend;
    }

    public void setRecommend(LifeServerShopDEntity recommend) {
        this.recommend = recommend;
    }
}
