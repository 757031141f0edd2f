/*
 * Records items as seen, one row per combination of the current city ID, an info ID, firstType and
 * theirID. The constructor stamps the city at creation time, and isHavaInfo checks whether a
 * combination is stored for the current city. delteAllInfo clears the rows for every city.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class HomeReadModel extends LitePalSupport {
    private String siteID;
    private String infoID;
    private String firstType;
    private String theirID;

    public HomeReadModel() {
    }

    /**
     * siteID takes the current city ID as text, while the ID argument goes into infoID.
     */
    public HomeReadModel(String ID, String firstType, String theirID) {
        this.siteID = PublicUtils.getCityId() + "";
        this.infoID = ID;
        this.firstType = firstType;
        this.theirID = theirID;
    }

    /**
     * All four values must match exactly, so the same id under another type or theirID is not
     * found.
     */
    public static boolean isHavaInfo(String id, String type, String thID) {
        List<HomeReadModel> homeReadModels = LitePal.where("siteID = ? and infoID = ? and firstType = ? and theirID = ?"
                , PublicUtils.getCityId() + "", id, type, thID).find(HomeReadModel.class);
        return homeReadModels != null && homeReadModels.size() > 0;
    }


    public static void delteAllInfo() {
        LitePal.deleteAll(HomeReadModel.class);
    }

    public String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public String getInfoID() {
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public String getFirstType() {
        return firstType;
    }

    public void setFirstType(String firstType) {
        this.firstType = firstType;
    }

    public String getTheirID() {
        return theirID;
    }

    public void setTheirID(String theirID) {
        this.theirID = theirID;
    }
}
