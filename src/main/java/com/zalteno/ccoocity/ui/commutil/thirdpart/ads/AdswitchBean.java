/*
 * Holds one ad switch entry for a channel identified by a first and second ID, with a platform
 * code, a logo display type and two interval numbers. Identity is the pair of IDs only: equals and
 * hashCode ignore the other fields, which lets AdManager look up a channel with a bean built from
 * just the two IDs.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.ads;

public class AdswitchBean {
    private int FirstTime;
    private int TimeNum;//展示时长
    private int FirstId;
    private int SecondId;
    private String AdvPlatCode;
    private int AdvLogoShowType;


    public int getAdvLogoShowType() {
        return AdvLogoShowType;
    }

    public void setAdvLogoShowType(int advLogoShowType) {
        AdvLogoShowType = advLogoShowType;
    }

    /**
     * Builds a lookup key; the other fields keep their defaults, 0 or null.
     */
    public AdswitchBean(int firstId, int secondId) {
        FirstId = firstId;
        SecondId = secondId;
    }

    public AdswitchBean(int firstId, int secondId, String advPlatCode) {
        FirstId = firstId;
        SecondId = secondId;
        AdvPlatCode = advPlatCode;
    }

    public AdswitchBean(int firstId, int secondId, String advPlatCode, int adLogoShowType) {
        FirstId = firstId;
        SecondId = secondId;
        AdvPlatCode = advPlatCode;
        AdvLogoShowType = adLogoShowType;
    }

    public int getFirstTime() {
        return FirstTime;
    }

    public void setFirstTime(int firstTime) {
        FirstTime = firstTime;
    }

    public int getTimeNum() {
        return TimeNum;
    }

    public void setTimeNum(int timeNum) {
        TimeNum = timeNum;
    }

    public int getFirstId() {
        return FirstId;
    }

    public void setFirstId(int FirstId) {
        this.FirstId = FirstId;
    }

    public int getSecondId() {
        return SecondId;
    }

    public void setSecondId(int SecondId) {
        this.SecondId = SecondId;
    }

    public String getAdvPlatCode() {
        return AdvPlatCode;
    }

    public void setAdvPlatCode(String AdvPlatCode) {
        this.AdvPlatCode = AdvPlatCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain bean.
        if (o == null || getClass() != o.getClass()) return false;

        AdswitchBean that = (AdswitchBean) o;

        if (FirstId != that.FirstId) return false;
        return SecondId == that.SecondId;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans share a hash; e.g. IDs 1 and 2 give
        // 31 + 44 = 75.
        int result = 31 * FirstId + 22 * SecondId;
        return result;
    }
}
