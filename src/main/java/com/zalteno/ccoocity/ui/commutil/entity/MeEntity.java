/*
 * Holds the personal page data for a user: coin and balance, level, medal count, BBID, status
 * flags, a red-pack ad picture with its link, and two lists. NavBig lists menu entries.
 * PersionConfig lists categories, each of which carries its own DatasBean items. Only getCoin and
 * getBalance replace missing values; every other getter returns the stored value, so strings and
 * lists can be null. The nested classes are plain holders with getters and setters.
 */
package com.zalteno.ccoocity.ui.commutil.entity;

import android.text.TextUtils;

import java.util.List;

public class MeEntity {

    private String Coin;//钱币
    private String Balance;//余额
    private int Level;//等级
    private int MedalCount;//勋章数
    private int BBID;//BBID
    private int ActivityIsOpen;//活动开关
    private int IsSuperBM;//是否是超级版主
    private int IsChk;//账号状态
    private String RedPackPic;//广告图片URL
    private String RedPackUrl;//广告图片跳转地址
    /**
     * No default list is set, so callers must handle null before iterating.
     */
    private List<NavBigBean> NavBig;
    /**
     * The field and its accessors are spelled PersionConfig, while the element type is
     * PersonConfig.
     */
    private List<PersonConfig> PersionConfig;


    public String getRedPackPic() {
        return RedPackPic;
    }

    public void setRedPackPic(String redPackPic) {
        RedPackPic = redPackPic;
    }

    /**
     * The lists print through their own toString. The nested bean classes do not override
     * toString, so each element prints as a class name and hash.
     */
    @Override
    public String toString() {
        return "MeEntity{" +
                "Coin='" + Coin + '\'' +
                ", Balance='" + Balance + '\'' +
                ", Level=" + Level +
                ", MedalCount=" + MedalCount +
                ", BBID=" + BBID +
                ", ActivityIsOpen=" + ActivityIsOpen +
                ", IsSuperBM=" + IsSuperBM +
                ", IsChk=" + IsChk +
                ", NavBig=" + NavBig +
                ", PersionConfig=" + PersionConfig +
                ", RedPackPic='" + RedPackPic + '\'' +
                ", RedPackUrl='" + RedPackUrl + '\'' +
                '}';
    }

    public String getRedPackUrl() {
        return RedPackUrl;
    }

    public void setRedPackUrl(String redPackUrl) {
        RedPackUrl = redPackUrl;
    }

    public String getCoin() {
        // Null and empty strings both come back as "0", so the value can be shown without a null
        // check; for example, a Coin of "" reads as "0".
        return TextUtils.isEmpty(Coin) ? "0" : Coin;
    }

    public void setCoin(String Coin) {
        this.Coin = Coin;
    }

    public String getBalance() {
        // Uses the same empty-to-"0" rule as getCoin.
        return TextUtils.isEmpty(Balance) ? "0" : Balance;
    }

    public void setBalance(String Balance) {
        this.Balance = Balance;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getMedalCount() {
        return MedalCount;
    }

    public void setMedalCount(int MedalCount) {
        this.MedalCount = MedalCount;
    }

    public int getBBID() {
        return BBID;
    }

    public void setBBID(int BBID) {
        this.BBID = BBID;
    }

    public int getActivityIsOpen() {
        return ActivityIsOpen;
    }

    public void setActivityIsOpen(int ActivityIsOpen) {
        this.ActivityIsOpen = ActivityIsOpen;
    }

    public int getIsSuperBM() {
        return IsSuperBM;
    }

    public void setIsSuperBM(int IsSuperBM) {
        this.IsSuperBM = IsSuperBM;
    }

    public int getIsChk() {
        return IsChk;
    }

    public void setIsChk(int IsChk) {
        this.IsChk = IsChk;
    }

    public List<NavBigBean> getNavBig() {
        return NavBig;
    }

    public void setNavBig(List<NavBigBean> NavBig) {
        this.NavBig = NavBig;
    }

    public List<PersonConfig> getPersionConfig() {
        return PersionConfig;
    }

    public void setPersionConfig(List<PersonConfig> persionConfig) {
        PersionConfig = persionConfig;
    }

    /**
     * One menu entry. Sign holds the menu identifier, and the rest are its ids, link, icon, title
     * and memo, none of them defaulted.
     */
    public static class NavBigBean {

        private int NavId;
        private String Sign;//菜单标识

        private int ParentId;
        private int InfoId;
        private String Url;
        private String Icon;
        private String Title;
        private String Memo;

        public void setSign(String Sign) {
            this.Sign = Sign;
        }

        public String getSign() {
            return Sign;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String Memo) {
            this.Memo = Memo;
        }

        public int getNavId() {
            return NavId;
        }

        public void setNavId(int NavId) {
            this.NavId = NavId;
        }

        public int getParentId() {
            return ParentId;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public int getInfoId() {
            return InfoId;
        }

        public void setInfoId(int InfoId) {
            this.InfoId = InfoId;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }


    }

    /**
     * One category in PersionConfig: its id, its name and the list of items shown under it. Datas
     * may be null.
     */
    public static class PersonConfig {
        private int CateID;
        private String CateName;
        private List<DatasBean> Datas;

        public int getCateID() {
            return CateID;
        }

        public void setCateID(int CateID) {
            this.CateID = CateID;
        }

        public String getCateName() {
            return CateName;
        }

        public void setCateName(String CateName) {
            this.CateName = CateName;
        }

        public List<DatasBean> getDatas() {
            return Datas;
        }

        public void setDatas(List<DatasBean> Datas) {
            this.Datas = Datas;
        }


    }

    /**
     * One item inside a PersonConfig category. HasNew is an int flag that is 0 unless set. Time
     * holds the time text to display and Link holds the jump path.
     */
    public static class DatasBean {

        private String Icon;
        private String Title;
        private int HasNew;
        private String Time;//显示的时间
        private String Link;//跳转路径

        public int getHasNew() {
            return HasNew;
        }

        public void setHasNew(int hasNew) {
            HasNew = hasNew;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        public String getLink() {
            return Link;
        }

        public void setLink(String link) {
            Link = link;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }


    }
}
