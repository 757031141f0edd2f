// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.bid.ADSuyiBidResponsed, one platform's
// bid. Plain stand-in.
package cn.zalretro.adsuyi.bid;

public interface ADSuyiBidResponsed {
    ADSuyiBidNotice getNotice();

    String getPlatform();

    /** The bid, in yuan per thousand shows. */
    double getCPM();

    String getToken();
}
