package com.zalteno.ccoocity.ui.life.newlife.entity;

/**
 * One channel tab of the life page; the id picks the page (1 jobs, 2 houses, 3 cars, 4 dates, ...).
 */
public class LifeChannel extends BaseEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
