/*
 * Carries one reply entry with its id, body text, Ding and Tchild counts, title, creation time and
 * image, all filled in by the single constructor.
 */
package com.zalteno.ccoocity.ui.commutil.unity;

public class HuaTiHuifuInfo {

    private int TID;
    private String Body;
    private int Ding;
    private int Tchild;
    private String Title;
    private String CreateTime;
    private String Image;

    public HuaTiHuifuInfo(int TID, String body, int ding, int tchild, String title, String createTime, String image) {
        this.TID = TID;
        this.Body = body;
        this.Ding = ding;
        this.Tchild = tchild;
        this.Title = title;
        this.CreateTime = createTime;
        this.Image = image;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public int getDing() {
        return Ding;
    }

    public void setDing(int ding) {
        Ding = ding;
    }

    public int getTchild() {
        return Tchild;
    }

    public void setTchild(int tchild) {
        Tchild = tchild;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns an empty string in place of null, so callers can use the image value directly even
     * when none was given; the stored field itself stays null.
     */
    public String getImage() {
        return Image==null?"":Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
