/*
 * Shows a list of places near the device and lets the user pick one, or pick no location, for a
 * calling screen. Each resume rebuilds the list, starting from a placeholder row or from the
 * shared cache, and then asks for permission. Once permission is granted, a single Baidu location
 * request runs, and its result is delivered to MyLocationListener. That listener stores the fix in
 * the static CcooApp fields, rebuilds mPoiList and refreshes the cache. The adapter draws rows
 * straight from mPoiList. A tap on a row writes the choice back to CcooApp, sets result code 11 or
 * 12, and finishes.
 */
package com.zalteno.ccoocity.ui.mapposition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class CurrentPositionActivity extends BaseActivity implements View.OnClickListener {

    private TextView back;
    private TextView toptitleText;
    private ListView lv;
    private Positionadapter adapter;
    public LocationClient mLocationClient;
    /**
     * One LayoutParams instance is shared by every row's name view; getView rewrites its margins
     * before each setLayoutParams call.
     */
    RelativeLayout.LayoutParams params;
    /**
     * Backs the adapter directly, so the adapter sees every change to it and only needs
     * notifyDataSetChanged afterwards. Each place that rebuilds it in this class puts the
     * placeholder row at index 0, and the click handlers rely on that position.
     */
    private List<Poi> mPoiList = new ArrayList<>();
    private View loadingLayout, failLayout;
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.currentposition_layout);
        // The client is created once per activity instance; its options and listener are only
        // attached in setLoadtionOption, after permission is granted.
        mLocationClient = new LocationClient(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so returning to the screen resets the list and
        // starts the permission and location flow again.
        initview();
    }

    private void initview() {
        lv = (ListView) findViewById(R.id.lv);
        back = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        back.setOnClickListener(this);
        toptitleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        toptitleText.setText("选择位置");
        loadingLayout = this.findViewById(R.id.loadingLayout);
        failLayout = this.findViewById(R.id.failLayout);
        failLayout.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Takes the same list object as mPoiList rather than a copy, which is why the activity can
        // edit mPoiList and then notify this adapter.
        adapter = new Positionadapter(this, mPoiList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the placeholder: it clears the stored coordinates and returns code 11.
                // Any other row copies its name and its x/y into CcooApp.address, lat and lon,
                // then returns code 12. In this class x holds latitude and y holds longitude.
                if (position == 0) {
                    //不显示地理位置
                    CcooApp.address = "不显示地理位置";
                    CcooApp.lat = "";
                    CcooApp.lon = "";
                    setResult(11);
                } else {
                    CcooApp.address = mPoiList.get(position).name;
                    CcooApp.lat = mPoiList.get(position).x;
                    CcooApp.lon = mPoiList.get(position).y;
                    setResult(12);
                }
                finish();
            }
        });
        // Placeholder row with empty address, distance, phone and coordinates, so it is shown
        // before any location result arrives.
        Poi notShow = new Poi();
        notShow.setAddr("");
        notShow.setDis("");
        notShow.setTel("");
        notShow.setName("不显示地址位置");
        notShow.setX("");
        notShow.setY("");
        mPoiList.clear();
        mPoiList.add(notShow);
        // A non-empty cache from an earlier fix replaces the placeholder-only list, so the earlier
        // places are visible while the new fix loads. The cache is a separate list, so clearing
        // mPoiList later leaves it intact.
        if (CcooApp.mCachePoiList != null && CcooApp.mCachePoiList.size() > 0) {
            mPoiList.clear();
            mPoiList.addAll(CcooApp.mCachePoiList);
        }
        // Without a network no location is requested; loading is hidden and whatever list was
        // built above (placeholder or cache) is shown.
        if (PublicUtils.isNetworkAvailable(activity)) {
            locationPermission();
        } else {
            CustomToast.showToastError1(activity);
            loadingLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.back_text:
                finish();
                break;
            // Tapping the failure view retries the same permission and location path, but only
            // when a network is available.
            case R.id.failLayout:
                if (PublicUtils.isNetworkAvailable(activity)) {
                    locationPermission();
                } else {
                    CustomToast.showToastError1(activity);
                    failLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void locationPermission() {
        // Outcomes: on agreement the network is checked again and location starts. A refusal or
        // never-ask hides loading and shows the current list. onError does nothing, so the loading
        // view stays as it was.
        PermissionPopCheckUtil.getInstance().withActivity(activity).withPermissionType(2).withListener(new PermissionListener() {
            @Override
            public void onAgreed() {
                if (PublicUtils.isNetworkAvailable(activity)) {
                    setLoadtionOption();
                } else {
                    CustomToast.showToastError1(activity);
                    loadingLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDeAgreed(List<String> deniedPermissions) {
                loadingLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNeverAsk(List<String> deniedPermissions) {
                loadingLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {

            }
        }).questPermission();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client and releases the geocoder if one was created, so neither
        // outlives the activity.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * Configures a one-shot, high-accuracy request in bd09ll coordinates that also asks for the
     * address string and the nearby POI list. That POI list is what MyLocationListener turns into
     * rows.
     */
    private void setLoadtionOption() {
        if (!PublicUtils.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(0);
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false);
        //可选，设置是否需要设备方向结果
        option.setLocationNotify(false);
        //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true);
        //可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIsNeedLocationPoiList(true);
        //可选，默认false，设置是否需要POI结果，可以在BDLocation中getPoi()中获得
        option.setIsNeedLocationDescribe(true);//可选
        // 默认false ，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setOpenGps(true);
        //可选，默认false，设置是否使用gps
        mLocationClient.setLocOption(option);
        // A new listener is registered each time this runs; start() then triggers the request
        // whose result arrives in onReceiveLocation.
        mLocationClient.registerLocationListener(new MyLocationListener());
        mLocationClient.start();
    }

    private void searchNearBy(LatLng latLng) {
        PoiSearch search = PoiSearch.newInstance();
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.keyword("写字楼");
        option.location(latLng);
        //查询范围
        option.radius(1000);
        option.pageCapacity(20);
        search.searchNearby(option);
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    private void reserveLan(LatLng latLng, final String address) {
    }

    private void reverseCode(LatLng latLng) {
        geoCoder = GeoCoder.newInstance();
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(latLng);
        geoCoder.reverseGeoCode(option);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                loadingLayout.setVisibility(View.GONE);
                geoCoder.destroy();
                if (reverseGeoCodeResult != null) {
                    mPoiList.clear();
                    Poi notShow = new Poi();
                    notShow.setAddr("");
                    notShow.setDis("");
                    notShow.setTel("");
                    notShow.setName("不显示地址位置");
                    notShow.setX("");
                    notShow.setY("");
                    mPoiList.add(notShow);
                    for (com.baidu.mapapi.search.core.PoiInfo poiInfo : reverseGeoCodeResult.getPoiList()) {
                        Poi poi = new Poi();
                        poi.setAddr(poiInfo.address);
                        poi.setDis("0");
                        poi.setTel(poiInfo.phoneNum);
                        poi.setName(poiInfo.name);
                        poi.setX(poiInfo.location.latitude + "");
                        poi.setY(poiInfo.location.longitude + "");
                        mPoiList.add(poi);
                    }
                }
                CcooApp.mCachePoiList = new ArrayList<>(mPoiList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 实现实时位置回调监听
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Hides the failure view first, whatever the outcome. On an unusable fix it toasts, hides
         * loading, shows the existing list and stops the client, leaving CcooApp unchanged.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            failLayout.setVisibility(View.GONE);
            int mType = location.getLocType();
            // Only the SDK's fix types (61 GPS, 65 cache, 66 and 68 offline, 161 network) count as a
            // usable fix. It is stored globally at once, before the POI list is checked.
            if (mType == 61 || mType == 65 || mType == 66 || mType == 68 || mType == 161) {
                CcooApp.address = location.getAddrStr();
                CcooApp.lat = String.valueOf(location.getLatitude());
                CcooApp.lon = String.valueOf(location.getLongitude());
            } else {
                CustomToast.showToast(CurrentPositionActivity.this, "位置获取失败！");
                loadingLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                mLocationClient.stop();
                return;
            }
            // A fix with no POIs hides loading and shows the list already present.
            if (location.getPoiList() != null && location.getPoiList().size() > 0) {
                // Rebuilds the list as the placeholder, then one row for the fix's own address,
                // then one row per SDK POI. For example, three POIs give five rows, with the fix
                // row at index 1.
                mPoiList.clear();
                Poi notShow = new Poi();
                notShow.setAddr("");
                notShow.setDis("");
                notShow.setTel("");
                notShow.setName("不显示地址位置");
                notShow.setX("");
                notShow.setY("");
                mPoiList.add(notShow);
                Poi poi = new Poi();
                poi.setAddr(location.getAddrStr());
                poi.setDis("0");
                poi.setTel("");
                poi.setName(location.getAddrStr());
                // The fix row takes the stored fix coordinates, so its addr, x and y match
                // CcooApp.address, lat and lon, and getView draws it as selected.
                poi.setX(CcooApp.lat);
                poi.setY(CcooApp.lon);
                mPoiList.add(poi);
                for (com.baidu.location.Poi locPoi : location.getPoiList()) {
                    Poi poiTemp = new Poi();
                    poiTemp.setAddr(locPoi.getAddr());
                    poiTemp.setDis("0");
                    poiTemp.setTel("");
                    poiTemp.setName(locPoi.getName());
                    // Every nearby POI row carries the device's fix coordinates rather than a
                    // position of its own. Choosing one returns the POI's name together with the
                    // fix's latitude and longitude.
                    poiTemp.setX(CcooApp.lat);
                    poiTemp.setY(CcooApp.lon);
                    mPoiList.add(poiTemp);
                }
                loadingLayout.setVisibility(View.GONE);
                // The cache holds a copy, so later changes to mPoiList leave
                // CcooApp.mCachePoiList as it is.
                CcooApp.mCachePoiList = new ArrayList<>(mPoiList);
                adapter.notifyDataSetChanged();
            } else {
                loadingLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders each Poi as a row with a name, an address and a selection image. The row at position
     * 0 gets its own spacing and no address line.
     */
    public class Positionadapter extends BaseAdapter {
        private List<Poi> list;
        private int dp10, dp20, dp40;

        public Positionadapter(Context context, List<Poi> list) {
            this.list = list;
            // Margins are derived once from dp10. If dip2px(10) returned 30, dp20 would be 60 and
            // dp40 would be 120.
            dp10 = PublicUtils.dip2px(10);
            dp20 = dp10 * 2;
            dp40 = dp10 * 4;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, because the rows have no stable key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            // A new row inflates the layout and caches its child views in a ViewHolder tag; a
            // recycled row reuses that holder without further lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(CurrentPositionActivity.this, R.layout.list_item, null);
                holder.line = view.findViewById(R.id.line);
                holder.tv_location_name = (TextView) view.findViewById(R.id.textview);
                holder.textview2 = (TextView) view.findViewById(R.id.textview2);
                holder.btn = (ImageView) view.findViewById(R.id.radio_btn);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Poi info = list.get(position);
            // A row counts as selected only when all three stored values are non-empty and equal
            // the row's addr, x and y. After a fix, row 1 matches because its addr is getAddrStr
            // and its x/y are the stored lat/lon. POI rows match only if their address equals that
            // same string.
            if (!TextUtils.isEmpty(CcooApp.address) && CcooApp.address.equals(info.addr) && !TextUtils.isEmpty(CcooApp.lat) && CcooApp.lat.equals(info.x) && !TextUtils.isEmpty(CcooApp.lon) && CcooApp.lon.equals(info.y)) {
                holder.btn.setImageResource(R.drawable.btn_choose_photo_s);
            } else {
                holder.btn.setImageResource(R.drawable.btn_choose_photo_n);
            }
            // The placeholder row hides its divider and address line and uses the larger top
            // margin (dp20 against dp10). Other rows show both and have no bottom margin.
            if (position == 0) {
                holder.line.setVisibility(View.INVISIBLE);
                params.leftMargin = dp10;
                params.topMargin = dp20;
                params.rightMargin = dp40;
                params.bottomMargin = dp10;
                holder.tv_location_name.setLayoutParams(params);
                holder.tv_location_name.setText(list.get(position).name);
                holder.textview2.setText(list.get(position).addr);
                holder.textview2.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                params.leftMargin = dp10;
                params.topMargin = dp10;
                params.rightMargin = dp40;
                params.bottomMargin = 0;
                holder.tv_location_name.setLayoutParams(params);
                holder.tv_location_name.setText(list.get(position).name);
                holder.textview2.setText(list.get(position).addr);
                holder.textview2.setVisibility(View.VISIBLE);
            }
            // The image button repeats the list's item-click behaviour for the same position, so
            // tapping either the button or the row gives the same result codes and CcooApp values.
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        //不显示地理位置
                        CcooApp.address = "不显示地理位置";
                        CcooApp.lat = "";
                        CcooApp.lon = "";
                        setResult(11);
                    } else {
                        CcooApp.address = list.get(position).name;
                        CcooApp.lat = list.get(position).x;
                        CcooApp.lon = list.get(position).y;
                        setResult(12);
                    }
                    finish();
                }
            });

            return view;
        }

        /**
         * Holds the views looked up once per inflated row, kept in the row's tag for reuse.
         */
        class ViewHolder {
            View line;
            TextView tv_location_name, textview2;
            ImageView btn;
        }
    }
}
