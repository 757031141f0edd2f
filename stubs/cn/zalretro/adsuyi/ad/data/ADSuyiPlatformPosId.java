// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId, one
// platform's ad slot behind an ADSuyi slot. Plain stand-in: no slot config is fetched.
package cn.zalretro.adsuyi.ad.data;

public class ADSuyiPlatformPosId {
    private final String platform;
    private final String platformPosId;
    private final double ecpm;

    public ADSuyiPlatformPosId(String platform, String platformPosId, double ecpm) {
        this.platform = platform;
        this.platformPosId = platformPosId;
        this.ecpm = ecpm;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformPosId() {
        return platformPosId;
    }

    /** The slot's price per thousand shows, in yuan. */
    public double getECPM() {
        return ecpm;
    }
}
