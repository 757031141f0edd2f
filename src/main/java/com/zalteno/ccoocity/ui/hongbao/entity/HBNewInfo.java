/*
 * Holds the fields of one item as plain values: a site name, an id, a numeric type with its text
 * name, a description, an end time and a nested sponsor record. The getters and setters store and
 * return values as given, with no checks or conversion.
 */
package com.zalteno.ccoocity.ui.hongbao.entity;

import com.zalteno.ccoocity.ui.life.newlife.entity.BaseEntity;

public class HBNewInfo extends BaseEntity {

    private String SiteName;
    private String Id;
    /**
     * Kept as an int, with its display text held separately in RpTypeName. Nothing here keeps the
     * two in step.
     */
    private int RpType;
    private String RpTypeName;
    private String Describ;
    /**
     * Held as a string; no date parsing happens here.
     */
    private String EndTime;
    /**
     * This is null until setSponsor is called, and getSponsor returns whatever was last assigned.
     */
    private SponsorInfo Sponsor;

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getRpType() {
        return RpType;
    }

    public void setRpType(int rpType) {
        RpType = rpType;
    }

    public String getRpTypeName() {
        return RpTypeName;
    }

    public void setRpTypeName(String rpTypeName) {
        RpTypeName = rpTypeName;
    }

    public String getDescrib() {
        return Describ;
    }

    public void setDescrib(String describ) {
        Describ = describ;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public SponsorInfo getSponsor() {
        return Sponsor;
    }

    public void setSponsor(SponsorInfo sponsor) {
        Sponsor = sponsor;
    }

    /**
     * A static nested class, so a sponsor can be built without an HBNewInfo. It also extends
     * BaseEntity. SponsorUrl and SponsorPic are plain strings with no format checks.
     */
    public static class SponsorInfo extends BaseEntity {

        private String SponsorPetName;
        private String SponsorUrl;
        private String SponsorTypeName;
        private String SponsorPic;

        public String getSponsorPetName() {
            return SponsorPetName;
        }

        public void setSponsorPetName(String sponsorPetName) {
            SponsorPetName = sponsorPetName;
        }

        public String getSponsorUrl() {
            return SponsorUrl;
        }

        public void setSponsorUrl(String sponsorUrl) {
            SponsorUrl = sponsorUrl;
        }

        public String getSponsorTypeName() {
            return SponsorTypeName;
        }

        public void setSponsorTypeName(String sponsorTypeName) {
            SponsorTypeName = sponsorTypeName;
        }

        public String getSponsorPic() {
            return SponsorPic;
        }

        public void setSponsorPic(String sponsorPic) {
            SponsorPic = sponsorPic;
        }
    }
}
