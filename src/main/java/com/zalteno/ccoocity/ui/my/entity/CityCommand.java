/*
 * Plain mutable holder for one command record: a title, a description, a picture URL, two button
 * labels, five integer ids, a jump URL, a jump type and a nested CscBean of site fields. Each
 * field is read and written only through its getter and setter, which store values as given with
 * no checks or conversion. Fields that are never set keep Java defaults, 0 for ints and null for
 * references. Callers are responsible for any meaning or validation.
 */
package com.zalteno.ccoocity.ui.my.entity;

/**
 * Because int fields start at 0, a caller cannot tell an id that was never set from an id that was
 * set to 0.
 */
public class CityCommand {
    private int siteid;
    private String ctitle;
    private String cdesc;
    private String cpicurl;
    private String cbtncanceltext;
    private String cbtnoktext;
    private int fromuserid;
    private int firstid;
    private int secondid;
    private int infoid;
    private int partid;
    private String tourl;//客户端跳转webview Url
    private int csstype;//客户端跳转到APP内原生页面的类型
    /**
     * Stays null until setCsc is called, so code reading getCsc() must handle an absent nested
     * object.
     */
    private CscBean csc;
    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public String getCtitle() {
        return ctitle;
    }

    public void setCtitle(String ctitle) {
        this.ctitle = ctitle;
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public String getCpicurl() {
        return cpicurl;
    }

    public void setCpicurl(String cpicurl) {
        this.cpicurl = cpicurl;
    }

    public String getCbtncanceltext() {
        return cbtncanceltext;
    }

    public void setCbtncanceltext(String cbtncanceltext) {
        this.cbtncanceltext = cbtncanceltext;
    }

    public String getCbtnoktext() {
        return cbtnoktext;
    }

    public void setCbtnoktext(String cbtnoktext) {
        this.cbtnoktext = cbtnoktext;
    }

    public int getFromuserid() {
        return fromuserid;
    }

    public void setFromuserid(int fromuserid) {
        this.fromuserid = fromuserid;
    }

    public int getFirstid() {
        return firstid;
    }

    public void setFirstid(int firstid) {
        this.firstid = firstid;
    }

    public int getSecondid() {
        return secondid;
    }

    public void setSecondid(int secondid) {
        this.secondid = secondid;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public int getPartid() {
        return partid;
    }

    public void setPartid(int partid) {
        this.partid = partid;
    }

    /**
     * The string covers siteid through tourl but leaves out csstype and csc, so logs of this
     * object never show the jump type or the nested site data. String fields print inside quotes
     * except tourl, and a null field prints as the text null.
     */
    @Override
    public String toString() {
        return "CityCommand{" +
                "siteid=" + siteid +
                ", ctitle='" + ctitle + '\'' +
                ", cdesc='" + cdesc + '\'' +
                ", cpicurl='" + cpicurl + '\'' +
                ", cbtncanceltext='" + cbtncanceltext + '\'' +
                ", cbtnoktext='" + cbtnoktext + '\'' +
                ", fromuserid=" + fromuserid +
                ", firstid=" + firstid +
                ", secondid=" + secondid +
                ", infoid=" + infoid +
                ", partid=" + partid +
                ", tourl=" + tourl +
                '}';
    }

    public String getTourl() {
        return tourl;
    }

    public void setTourl(String tourl) {
        this.tourl = tourl;
    }

    public int getCsstype() {
        return csstype;
    }

    public void setCsstype(int csstype) {
        this.csstype = csstype;
    }

    public CscBean getCsc() {
        return csc;
    }

    public void setCsc(CscBean csc) {
        this.csc = csc;
    }

    /**
     * Static nested class, so it can be created without an outer CityCommand instance. It holds a
     * site id as an int and its other seven fields as strings.
     */
    public static class CscBean{
        private int siteID;
        private String wapSiteName;
        private String wapSiteUrl;
        private String wapSqUrl;
        private String areaName;
        private String wapSqOldUrl;
        /**
         * Kept as a String rather than a boolean, so callers must compare its text themselves.
         */
        private String isAuthe;
        public int getSiteID() {
            return siteID;
        }

        public void setSiteID(int siteID) {
            this.siteID = siteID;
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

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getWapSqOldUrl() {
            return wapSqOldUrl;
        }

        public void setWapSqOldUrl(String wapSqOldUrl) {
            this.wapSqOldUrl = wapSqOldUrl;
        }

        public String getIsAuthe() {
            return isAuthe;
        }

        public void setIsAuthe(String isAuthe) {
            this.isAuthe = isAuthe;
        }

        /**
         * Declared after the methods above but behaves like any other field; the order of fields
         * in the source does not change access.
         */
        private String isjf;

        public String getIsjf() {
            return isjf;
        }

        public void setIsjf(String isjf) {
            this.isjf = isjf;
        }

        private String siteName;

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }
    }
}
