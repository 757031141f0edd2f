// Stand-in for the ADSuyi ad SDK core: cn.zalretro.adsuyi.bid.ADSuyiBidAdapterCallback. Plain
// stand-in.
package cn.zalretro.adsuyi.bid;

public interface ADSuyiBidAdapterCallback {
    void onSuccess(ADSuyiBidResponsed responsed);

    void onFailed(String code, String message);
}
