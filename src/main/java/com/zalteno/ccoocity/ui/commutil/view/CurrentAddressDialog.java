/*
 * Lets the user pick their current place from nearby points of interest, or choose to show no
 * location, and returns the choice through CallBack. Once the network check passes and permission
 * is granted, initLocation starts the location service. MyListener reverse-geocodes each fix with
 * the GeoCoder, whose listener turns the returned POIs into Poi rows. A 3-second timer from
 * initView races that result: whichever runs first fills the list and falls back to
 * CcooApp.mCachePoiList. A row tap writes CcooApp's static address, lat and lon, calls back and
 * dismisses.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.baiduloc.LocationService;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.mapposition.Poi;
import com.zalteno.ccoocity.ui.mapposition.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class CurrentAddressDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private TextView toptitleText;
	private TextView back; //返回键
	private CallBack mCallBack;
	private PoiInfo info;
	private Positionadapter adapter;
	private View failLayout,loadingLayout;
	//百度定位sdk
	private LocationService locationService;
	/**
	 * Recreated on each initLocation call, and destroyed and nulled in dismiss.
	 */
	GeoCoder mSearch = null;
	private MyListener mListener;
	private ListView lv;
	private MyHandler myHandler;
	/**
	 * isAlreadError is set by whichever path (timeout or geocode result) fills the list first.
	 * isHasPermission gates initLocation.
	 */
	private boolean isAlreadError,isHasPermission=false;
	public CurrentAddressDialog(Context context,final CallBack dialogInterface) {
		super(context,R.style.JiaodianDialog);
		this.mContext=context;
		this.mCallBack=dialogInterface;
		setCanceledOnTouchOutside(false); //dialog点击外部时不消失
		// The no-argument Handler binds to the looper of the thread building the dialog, and that
		// looper runs the timeout Runnable.
		myHandler=new MyHandler();
		setContentView(R.layout.currentposition_dialog);
		lv= (ListView) findViewById(R.id.lv);
		// Order matters. init asks for permission. initLocation returns early until
		// isHasPermission is true; the permission callback calls it again. initLocation then
		// starts the timeout.
		init();
		initview();
		initLocation();
	}

	/**
	 * Unregisters the listener before stopping the service and nulls it, so a second call does not
	 * unregister again. The service itself is kept, since it may be the application's shared
	 * instance.
	 */
	private void stopLocation(){
		if (locationService!=null){
			if (mListener!=null){
				locationService.unregisterListener(mListener); //注销掉监听
				mListener=null;
			}
			locationService.stop(); //停止定位服务
		}
	}

	/**
	 * Reached from the back button, a denied permission and a row tap. It releases the location
	 * listener and GeoCoder before closing.
	 */
	@Override
	public void dismiss() {
		stopLocation();
		if (mSearch!=null){
			mSearch.destroy();
			mSearch=null;
		}
		super.dismiss();
	}



	/**
	 * Posts the 3-second timeout. Clearing pending callbacks first keeps only one timer alive when
	 * initLocation runs more than once.
	 */
	protected void initView() {

		myHandler.removeCallbacksAndMessages(null);	//清除之前的所有消息
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs when no result has been shown yet, or when the list still has no adapter.
				// It also stops location so a late fix does not start another geocode.
				if (!isAlreadError||lv.getAdapter()==null){		//判断数据是否已经加载，
					failLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					isAlreadError=true;
					myHandler.removeCallbacksAndMessages(null);
					stopLocation();
					List<Poi> list = new ArrayList<Poi >();
					// The cache holds the last non-empty geocode list. Without it the list is
					// empty, and the adapter still shows the fixed first row.
					if (CcooApp.mCachePoiList != null && CcooApp.mCachePoiList.size() > 0) {
						list = CcooApp.mCachePoiList;
					} else {
						CustomToast.showToast(mContext, "位置获取失败！");
					}
					info=new PoiInfo();
					info.setP(list);
					adapter=new Positionadapter(mContext,list);
					lv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		}, 3000);
	}

	//初始化的相关操作
	public void init() {
		// Looks up views, then asks for permission only when the network is available; otherwise
		// it shows the failure layout.
		lv= (ListView) findViewById(R.id.lv);
		back = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		back.setOnClickListener(this);
		toptitleText =(TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
		toptitleText.setText("我的位置");
		loadingLayout=findViewById(R.id.loadingLayout);
		failLayout=findViewById(R.id.failLayout);
		failLayout.setOnClickListener(this);

		if (PublicUtils.isNetworkAvailable(mContext)) {
			locationPermission();
		} else {
			CustomToast.showToastError1(mContext);
			failLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
    }

	/**
	 * A tap on failLayout retries the same network check and permission request that init
	 * performs.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.zalteno.ccoocity.ui.R.id.back_text) { //返回键
			dismiss();  //dialog消失的方法
		} else if (id == R.id.failLayout) {
			if (PublicUtils.isNetworkAvailable(mContext)) {
				locationPermission();
			} else {
				CustomToast.showToastError1(mContext);
				failLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}
		}

	}

	private void initLocation(){
		if (!isHasPermission){
			return;
		}
		// Tears down any earlier run so a retry does not leave a second listener registered or a
		// stale GeoCoder.
		stopLocation();
		if (mSearch!=null){
			mSearch.destroy();
		}
		// Prefers the application-wide service and builds a new one only when that is null.
		locationService = CcooApp.getInstance().locationService;
		if(locationService==null){
			locationService = new LocationService(CcooApp.getInstance());
		}

		mListener=new MyListener();
		locationService.registerListener(mListener);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// Only the first reverse-geocode result is used, because location stops here.
				stopLocation();

				if (!isAlreadError||lv.getAdapter()==null){
					isAlreadError=true;
					failLayout.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					List<Poi> list = new ArrayList<Poi >();
					// A successful result with POIs replaces the cache. A successful result with
					// no POIs, or a failed or null result, falls back to the cache.
					if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
						List<com.baidu.mapapi.search.core.PoiInfo> poiList = result.getPoiList();
						if(poiList != null && poiList.size() > 0){
							Poi pp = null;
							for(com.baidu.mapapi.search.core.PoiInfo pi:poiList){
								pp= new Poi();
								pp.setName(pi.name);
								pp.setAddr(pi.address);
								// X holds latitude and Y longitude, as strings. Row taps copy them
								// into CcooApp.lat and CcooApp.lon.
								pp.setX(pi.location.latitude+"");
								pp.setY(pi.location.longitude+"");
								pp.setTel(pi.phoneNum);
								// No distance is computed for these rows, so each gets "0".
								pp.setDis("0");
								list.add(pp);
							}
							CcooApp.mCachePoiList = list;
						}else{
							if (CcooApp.mCachePoiList != null && CcooApp.mCachePoiList.size() > 0) {
								list = CcooApp.mCachePoiList;
							} else {
								CustomToast.showToast(mContext, "位置获取失败！");
							}
						}
						info=new PoiInfo();
						info.setP(list);
						adapter=new Positionadapter(mContext,list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					else{
						if (CcooApp.mCachePoiList != null&&CcooApp.mCachePoiList.size()>0) {
							list = CcooApp.mCachePoiList;
						}else{
							CustomToast.showToast(mContext, "位置获取失败！");
						}
						info=new PoiInfo();
						info.setP(list);
						adapter=new Positionadapter(mContext,list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();
		// Starts the timeout only after the location service has started, so the 3 seconds count
		// from the request.
		initView();
	}

	/**
	 * Agreement re-checks the network before starting location. Denial or never-ask closes the
	 * dialog, and onError leaves the dialog as it is.
	 */
	private void locationPermission() {
		PermissionPopCheckUtil.getInstance().withActivity(PublicUtils.scanForActivity(mContext)).withPermissionType(2).withListener(new PermissionListener() {
			@Override
			public void onAgreed() {
				if (PublicUtils.isNetworkAvailable(mContext)) {
					isHasPermission=true;
					initLocation();
				} else {
					CustomToast.showToastError1(mContext);
					failLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}
			}
			@Override
			public void onDeAgreed(List<String> permissionsName) {
				CustomToast.showToast(mContext, "获取位置权限被拒绝");
				dismiss();
			}
			@Override
			public void onNeverAsk(List<String> permissionsName) {
				CustomToast.showToast(mContext, "获取位置权限被拒绝");
				dismiss();
			}
			@Override
			public void onError() {
			}
		}).questPermission();
	}
	private void initview() {

	}

	/**
	 * Shows one fixed leading row, "不显示地理位置", followed by one row per Poi.
	 */
	public class Positionadapter extends BaseAdapter {
		private List<Poi> list;
		private Context mContext;
		private int dp10,dp20,dp40;
		public Positionadapter(Context mContext, List<Poi> list) {
			this.list = list;
			this.mContext = mContext;
			dp10=PublicUtils.dip2px(10);
			dp20=dp10*2;

			dp40=dp10*4;
		}

		/**
		 * One more than the list size to make room for the leading row, so an empty list still
		 * shows one row.
		 */
		@Override
		public int getCount() {
			return list.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				 ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.list_item, null);
				holder.line=convertView.findViewById(R.id.line);
				holder.tv_location_name = (TextView) convertView
						.findViewById(R.id.textview);
				holder.textview2 = (TextView) convertView
						.findViewById(R.id.textview2);
				holder.btn = (ImageView) convertView
						.findViewById(R.id.radio_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A fresh params object per bind, so margins set for one row never carry over to a
			// recycled view.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (position == 0) {
				holder.line.setVisibility(View.INVISIBLE);
				// Each row gets its own params object, and each branch sets all four margins.
				params.leftMargin = dp10;
				params.topMargin = dp20;
				params.rightMargin = dp40;
				params.bottomMargin = dp10;
				holder.tv_location_name.setLayoutParams(params);
				holder.tv_location_name.setText("不显示地理位置");
				holder.textview2.setText("");
				holder.textview2.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
				params.leftMargin = dp10;
				params.topMargin = dp10;
				params.rightMargin = dp40;
				params.bottomMargin = 0;
				holder.tv_location_name.setLayoutParams(params);
				// Rows after the first map to list index position-1. Position 3 shows list.get(2).
				holder.tv_location_name.setText(list.get(position - 1).getName());
				holder.textview2.setText(list.get(position - 1).getAddr());
				holder.textview2.setVisibility(View.VISIBLE);
			}
			// Set on every bind because the listener captures this call's position, and recycled
			// views need the new one.
			holder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The leading row clears the stored coordinates and passes an empty string to
					// the callback.
					if (position==0){
						CcooApp.address = "不显示地理位置";
						CcooApp.lat = "";
						CcooApp.lon = "";
						mCallBack.getVaule("");
					}else {
						CcooApp.address = list.get(position-1).getName();
						CcooApp.lat = list.get(position-1).getX();
						CcooApp.lon = list.get(position-1).getY();
						mCallBack.getVaule(list.get(position - 1).getName());
					}
					// Dismissing after the callback also stops location and destroys the GeoCoder.
					dismiss();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_location_name,textview2;
			ImageView btn;
			View line;
		}

	}

	/**
	 * Receives the chosen place name, or an empty string for the no-location row.
	 */
	public interface CallBack {
		void getVaule(String vaule);
	}

	//***************************定位界面********************************

	class MyHandler extends Handler {

	}

	private class MyListener extends BDAbstractLocationListener {

		/**
		 * A fix starts a reverse geocode whose result arrives in the listener set in initLocation.
		 */
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if(bdLocation != null){
				LatLng ptCenter = new LatLng(bdLocation.getLatitude(),
						bdLocation.getLongitude());
				 mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}else{
				CustomToast.showToast(mContext, "位置获取失败！");
				failLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				// isAlreadError stays false here, so a later geocode result or the 3-second
				// timeout can still replace this list, which shows only the leading row.
				info=new PoiInfo();
				info.setP(new ArrayList<Poi >());
				adapter=new Positionadapter(mContext,info.getP());
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}
	//***************************定位界面********************************
}
