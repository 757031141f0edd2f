/*
 * Serializable holder for a topic's display data, with every value, counts and state included,
 * kept as a string. Two constructors cover a short id-and-title form and a fuller eight-value
 * form; Url and OpenUrl are filled only through their setters.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import java.io.Serializable;

/**
 * Default Java serialization writes all fields, so adding a field of a non-serializable type would
 * make serialization throw NotSerializableException.
 */
public class TiebaHuatiInfo implements Serializable {

    private String ID;
    private String Title;
    private String Description;
    private String Image;
    private String Banner;
    private String Hit;
    private String TSum;
    private String State;
    private String Url;


    private String OpenUrl;
    /**
     * In this short form, every field except ID and Title stays null.
     */
    public TiebaHuatiInfo(String ID , String Title){
        this.ID = ID;
        this.Title = Title;
    }

    /**
     * Fills eight fields; Url and OpenUrl remain null until setUrl or setOpenUrl is called.
     */
    public TiebaHuatiInfo(String ID, String title, String description,
                          String image, String banner, String hit, String TSum, String state) {
        this.ID = ID;
        Title = title;
        Description = description;
        Image = image;
        Banner = banner;
        Hit = hit;
        this.TSum = TSum;
        State = state;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * The farm argument is stored as Url.
     */
    public void setUrl(String farm) {
        this.Url = farm;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String Banner) {
        this.Banner = Banner;
    }

    public String getHit() {
        return Hit;
    }

    public void setHit(String Hit) {
        this.Hit = Hit;
    }

    public String getTSum() {
        return TSum;
    }

    public void setTSum(String TSum) {
        this.TSum = TSum;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getOpenUrl() {
        return OpenUrl;
    }

    public void setOpenUrl(String openUrl) {
        OpenUrl = openUrl;
    }
}
