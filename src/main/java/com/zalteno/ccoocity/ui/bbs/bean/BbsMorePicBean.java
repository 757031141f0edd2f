/*
 * Holds one grid item's post ID, picture address and title as plain fields, and is Serializable so
 * it can be carried in an Intent or Bundle.
 */
package com.zalteno.ccoocity.ui.bbs.bean;

import java.io.Serializable;

/**
 * 更多图帖的一项：帖子 ID、图片与标题（BbsMorePicFm 的网格）
 */
public class BbsMorePicBean implements Serializable {
    private int ID;
    private String Image;
    private String Title;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
