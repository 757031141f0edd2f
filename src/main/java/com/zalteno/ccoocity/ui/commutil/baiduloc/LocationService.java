/*
 * Wraps one Baidu LocationClient, created in the constructor with the default option set, and lets
 * callers attach listeners, swap options and start or stop locating. start and stop take objLock,
 * as the constructor does, so those calls on one instance run one at a time. setLocationOption
 * stops the client before it applies the new option.
 */
package com.zalteno.ccoocity.ui.commutil.baiduloc;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度定位 LocationClient。调用方注册监听后 start()，收到结果后 unregisterListener() 并 stop()。
 * One client per instance; CcooApp may hold a shared one (CcooApp.locationService).
 */
public class LocationService {
    private LocationClient client;
    private LocationClientOption mOption;
    private final Object objLock = new Object();

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * 注册定位监听
     */
    public boolean registerListener(BDLocationListener listener) {
        // A null listener is refused with false, and nothing is registered.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /**
     * A null listener is ignored without a result, matching the refusal in registerListener.
     */
    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；定位进行中时先停止，下次 start() 使用新参数
     */
    public boolean setLocationOption(LocationClientOption option) {
        // A null option leaves the client running and its option unchanged.
        if (option == null) {
            return false;
        }
        client.stop();
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认定位参数：高精度，bd09ll 坐标（与地图和逆地理编码一致），只定位一次，带地址和周边 POI
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built on the first call and cached, so later calls return that same object, including
        // any changes a caller made to it.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType(Utils.CoorType_BD09LL);
            mOption.setScanSpan(0);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        synchronized (objLock) {
            if (client != null) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null) {
                client.stop();
            }
        }
    }
}
