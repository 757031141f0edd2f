// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.bid.ADSuyiBidParams, extra values a bid
// adapter may need. Plain stand-in: the stand-in has none to pass.
package cn.zalretro.adsuyi.bid;

public class ADSuyiBidParams {
}
