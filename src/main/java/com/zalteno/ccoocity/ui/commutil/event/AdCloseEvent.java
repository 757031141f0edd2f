/*
 * Event that pairs a native express ad view with an integer status; it can only be built through
 * the static factories because the constructor is private.
 */
package com.zalteno.ccoocity.ui.commutil.event;

import com.qq.e.ads.nativ.NativeExpressADView;

public class AdCloseEvent {

    //广告关闭事件

    private NativeExpressADView nativeExpressADView;//广告对象
    /**
     * Set to 2 by both factories, and setStatus can overwrite it later.
     */
    private int status;                             //广告状态

    private AdCloseEvent(NativeExpressADView nativeExpressADView, int status) {
        this.nativeExpressADView = nativeExpressADView;
        this.status = status;
    }

    /**
     * Used when the ad is closed; sets status to 2.
     */
    public static AdCloseEvent adClose(NativeExpressADView nativeExpressADView) {
        return new AdCloseEvent(nativeExpressADView, 2);
    }

    /**
     * Used when rendering fails; it also sets status 2, the same value adClose uses.
     */
    public static AdCloseEvent renderFail(NativeExpressADView nativeExpressADView) {
        return new AdCloseEvent(nativeExpressADView, 2);
    }

    public NativeExpressADView getNativeExpressADView() {
        return nativeExpressADView;
    }

    public void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
