/*
 * Carries one emoticon pack for a list: the ID, title, image, description, Coin and Level values,
 * plus Status and DownPrgress, which track the pack's download on this device. Every field has a
 * plain getter and setter that store the value as given, with no checks.
 */
package com.zalteno.ccoocity.ui.expression.model;

import java.io.Serializable;

/**
 * 表情包（列表项，Gson 解析）；Status 与 DownPrgress 记录本机的下载状态与进度。
 */
public class GifListBean implements Serializable {
    private int ID;
    private String Title;
    private String Image;
    private String Description;
    private int Coin;
    private String Level;
    /**
     * Download state on this device. It is 0 on a new object until setStatus is called, and the
     * numbers it may hold are not checked here.
     */
    private int Status;
    /**
     * Download progress, 0 on a new object. No range is enforced here, so callers must keep it
     * within the scale they display.
     */
    private int DownPrgress;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getCoin() {
        return Coin;
    }

    public void setCoin(int Coin) {
        this.Coin = Coin;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getDownPrgress() {
        return DownPrgress;
    }

    public void setDownPrgress(int DownPrgress) {
        this.DownPrgress = DownPrgress;
    }
}
