/*
 * Data holder for one topic in a list, with text fields, integer counters and an optional nested
 * HBInfo. Values are only stored and returned; nothing is computed or checked. The int fields read
 * 0 and HbInfo reads null until set, so callers must handle a missing HbInfo.
 */
package com.zalteno.ccoocity.ui.tieba.entity;

public class HuaTiList {
    private String Title,Description,Image,Banner;
    /**
     * These counters and flags are ints, unlike the string fields of TiebaHuatiListInfo, so unset
     * values read as 0 rather than null.
     */
    private int ID,Hit,CSum,TSum,daka,IsFire;
    private HBInfo HbInfo;

    public HBInfo getHbInfo() {
        return HbInfo;
    }

    public void setHbInfo(HBInfo hbInfo) {
        HbInfo = hbInfo;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String banner) {
        Banner = banner;
    }

    public int getHit() {
        return Hit;
    }

    public void setHit(int hit) {
        Hit = hit;
    }

    public int getCSum() {
        return CSum;
    }

    public void setCSum(int CSum) {
        this.CSum = CSum;
    }

    public int getTSum() {
        return TSum;
    }

    public void setTSum(int TSum) {
        this.TSum = TSum;
    }

    public int getDaka() {
        return daka;
    }

    public void setDaka(int daka) {
        this.daka = daka;
    }

    public int getIsFire() {
        return IsFire;
    }

    public void setIsFire(int IsFire) {
        this.IsFire = IsFire;
    }


    /**
     * A static nested type, so it can be built on its own and attached through setHbInfo.
     */
    public static class HBInfo{

        private String HongBaoTime;
        private String HongBaoLest;
        private boolean isHongBaoOpen;

        /**
         * Starts both strings as empty rather than null, so they can be shown or compared without
         * null checks; isHongBaoOpen starts false.
         */
        public HBInfo(){
            HongBaoTime = "";
            HongBaoLest = "";
        }

        public boolean isHongBaoOpen() {
            return isHongBaoOpen;
        }

        public void setHongBaoOpen(boolean hongBaoOpen) {
            isHongBaoOpen = hongBaoOpen;
        }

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
    }

}
