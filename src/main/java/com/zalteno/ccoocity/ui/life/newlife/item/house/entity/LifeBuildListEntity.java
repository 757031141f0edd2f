package com.zalteno.ccoocity.ui.life.newlife.item.house.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;
import java.util.List;

/**
 * The new buildings shown in the house list, and where to see more.
 */
public class LifeBuildListEntity extends BaseEntity {
    private List<LifeBuildEntity> HouseList;
    private String MoreUrl;

    public List<LifeBuildEntity> getHouseList() {
        return HouseList;
    }

    public String getMoreUrl() {
        return MoreUrl;
    }
}
