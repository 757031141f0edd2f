/*
 * Holds seven values for one entry as a plain data object on top of BaseEntity: five strings
 * (Name, Img, Describ, Nav, ID) and two ints (hasContnet, ContentType), each with one getter and
 * one setter. Nothing is validated or converted, so values come back exactly as set, and the ints
 * read 0 until assigned.
 */
package com.zalteno.ccoocity.ui.topline.zhuanti;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class ZhuanTiPersionEntity extends BaseEntity {
    private String Name;
    private String Img;
    private String Describ;
    private String Nav;
    private int hasContnet;
    private int ContentType;
    private String ID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getDescrib() {
        return Describ;
    }

    public void setDescrib(String describ) {
        Describ = describ;
    }

    public String getNav() {
        return Nav;
    }

    public void setNav(String nav) {
        Nav = nav;
    }

    public int getHasContnet() {
        return hasContnet;
    }

    /**
     * The parameter shares the field's name, so this. is needed to assign the field and not the
     * parameter itself.
     */
    public void setHasContnet(int hasContnet) {
        this.hasContnet = hasContnet;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
