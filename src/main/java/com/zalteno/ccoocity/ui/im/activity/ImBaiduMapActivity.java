/*
 * Map screen that either shows a given location or lets the user pick one to send. With a nonzero
 * latitude extra it marks that fixed point and hides the send button. Otherwise it starts a
 * location client, shows a progress dialog until the first fix, and redraws the map on each fix;
 * map taps and POI taps pick a point and set its address. sendLocation returns the picked point,
 * or else the last fix, through setResult. mLatLng, clickAddress and the static lastLocation are
 * shared by the click handlers, the geocoder callback and the location listener.
 */
package com.zalteno.ccoocity.ui.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

public class ImBaiduMapActivity extends BaseFragmentActivity{

	private TextView title_tv, right_tv;
	private View btn_back;
	// 定位相关
	LocationClient mLocClient;
	private BaiduMap mBaiduMap;
	/**
	 * Registered on the location client in showMapWithLocationClient; it only acts in picking
	 * mode.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	MapView mMapView = null;
	ProgressDialog progressDialog;
	public final static String TAG = "---ImBaiduMapActivity---";
	/**
	 * Points at the most recently created instance until that instance is destroyed.
	 */
	public static ImBaiduMapActivity instance = null;
	/**
	 * The user's picked point after PublicUtils.bd09_To_Gcj02. It is null until a tap. Once set,
	 * fixes stop redrawing the map and sendLocation returns this point.
	 */
	private LatLng mLatLng = null;
	private String clickAddress = null;
	/**
	 * Static, so it outlives the activity instance. onPause clears it, so after resuming, a new
	 * fix is needed before sendLocation can fall back to it.
	 */
	static BDLocation lastLocation = null;

	/**
	 * 打开地图页面
	 */
	public static void jump(Context context, double lat, double lng) {
		// A null context returns without starting anything.
		if (context == null)
			return;
		Intent intent = new Intent(context, ImBaiduMapActivity.class);
		intent.putExtra("latitude", lat);
		intent.putExtra("longitude", lng);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The map SDK is initialized before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.im_activity_baidumap);
		mMapView = (MapView) findViewById(R.id.bmapView);
		title_tv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		title_tv.setText("位置信息");

		right_tv = (TextView) findViewById(R.id.top_right_text);
		right_tv.setText("发送");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLocation();
			}
		});

		btn_back = findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		// A missing extra also reads as 0, so 0 selects picking mode below; any other latitude
		// shows that fixed point.
		double lat = intent.getDoubleExtra("latitude", 0);

		MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap = mMapView.getMap();

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapLongClickListener(null);
		
		initMapView();
		
		if (lat == 0) {
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, null));
			showMapWithLocationClient();
		} else {
			double lng = intent.getDoubleExtra("longitude", 0);
			String address = intent.getStringExtra("address");
			LatLng latLng = new LatLng(lat, lng);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
					new MapStatus.Builder().target(latLng).build()));
			showMap(lat, lng, address);
		}
	}

	private void showMap(double latitude, double longtitude, String address) {
		right_tv.setVisibility(View.GONE);
		LatLng llA = new LatLng(latitude, longtitude);
        // The given point goes through the converter from COMMON coordinates before the marker is
        // placed. The map then animates to it at zoom 17.
        CoordinateConverter converter  = new CoordinateConverter();
        converter.coord(llA);
        converter.from(CoordinateConverter.CoordType.COMMON);
        LatLng desLatLng = converter.convert();
		MarkerOptions ooA = new MarkerOptions().position(desLatLng).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.im_icon_marka))
				.zIndex(4).draggable(true);
		// Overrides the draggable(true) set above, so the marker stays fixed.
		ooA.draggable(false);
		mBaiduMap.addOverlay(ooA);

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 17);
		mBaiduMap.animateMapStatus(u);
	}

	private void getInfoFromLAL(final LatLng point){
		// Snapshot of the pick when the lookup starts. Tap A, then tap B before A's reply: mLatLng
		// now holds B's object, so A's late result is dropped and cannot overwrite B's address.
		final LatLng picked = mLatLng;
		final GeoCoder mSearch = GeoCoder.newInstance();			// 初始化搜索模块，注册搜索事件监听		
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));//反地理编码：经纬度换地址  
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Each lookup creates its own GeoCoder and destroys it on the first reverse
				// result.
				mSearch.destroy();
				if (picked != mLatLng)
					return;
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					clickAddress = result.getAddress();
					LogUtils.showLog(TAG,"经度："+point.longitude+"，纬度"+point.latitude+"\n"+ clickAddress);
				}else{
					// A null or failed result stores a placeholder text, and sendLocation would
					// send that as the address.
					clickAddress = "暂未找到位置~";
					LogUtils.showLog(TAG,clickAddress );
				}
			}
		});
	}

	private void setMapOverlay(LatLng point){
		// clear removes every overlay, including the location marker, so only the picked marker
		// remains.
		mBaiduMap.clear();

		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource( R.drawable.im_icon_marka );
		MarkerOptions markerOptions = new MarkerOptions().position(point).icon(bd);
		mBaiduMap.addOverlay(markerOptions);
	}

	private void showMapWithLocationClient() {

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				if (point != null) {
					// Only the stored pick is converted; the marker and the geocode use the raw
					// tapped point.
					mLatLng = PublicUtils.bd09_To_Gcj02(point.longitude, point.latitude);
					LogUtils.showLog(TAG, "---onMapClick---"+point.longitude+"，"+point.latitude);
					setMapOverlay(point);//在地图上放个点
					getInfoFromLAL(point);//获取位置信息状态
				}
			}

			@Override
			public void onMapPoiClick(MapPoi mapPoi) {
				if (mapPoi != null) {
					LatLng point = mapPoi.getPosition();
					if (point != null){
						mLatLng = PublicUtils.bd09_To_Gcj02(point.longitude, point.latitude);
						// A POI tap uses the POI name as the address without geocoding. It also
						// replaces mLatLng, so a pending tap lookup is discarded.
						clickAddress = mapPoi.getName() ;
						LogUtils.showLog(TAG, "---onMapClick---"+point.longitude+"，"+point.latitude + " name:" +mapPoi.getName());
						setMapOverlay(point);//在地图上放个点
					}
				}
			}
		});

		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在定位中，请稍后~");
		// Cancelling the spinner, e.g. with back, closes the whole screen rather than leaving it
		// without a location.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				finish();
			}
		});
		progressDialog.show();

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");

		// A new fix every 30 * 1000 ms, that is 30 s. The client is only started in onResume,
		// which follows onCreate.
		option.setScanSpan(30 * 1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		if (mLocClient != null)
			mLocClient.stop();
		super.onPause();
		// Cleared on every pause, so the next fix after resuming is never skipped as a duplicate.
		lastLocation = null;
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		if (mLocClient != null)
			mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.onDestroy();
		// Clears the static only if no newer instance has already replaced it.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// 已在地图上选点后不再随定位刷新
			if (mLatLng != null) {
				// Once the user has picked a point, fixes no longer clear the map or move the
				// camera.
				return;
			}

			LogUtils.showLog(TAG, "On location change received:" + location);
			LogUtils.showLog(TAG, "addr:" + location.getAddrStr());
			right_tv.setEnabled(true);
			if (progressDialog != null)
				progressDialog.dismiss();
			// 如果两次定位的点相同，则跳过
			if (lastLocation != null) {
				// Exact double comparison: a fix at exactly the previous coordinates is skipped
				// without redrawing.
				if (lastLocation.getLatitude() == location.getLatitude()
						&& lastLocation.getLongitude() == location
								.getLongitude()) {
					LogUtils.showLog(TAG, "same location, skip refresh");
					return;
				}
			}
			lastLocation = location;

			// Removes the previous location marker before the new one is drawn.
			mBaiduMap.clear();
			LatLng point = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			CoordinateConverter converter  = new CoordinateConverter();
			converter.coord(point);
			converter.from(CoordinateConverter.CoordType.COMMON);
			LatLng desLatLng = converter.convert();

			MarkerOptions ooA = new MarkerOptions().position(desLatLng).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.im_icon_marka))
					.zIndex(4).draggable(true);
			ooA.draggable(false);

			mBaiduMap.addOverlay(ooA);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 17);
			mBaiduMap.animateMapStatus(u);
		}

	}

	private void initMapView() {
		mMapView.setLongClickable(true);
	}

	public void back(View v) {
		finish();
	}
 
	/**
	 * A picked point wins over the last fix. If there is neither, the user is asked to wait and
	 * the screen stays open without a result.
	 */
	public void sendLocation() {
		try {
			// With neither a pick nor a fix, a toast is shown and no result is set.
			if (mLatLng == null && lastLocation == null) {
				Toast.makeText(this, "正在定位中，请稍后~", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reuses the launching intent as result data. Its other extras remain; only these
			// three keys are overwritten.
			Intent data = getIntent();
			if(mLatLng != null){
				data.putExtra("latitude", mLatLng.latitude);
				data.putExtra("longitude", mLatLng.longitude);
                // Can still be null if the reverse geocode for this pick has not returned yet.
                data.putExtra("address", clickAddress);
			}else{
				data.putExtra("latitude", lastLocation.getLatitude());
				data.putExtra("longitude", lastLocation.getLongitude());
				// Comes from the fix itself; the client was set up with address type "all".
				data.putExtra("address", lastLocation.getAddrStr());
			}
			setResult(RESULT_OK, data);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
