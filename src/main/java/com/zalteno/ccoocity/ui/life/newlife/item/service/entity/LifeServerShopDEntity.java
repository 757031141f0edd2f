/*
 * Extends BaseEntity with a moreUrl string and a list of LifeServerShopEntity items. The getter
 * and setter pass the list reference through unchanged, so null stays null and no copy is made.
 */
package com.zalteno.ccoocity.ui.life.newlife.item.service.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

import java.util.List;

public class LifeServerShopDEntity extends BaseEntity{
    private String moreUrl;
    private List<LifeServerShopEntity> recommendList;

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public List<LifeServerShopEntity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<LifeServerShopEntity> recommendList) {
        this.recommendList = recommendList;
    }
}
