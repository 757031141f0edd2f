/*
 * Groups three lists, of LifeChannel, LifeBanner and LifeMenu items, under activeNavigation,
 * active and activeType. Each getter hands back the stored list itself, null until set. It does
 * not extend BaseEntity, so it is not Serializable.
 */
package com.zalteno.ccoocity.ui.life.newlife.entity;

import java.util.List;

public class LifeHeaderEntity {

    private List<LifeChannel> activeNavigation;
    private List<LifeBanner> active;
    private List<LifeMenu> activeType;

    public List<LifeChannel> getActiveNavigation() {
        return activeNavigation;
    }

    public void setActiveNavigation(List<LifeChannel> activeNavigation) {
        this.activeNavigation = activeNavigation;
    }

    public List<LifeBanner> getActive() {
        return active;
    }

    public void setActive(List<LifeBanner> active) {
        this.active = active;
    }

    public List<LifeMenu> getActiveType() {
        return activeType;
    }

    public void setActiveType(List<LifeMenu> activeType) {
        this.activeType = activeType;
    }
}
