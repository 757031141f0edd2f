/*
 * A broadcast receiver whose onReceive only refreshes its cached user name and city id from
 * PublicUtils. ImageParams reads those fields to build a JSON request string, so it reflects the
 * values from the latest onReceive. The static isServiceRunning checks whether a service with a
 * given class name appears among the running services.
 */
package com.zalteno.ccoocity.ui.commutil.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityReceiver extends BroadcastReceiver {
    private String username = "";
    private PublicUtils utilstoo;
    private int cityid;
    City city;

    @Override
    public void onReceive(Context context, Intent intent) {
        utilstoo = new PublicUtils(context);
        username = PublicUtils.getUserName();
        cityid = PublicUtils.getCityId();

    }


    /**
     * Serializes fixed client fields plus the cached siteID and userName; before any onReceive has
     * run, these are 0 and the empty string.
     */
    private String ImageParams() {
        JSONObject jsons = new JSONObject();
        try {
            jsons.put("customerID", 8001);
            jsons.put("customerKey", "CUSTOMER_KEY_PLACEHOLDER");
            jsons.put("deviceType", "");
            jsons.put("siteID",cityid);
            jsons.put("userName", username);
            jsons.put("appName", "CcooCity");
            jsons.put("version", "7.3.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsons.toString();
    }

    /**
     * 判断一个服务是否启动
     *
     * @param mContext
     * @param className 服务的类名
     * @return true 代表开启了 false 代表服务没有被开启
     */
    public static boolean isServiceRunning(Context mContext, String className) {

        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 30 running services, so a matching service beyond that count reports
        // false.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);

        // An empty result returns false without scanning; the loop stops at the first exact
        // class-name match.
        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
