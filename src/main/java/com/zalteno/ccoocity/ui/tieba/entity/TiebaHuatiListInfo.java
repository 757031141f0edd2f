/*
 * Parcelable data holder for one topic entry in a list, with text and count fields as strings, a
 * user list and HongBao state. Four constructors fill growing subsets of the fields, from seven
 * strings up to all thirteen scalar values, and setters cover the rest. Only the ten string fields
 * from ID to IsFire go through writeToParcel and the Parcel constructor. UserList and the three
 * HongBao fields are left out, so a copy rebuilt from a Parcel has them null or false.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TiebaHuatiListInfo implements Parcelable {

    private String ID;
    private String Title;
    private String Description;
    private String Image;
    private String Banner;
    private String Hit;
    private String CSum;
    private String TSum;
    private String daka;
    private String IsFire;
    /**
     * Not written to the Parcel, so this is null after unparcelling.
     */
    private List<TiebaHuatiListInfoUserInfo> UserList;
    /**
     * Like HongBaoTime and HongBaoLest, this is set only by the thirteen-argument constructor or a
     * setter, and it is absent from the Parcel.
     */
    private boolean isHongBaoOpen;
    private String HongBaoTime;
    private String HongBaoLest;

    public String getHongBaoTime() {
        return HongBaoTime;
    }

    public void setHongBaoTime(String hongBaoTime) {
        HongBaoTime = hongBaoTime;
    }

    public String getHongBaoLest() {
        return HongBaoLest;
    }

    public void setHongBaoLest(String hongBaoLest) {
        HongBaoLest = hongBaoLest;
    }

    public boolean isHongBaoOpen() {
        return isHongBaoOpen;
    }

    public void setHongBaoOpen(boolean hongBaoOpen) {
        isHongBaoOpen = hongBaoOpen;
    }

    public List<TiebaHuatiListInfoUserInfo> getUserList() {
        return UserList;
    }

    public void setUserList(List<TiebaHuatiListInfoUserInfo> userList) {
        UserList = userList;
    }

    /**
     * In the seven-argument form, CSum, daka and IsFire stay null.
     */
    public TiebaHuatiListInfo(String ID, String title, String description, String image, String banner, String hit, String TSum) {
        this.ID = ID;
        this.Title = title;
        this.Description = description;
        this.Image = image;
        this.Banner = banner;
        this.Hit = hit;

        this.TSum = TSum;
    }

    /**
     * The empty form is meant for filling by setters; every field starts null or false.
     */
    public TiebaHuatiListInfo() {
    }

    /**
     * Adds daka to the seven-argument form; CSum and IsFire remain null.
     */
    public TiebaHuatiListInfo(String ID, String title, String description, String image, String banner, String hit, String TSum, String daka) {
        this.ID = ID;
        this.Title = title;
        this.Description = description;
        this.Image = image;
        this.Banner = banner;
        this.Hit = hit;

        this.TSum = TSum;
        this.daka = daka;
    }

    /**
     * Sets exactly the ten fields that writeToParcel writes.
     */
    public TiebaHuatiListInfo(String ID, String title, String description, String image, String banner, String hit, String CSum, String TSum, String daka, String isFire) {
        this.ID = ID;
        this.Title = title;
        this.Description = description;
        this.Image = image;
        this.Banner = banner;
        this.Hit = hit;
        this.CSum = CSum;

        this.TSum = TSum;
        this.daka = daka;
        this.IsFire = isFire;
    }


    /**
     * Adds the three HongBao values on top of the ten-field form; UserList still has to be set
     * separately.
     */
    public TiebaHuatiListInfo(String ID, String title, String description, String image, String banner, String hit, String CSum, String TSum, String daka, String isFire, boolean isHongBaoOpen, String HongBaoTime, String HongBaoLest) {
        this.ID = ID;
        this.Title = title;
        this.Description = description;
        this.Image = image;
        this.Banner = banner;
        this.Hit = hit;
        this.CSum = CSum;

        this.TSum = TSum;
        this.daka = daka;
        this.IsFire = isFire;
        this.isHongBaoOpen = isHongBaoOpen;
        this.HongBaoTime = HongBaoTime;
        this.HongBaoLest = HongBaoLest;
    }

    public String getCSum() {
        return CSum;
    }

    public void setCSum(String CSum) {
        this.CSum = CSum;
    }

    public String getIsFire() {
        return IsFire;
    }

    public void setIsFire(String isFire) {
        IsFire = isFire;
    }

    public String getDaka() {
        return daka;
    }

    public void setDaka(String daka) {
        this.daka = daka;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor one for one: ID, Title,
        // Description, Image, Banner, Hit, CSum, TSum, daka, IsFire. A new field must go at the
        // same position in both places, or every later read shifts and picks up the wrong value.
        dest.writeString(this.ID);
        dest.writeString(this.Title);
        dest.writeString(this.Description);
        dest.writeString(this.Image);
        dest.writeString(this.Banner);
        dest.writeString(this.Hit);
        dest.writeString(this.CSum);
        dest.writeString(this.TSum);
        dest.writeString(this.daka);
        dest.writeString(this.IsFire);
    }

    /**
     * Reads the fields in the exact order written above; readString gives null back for a string
     * that was written as null.
     */
    protected TiebaHuatiListInfo(Parcel in) {
        this.ID = in.readString();
        this.Title = in.readString();
        this.Description = in.readString();
        this.Image = in.readString();
        this.Banner = in.readString();
        this.Hit = in.readString();
        this.CSum = in.readString();
        this.TSum = in.readString();
        this.daka = in.readString();
        this.IsFire = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances; newArray only allocates the array.
     */
    public static final Creator<TiebaHuatiListInfo> CREATOR = new Creator<TiebaHuatiListInfo>() {
        @Override
        public TiebaHuatiListInfo createFromParcel(Parcel source) {
            return new TiebaHuatiListInfo(source);
        }

        @Override
        public TiebaHuatiListInfo[] newArray(int size) {
            return new TiebaHuatiListInfo[size];
        }
    };
}
