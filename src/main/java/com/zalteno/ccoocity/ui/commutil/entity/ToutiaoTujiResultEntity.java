/*
 * Holds a page of galleries and the int GxNum read from the same reply. Each gallery has an int
 * ID, a title, the strings HitDpt and ImgDpt, and a list of image strings. Numeric fields default
 * to 0 when never set, so an ID of 0 can't be told from a missing one.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of galleries of the headline channel; GxNum is how many are new.
 */
public class ToutiaoTujiResultEntity implements Serializable {

    private List<TtTujiInfoBean> ServerInfo;
    /**
     * Stays 0 when never set, the same as a reply that sent 0.
     */
    private int GxNum;

    public List<TtTujiInfoBean> getServerInfo() {
        return ServerInfo;
    }

    public void setServerInfo(List<TtTujiInfoBean> serverInfo) {
        this.ServerInfo = serverInfo;
    }

    public int getGxNum() {
        return GxNum;
    }

    public void setGxNum(int gxNum) {
        this.GxNum = gxNum;
    }

    /**
     * Serializable because the page's list writes each element when the page is serialized.
     */
    public static class TtTujiInfoBean implements Serializable {
        private int ID;
        private String Title;
        private String HitDpt;
        private String ImgDpt;
        /**
         * Returned as stored, null when never set. A gallery may carry any number of entries,
         * including none.
         */
        private List<String> Imgs;

        public int getID() {
            return ID;
        }

        public void setID(int iD) {
            this.ID = iD;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getHitDpt() {
            return HitDpt;
        }

        public void setHitDpt(String hitDpt) {
            this.HitDpt = hitDpt;
        }

        public String getImgDpt() {
            return ImgDpt;
        }

        public void setImgDpt(String imgDpt) {
            this.ImgDpt = imgDpt;
        }

        public List<String> getImgs() {
            return Imgs;
        }

        public void setImgs(List<String> imgs) {
            this.Imgs = imgs;
        }

    }

}
