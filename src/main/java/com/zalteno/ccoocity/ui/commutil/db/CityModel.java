/*
 * Persists city records through LitePal, keeping one row per siteID as insert enforces it. The
 * full constructor copies each of its ten arguments into the field of the same name, and the
 * getters and setters read and write those fields. According to their field comments, spell holds
 * a pinyin spelling and initial holds its first letter.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class CityModel extends LitePalSupport {
    private String siteID;       //城市ID
    private String areaName;
    private String wapSiteName;
    private String wapSiteUrl;
    private String wapSqUrl;
    private String wapSqOldUrl;
    private int isPhoneReg;
    private int isAuthe;
    private String spell;        //拼音
    private String initial;      //拼音首字母

    public CityModel() {
    }

    /**
     * No argument is checked or trimmed, so null strings and any int values are stored as given.
     */
    public CityModel(String siteID, String areaName, String wapSiteName, String wapSiteUrl, String wapSqUrl, String wapSqOldUrl, int isPhoneReg, int isAuthe, String spell, String initial) {

        this.siteID = siteID;
        this.areaName = areaName;
        this.wapSiteName = wapSiteName;
        this.wapSiteUrl = wapSiteUrl;
        this.wapSqUrl = wapSqUrl;
        this.wapSqOldUrl = wapSqOldUrl;
        this.isPhoneReg = isPhoneReg;
        this.isAuthe = isAuthe;
        this.spell = spell;
        this.initial = initial;
    }

    /**
     * Does nothing for null input, and saves the model only when no stored row already has its
     * siteID. Inserting the same city twice therefore leaves one row and leaves the second model
     * unsaved.
     */
    public static void insert(CityModel cityModel) {
        if (cityModel == null)
            return;

        // isExist matches on siteID alone, so the other fields of an existing row are not compared
        // or updated. Changed data for a city that is already stored is dropped here.
        if (!LitePal.isExist(CityModel.class, "siteID = ?", cityModel.getSiteID())) {
            cityModel.save();
        }
    }

    public String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getWapSiteName() {
        return wapSiteName;
    }

    public void setWapSiteName(String wapSiteName) {
        this.wapSiteName = wapSiteName;
    }

    public String getWapSiteUrl() {
        return wapSiteUrl;
    }

    public void setWapSiteUrl(String wapSiteUrl) {
        this.wapSiteUrl = wapSiteUrl;
    }

    public String getWapSqUrl() {
        return wapSqUrl;
    }

    public void setWapSqUrl(String wapSqUrl) {
        this.wapSqUrl = wapSqUrl;
    }

    public String getWapSqOldUrl() {
        return wapSqOldUrl;
    }

    public void setWapSqOldUrl(String wapSqOldUrl) {
        this.wapSqOldUrl = wapSqOldUrl;
    }

    public int getIsPhoneReg() {
        return isPhoneReg;
    }

    public void setIsPhoneReg(int isPhoneReg) {
        this.isPhoneReg = isPhoneReg;
    }

    public int getIsAuthe() {
        return isAuthe;
    }

    public void setIsAuthe(int isAuthe) {
        this.isAuthe = isAuthe;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
