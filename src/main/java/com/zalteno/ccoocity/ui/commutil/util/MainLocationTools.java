/*
 * Gets one location fix from the app's LocationService when fine-location permission is already
 * granted and stores the coordinates and address in static fields on CcooApp. It then runs a
 * reverse geocode that fills CcooApp.mCachePoiList with a placeholder entry followed by nearby
 * places. The fix listener and the geocoder listener share locationService, myListener and
 * mSearch; the fix listener on a null fix, and the geocoder listener on every result, unregister
 * the listener and stop the service, ending updates. An optional WebLocationInterface is told
 * whether the fix succeeded.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.baiduloc.LocationService;
import com.zalteno.ccoocity.ui.mapposition.Poi;
import com.zalteno.ccoocity.ui.web.WebLocationInterface;

import java.util.List;

public class MainLocationTools {

	private MyLocationListenner myListener;
	private LocationService locationService;
	private WebLocationInterface webLocationInterface;
	
	private  Activity activity;

	/**
	 * Stays null unless permission was granted at construction.
	 */
	GeoCoder mSearch = null;

	public MainLocationTools(Activity activity) {
		this.activity = activity;
		// Permission is checked only here and never requested, so without it nothing starts.
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			initLocation();
		}
	}

	public MainLocationTools(Activity activity, WebLocationInterface webLocationInterface) {
		this.activity = activity;
		this.webLocationInterface = webLocationInterface;
		if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			initLocation();
		}

	}

	private void initLocation() {
		// 定位初始化
		locationService = CcooApp.getInstance().locationService;
		if (locationService == null) {
			// The new service is kept only in this object and not stored back on CcooApp.
			locationService = new LocationService(CcooApp.getInstance());
		}
		myListener = new MyLocationListenner();
		// The geocoder is set up before the service starts, so the first fix finds mSearch ready.
		initLocationSearch();
		locationService.registerListener(myListener);
		locationService.start();
	}

	public void destory() {
		// Exceptions are caught and printed so teardown code can call this at any time.
		try {
			if (locationService != null) {
				locationService.unregisterListener(myListener); // 注销掉监听

				locationService.stop(); // 停止定位服务

				mSearch.destroy();
			}
			myListener = null;
			activity = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyLocationListenner extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null fix ends locating and reports failure to the web interface.
			if (location == null) {

				locationService.unregisterListener(myListener); // 注销掉监听

				locationService.stop(); // 停止定位服务
				if (webLocationInterface != null) {
					webLocationInterface.LocationSuccess(false);
				}

				return;
			}
			CcooApp.lat = "" + location.getLatitude();
			CcooApp.lon = "" + location.getLongitude();
			CcooApp.address = location.getAddrStr();
			if (webLocationInterface != null) {
				// Success is reported before the reverse geocode returns, so CcooApp.address still
				// holds the fix's own address string at that point.
				webLocationInterface.LocationSuccess(true);
			}
			LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
			try {
				if (mSearch != null) {
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initLocationSearch() {
		mSearch = GeoCoder.newInstance();
		/**
		 * 反地理编码查询结果回调函数
		 */
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// A failed lookup stops the service and releases the geocoder, leaving the cached
				// place list unchanged.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					locationService.unregisterListener(myListener); // 注销掉监听
					locationService.stop(); // 停止定位服务
					mSearch.destroy();
					return;
				}
				List<PoiInfo> poiList = result.getPoiList();
				if (poiList != null && poiList.size() > 0) {
					// The cache is replaced only when places were found: a placeholder entry with
					// empty fields, then one entry per place, with x as latitude, y as longitude
					// and distance "0". Example: 3 places give 4 entries.
					CcooApp.address = poiList.get(0).name;
					CcooApp.mCachePoiList.clear();
					Poi firstPoi = new Poi();
					firstPoi.setAddr("不显示地址位置");
					firstPoi.setDis("");
					firstPoi.setTel("");
					firstPoi.setName("");
					firstPoi.setX("");
					firstPoi.setY("");
					CcooApp.mCachePoiList.add(firstPoi);
					for (PoiInfo poiInfo : poiList) {
						Poi poi = new Poi();
						poi.setName(poiInfo.name);
						poi.setAddr(poiInfo.address);
						poi.setX(poiInfo.location.latitude + "");
						poi.setY(poiInfo.location.longitude + "");
						poi.setTel(poiInfo.phoneNum);
						poi.setDis("0");
						CcooApp.mCachePoiList.add(poi);

					}
				}
				// After a successful lookup the service is also stopped, so locating ends after
				// one result.
				locationService.unregisterListener(myListener); // 注销掉监听
				locationService.stop(); // 停止定位服务
				try {
					mSearch.destroy();
				} catch (Exception e) {
				}
			}

			// Only reverse geocoding is requested, so forward results are ignored.
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}
		};
		mSearch.setOnGetGeoCodeResultListener(listener);
	}
}
