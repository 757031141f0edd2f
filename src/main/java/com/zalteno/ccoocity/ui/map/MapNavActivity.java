/*
 * Shows a destination passed in by intent on a Baidu map, locates the user once, and draws a route
 * from the user's position to that destination. jump packs the extras, and onCreate reads them in
 * configIntent, converting the coordinates to BD-09 when type is 0, before it wires the
 * RoutePlanSearch listener and starts location. The location callback stores curLatLng and city,
 * shows the destination info window and requests a driving route. Each tab selection clears the
 * map and requests a driving, walking, biking or transit route instead, and each search result
 * callback draws the first returned route line as an overlay. A top-right action hands the
 * destination to an installed external map app: directly when only one is found, otherwise through
 * a bottom popup list.
 */
package com.zalteno.ccoocity.ui.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupType;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.map.api.BikingRouteOverlay;
import com.zalteno.ccoocity.ui.map.api.DrivingRouteOverlay;
import com.zalteno.ccoocity.ui.map.api.TransitRouteOverlay;
import com.zalteno.ccoocity.ui.map.api.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

public class MapNavActivity extends BaseFragmentActivity {
    /**
     * Package names passed to PublicUtils.checkMapAppsIsExist, both when building mapsList and
     * again at click time in the open methods.
     */
    public static final String GAODE_MAP = "com.autonavi.minimap";
    public static final String BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String TENCENT_MAP = "com.tencent.map";
    /**
     * Destination, in BD-09 once configIntent has run; it is the end node of every route search
     * and is written into each external route URI.
     */
    private double lat, lon;
    /**
     * city is filled only from the location fix and is required by addTransit; name and address
     * always hold a non-empty value after configIntent.
     */
    private String name, address, city;
    private BaiduMap mBaiduMap;
    MapView mMapView = null;
    LocationClient mLocClient;
    private TextView title_tv;
    private View btn_back;
    private SegmentTabLayout tabLayout;
    private RoutePlanSearch mSearch; // 搜索相关
    /**
     * The user's position from the location fix; it stays null until the first fix arrives, and
     * the add methods return early while it is null.
     */
    private LatLng curLatLng;
    /**
     * Set by the info window's close view and read by addMask, so one close lasts for the life of
     * the activity.
     */
    private boolean isCloseAddressPop;
    private TextView top_right_text;
    /**
     * Display labels of installed apps, in check order; the switch labels in initRightClick and
     * openMapNav must match these strings exactly.
     */
    private List<String> mapsList = new ArrayList<>(4);
    /**
     * Tab order fixes the position numbers used by the switch in onTabSelect: 0 driving, 1
     * walking, 2 biking, 3 transit.
     */
    private String[] selectTypeArr = {"驾车", "步行", "骑行", "公交"};
    /**
     * Kept so openMapNav can dismiss the chooser after a pick; it stays null when only one app
     * exists.
     */
    private MapNavBottomListPopupView mapNavBottomListPopupView;


    /**
     * The extra keys must match those read in configIntent; type 0 marks the coordinates as GCJ-02
     * to be converted, and any other value means BD-09.
     */
    public static void jump(Context context, double lat, double lon, String name, String address, int type) {
        Intent intent = new Intent(context, MapNavActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map_nav);
        initView();
        configIntent();
        // mMapView is only assigned in initView, so this must follow it; the location layer
        // enabled here is what lets setMyLocationData show the blue dot.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // The search and its listener must exist before initData, because startLocation leads to
        // addCarLine, which calls mSearch.
        mSearch = RoutePlanSearch.newInstance();
        initSearch();
        initData();
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        title_tv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        tabLayout = (SegmentTabLayout) findViewById(R.id.mSegmentTabLayout);
        btn_back = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        title_tv.setText("位置信息");
        btn_back.setOnClickListener(v -> finish());
    }


    private void configIntent() {
        // When an extra is missing, fixed default coordinates are used, and the default type 1
        // skips the conversion below.
        lat = getIntent().getDoubleExtra("lat", 39.915765);
        lon = getIntent().getDoubleExtra("lon", 116.402436);
        int type = getIntent().getIntExtra("type", 1);
        // Only type 0 is converted; any other value, including the default 1, is taken as BD-09
        // already. Example: lon 116.4, lat 39.9 become about 116.40638, 39.90635, mostly from the
        // fixed +0.0065 and +0.006 shifts plus a small rotation and scale term.
        if (type == 0) {//高德(GCJ-02)坐标转百度(BD-09)坐标
            double x = lon, y = lat;
            // z is the distance from the origin and theta the angle, each nudged by a small sine
            // or cosine term of the other coordinate before the fixed shifts are added.
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            lon = z * Math.cos(theta) + 0.0065;
            lat = z * Math.sin(theta) + 0.006;
        }
        // A missing or empty name becomes "天安门"; initData treats that exact value as no name and
        // leaves the default title.
        name = TextUtils.isEmpty(getIntent().getStringExtra("name")) ? "天安门" : getIntent().getStringExtra("name");
        address = !TextUtils.isEmpty(getIntent().getStringExtra("address")) ? getIntent().getStringExtra("address") : "天安门";
    }

    private void initData() {
        // The title is replaced only for a real name, shortened by PublicUtils.getTextSplit with
        // the "..." suffix.
        if (!TextUtils.isEmpty(name) && !name.equals("天安门")) {
            title_tv.setText(PublicUtils.getTextSplit(activity, name, 6, 8, 10, "..."));
        }
        initRightClick();
        initTab();
        startLocation();
    }

    /**
     * When no listed app is installed, the top-right text gets no label, no visibility change and
     * no click listener.
     */
    private void initRightClick() {
        //判断是否存在对应的第三方的地图APP
        if (PublicUtils.checkMapAppsIsExist(activity, GAODE_MAP)) {
            mapsList.add("高德");
        }
        if (PublicUtils.checkMapAppsIsExist(activity, BAIDU_MAP)) {
            mapsList.add("百度");
        }
        if (PublicUtils.checkMapAppsIsExist(activity, TENCENT_MAP)) {
            mapsList.add("腾讯");
        }
        if (mapsList.size() > 0) {//这表示有内置APP存在
            top_right_text.setText("打开导航");
            top_right_text.setVisibility(View.VISIBLE);
            top_right_text.setOnClickListener(v -> {
                // With a single app the click opens it directly and no popup is created.
                if (mapsList.size() == 1) {//只有一个APP
                    openMapNav(mapsList.get(0));
                } else {//弹框让用户 选择
                    // One entry is built per installed label with its icon, then a "取消" entry with
                    // icon 0 is appended last.
                    List<BottomListEntity> list = new ArrayList<>();
                    for (int i = 0; i < mapsList.size(); i++) {
                        switch (mapsList.get(i)) {
                            case "高德":
                                list.add(new BottomListEntity(R.drawable.gaode_map_icon, "高德"));
                                break;
                            case "百度":
                                list.add(new BottomListEntity(R.drawable.baidu_map_icon, "百度"));
                                break;
                            case "腾讯":
                                list.add(new BottomListEntity(R.drawable.tencent_map_icon, "腾讯"));
                                break;
                        }
                    }
                    list.add(new BottomListEntity(0, "取消"));
                    // The popup is given this::openMapNav as its pick callback; if it passes "取消",
                    // no switch case in openMapNav matches, so only the dismiss runs.
                    mapNavBottomListPopupView = (MapNavBottomListPopupView) new XPopup.Builder(activity)
                            .hasShadowBg(true)
                            .atView(v)
                            .popupType(PopupType.Bottom)
                            .asCustom(new MapNavBottomListPopupView(activity, list, this::openMapNav)
                            ).show();
                }
            });
        }
    }


    private void initTab() {
        tabLayout.setTabData(selectTypeArr);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Progress is shown here and dismissed by the matching search callback;
                // mBaiduMap.clear() removes the previous route and info window, so addMask re-adds
                // the window unless it was closed.
                showProgress();
                mBaiduMap.clear();
                addMask(curLatLng);//设置遮罩信息
                switch (position) {
                    case 0://驾车
                        addCarLine(curLatLng);//添加 驾车路线信息
                        break;
                    case 1://步行
                        addWalking(curLatLng);
                        break;
                    case 2://骑行
                        addBiking(curLatLng);
                        break;
                    case 3://公交
                        addTransit(curLatLng);
                        break;
                }
            }

            // Reselecting the current tab does nothing, so the same route is not searched again.
            @Override
            public void onTabReselect(int position) {
            }
        });
    }


    /**
     * A single listener serves all four searches issued here; mass-transit and indoor callbacks
     * stay empty because no such search is ever started.
     */
    private void initSearch() {
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                // The progress shown by the tab or the location fix is dismissed before the error
                // check, so a failed search still clears it.
                dismissProgress();
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);
                if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Only the first route line of a successful result is drawn; other
                    // alternatives are ignored.
                    overlay.setData(walkingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                } else CustomToast.showToast(activity, "暂未获取到相关路线~");
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                dismissProgress();
                TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
                if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    overlay.setData(transitRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                } else CustomToast.showToast(activity, "暂未获取到相关路线~");
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                dismissProgress();
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    overlay.setData(drivingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                } else CustomToast.showToast(activity, "暂未获取到相关路线~");
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                dismissProgress();
                BikingRouteOverlay overlay = new BikingRouteOverlay(mBaiduMap);
                if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    overlay.setData(bikingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                } else CustomToast.showToast(activity, "暂未获取到相关路线~");
            }
        });
    }


    private void startLocation() {
        // The progress shown here is dismissed when the fix arrives.
        showProgress();
        mLocClient = new LocationClient(activity);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps

        option.setCoorType("bd09ll"); // 设置坐标类型
        // Scan span 0 gives a single fix, so the callback below normally runs once.
        option.setScanSpan(0); // 0 表示只定位一次
        option.setAddrType("all"); // 返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location or a missing map view is ignored, and nothing below runs.
                if (location != null && null != mMapView) {
                    dismissProgress();
                    // The city name may be empty, and addTransit then refuses the transit search.
                    city = location.getCity();
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(location.getDirection())
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    //定位蓝点
                    mBaiduMap.setMyLocationData(locData);
                    // curLatLng is set before the tab becomes visible, so any tab-triggered search
                    // already has a start point.
                    curLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate upd = MapStatusUpdateFactory.newLatLngZoom(curLatLng, 17.0f);
                    mBaiduMap.animateMapStatus(upd);
                    addMask(curLatLng);//设置遮罩信息
                    // Progress is shown again because addCarLine starts a new search, and
                    // onGetDrivingRouteResult dismisses it.
                    showProgress();
                    addCarLine(curLatLng);
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mLocClient.start();
    }


    /**
     * The chooser is dismissed first, whichever label was picked; an unknown label opens nothing.
     */
    private void openMapNav(String mapType) {
        if (mapNavBottomListPopupView != null) {
            mapNavBottomListPopupView.dismiss();
        }
        switch (mapType) {
            case "高德":
                openGaoDe();
                break;
            case "百度":
                openBaidu();
                break;
            case "腾讯":
                openTencent();
                break;
        }
    }

    /**
     * Builds the info window from name and address each time it is called; the latLng argument is
     * not used for placement.
     */
    private void addMask(LatLng latLng) {
        // Once the user closes the window it stays closed on later tab switches, and this method
        // then returns without showing it.
        if (isCloseAddressPop) {
            return;
        }
        final LatLng destination = new LatLng(lat, lon);
        View view = LayoutInflater.from(activity).inflate(R.layout.location_nav_pop, null);
        TextView nameTv = view.findViewById(R.id.nameTv);
        TextView addressTv = view.findViewById(R.id.addressTv);
        View closeView = view.findViewById(com.zalteno.ccoocity.ui.R.id.closeView);

        // These checks keep the layout's own text when a value is empty, though configIntent
        // always supplies a fallback.
        if (!TextUtils.isEmpty(name)) {
            nameTv.setText(name);
        }
        if (!TextUtils.isEmpty(address)) {
            addressTv.setText("地址：" + address);
        }
        closeView.setOnClickListener(v -> {
            mBaiduMap.hideInfoWindow();
            isCloseAddressPop = true;
        });
        // destination is the target, not the user's position; -100 is the vertical pixel offset of the
        // window from that point.
        InfoWindow mInfoWindow = new InfoWindow(view, destination, -100);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 添加步行路线
     */
    private void addWalking(LatLng latLng) {
        // A null start happens only before the first fix; the call then returns without starting a
        // search.
        if (latLng == null) {
            return;
        }
        PlanNode startNode = PlanNode.withLocation(latLng);
        PlanNode endNode = PlanNode.withLocation(new LatLng(lat, lon));
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(startNode)
                .to(endNode));
    }

    /**
     * 添加骑行路线
     */
    private void addBiking(LatLng latLng) {
        // Same start and end pattern as walking, with the destination as the end node.
        if (latLng == null) {
            return;
        }
        PlanNode startNode = PlanNode.withLocation(latLng);
        PlanNode endNode = PlanNode.withLocation(new LatLng(lat, lon));
        mSearch.bikingSearch((new BikingRoutePlanOption())
                .from(startNode)
                .to(endNode));
    }

    /**
     * 添加公交路线
     */
    private void addTransit(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // Transit planning needs a city; progress is dismissed here because no search callback
        // will arrive to do it.
        if (TextUtils.isEmpty(city)) {
            CustomToast.showToast(this, "无法正常定位到当前城市");
            dismissProgress();
            return;
        }
        PlanNode startNode = PlanNode.withLocation(latLng);
        PlanNode endNode = PlanNode.withLocation(new LatLng(lat, lon));
        mSearch.transitSearch((new TransitRoutePlanOption())
                .from(startNode)
                .city(city)
                .to(endNode));
    }


    /**
     * The default route, requested from the location callback and from tab 0.
     */
    private void addCarLine(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        PlanNode startNode = PlanNode.withLocation(latLng);
        PlanNode endNode = PlanNode.withLocation(new LatLng(lat, lon));
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(startNode)
                .to(endNode));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must follow the activity lifecycle, so it is forwarded to it here and in
        // onPause and onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search is destroyed and location stopped before the map view is destroyed, so no
        // late callback draws on a destroyed map.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }


    /**
     * Install state is checked again at click time; the BD-09 destination is turned into GCJ-02 by
     * PublicUtils, which takes longitude first, before the route URI is built.
     */
    private void openGaoDe() {
        if (PublicUtils.checkMapAppsIsExist(activity, GAODE_MAP)) {
            LatLng gaoLatLng = PublicUtils.bd09_To_Gcj02(lon, lat);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The name is URI-encoded so that spaces and symbols in it do not break the query
            // string.
            String url = "amapuri://route?dlat=" + gaoLatLng.latitude + "&dlon=" + gaoLatLng.longitude + "&dname=" + Uri.encode(name) + "&dev=0&m=0&t=1";
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            CustomToast.showToast(activity, "未安装高德地图~");
        }
    }

    /**
     * Unlike the other two apps, this URI uses the stored BD-09 lat and lon as they are, with no
     * conversion.
     */
    private void openBaidu() {
        if (PublicUtils.checkMapAppsIsExist(activity, BAIDU_MAP)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + Uri.encode(name) + "|latlng:" + lat + "," + lon + "&mode=transit&sy=3&index=0&target=1&src=com.brivono.ui"));
            startActivity(intent);
        } else {
            CustomToast.showToast(activity, "未安装百度地图~");
        }
    }

    /**
     * Uses the same GCJ-02 conversion as openGaoDe, and puts the encoded name and converted
     * coordinates into the route URI.
     */
    private void openTencent() {
        if (PublicUtils.checkMapAppsIsExist(activity, TENCENT_MAP)) {
            LatLng tengxunLatLng = PublicUtils.bd09_To_Gcj02(lon, lat);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&from=我的位置&fromcoord=0,0&to=" + Uri.encode(name) + "&tocoord=" + tengxunLatLng.latitude + "," + tengxunLatLng.longitude + "&policy=1&referer=myapp"));
            startActivity(intent);
        } else {
            CustomToast.showToast(activity, "未安装腾讯地图~");
        }
    }


}
