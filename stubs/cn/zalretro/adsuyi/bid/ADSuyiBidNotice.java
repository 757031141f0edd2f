// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.bid.ADSuyiBidNotice, how a bid adapter
// tells its platform whether its bid won. Plain stand-in.
package cn.zalretro.adsuyi.bid;

import java.util.ArrayList;

public interface ADSuyiBidNotice {
    /** losers: the prices of the other bids, in yuan per thousand shows. */
    void sendWinNotice(ArrayList<Double> losers);

    void sendLossNotice(int reason, ArrayList<Double> losers);
}
