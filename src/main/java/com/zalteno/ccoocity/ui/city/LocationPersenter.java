/*
 * Watches location provider changes and reports them to a LocationInterface. The constructor
 * registers a broadcast receiver for PROVIDERS_CHANGED_ACTION on the given context, and each
 * broadcast passes the result of gpsIsOpen to the callback. onDestroy must be called to unregister
 * the receiver, after which the context field is null.
 */
package com.zalteno.ccoocity.ui.city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

public class LocationPersenter {
    private Context mContext;
    private LocationInterface mLocationInterface;
    private LocationReceiver mLocationReceiver;

    public LocationPersenter(Context ctx, LocationInterface lInterface) {
        this.mContext = ctx;
        this.mLocationInterface = lInterface;
        observerSwitch();
    }

    private void observerSwitch() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        mLocationReceiver = new LocationReceiver();
        mContext.registerReceiver(mLocationReceiver, intentFilter);
    }

    /**
     * 判断GPS,网络定位是否开启
     *
     * @return true 开启,false 没开启
     */
    public boolean gpsIsOpen(Context context) {
        // 获取系统的定位服务
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network provider is enabled; false only when both are
        // off.
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Unregisters through the stored context, so it must run before that context is cleared, and
     * only once.
     */
    public void onDestroy() {
        //注销 注册的 Receiver
        if (null != mLocationReceiver) {
            mContext.unregisterReceiver(mLocationReceiver);
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    //定位开关的状态
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action against the provider-change action the receiver was registered
            // for.
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                if (mLocationInterface != null) {
                    mLocationInterface.locationSwitchState(gpsIsOpen(context));
                }
            }
        }
    }
}
