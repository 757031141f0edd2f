/*
 * Holds one category: an int Id, a title, and a boolean Show flag that is false until set.
 */
package com.zalteno.ccoocity.ui.commutil.entity.polymeriza;

import java.io.Serializable;

/**
 * A category of the aggregate page.
 */
public class PolymerizaCateEntity implements Serializable {

    private int Id;
    private String Title;
    private boolean Show;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     * Named isShow because the bean convention gives boolean getters an is prefix.
     */
    public boolean isShow() {
        return Show;
    }

    public void setShow(boolean show) {
        this.Show = show;
    }

}
