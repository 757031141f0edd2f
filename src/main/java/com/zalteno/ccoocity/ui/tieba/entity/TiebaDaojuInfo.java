/*
 * Holds one selectable entry: string Id, Title, Images, Description and Amount from the
 * constructor, plus an int DjId and the b flag, which are set afterwards.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

/**
 * 道具（发帖时可附带的道具）；b 是列表里的选中标记。
 */
public class TiebaDaojuInfo {
    private String Id;
    private String Title;
    private String Images;
    private String Description;
    private String Amount;
    /**
     * Separate from the String Id and typed int. It is 0 until setDjId runs, because the
     * constructor does not touch it.
     */
    private int DjId;
    /**
     * False on every new instance, so a freshly built list has nothing marked until setB(true) is
     * called.
     */
    private boolean b;

    public TiebaDaojuInfo(String Id, String Title, String Images, String Description, String Amount) {
        this.Id = Id;
        this.Title = Title;
        this.Images = Images;
        this.Description = Description;
        this.Amount = Amount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String Images) {
        this.Images = Images;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public int getDjId() {
        return DjId;
    }

    public void setDjId(int DjId) {
        this.DjId = DjId;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }
}
