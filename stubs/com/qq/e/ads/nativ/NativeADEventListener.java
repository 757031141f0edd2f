// Stand-in for GDT (Tencent 优量汇) com.qq.e.ads.nativ.NativeADEventListener. Plain stand-in.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
