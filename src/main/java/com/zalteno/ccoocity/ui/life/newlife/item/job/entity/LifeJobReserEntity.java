package com.zalteno.ccoocity.ui.life.newlife.item.job.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

/**
 * One picture link of the job page's banner.
 */
public class LifeJobReserEntity extends BaseEntity {
    private String Pic;
    private String NavId;

    public String getPic() {
        return Pic;
    }

    public String getNavId() {
        return NavId;
    }
}
