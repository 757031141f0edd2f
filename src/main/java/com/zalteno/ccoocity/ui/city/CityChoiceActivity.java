/*
 * Shows a city picker with three saved slots (home, job, school) read from the city_choice
 * preferences, plus a grid of recommended sites that comes from the server or from a 24-hour
 * cache. onCreate wires up the views and handlers. It then loads recommendations either from the
 * customized-site list or from the coordinate request, and every response goes through
 * parserResultLocation, which fills gvData for the grid adapter. Picking a slot or a grid entry
 * calls choiceCity, which stores the city, updates user info and the cookie, then requests the
 * site configuration. peizhiHandler opens MainCcooActivity on success or failure and finishes this
 * screen.
 */
package com.zalteno.ccoocity.ui.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.net.NetUtil;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.CityListParser;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyGridView;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.my.tool.JTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityChoiceActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backText;
	
	private TextView set_title_text;//标题文字
	private TextView rightText;
	
	private TextView homeText;
	private TextView homeText2;
	
	private TextView jobText;
	private TextView jobText2;
	
	private TextView schoolText;
	private TextView schoolText2;
	private ImageView bg_image;
	private RelativeLayout choiceRelay;
	
	private Button btn;
	/**
	 * Recommended cities behind the grid; the adapter and the item click both index it directly,
	 * so grid position n is gvData.get(n).
	 */
	List<City> gvData = new ArrayList<City>();
	/**
	 * Written to the isLocation preference in choiceCity, which sets it to false just before
	 * saving.
	 */
	boolean isLocation;
	private LinearLayout tuijianLay;
	private LinearLayout gvLay;
	private MyGridView gv;
	private ImageView homePenImage,jobPenImage,schoolPenImage;
	
	/**
	 * Holds the city from the last choiceCity call, either passed in or rebuilt from saved
	 * preferences.
	 */
	City city;
	/**
	 * Created in initHandler, so initHandler must run before choiceCity posts the configuration
	 * request.
	 */
	public PostHandler peizhiHandler;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Handles the coordinate-based recommendation response. Only content that JTools reports as
	 * successful is parsed and cached, and the progress dialog is dismissed on both success and
	 * failure.
	 */
	PostHandler handler=new PostHandler(){@Override
	public void onSuccess(String content) {
		super.onSuccess(content);	
		if(new JTools(context, utils).success(content)){
			parserResultLocation(content, true);
		}
		dismissProgress();
	}
	@Override
	public void onFailure(Throwable error) {
		utils.showConnectFail(error);
		dismissProgress();
	}
	};

	/**
	 * Posts the request only when both coordinates are nonzero; with a zero coordinate it just
	 * dismisses the progress that init showed. The -1, -1 passed by checkLocation is nonzero, so
	 * that call always posts.
	 */
	public void requestLocation(double longitude,double latitude) {
		if (latitude != 0 && longitude != 0) {
			HttpParamsTool.post(activity, createParams(longitude, latitude), handler);
		} else {
			dismissProgress();
		}
	}
	

	private String createParams(double longitude, double latitude) {
		JSONObject params = new JSONObject();
		try {
			params.put("lat", latitude);
			params.put("lng", longitude);
			// Asks for seven sites; if seven or more remain after filtering, the non-customized
			// adapter shows six.
			params.put("count", 7);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createParam("PHSocket_GetSiteMapCoord", params);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_choice_lay);
		// Order matters: initTools sets the context and inflater used by the handlers and the
		// adapter, and initHandler creates peizhiHandler before any city can be chosen.
		initTools();
		initHandler();
		initView();
		if(PublicUtils.isSpecialDingZhi()){
			//特殊城市定制
			fetchSpecialCity();
		}else {
			init();
		}
	}
	
	/**获取特殊城市*/
	private void fetchSpecialCity(){
		// Sends an empty JSON body. A successful response is saved so dealFailSpecialCities can
		// reuse it when a later request fails or returns an error status.
		String param = Parameter.createParam("PHSocket_GetCustomizedAPPSiteList", new JSONObject());
		HttpParamsTool.post(activity, param, new CcooStringCallBack(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				CommonResult result = CommonResult.parserStatus(content);
				if(result.success()){
					PreferencesManager.saveDzSpecialCities(content);
					parserResultLocation(content, true);
				}else {
					CustomToast.showToast(CityChoiceActivity.this.activity, result.getMsg());
					dealFailSpecialCities();
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				PublicUtils.showConnectFail(CityChoiceActivity.this.activity, error);
				dealFailSpecialCities();
			}
		});
	}
	
	/**
	 * Falls back to the last saved special-city response, and only when that cached text itself
	 * reports success.
	 */
	private void dealFailSpecialCities(){
		String cache=PreferencesManager.getDzSpecialCities();
		if(CommonResult.isSuccess(cache)){
			parserResultLocation(cache, true);
		}
	}
	
	private void init(){
		try {
			// The cache is used when a timestamp exists and is younger than 86,400,000 ms (24 h).
			// Example: saved at 09:00 and reopened at 15:00 gives 6 h, so the cache is parsed with
			// isCache false and the timestamp is not renewed; at 09:01 the next day the request is
			// made again.
			if(0!=PreferencesManager.getLong("tuijiancity_cache","time",0)
					&&(System.currentTimeMillis()-PreferencesManager.getLong("tuijiancity_cache","time",0))<24*60*60*1000){
				//缓存推荐数据
				parserResultLocation(PreferencesManager.getString("tuijiancity_cache", "cache",""),false);
			}else {
				// The progress shown here is dismissed by requestLocation or by handler.
				showProgress();
				checkLocation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkLocation(){
		requestLocation(-1, -1);
	}

	
	private void startLocation(){
		requestLocation(-1, -1);
	}
	
	public void initTools(){
		context = this;
		inflater = LayoutInflater.from(this);
	}
	

	
	public void initHandler(){
		// Both outcomes open MainCcooActivity with CLEAR_TOP and finish this screen; only success
		// first parses and applies the returned configuration.
		peizhiHandler = new PostHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				PeizhiParserTools.parserResultPeizhi(CityChoiceActivity.this, content);
				Intent intent=new Intent();
				intent.setClass(context,MainCcooActivity.class);
				intent.putExtra("welcomeFlag", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				Intent intent=new Intent();
				intent.setClass(context,MainCcooActivity.class);
				intent.putExtra("welcomeFlag", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		};
	}
	
	public void initView(){
		bg_image=(ImageView) findViewById(R.id.bg_image);
		bg_image.setImageDrawable(SetImageTool.getDrawable(this, R.drawable.city_choice_bg));
		backText=(ImageView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
		
		homePenImage=(ImageView) findViewById(R.id.home_pen_image);
		jobPenImage=(ImageView) findViewById(R.id.job_pen_image);
		schoolPenImage=(ImageView) findViewById(R.id.school_pen_image);
		set_title_text = (TextView) findViewById(R.id.set_title_text);
		rightText = (TextView) findViewById(R.id.right_text);
		homeText = (TextView) findViewById(R.id.home_text);
		homeText2 = (TextView) findViewById(R.id.home_text2);
		jobText = (TextView) findViewById(R.id.job_text);
		jobText2 = (TextView) findViewById(R.id.job_text2);
		schoolText = (TextView) findViewById(R.id.school_text);
		schoolText2 = (TextView) findViewById(R.id.school_text2);
		tuijianLay = (LinearLayout) findViewById(R.id.tuijian_lay);
		gvLay = (LinearLayout) findViewById(R.id.gv_lay);
		gv = (MyGridView) findViewById(R.id.gv);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// Grid items pass an empty state; choiceCity ignores state when a City is given.
				choiceCity("",gvData.get(index));
			}
		});
		choiceRelay = (RelativeLayout) findViewById(R.id.choice_relay);
		btn = (Button) findViewById(R.id.button);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(this);
		backText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		homePenImage.setOnClickListener(this);
		jobPenImage.setOnClickListener(this);
		schoolPenImage.setOnClickListener(this);
		homeText2.setOnClickListener(this);
		jobText2.setOnClickListener(this);
		schoolText2.setOnClickListener(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so slot names saved while another screen was in front show up
		// here. An empty name shows the 未设置 label, which onClick compares against to detect an
		// unset slot.
		if(PreferencesManager.getString("city_choice", "home_wapSiteName", "").equals("")){
			homeText2.setText("未设置");
		}else{
			homeText2.setText(PreferencesManager.getString("city_choice", "home_wapSiteName", ""));
		}
		if(PreferencesManager.getString("city_choice", "job_wapSiteName", "").equals("")){
			jobText2.setText("未设置");
		}else{
			jobText2.setText(PreferencesManager.getString("city_choice", "job_wapSiteName", ""));
		}
		if(PreferencesManager.getString("city_choice", "school_wapSiteName", "").equals("")){
			schoolText2.setText("未设置");
		}else{
			schoolText2.setText(PreferencesManager.getString("city_choice", "school_wapSiteName", ""));
		}
	}

	/**
	 * Parses only responses whose message code is 1000. It appends to gvData each city whose id
	 * differs from the current city id, so the current site never appears in the grid. The layouts
	 * are shown, and with isCache true the raw result and current time are stored, only if at
	 * least one city was kept. Any parse exception shows an error toast.
	 */
	public void parserResultLocation(final String result,boolean isCache) {
		if (result != null) {
			PacyLogUtils.i("推荐站点---"+result);
			CityListParser parser = new CityListParser();
			try {
				if(parser.getMessage(result).getCode()==1000){
					List<City> cityList = parser.tuijianparser(result);
					for (int i = 0; i < cityList.size(); i++) {
						if (cityList.get(i).getId() != PublicUtils.getCityId())
							gvData.add(cityList.get(i));
					}
					// A new adapter is set even when gvData is empty, so the grid matches the list
					// at this point.
					gv.setAdapter(new MyAdapter());
					if(gvData.size() > 0){
						tuijianLay.setVisibility(View.VISIBLE);
						gvLay.setVisibility(View.VISIBLE);
						if(isCache){
							PreferencesManager.putLong("tuijiancity_cache", "time", System.currentTimeMillis());
							PreferencesManager.putString("tuijiancity_cache", "cache", result);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.showToastError2(context);
			} 
		}
	}

	// 当前推荐城市
	class MyAdapter extends BaseAdapter {

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.citychoice_textview, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(gvData.get(index).getCityName());
			return view;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not used by the item click listener, which reads gvData by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Caps how many cities are shown. Customized builds show up to 9 (12 cities give 9). Other
		 * builds show all when there are fewer than 7 and exactly 6 from 7 up (5 give 5, 7 give
		 * 6).
		 */
		@Override
		public int getCount() {
			if(PublicUtils.isSpecialDingZhi()){
				return gvData.size() >9 ? 9 : gvData.size();
			}else{
				return gvData.size() >= 7 ? 6 : gvData.size();
			}
		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case com.zalteno.ccoocity.ui.R.id.back_text ://返回
			finish();
			break;
		// Opens CitiesActivity with the current city under request code 111; onActivityResult
		// closes this screen when it returns result 222.
		case R.id.button://切换城市
			Intent intent=new Intent(context,CitiesActivity.class);
			intent.putExtra("currentCity", new City(
					PublicUtils.getCityId(),
					PublicUtils.getName(),
					utils.getNamePinyin(),
					PublicUtils.getCityName(), PublicUtils.getCityUrl()));
			startActivityForResult(intent, 111);
			break;
		case R.id.right_text://设置，完成
			// The label doubles as the mode flag: 设置 means browse mode. Tapping switches to edit
			// mode (完成) with pen icons, and tapping again restores browse mode with arrow icons.
			if(rightText.getText().equals("设置")){
				rightText.setText("完成");
				set_title_text.setText("设置常用城市");
				choiceRelay.setBackgroundResource(R.drawable.city_choice_bg_shape);
				homePenImage.setImageResource(R.drawable.city_choice_pen);
				jobPenImage.setImageResource(R.drawable.city_choice_pen);
				schoolPenImage.setImageResource(R.drawable.city_choice_pen);
			}else{
				rightText.setText("设置");
				set_title_text.setText("常用城市");
				choiceRelay.setBackgroundResource(R.drawable.city_choice_bg_shape2);
				homePenImage.setImageResource(R.drawable.task_mymeda_rightarrow2);
				jobPenImage.setImageResource(R.drawable.task_mymeda_rightarrow2);
				schoolPenImage.setImageResource(R.drawable.task_mymeda_rightarrow2);
			}
			break;
		case R.id.home_pen_image:
		case R.id.home_text2://家乡设置
			// In browse mode a set slot switches to its saved city and an unset one shows a hint.
			// In edit mode CitiesActivity opens with choice home and forwards the currentCity
			// extra this activity was started with.
			if(rightText.getText().equals("设置")){
				if(homeText2.getText().equals("未设置")){
					CustomToast.showToast(context,"未设置家乡城市，点击右上角“设置”~");
				}else{
					choiceCity("home",null);
				}
			}else{
				Intent intent1=new Intent(context,CitiesActivity.class);
				intent1.putExtra("currentCity", (City)getIntent().getSerializableExtra("currentCity"));
				intent1.putExtra("choice", "home");
				startActivity(intent1);
			}
			break;
		case R.id.job_pen_image:
		case R.id.job_text2://工作城市设置
			// Same rules as the home slot, using the job preference keys.
			if(rightText.getText().equals("设置")){
				if(jobText2.getText().equals("未设置")){
					CustomToast.showToast(context,"未设置工作城市，点击右上角“设置”~");
				}else{
					choiceCity("job",null);
				}
			}else{
				Intent intent1=new Intent(context,CitiesActivity.class);
				intent1.putExtra("currentCity", (City)getIntent().getSerializableExtra("currentCity"));
				intent1.putExtra("choice", "job");
				startActivity(intent1);
			}
			break;
		case R.id.school_pen_image:
		case R.id.school_text2://喜欢城市设置
			// Same rules as the home slot, using the school preference keys.
			if(rightText.getText().equals("设置")){
				if(schoolText2.getText().equals("未设置")){
					CustomToast.showToast(context,"未设置喜欢城市，点击右上角“设置”~");
				}else{
					choiceCity("school",null);
				}
			}else{
				Intent intent1=new Intent(context,CitiesActivity.class);
				intent1.putExtra("currentCity", (City)getIntent().getSerializableExtra("currentCity"));
				intent1.putExtra("choice", "school");
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 222 closes this screen; any other result leaves it open.
		if(resultCode==222){
			finish();
		}
	}
	
	/**
	 * With ityg null, the city is rebuilt from preferences keyed by the state prefix; for example,
	 * state home reads home_siteID, home_wapSiteName and the rest. Missing keys give 0 or empty
	 * strings.
	 */
	public void choiceCity(String state,City ityg){
		showProgress();
		if(ityg==null){
			city = new City();
			city.setId(PreferencesManager.getInt("city_choice", state + "_siteID", 0));
			city.setName(PreferencesManager.getString("city_choice", state + "_areaName", ""));
			city.setCityName(PreferencesManager.getString("city_choice", state + "_wapSiteName", ""));
			city.setWapSqUrl(PreferencesManager.getString("city_choice", state + "_wapSqUrl", ""));
			city.setWapSqOldUrl(PreferencesManager.getString("city_choice", state + "_wapSqOldUrl", ""));
			city.setCityUrl(PreferencesManager.getString("city_choice", state + "_wapSiteUrl", ""));
			city.setIsPhoneReg(PreferencesManager.getInt("city_choice", state + "_isPhoneReg", 0));
			city.setIsAuthe(PreferencesManager.getString("city_choice", state + "_isAuthe", ""));
			city.setName_pinyin(PreferencesManager.getString("city_choice", state + "_spell", ""));
			city.setInitial(PreferencesManager.getString("city_choice", state + "_initial", ""));
		}else{
			city=ityg;
		}
		isLocation=false;
		// Choosing the city that is already current just closes the screen, without saving or
		// requesting anything.
		if(PublicUtils.getCityId()==city.getId()){
			finish();
		}else{
			boolean isNetUri = NetUtil.Companion.isNetworkAvailable(context);
			// Without a network nothing is saved, and the progress is dismissed before returning.
			if (!isNetUri) {
				CustomToast.showToastError1(context);
				dismissProgress();
				return;
			}
			// The city is stored in several places before the request is sent, so it stays stored
			// whether or not the configuration request succeeds.
			Tools.writePreferObj(context, "preferences", "current_city", city);
			PreferencesManager.putBoolean("preferences", "isLocation", isLocation);
			if(!CcooApp.getInstance().isInstalled()){
				PreferencesManager.putBoolean("preferences", "preferencesInstall", true);
			}
			CcooApp.getInstance().setCurrentCity(city);
			// A logged-in user's stored site id and site URL are switched to the new city.
			if(PublicUtils.isLogin()){
				UserInfo user=PublicUtils.getUserInfo();
				user.setSiteID(city.getId()+"");
				user.setSiteSqURL(city.getWapSqUrl());
				PublicUtils.saveUserInfo(user);
			}
			PublicUtils.saveCityId(city.getId(), city.getCityName(),city.getName(),city.getCityUrl(),city.getIsPhoneReg(),city.getName_pinyin(),city.getIsAuthe(),city.getWapSqUrl(),city.getWapSqOldUrl());
			// 将重新定位的城市的相关信息写入cookie
			CcooCookieTools.writeCookie();
			// 获取站点配置
			HttpParamsTool.post(activity,
					creatParamsPeizhi(city.getId()), peizhiHandler);
		}
	}
	
	/**
	 * Builds the configuration request from the site id, type 2 and the user's phone. A
	 * JSONException is only logged, and the partly filled object is still sent.
	 */
	public String creatParamsPeizhi(int cityId) {
		JSONObject json_city = new JSONObject();
		try {
			json_city.put("siteID", cityId);
			json_city.put("type", 2);
			json_city.put("phone",PublicUtils.getUserTel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Parameter.createnewsParam("PHSocket_GetAppSetInfo", json_city);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
