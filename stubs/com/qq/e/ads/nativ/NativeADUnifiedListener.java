// Stand-in for GDT (Tencent 优量汇) com.qq.e.ads.nativ.NativeADUnifiedListener. Plain stand-in.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError adError);
}
