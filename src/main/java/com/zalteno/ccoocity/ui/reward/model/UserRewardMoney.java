/*
 * Mutable set of fields for a reward payment: sender data (username, userID, siteId), receiver
 * data (toUserName, toUserID, tsiteID), amount, type codes and a memo. Every field is public and
 * also has a getter and setter, so both routes change the same state.
 */
package com.zalteno.ccoocity.ui.reward.model;

public class UserRewardMoney {
    /**
     * openID starts with a fixed default; callers may replace it through setOpenID or the public
     * field.
     */
    public String openID = "402";
    /**
     * Starts as an empty string rather than null, but setWhisperMemo can still store null.
     */
    public String whisperMemo = "";

    public int stype;
    public int siteId;
    public int tradeType;

    public int theirID;
    public String username;
    public String userID;

    public String toUserName;
    public String toUserID;

    /**
     * Held as a double, so decimal amounts such as 0.1 are stored as binary approximations.
     */
    public double applyMoney;
    public int tsiteID;

    public String getWhisperMemo() {
        // Null is mapped to an empty string here, but reading the public field directly skips this
        // guard.
        return whisperMemo == null ? "" : whisperMemo;
    }

    public void setWhisperMemo(String whisperMemo) {
        this.whisperMemo = whisperMemo;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getTheirID() {
        return theirID;
    }

    public void setTheirID(int theirID) {
        this.theirID = theirID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserID() {
        return toUserID;
    }

    public void setToUserID(String toUserID) {
        this.toUserID = toUserID;
    }

    public double getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(double applyMoney) {
        this.applyMoney = applyMoney;
    }

    public int getTsiteID() {
        return tsiteID;
    }

    public void setTsiteID(int tsiteID) {
        this.tsiteID = tsiteID;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }


    @Override
    public String toString() {
        // whisperMemo is left out of this text; every other field appears with its name.
        return "UserRewardMoney{" +
                "stype=" + stype +
                ", siteId=" + siteId +
                ", tradeType=" + tradeType +
                ", theirID=" + theirID +
                ", username='" + username +
                ", userID='" + userID +
                ", toUserName='" + toUserName +
                ", toUserID='" + toUserID +
                ", applyMoney=" + applyMoney +
                ", tsiteID=" + tsiteID +
                ", openID='" + openID +
                '}';
    }
}
