/*
 * Runs one server-side bid for a configured ad position and adapts the reply to the ADSuyi bid
 * callback. init copies the position, a floor price in cents and the shared adxId from
 * KsBidClient, and builds a KsScene. bid must follow init: it asks the ad SDK for a bid token for
 * that scene and passes everything to KsBidClient.requestBid. On success, the reply is wrapped in
 * an ADSuyiBidResponsed whose price, token and win or loss notices all work on the first bid item
 * returned by findBidItem. getCPM stores that item's ecpm in the winPrice field, which
 * sendWinNotice later puts into the notice URL, so the win price is 0 unless getCPM ran first.
 */
package cn.zalretro.adsuyi.bid.ksad;

import android.text.TextUtils;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;
import cn.zalretro.adsuyi.bid.ADSuyiBidAdapterCallback;
import cn.zalretro.adsuyi.bid.ADSuyiBidNotice;
import cn.zalretro.adsuyi.bid.ADSuyiBidParams;
import cn.zalretro.adsuyi.bid.ADSuyiBidResponsed;
import cn.zalretro.adsuyi.bid.manager.ADSuyiBidManager;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ADSuyiBidManagerIniter implements ADSuyiBidManager {

    private String platform;
    private String adxId;
    private KsScene scene;
    /**
     * Floor price in cents, set by init and sent as the bid floor.
     */
    private int ecpmCents;
    private String platformPosId;
    /**
     * Cents value of the last item read by getCPM, shared by every response this instance creates;
     * it stays 0 until getCPM finds an item.
     */
    private int winPrice;

    @Override
    public void init(ADSuyiPlatformPosId platformPosId, String appId, ADSuyiBidParams params) {
        // Returns without setting any field, so a later bid stops at its adxId check unless an
        // earlier init succeeded.
        if (platformPosId == null || TextUtils.isEmpty(appId)) {
            return;
        }

        platform = platformPosId.getPlatform();
        // BigDecimal keeps the decimal value exact before truncation: an ECPM of 12.34 becomes
        // 1234, and 12.345 becomes 1234.
        ecpmCents = BigDecimal.valueOf(platformPosId.getECPM())
                .multiply(BigDecimal.valueOf(100)).intValue();
        this.platformPosId = platformPosId.getPlatformPosId();
        // adxId is copied once here, so KsBidClient.setAdxId must run before init for bid to
        // proceed.
        adxId = KsBidClient.getAdxId();
        scene = new KsScene.Builder(0).build();
    }

    @Override
    public void bid(final ADSuyiBidAdapterCallback callback) {
        if (callback == null) {
            ADSuyiLogUtil.e("ksad ADSuyiBidAdapterCallback 为空！");
            return;
        }
        if (TextUtils.isEmpty(adxId)) {
            ADSuyiLogUtil.e("ksad adxId 为空！");
            return;
        }
        String tradReqId = KsAdSDK.getLoadManager().getBidRequestTokenV2(scene);
        // platformPosId must be a decimal number; otherwise parseLong throws here, on the caller's
        // thread, before any request is queued.
        KsBidClient.requestBid(ecpmCents, adxId,
                Long.parseLong(platformPosId), tradReqId,
                new KsBidClient.BidCallback() {
                    @Override
                    public void onSuccess(final KsBidResult result) {
                        // KsBidClient posts this callback to the main thread, so all the methods
                        // below are first reachable there.
                        callback.onSuccess(new ADSuyiBidResponsed() {
                            @Override
                            public ADSuyiBidNotice getNotice() {
                                return new ADSuyiBidNotice() {
                                    @Override
                                    public void sendWinNotice(ArrayList<Double> losers) {
                                        // The item's winNoticeUrl is mutated in place, so
                                        // whichever of getToken, sendWinNotice or sendLossNotice
                                        // runs first fixes the price in the URL; later calls find
                                        // no placeholder and resend that URL.
                                        KsBidResult.KsBidItem bidItem = findBidItem(result);
                                        if (bidItem != null) {
                                            bidItem.bidEcpm = winPrice;
                                            bidItem.winNoticeUrl = bidItem.winNoticeUrl.replace("${WIN_PRICE}", String.valueOf(winPrice));
                                            KsBidClient.sendNotice(bidItem.winNoticeUrl);
                                        }
                                    }

                                    @Override
                                    public void sendLossNotice(int reason, ArrayList<Double> losers) {
                                        // This local shadows the winPrice field; it is taken from
                                        // the first loser price scaled to cents (15.5 becomes
                                        // 1550), and is 0 for a null or empty list.
                                        int winPrice = 0;
                                        if (losers != null && losers.size() > 0) {
                                            Double p = losers.get(0);
                                            winPrice = BigDecimal.valueOf(p).multiply(new BigDecimal(100)).intValue();
                                        }

                                        KsBidResult.KsBidItem bidItem = findBidItem(result);
                                        if (bidItem != null) {
                                            bidItem.winNoticeUrl = bidItem.winNoticeUrl.replace("${WIN_PRICE}", String.valueOf(winPrice));
                                            KsBidClient.sendNotice(bidItem.winNoticeUrl);
                                        }
                                    }
                                };
                            }

                            @Override
                            public String getPlatform() {
                                return platform;
                            }

                            @Override
                            public double getCPM() {
                                KsBidResult.KsBidItem bidItem = findBidItem(result);
                                if (bidItem != null) {
                                    // The item's ecpm is in cents; dividing by 100 always
                                    // terminates, so no rounding mode is needed: 1550 becomes
                                    // 15.5.
                                    winPrice = bidItem.ecpm;
                                    return BigDecimal.valueOf(winPrice).divide(BigDecimal.valueOf(100)).doubleValue();
                                }
                                return 0;
                            }

                            @Override
                            public String getToken() {
                                KsBidResult.KsBidItem bidItem = findBidItem(result);
                                if (bidItem == null) {
                                    return null;
                                }
                                // Reports the item's own ecpm as the bid price, sends the notice,
                                // then writes both values into the first adBids entry of the raw
                                // reply, which is returned as the token.
                                bidItem.bidEcpm = bidItem.ecpm;
                                bidItem.winNoticeUrl = bidItem.winNoticeUrl.replace("${WIN_PRICE}",
                                        String.valueOf(bidItem.ecpm));
                                KsBidClient.sendNotice(bidItem.winNoticeUrl);

                                return result.buildBidJson(bidItem.bidEcpm,bidItem.winNoticeUrl);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(String.valueOf(code), msg);
                    }
                });
    }

    /**
     * Only the first item is ever used; a null result or a null or empty list gives null, and each
     * caller then falls back to 0, null or skipping its notice.
     */
    private KsBidResult.KsBidItem findBidItem(KsBidResult bidResult) {
        if (bidResult == null) {
            return null;
        }
        List<KsBidResult.KsBidItem> bidItems = bidResult.bidItems;
        if (bidItems != null && bidItems.size() > 0) {
            return bidItems.get(0);
        }

        return null;
    }
}
