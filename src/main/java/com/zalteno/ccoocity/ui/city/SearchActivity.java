/*
 * Lets the user pick a city, either from a history stored in the LitePal CityModel table or by
 * typing text that filters the city list held by the application. The adapter's rows are backed by
 * the shared data list, which the text watcher and the clear-history footer both refill. The
 * fromDB flag records which source is on screen, so only cities picked from search results are
 * written to history. A tap ends in one of three ways: it returns the city with result 333; it
 * stores the city under a caller-given prefix and returns 222; or it saves the city as current,
 * posts a config request and opens MainCcooActivity.
 */
package com.zalteno.ccoocity.ui.city;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseOldActivity;
import com.zalteno.ccoocity.ui.commutil.db.CityModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.mall.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class SearchActivity extends BaseOldActivity {
	private ListView listview;
	private CityAdapter adapter;
	private EditText tv;
	private List<City> data;//列表展示的数据
	private List<City> data_db = new ArrayList<City>(); //从数据库里获取到的历史数据
	private TextView btn_search;
	private TextView tv_empty;
	private LinearLayout ll;
	public static final int TYPE_CITY = 1;
	public static final int TYPE_SEARCH = 2;
	private final int MAX_SERCHE = 10;
	/**
	 * Full city list taken from CcooApp. While it is null, typing shows a "downloading" toast
	 * instead of results.
	 */
	private List<City> data_city;
	private CcooApp app;
     /**是否是从数据库里面获取的数据 */
	private boolean fromDB = false;
	City city;
	private MyProgressDialog dialog;

	private boolean isRemove = false; //清空选项是否已隐藏
	/**
	 * Read from the "changeRegister" extra. When true, a tap only hands the chosen city back to
	 * the caller with result code 333 and saves nothing.
	 */
	private boolean isRegisterChange = false;
	int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		MyStatusBarUtil.assistActivity(this);
		MyStatusBarUtil.setMyColorForSwipeBack(this, this.getResources().getColor(R.color.color_fa), 0);
		StatusBarUtil.setLightMode(this);

		dialog = new MyProgressDialog(this);
		app = (CcooApp) this.getApplication();
		tv = (EditText) findViewById(R.id.et_search);
		tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Send or Enter only hides the keyboard and consumes the event; no search runs
				// here because results already refresh on every text change.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		btn_search = (TextView) findViewById(R.id.btn_search);
		tv_empty = (TextView) findViewById(R.id.tv_empty);

		listview = (ListView) findViewById(android.R.id.list);
		if(getIntent()!=null){
			isRegisterChange=getIntent().getBooleanExtra("changeRegister",false);
		}
		data_city = app.getData();
		data = new ArrayList<City>();
		adapter = new CityAdapter(this, data);
		// History is loaded once. fromDB starts true only when there is history, since the list
		// opens showing it.
		getDataFromDB();
		if (!data_db.isEmpty()) {
			fromDB = true;
		}
		data.addAll(data_db);
		// The footer is attached even when history is empty and then hidden. isRemove must be set
		// after addFootView, because that call resets it to false.
		addFootView();
		if (data.isEmpty()) {
			isRemove = true;
			ll.setVisibility(View.GONE);
		}

		tv.addTextChangedListener(new MyTextWatcher());
		btn_search.setOnClickListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!Tools.isNetworkConnected(SearchActivity.this)) {
					CustomToast.showToastError1(SearchActivity.this);
					return ;
				}
				// The footer row counts in getCount, so with three history rows the count is 4 and
				// position 3 is the clear row. getItemAtPosition returns null for that footer row,
				// which the null check below drops.
				if (isRemove || position != parent.getCount() - 1) { //防止点击到清空
					city = (City) parent.getItemAtPosition(position);
					if (city == null) {
						return;
					}
					//更改后续跳转
					if(isRegisterChange){
						Intent intent1 = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("city", city);
						intent1.putExtras(bundle);
						SearchActivity.this.setResult(333, intent1);
						SearchActivity.this.finish();
					}else{
					// A non-empty "choice" extra makes every key take that prefix, e.g. choice
					// "work" writes "work_siteID" and "work_areaName". The original intent is then
					// returned with result 222.
					if (getIntent() != null && getIntent().getStringExtra("choice") != null
							&& !getIntent().getStringExtra("choice").equals("")) {

						String choiceStr = getIntent().getStringExtra("choice");
						PreferencesManager.putInt("city_choice", choiceStr + "_siteID", city.getId());
						PreferencesManager.putString("city_choice", choiceStr + "_areaName", city.getName());
						PreferencesManager.putString("city_choice", choiceStr + "_wapSiteName", city.getCityName());
						PreferencesManager.putString("city_choice", choiceStr + "_wapSqUrl", city.getWapSqUrl());
						PreferencesManager.putString("city_choice", choiceStr + "_wapSiteUrl", city.getCityUrl());
						PreferencesManager.putString("city_choice", choiceStr + "_wapSqOldUrl", city.getWapSqOldUrl());
						PreferencesManager.putInt("city_choice", choiceStr + "_isPhoneReg", city.getIsPhoneReg());
						PreferencesManager.putString("city_choice", choiceStr + "_isAuthe", city.getIsAuthe());
						PreferencesManager.putString("city_choice", choiceStr + "_spell", city.getName_pinyin());
						PreferencesManager.putString("city_choice", choiceStr + "_initial", city.getInitial());
						SearchActivity.this.setResult(222, SearchActivity.this.getIntent());
						SearchActivity.this.finish();

					} else {

						//若选中的为当前城市,直接finish
						if (PublicUtils.getCityId() == city.getId()) {
							SearchActivity.this.finish();
							return;
						}

						// When fromDB is true the tapped row came from history and is already
						// stored, so only search results are inserted.
						if (!fromDB) {
							writeInCityDB(city);
						}

						//存放当前城市
						com.zalteno.ccoocity.ui.commutil.tools.Tools.writePreferObj(SearchActivity.this, "preferences", "current_city", city);
						PreferencesManager.putBoolean("preferences", "isLocation", false);
						PreferencesManager.putBoolean("preferences", "preferencesInstall", true);

						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tv.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						//如果登录了要还要更新 用户信息存储里面的siteurl
						if (PublicUtils.isLogin()) {
							UserInfo userInfo = PublicUtils.getUserInfo();
							userInfo.setSiteID("" + city.getId());
							userInfo.setSiteSqURL(city.getWapSqUrl());
							PublicUtils.saveUserInfo(userInfo);
						}
						// 存首选城市
						if (PreferencesManager.getString("city_choice", "home_areaName", "").equals("")) {
							PreferencesManager.putInt("city_choice", "home_siteID", city.getId());
							PreferencesManager.putString("city_choice", "home_areaName", city.getName());
							PreferencesManager.putString("city_choice", "home_wapSiteName", city.getCityName());
							PreferencesManager.putString("city_choice", "home_wapSqUrl", city.getWapSqUrl());
							PreferencesManager.putString("city_choice", "home_wapSiteUrl", city.getCityUrl());
							PreferencesManager.putString("city_choice", "home_wapSqOldUrl", city.getWapSqOldUrl());
							PreferencesManager.putInt("city_choice", "home_isPhoneReg", city.getIsPhoneReg());
							PreferencesManager.putString("city_choice", "home_isAuthe", city.getIsAuthe());
							PreferencesManager.putString("city_choice", "home_spell", city.getName_pinyin());
							PreferencesManager.putString("city_choice", "home_initial", city.getInitial());
						}
						// 存当前城市
						PublicUtils.saveCityId(city.getId(), city.getCityName(), city
										.getName(), city.getCityUrl(),
								city.getIsPhoneReg(), city.getName_pinyin(),
								city.getIsAuthe(), city.getWapSqUrl(), city.getWapSqOldUrl());
						CcooCookieTools.writeCookie();

						// The progress dialog shows after posting. Both handler callbacks dismiss
						// it and navigate, so the screen never stays blocked.
						HttpParamsTool.post(activity,
								creatParamsPeizhi(city.getId()), peizhiHandler);
						dialog.show();
					}
				}
			}

			}
		});

	}

	/**
	 * 添加尾部条目
	 */
	private void addFootView() {
		// This is reset on every call because the footer is about to be visible again. The early
		// return below keeps the same ll and its click listener.
		isRemove = false;
		if (ll != null) {
			return;
		}
		ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params);
		TextView tv = new TextView(this);
		// The typeface is read from assets only when the footer is first built.
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "font/syshan.otf"));
		tv.setPadding(0, 10, 0, 10);
		tv.setText("清空记录");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		tv.setTextColor(getResources().getColor(R.color.text_title_small));
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shown list, the history list and the CityModel table are cleared.
				data.clear();
				data_db.clear();
				adapter.notifyDataSetChanged();
				tv_empty.setVisibility(View.VISIBLE);
				LitePal.deleteAll(CityModel.class);
				ll.setVisibility(View.GONE);
			}
		});
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvParams.gravity = Gravity.CENTER;
		tvParams.topMargin = 10;
		tvParams.bottomMargin = 10;
		tv.setLayoutParams(tvParams);

		ll.addView(tv);
		// Only the first call builds and attaches the footer. Later calls reuse the same ll.
		if (listview.getFooterViewsCount() == 0) {
			listview.addFooterView(ll);
		}
	}

	/**从历史数据库里面查询数据 */
	private void getDataFromDB() {
		// Appends rather than replaces, so it relies on being called once while data_db is still
		// empty.
		data_db.addAll(getDbCitys());
	}

	private List<City> getDbCitys() {
		List<City> citys = new ArrayList<City>();
		// Every stored row is converted in table order. A null result leaves the list empty.
		List<CityModel> cityModels = LitePal.findAll(CityModel.class);
		if (cityModels != null) {
			for (CityModel cityModel : cityModels) {
				citys.add(City.db2City(cityModel));
			}
		}
		return citys;
	}

	/**
	 * 数据筛选,若是名字包含或者首字母匹配,返回true
	 */
	private boolean filter(City city, CharSequence search) {
		// Only the query is lowercased. The city name is matched with a substring test and the
		// initial with a prefix test, so "bj" matches an initial starting "bj". An empty query
		// matches nothing.
		CharSequence search2 = search.toString().toLowerCase();
		if (search2.toString().equals("")) {
			return false;
		}
		return city.getCityName().contains(search2) || city.getInitial().startsWith(search2.toString());
	}

	/**从新的城市数据源里面查询数据 */
	private void filterDataFromCity(CharSequence search) {
		// Matches are appended to data, so callers clear it first.
		if (data_city != null) {
			for (City cityModel : data_city) {
				if (filter(cityModel, search)) {
					data.add(cityModel);
				}
			}
		} else {
			CustomToast.showToast(this, "城市列表下载中");
		}
	}

	/**
	 * The adapter holds the same list object as the activity's data field. Changing that list and
	 * then calling notifyDataSetChanged is how the rows update.
	 */
	private class CityAdapter extends BaseAdapter {

		private Context context;
		private List<City> data;

		public CityAdapter(Context context, List<City> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public City getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is created on each call, but for recycled views it is replaced by the
			// one kept in the view's tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_search_list, null);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv.setText(getItem(position).getCityName());
			return convertView;
		}

		private class ViewHolder {
			private TextView tv;
		}
	}

	/**
	 * Sets the button label and empties the shown list. The caller then refills it.
	 */
	private void clear() {
		btn_search.setText("取消");
		data.clear();
	}

	/**
	 * 判断是否存数据库里面重复该条数据
	 */
	private boolean isExist(Cursor c, String name) {
		while (c.moveToNext()) {
			String temp = c.getString(2);
			if (name.equalsIgnoreCase(temp)) {
				return true;
			}
		}
		return false;
	}


	/**数据写入历史数据库 */
	private void writeInCityDB(City city) {
		CityModel cityModel = City.city2Db(city);
		CityModel.insert(cityModel);
	}

	@Override
	public void onClick(View v) {
		// The search button only closes the screen.
		if (v.getId() == R.id.btn_search) {
			finish();
		}
	}

	private class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Empty or whitespace-only text brings back history and its footer. Since ll already
			// exists, addFootView here only resets isRemove.
			if (s == null || s.toString().trim().length() == 0) { //无输入状态,返回数据库获取的数据
				ll.setVisibility(View.VISIBLE);
				fromDB = true;
				clear();
				data.addAll(data_db);
				addFootView();
			} else {
				// Hides the empty-state text that clearing the history may have shown.
				if (tv_empty.getVisibility() == View.VISIBLE) {
					tv_empty.setVisibility(View.GONE);
				}
				fromDB = false;
				data.clear();
				// Input is trimmed before matching, so " bj " filters as "bj".
				filterDataFromCity(s.toString().trim());
				ll.setVisibility(View.GONE);
			}
			// One refresh covers both branches, after the list has been rebuilt.
			adapter.notifyDataSetChanged();
		}
	}

	private PostHandler peizhiHandler = new PostHandler() {
		@Override
		public void onSuccess(String content) {
			// The config response is parsed before navigating. CLEAR_TOP brings an existing
			// MainCcooActivity forward and removes the screens above it.
			super.onSuccess(content);
			dialog.dismiss();
			PeizhiParserTools.parserResultPeizhi(SearchActivity.this, content);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainCcooActivity.class);
			intent.putExtra("welcomeFlag", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		@Override
		public void onError(Throwable error) {
			// The error path navigates the same way without parsing, so the locally saved city
			// change still stands.
			super.onError(error);
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainCcooActivity.class);
			intent.putExtra("welcomeFlag", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Builds a JSON body with the site id, type 2 and the user's phone, then wraps it under the
	 * method name PHSocket_GetAppSetInfo. If put throws, the error is printed and the parameters
	 * added so far are still sent.
	 */
	private String creatParamsPeizhi(int id) {
		JSONObject params = new JSONObject();
		try {
			params.put("siteID", id);
			params.put("type", 2);
			params.put("phone", PublicUtils.getUserTel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = Parameter.createnewsParam("PHSocket_GetAppSetInfo",
				params);
		return result;
	}

}
