/*
 * Callbacks that ADMobileExpressAD forwards from the native ad loader: a load with the ad list, an
 * error, a show, a click and a close.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;

import java.util.List;

public interface ADMobileADListener {
    void onAdLoad(List<ADSuyiNativeAdInfo> mADSuyiNativeAdInfoList);//准备结束 list是一个广告集合
    void onAdError();
    void onAdShow();//显示结束
    void onAdClick();//点击后
    void onAdClose();//点击后 广告被关闭

}
