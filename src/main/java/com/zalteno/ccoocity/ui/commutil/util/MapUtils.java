/*
 * Offers navigation to one destination through whichever of three known map apps are installed.
 * openMapList stores the destination and its coordinate system in the shared singleton. It then
 * shows a bottom popup with one row per installed app plus a cancel row, and the popup's callback
 * hands the chosen type to openMapNav. That method dismisses the popup and calls the matching
 * opener. The opener checks the app is still installed, converts the coordinates when the app uses
 * the other system, and starts an ACTION_VIEW intent with the app's URI scheme; openers read only
 * the fields openMapList set, so it must run first.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.map.BottomListEntity;
import com.zalteno.ccoocity.ui.map.MapNavBottomListPopupView;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {

    public static final String GAODE_MAP = "com.autonavi.minimap";//高德
    public static final String BAIDU_MAP = "com.baidu.BaiduMap";//百度
    public static final String TENCENT_MAP = "com.tencent.map";//腾讯

    /**
     * Lazily created single instance; every caller of getInstences shares the destination fields
     * below, so a later openMapList call replaces what an earlier one stored.
     */
    private static MapUtils mapUtils;
    private double lat;
    private double lon;
    private String name;//名称
    private int fromType = 0;// 1：百度坐标(BD-09)，其他：高德/腾讯坐标(GCJ-02)

    public static MapUtils getInstences() {
        if (mapUtils == null) {
            mapUtils = new MapUtils();
        }
        return mapUtils;
    }

    /**
     * Static so openMapNav can dismiss whichever popup openMapList built most recently.
     */
    private static MapNavBottomListPopupView mapNavBottomListPopupView;
    private Activity mActivity;

    /**
     * The destination is stored before the popup appears because the openers run later, from the
     * selection callback. A row is added only for each app whose package checkMapAppsIsExist
     * reports present, in the order Gaode, Baidu, Tencent.
     */
    public void openMapList(Activity mActivity,double lat, double lon, String name, int fromType, View showView) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.mActivity = mActivity;
        this.fromType = fromType;
        List<BottomListEntity> arrayList = new ArrayList<>();
        if (PublicUtils.checkMapAppsIsExist(mActivity, GAODE_MAP)) {
            arrayList.add(new BottomListEntity(R.drawable.gaode_map_icon, "高德"));
        }
        if (PublicUtils.checkMapAppsIsExist(mActivity, BAIDU_MAP)) {
            arrayList.add(new BottomListEntity(R.drawable.baidu_map_icon, "百度"));
        }
        if (PublicUtils.checkMapAppsIsExist(mActivity, TENCENT_MAP)) {
            arrayList.add(new BottomListEntity(R.drawable.tencent_map_icon, "腾讯"));
        }
        // With no app installed the list is empty and only a toast is shown; otherwise the cancel
        // row is appended last, so one installed app gives a two-row popup.
        if (arrayList.size() > 0) {
            // The cancel row uses 0 for its icon, and its label matches no case in openMapNav, so
            // picking it only dismisses the popup.
            arrayList.add(new BottomListEntity(0, "取消"));
            mapNavBottomListPopupView = (MapNavBottomListPopupView) new XPopup.Builder(mActivity)
                    .hasShadowBg(true)
                    .atView(showView)
                    .popupType(PopupType.Bottom)
                    .asCustom(new MapNavBottomListPopupView(mActivity, arrayList, type -> {
                        // openMapNav matches the received type against the same label strings used
                        // for the rows above, so a row label and its case string must stay
                        // identical.
                        openMapNav(type);
                    }));
            mapNavBottomListPopupView.show();
        } else {
            CustomToast.showToast(mActivity, "请先安装（高德或腾讯或百度）地图才能导航~");
        }
    }

    /**
     * 导航相关操作
     * @param type
     */
    private void openMapNav(String type) {
        if (mapNavBottomListPopupView != null) {
            mapNavBottomListPopupView.dismiss();
        }
        // Labels are compared by String equality; a type that matches no case, such as the cancel
        // label, starts nothing.
        switch (type) {//导航
            case "高德":
                openGaoDe();
                break;
            case "腾讯":
                openTencent();
                break;
            case "百度":
                openBaidu();
                break;
        }
    }

    /**
     * 高德地图
     */
    private void openGaoDe() {
        // Checked again when the row is tapped, so an app removed after the popup opened gets a
        // toast rather than an intent with nothing to handle it.
        if (PublicUtils.checkMapAppsIsExist(mActivity, GAODE_MAP)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setPackage limits resolution to that one app, so the system shows no chooser.
            intent.setPackage(GAODE_MAP);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            // fromType 1 marks BD-09 input, so the BD-09 to GCJ-02 conversion runs before building
            // the route URI; any other value is sent unchanged.
            if (fromType == 1) {
                // 百度坐标(BD-09)转高德坐标(GCJ-02)
                double x = lon - 0.0065;
                double y = lat - 0.006;
                // Removes a small sine and cosine correction from the radius and the angle, using
                // the shared pi field, then the next two lines rebuild longitude and latitude from
                // that polar form.
                double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
                double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
                double lonChageFrom = z * Math.cos(theta);
                double latChageFrom = z * Math.sin(theta);
                // Uri.encode percent-escapes the name so characters such as & or spaces cannot
                // split the query string.
                intent.setData(Uri.parse("amapuri://route?dlat=" + latChageFrom + "&dlon=" + lonChageFrom +
                        "&dname=" + Uri.encode(name) + "&dev=0&m=0&t=1"));
            } else {
                intent.setData(Uri.parse("amapuri://route?dlat=" + lat + "&dlon=" + lon +
                        "&dname=" + Uri.encode(name) + "&dev=0&m=0&t=1"));
            }

            mActivity.startActivity(intent);
        } else {
            CustomToast.showToast(mActivity, "未安装高德地图~");
        }
    }

    /**
     * 百度地图
     */
    private void openBaidu() {
        if (PublicUtils.checkMapAppsIsExist(mActivity, BAIDU_MAP)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Baidu takes BD-09, so BD-09 input (fromType 1) is passed as is and any other
            // fromType is converted from GCJ-02 first; this is the reverse of the branches in
            // openGaoDe and openTencent.
            if (fromType == 1) {
                intent.setData(Uri.parse("baidumap://map/direction?" +
                        "origin=我的位置" +
                        "&destination=name:" + Uri.encode(name) + "|latlng:" + lat + "," + lon +
                        "&mode=transit" +
                        "&sy=3&index=0&target=1" +
                        "&src=" + "com.brivono.ui"));
            } else {
                // 高德坐标(GCJ-02)转百度坐标(BD-09)
                double x = lon, y = lat;
                // Forward transform: adds the radius and angle terms that openGaoDe subtracts,
                // then shifts the result by the same 0.0065 and 0.006 offsets.
                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * pi);
                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * pi);
                double lonChageFrom = z * Math.cos(theta) + 0.0065;
                double latChageFrom = z * Math.sin(theta) + 0.006;
                intent.setData(Uri.parse("baidumap://map/direction?" +
                        "origin=我的位置" +
                        "&destination=name:" + Uri.encode(name) + "|latlng:" + latChageFrom + "," + lonChageFrom +
                        "&mode=transit" +
                        "&sy=3&index=0&target=1" +
                        "&src=" + "com.brivono.ui"));
            }

            mActivity.startActivity(intent);
        } else {
            CustomToast.showToast(mActivity, "未安装百度地图~");
        }
    }

    // 坐标换算用的 x_pi = PI * 3000 / 180
    public static double pi = 52.35987755982988;

    /**
     * 腾讯地图
     */
    private void openTencent() {
        if (PublicUtils.checkMapAppsIsExist(mActivity, TENCENT_MAP)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 从哪里到哪里
            if (fromType == 1) {
                // 百度坐标(BD-09)转腾讯坐标(GCJ-02)
                double x = lon - 0.0065;
                double y = lat - 0.006;
                double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
                double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
                double lonChageFrom = z * Math.cos(theta);
                double latChageFrom = z * Math.sin(theta);
                // Same BD-09 to GCJ-02 steps as openGaoDe; tocoord takes latitude first, and in
                // the else branch a GCJ-02 destination goes out unchanged.
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive" +
                        "&from=我的位置&fromcoord=0,0" +
                        "&to=" + Uri.encode(name) + "&tocoord=" + latChageFrom + "," + lonChageFrom +
                        "&policy=1&referer=myapp"));
            }else{
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive" +
                        "&from=我的位置&fromcoord=0,0" +
                        "&to=" + Uri.encode(name) + "&tocoord=" + lat + "," + lon +
                        "&policy=1&referer=myapp"));
            }

            mActivity.startActivity(intent);
        } else {
            CustomToast.showToast(mActivity, "未安装腾讯地图~");
        }
    }

}
