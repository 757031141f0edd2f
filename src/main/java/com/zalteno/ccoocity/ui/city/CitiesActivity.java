/*
 * Shows a searchable, letter-indexed city picker and applies the tapped city in one of three ways,
 * chosen by launch extras. The list is the activity's `data` field: four fixed rows (a
 * recommendation header, a GPS row, a current-site header, the current city), then the app-wide
 * city list with a header row inserted before each run of cities sharing a pinyin initial. On
 * start a server version check decides whether to keep the shown list, reparse the cached list
 * text, or download a list file; failures fall back to cached text, a bundled file or a retry
 * dialog. A tap either saves the city under a "choice" key prefix, starts a change of the
 * account's registration city, or makes it the current city and requests site configuration before
 * opening the main screen. The adapter implements SectionIndexer with binary searches over pinyin
 * initials, and a floating letter overlay follows scrolling.
 */
package com.zalteno.ccoocity.ui.city;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.os.Bundle;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseOldActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.CityListParser;
import com.zalteno.ccoocity.ui.commutil.parser.CityVersionParser;
import com.zalteno.ccoocity.ui.commutil.parser.LocaInfoParser;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.tools.EcpUtils;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.unity.LocationInfo;
import com.zalteno.ccoocity.ui.commutil.util.CcooCookieTools;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.SideBar;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.MainWelcomeTool;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.renwu.Tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tapped city is kept in `city` between the click, confirmation dialogs and network callbacks,
 * so those callbacks always act on the most recent tap.
 */
public class CitiesActivity extends BaseOldActivity {
	/**
	 * Layout after initCityDada: index 0 is a header, index 1 the GPS placeholder (later replaced
	 * by located sites), then the current-site header, the current city, then letter headers and
	 * cities. Header rows carry id 0, which the adapter treats as disabled tag rows.
	 */
	private List<City> data;
	private ListView listview;
	private MyAdapter adapter;
	private PublicUtils utils;
	private TextView tv_search;
	private MyProgressDialog dialog;
	private City city;
	private ProgressBar pb;
	/**
	 * Set from the "register" extra; when true every tap goes to exchangeCity instead of changing
	 * the current city.
	 */
	private boolean isRegisterChange;

	// 对话框字母提示id
	private TextView mDialogText;
	private WindowManager mWindowManager;
	/**
	 * mShowing tracks whether the letter overlay is visible. mReady is true only during touch
	 * scrolling or flinging, so the overlay reacts only while the user is moving the list.
	 */
	private boolean mShowing;
	private boolean mReady;
	private Handler mHandler = new Handler();
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	/**
	 * Text of the GPS row built in initCityDada; it stays until parserResultLocation removes that
	 * row.
	 */
	private String gpsCity = "正在查找...";
	private DialogCommon mDialogCommon;
	private boolean isLocation;
	/**
	 * Read from the "currentCity" extra and placed as the fourth row of the list.
	 */
	private City currentCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		utils = new PublicUtils(this.activity);
		// Internal files directory where the downloaded list file is written and deleted after
		// parsing. It must be set before initView, which can start a download through
		// requestCitiesSyn.
		SDCardpath = getFilesDir().getAbsolutePath() + File.separator;
		dialog = new MyProgressDialog(this);
		currentCity = (City) getIntent().getSerializableExtra("currentCity");
		// The extra is read only when present, so isRegisterChange keeps its default false
		// otherwise.
		if (getIntent().hasExtra("register")) {
			isRegisterChange = getIntent().getBooleanExtra("register", false);
		}
		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(android.R.id.list);
		tv_search = (TextView) findViewById(R.id.tv_search);
		pb = (ProgressBar) findViewById(R.id.proBar);
		TextView btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		SideBar mSidBar = (SideBar) findViewById(R.id.side_bar);

		tv_search.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		// Stored list version, defaulting to "1.0"; parserResultVersion compares it with the
		// server's version, so it must be loaded before requestCitiesSyn.
		cityVersion = PreferencesManager.getString("preferences", "preferencesCityVersion", "1.0");

		List<City> cityList = CcooApp.getInstance().getData();
		// A null app-wide list means nothing has been loaded yet; the picker starts with only its
		// four fixed rows and waits for the version check to fill it.
		if (cityList == null) {
			data = new ArrayList<City>();
		} else {
			data = getData(cityList);
		}

		// initCityDada replaces the `data` field with a new list, so the adapter below must be
		// built after this call to share the same list instance.
		initCityDada(data);

		// The location lookup goes out through requestLocation with -1 for both coordinates;
		// neither is zero, so the request is posted.
		checkLocation();
		// The spinner is shown only on a first run that has no list at all; parserResult and
		// againDownloadDialog hide it.
		if (!CcooApp.getInstance().isInstalled()) {
			if (cityList == null) {
				pb.setVisibility(View.VISIBLE);
			}
		}

		// 同步城市列表
		requestCitiesSyn();
		mSidBar.bindListView(listview);
		adapter = new MyAdapter(data);
		listview.setAdapter(adapter);
		// Registers the scroll listener and queues the overlay window; it needs the listview found
		// above.
		setupIndicator();

		initEvent();
	}

	private void initEvent() {
		// 设置点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored in the field because exchangeCity, sendChangeCity and peizhiHandler read
				// it after this method returns.
				city = (City) parent.getItemAtPosition(position);
				isLocation = false;
				if (isRegisterChange) {//注册归属地更换
					exchangeCity();
					return;
				}
				// With a non-empty "choice" extra the city is only stored under keys prefixed by
				// that value in "city_choice" (for example "home_siteID" when the extra is "home")
				// and the screen closes; the current city is left unchanged.
				if (getIntent() != null && getIntent().getStringExtra("choice")!=null &&!getIntent().getStringExtra("choice").equals("") ) {
					try {
						String cityName=getIntent().getStringExtra("choice");
						PreferencesManager.putInt("city_choice",cityName+"_siteID", city.getId());
						PreferencesManager.putString("city_choice",cityName+"_areaName", city.getName());
						PreferencesManager.putString("city_choice",cityName+"_wapSiteName", city.getCityName());
						PreferencesManager.putString("city_choice",cityName+"_wapSqUrl", city.getWapSqUrl());
						PreferencesManager.putString("city_choice",cityName+"_wapSiteUrl", city.getCityUrl());
						PreferencesManager.putString("city_choice",cityName+"_wapSqOldUrl", city.getWapSqOldUrl());
						PreferencesManager.putInt("city_choice",cityName+"_isPhoneReg", city.getIsPhoneReg());
						PreferencesManager.putString("city_choice",cityName+"_isAuthe", city.getIsAuthe());
						PreferencesManager.putString("city_choice",cityName+"_spell", city.getName_pinyin());
						PreferencesManager.putString("city_choice",cityName+"_initial", city.getInitial());
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Picking the city that is already current returns result code 222 with the
					// launching intent and skips all saving.
					if (PublicUtils.getCityId() == city.getId()) {
						setResult(222, getIntent());
						finish();
						return;
					}

					if (!Tool.isNetworkConnected(activity)) {
						CustomToast.showToastError1(CitiesActivity.this);
						return;
					}

					// Rows 1 to 3 come from the location area. Located rows are built in
					// parserResultLocation with only id, name and wapSqUrl, so the full city is
					// looked up again by id in the app-wide list; if it is missing, a toast is
					// shown and nothing is saved.
					if (position >= 1 && position <= 3) {
						isLocation = true;
						city = Tools.getCityFromId(
								CcooApp.getInstance().getData(),
								city.getId());
						if (city == null) {
							CustomToast.showToast(CitiesActivity.this,
									"未找到城市，请与客服联系");
							return;
						}
					} else {
						isLocation = false;
					}
					// Persists the selection: the city object, whether it came from location, the
					// install flag on first run, and the in-memory current city.
					Tools.writePreferObj(CitiesActivity.this, "preferences",
							"current_city", city);
					PreferencesManager.putBoolean("preferences", "isLocation", isLocation);
					if (!CcooApp.getInstance().isInstalled()){
						PreferencesManager.putBoolean("preferences",
								"preferencesInstall", true);
					}

					CcooApp.getInstance().setCurrentCity(city);
					// The "home" choice keys are filled only once, when no home area name has been
					// stored yet; later taps leave them as they are.
					if (PreferencesManager.getString("city_choice", "home_areaName", "").equals("")) {
						try {
							PreferencesManager.putInt("city_choice","home_siteID", city.getId());
							PreferencesManager.putString("city_choice","home_areaName", city.getName());
							PreferencesManager.putString("city_choice","home_wapSiteName", city.getCityName());
							PreferencesManager.putString("city_choice","home_wapSqUrl", city.getWapSqUrl());
							PreferencesManager.putString("city_choice","home_wapSiteUrl", city.getCityUrl());
							PreferencesManager.putString("city_choice","home_wapSqOldUrl", city.getWapSqOldUrl());
							PreferencesManager.putInt("city_choice","home_isPhoneReg", city.getIsPhoneReg());
							PreferencesManager.putString("city_choice","home_isAuthe", city.getIsAuthe());
							PreferencesManager.putString("city_choice","home_spell", city.getName_pinyin());
							PreferencesManager.putString("city_choice","home_initial", city.getInitial());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					// A logged-in user's stored profile is moved to the new site id and site URL
					// so later requests use the new city.
					if (PublicUtils.isLogin()) {
						UserInfo userInfo = PublicUtils.getUserInfo();
						userInfo.setSiteID("" + city.getId());
						userInfo.setSiteSqURL(city.getWapSqUrl());
						PublicUtils.saveUserInfo(userInfo);
					}
					// Exceptions while saving the city id are printed and ignored, so the cookie
					// and configuration request still run.
					try {
						PublicUtils.saveCityId(city.getId(),
								city.getCityName(), city.getName(),
								city.getCityUrl(), city.getIsPhoneReg(),
								city.getName_pinyin(), city.getIsAuthe(),
								city.getWapSqUrl(), city.getWapSqOldUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cookies are rewritten after the city is saved, then site configuration is
					// requested. The progress dialog stays up until peizhiHandler opens the main
					// screen, which it does on success and on failure.
					CcooCookieTools.writeCookie();
					HttpParamsTool.post(activity,
							creatParamsPeizhi(CitiesActivity.this.city.getId()),
							peizhiHandler);
					dialog.show();
				}
			}
		});
	}

	private void checkLocation() {
		startLocation();
	}
	/**
	 * If GPS or network location is on, location starts at once; otherwise a dialog asks the user
	 * to enable it, and a LocationPersenter waits for the switch. When the switch turns on, it
	 * starts location, then destroys the presenter and clears the field so onDestroy does not
	 * destroy it again.
	 */
	private void startLocationPer(){
		if (isLocServiceEnable(this)){
			startLocation();
		}else {
			showPositionGPSDialog();
			locationPersenter = new LocationPersenter(this, new LocationInterface() {
				@Override
				public void locationSwitchState(boolean isOpen) {
					if(isOpen){
						startLocation();
						locationPersenter.onDestroy();
						locationPersenter=null;
					}
				}
			});
		}
	}
	private void startLocation(){
		requestLocation(-1, -1);
	}
	/**
	 * Returns true when at least one of the GPS or network providers is enabled; whether a fix is
	 * available is not checked.
	 */
	public static boolean isLocServiceEnable(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return (gps || network);
	}

	private String cityVersion;

	// 城市列表同步
	public void requestCitiesSyn() {
		// Asks for the current city-list version with an empty JSON body; the reply is handled by
		// versionHandler.
		String params = Parameter.createParam("PHSocket_GetAppConfigVersion", new JSONObject());
		HttpParamsTool.post(activity, params, versionHandler);
	}

	PostHandler versionHandler = new PostHandler() {
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			parserResultVersion(content);
		}

		@Override
		public void onFailure(Throwable error) {
			// On a network failure the error is shown, then againDownloadDialog falls back to
			// cached text or the retry dialog.
			utils.showConnectFail(error);
			againDownloadDialog();
		}
	};

	/**
	 * Longitude comes first and latitude second. The request is sent only when both values are
	 * non-zero; a failure only runs the base handler, so the GPS row keeps its placeholder.
	 */
	public void requestLocation(double Longitude, double la) {
		if (la != 0 && Longitude != 0) {
			locationed = true;
			JSONObject data = new JSONObject();
			try {
				data.put("lat", la);
				data.put("lng", Longitude);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String params = Parameter.createParam("PHSocket_GetSiteMapCoord", data);
			HttpParamsTool.post(activity,
					params, new PostHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							parserResultLocation(content);
						}

						@Override
						public void onFailure(Throwable error) {
							super.onFailure(error);
						}
					});
		}
	}

	/**
	 * Server version from the last check; it is written to preferences only after a downloaded
	 * list parses with code 1000, so a failed download leaves the old version stored and the next
	 * check downloads again.
	 */
	String newCityVersion = "1.0";

	/**
	 * A different version starts a download. With the same version, more than 10 rows means the
	 * list is already shown and nothing happens; otherwise cached text is reparsed, or downloaded
	 * when there is none. A non-1000 code or any parse exception also starts a download, while a
	 * null reply does nothing.
	 */
	public void parserResultVersion(final String result) {
		if (result != null) {
			CityVersionParser parser = new CityVersionParser();
			try {
				if (parser.getMessage(result).getCode() == 1000) {
					newCityVersion = parser.parser(result);
					if (!cityVersion.equals(newCityVersion)) {
						downLoadCityFile();
						CustomToast.showToast(this, "正在下载城市列表...");
					} else {
						if (data.size() > 10) {

						} else {
							if (!PreferencesManager.getString("preferences",
									"citylist", "").equals("")) {
								parserResult(PreferencesManager.getString(
										"preferences", "citylist", ""), false);
							} else {
								downLoadCityFile();
								CustomToast.showToast(this, "正在下载城市列表...");
							}
						}
					}
				} else {
					downLoadCityFile();
					CustomToast.showToast(this, "正在下载城市列表...");
				}
			} catch (Exception e) {
				downLoadCityFile();
				CustomToast.showToast(this, "正在下载城市列表...");
				e.printStackTrace();
			}
		}
	}


	// 下载及解析结果
	private String SDCardpath;

	/**
	 * Goes through basePermissionCallback, which this class overrides to perform the download.
	 */
	private void downLoadCityFile() {
		basePermissionCallback();
	}

	@Override
	public void basePermissionCallback() {
		super.basePermissionCallback();
		// Downloads the list to citylist.txt, reads it back, parses it as a fresh download and
		// deletes the file. A read or parse exception, or a download error, falls back to
		// againDownloadDialog.
		HttpParamsTool.downloadFile(Constants.SERVER_ADDRESS_RELEASE + "files/webconfig.txt", SDCardpath + "citylist.txt", new CcooDownCallBack(){
			@Override
			public void onComplete() {
				super.onComplete();
				try {
					File pic = new File( SDCardpath
							+ "citylist.txt");
					InputStreamReader inputReader = new InputStreamReader(
							new FileInputStream(pic));
					BufferedReader bufReader = new BufferedReader(inputReader);
					String line = "";
					String Result = "";
					// Lines are joined with no separator, which keeps JSON text intact but removes
					// line breaks inside it.
					while ((line = bufReader.readLine()) != null)
						Result += line;
					inputReader.close();
					parserResult(Result, true);
					pic.delete();
				} catch (Exception e) {
					e.printStackTrace();
					againDownloadDialog();
				}
			}

			@Override
			public void onError(Throwable ex) {
				super.onError(ex);
				againDownloadDialog();
			}
		});
	}

	/**
	 * Counts how often the failure dialog has been reached. It is incremented before the dialog
	 * shows, so the first retry already sees 1 and tries the bundled city.json before downloading
	 * again.
	 */
	int loadCount = 0;

	/**
	 * Handles a city list in the server JSON envelope; only code 1000 is accepted. isWiriteXML is
	 * true only for a fresh download, which is then saved as the new version and cached text.
	 * Cached or bundled text is parsed without rewriting it. Any failure clears the cached list
	 * text.
	 */
	public void parserResult(final String result, boolean isWiriteXML) {

		// The spinner is hidden first so it is gone even when parsing fails and the retry dialog
		// appears.
		pb.setVisibility(View.GONE);
		if (result != null) {
			CityListParser parser = new CityListParser();
			try {
				if (parser.getMessage(result).getCode() == 1000) {
					if (isWiriteXML) {
						PreferencesManager.putString("preferences",
								"preferencesCityVersion", newCityVersion);
						PreferencesManager.putString("preferences", "citylist", result);

                        // When a city id above 0 is stored, that city's saved details are
                        // refreshed from the new list and cookies are rewritten.
                        if (PublicUtils.getCityId()>0){
                            PublicUtils.saveByCityID(PublicUtils.getCityId());
                            CcooCookieTools.writeCookie();
                        }
						MainWelcomeTool.updateCache("home");
						MainWelcomeTool.updateCache("job");
						MainWelcomeTool.updateCache("school");
					}
					try {
						// When the list is already filled, the rows built from the old app-wide
						// list are cut from the tail before the new ones are appended. For
						// example, 300 old cities under 20 initials give 320 rows, so the last 320
						// rows are removed and the fixed and located rows stay. This must run
						// before setData replaces the old list.
						if (data.size() > 10) {
							int count = 0;
							List<City> cityList = CcooApp.getInstance().getData();
							if (cityList != null) {
								count = getData(cityList).size();
							}
							for (int i = 1; i <= count; i++) {
								data.remove(data.size() - 1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The parsed list becomes the app-wide list, and its header-and-city rows are
					// appended after the fixed rows.
					List<City> cityList = parser.parser(result);
					CcooApp.getInstance().setData(cityList);
					data.addAll(getData(cityList));
					adapter.notifyDataSetChanged();
					CustomToast.showToast(this, "城市列表更新完毕");
				} else {
					PreferencesManager.putString("preferences", "citylist", "");
					againDownloadDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
				PreferencesManager.putString("preferences", "citylist", "");
				againDownloadDialog();
			}
		} else {
			PreferencesManager.putString("preferences", "citylist", "");
			againDownloadDialog();
		}
	}

	private boolean locationed = false;

	/**
	 * Removes the GPS placeholder at index 1 and inserts each located site at 1, 2, 3 and so on,
	 * ahead of the current-site header. Each inserted city has only id, name, the "tuijian" tag
	 * and wapSqUrl, which is why the click handler looks it up again. A non-1000 reply is shown
	 * raw in a toast.
	 */
	public void parserResultLocation(final String result) {
		if (result != null) {
			LocaInfoParser parser = new LocaInfoParser();
			try {
				if (parser.getMessage(result).getCode() == 1000) {
					List<LocationInfo> locList = parser.parser(result);
					data.remove(1);
					int position = 1;
					for (LocationInfo info : locList) {
						City c = new City(info.getId(), info.getName(),
								"tuijian");
						c.setWapSqUrl(info.getWapSqUrl());
						data.add(position, c);
						position++;
					}
					adapter.notifyDataSetChanged();
				} else {
					CustomToast.showToast(this, result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the same list object as the activity's `data`, so additions and removals made by the
	 * activity appear after notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter implements SectionIndexer {
		private List<City> data;
		private final static int TYPE_CITY = 0;
		private final static int TYPE_CITY_TAG = 1;

		public MyAdapter(List<City> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows with id 0 are headers and cannot be tapped; the GPS row (id -1) and city rows can.
		 * An index error yields false.
		 */
		@Override
		public boolean isEnabled(int position) {
			try {
				if (data.get(position).getId() == 0) {
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * 返回视图类型
		 */
		@Override
		public int getItemViewType(int position) {
			try {
				if (data.get(position).getId() == 0) {
					return TYPE_CITY_TAG;
				} else {
					return TYPE_CITY;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (getItemViewType(position) == TYPE_CITY_TAG) {
				view = LayoutInflater.from(CitiesActivity.this).inflate(
						R.layout.item_city_tag, null);
			} else {
				view = LayoutInflater.from(CitiesActivity.this).inflate(
						R.layout.item_city, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.group_list_item_text);
			try {
				tv.setText(data.get(position).getCityName().toUpperCase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * 返回不晚于该索引的最近字母段的末尾位置
		 */
		private int getApproximateStartPosOfLetter(List<City> source,
				int position) {
			int offset = -1;
			try {
				while (position >= 0) {
					offset = getFirstAppearanceOfLetter(source,
							SideBar.ALPHABET_ARRAY[position]);
					if (offset != -1) {
						while (SideBar.ALPHABET_ARRAY[position]
								.equals(Character.toString(source.get(offset)
										.getName_pinyin().charAt(0)))) {
							if (offset >= source.size() - 1) {
								return offset;
							}
							offset = offset + 1;
						}
						offset = offset - 1;
						break;
					}
					position--;
				}
			} catch (Exception e) {

			}
			return offset;
		}

		/**
		 * 返回索引对应的视图在listview的位置
		 */
		@Override
		public int getPositionForSection(int section) {
			if (section <= 0) {
				return 0;
			}
			if (section >= SideBar.ALPHABET_ARRAY.length) {
				section = SideBar.ALPHABET_ARRAY.length - 1;
			}
			String startLet = SideBar.ALPHABET_ARRAY[section];
			char alpha = startLet.charAt(0);
			int index = alphaMap.get(alpha, Integer.MIN_VALUE);
			if (index != Integer.MIN_VALUE) {
				return index;
			}
			int endPosition = getApproximateEndPosOfLetter(data, section);
			int startPosition = getApproximateStartPosOfLetter(data,
					section - 1);
			while (startPosition < endPosition) {
				try {
					index = (startPosition + endPosition) / 2;
					String targetLetter = Character.toString(data.get(index).getName_pinyin().charAt(0));
					int reaultCompare = targetLetter
							.compareToIgnoreCase(startLet);
					if (reaultCompare < 0) {
						startPosition = index + 1;
						continue;
					} else if (reaultCompare > 0) {
						endPosition = index - 1;
						continue;
					}
					while (Character.toString(
							data.get(index).getName_pinyin().charAt(0))
							.compareToIgnoreCase(startLet) == 0) {
						if (index < 1) {
							alphaMap.put(alpha, index);
							return index;
						}
						index = index - 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				break;
			}
			// Once the backward walk ends, index is the row just before the group, so index + 1 is
			// the group's first row.
			alphaMap.put(alpha, index + 1);
			return index + 1;
		}

		/**
		 * 缓存索引字母对应的adapter中的位置
		 */
		private SparseIntArray alphaMap = new SparseIntArray(
				SideBar.ALPHABET_ARRAY.length);

		@Override
		public void notifyDataSetChanged() {
			// Row positions change whenever the list changes, so cached letter positions are
			// cleared before views refresh.
			alphaMap.clear();
			super.notifyDataSetChanged();
		}

		/**
		 * 返回position视图对应的索引
		 */
		@Override
		public int getSectionForPosition(int position) {
			String firstLet = null;
			try {
				firstLet = data.get(position).getName_pinyin();
			} catch (Exception e) {
				e.printStackTrace();
			}
			int section = 0;
			int length = SideBar.ALPHABET_ARRAY.length;
			for (int i = 0; i < length; i++) {
				if (firstLet.compareTo(SideBar.ALPHABET_ARRAY[i]) == 0) {
					return i;
				}
			}
			return section;
		}

		/**
		 * 返回所有索引字母
		 */
		@Override
		public Object[] getSections() {
			return SideBar.ALPHABET_ARRAY;
		}

		/**
		 * 返回具体某个字母对应视图在adapter中的位置，如果不存在，返回-1
		 */
		private int getFirstAppearanceOfLetter(List<City> source, String letter) {
			int i = 0;
			int j = source.size();
			int mid;
			while (i < j) {
				mid = (i + j) / 2;
				if (source.get(mid) == null
						|| TextUtils.isEmpty(source.get(mid).getName_pinyin())) {
					break;
				}
				String targetLetter = Character.toString(source.get(mid)
						.getName_pinyin().charAt(0));
				int result = targetLetter.compareToIgnoreCase(letter);
				if (result < 0) {
					i = mid + 1;
				} else if (result > 0) {
					j = mid;
				} else if (result == 0) {
					return mid;
				}
			}
			return -1;
		}

		/**
		 * Looks forward from the given letter to the first letter that has rows and returns that
		 * group's first index; it returns 0 when the group starts at the top and -1 when no later
		 * letter has rows.
		 */
		private int getApproximateEndPosOfLetter(List<City> source,
				int startPosition) {
			int offset = -1;
			for (int i = startPosition; i < SideBar.ALPHABET_ARRAY.length; i++) {
				offset = getFirstAppearanceOfLetter(source,
						SideBar.ALPHABET_ARRAY[i]);
				if (offset != -1) {
					while (SideBar.ALPHABET_ARRAY[i].equals(Character
							.toString(source.get(offset).getName_pinyin()
									.charAt(0)))) {
						if (offset < 1) {
							return offset;
						}
						offset = offset - 1;
					}
					offset = offset + 1;
					break;
				}
			}
			return offset;
		}

	}

	/**
	 * Rebuilds `data` as the four fixed rows followed by temp; the recommendation and current-site
	 * headers use id 0, so the adapter disables them.
	 */
	public void initCityDada(List<City> temp) {
		data = new ArrayList<City>();
		data.add(new City(0, "推荐站点（根据定位推选）", "tuijian"));
		data.add(new City(-1, gpsCity, "GPS"));
		data.add(new City(0, "当前站点", "DANG"));
		data.add(currentCity);
		data.addAll(temp);
	}

	/**
	 * Inserts a header row built from the first pinyin character before each change of initial.
	 * For example, "anqing", "anshan", "baotou" give five rows: "a", anqing, anshan, "b", baotou.
	 * Empty pinyin gives an empty title, and an exception skips only the header, so the city
	 * itself is still added.
	 */
	public List<City> getData(List<City> temp) {
		List<City> data = new ArrayList<City>();
		String tempTitle = null;
		String title = null;
		for (int i = 0; i < temp.size(); i++) {
			City city = null;
			try {
				if (!temp.get(i).getName_pinyin().equals("")) {
					title = temp.get(i).getName_pinyin().substring(0, 1);
				}else{
					title="";
				}
				if (i == 0) {
					city = new City(0, title, title);
					data.add(city);
				} else {
					if (!title.equals(tempTitle)) {
						city = new City(0, title, title);
						data.add(city);
					}
				}
				tempTitle = title;
			} catch (Exception e) {
				e.printStackTrace();
			}
			city = temp.get(i);
			data.add(city);
		}
		return data;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 222 closes this picker as well. Result 333 carries a "city" extra, which is sent
		// to exchangeCity; that method acts only in registration-change mode.
		if (resultCode == 222) {
			finish();
		} else if (resultCode == 333) {
			city = (City) data.getExtras().get("city");
			PacyLogUtils.i(city.toString());
			exchangeCity();
		}
	}

	public final class RemoveWindow implements Runnable {
		@Override
		public void run() {
			removeWindow();
		}
	}

	/**
	 * Runs 200 ms after the last scroll event; mShowing stops it from touching the view when the
	 * overlay is already hidden.
	 */
	public void removeWindow() {
		if (mShowing) {
			mShowing = false;
			mDialogText.setVisibility(View.INVISIBLE);
		}
	}

	public class MyScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try {
				// Uses the row after the first visible one. Each event cancels the pending hide
				// and schedules a new one, so the letter stays while scrolling continues and
				// disappears 200 ms after events stop.
				if (mReady) {
					City city = (City) view
							.getItemAtPosition(firstVisibleItem + 1);
					if (city == null
							|| TextUtils.isEmpty(city.getName_pinyin())) {
						return;
					}
					char firstChar = city.getName_pinyin().charAt(0);
					if (!mShowing) {
						mShowing = true;
						mDialogText.setVisibility(View.VISIBLE);
					}
					mDialogText
							.setText(((Character) (firstChar)).toString().toUpperCase());
					mHandler.removeCallbacks(mRemoveWindow);
					mHandler.postDelayed(mRemoveWindow, 200);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and flinging enable the overlay; the idle state disables it.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mReady = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mReady = false;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mReady = true;
				break;
			}
		}
	}

	public void setupIndicator() {
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		listview.setOnScrollListener(new MyScrollListener());
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogText = (TextView) layoutInflater.inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		// The overlay is added through a posted runnable so it happens after the current creation
		// pass. Its flags make it neither focusable nor touchable, so touches reach the list
		// beneath, and an add failure is only printed.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					WindowManager.LayoutParams mWindowLayoutParams = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_APPLICATION,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
									| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
							PixelFormat.TRANSLUCENT);
					mWindowManager.addView(mDialogText, mWindowLayoutParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the scroll gate so a stale state from before a pause cannot show the overlay.
		mReady = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		mReady = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending hide callbacks are dropped before the overlay is removed from the window
		// manager, so none runs against a removed view.
		if (mHandler != null ) {
			mHandler.removeCallbacksAndMessages(null);
		}
		mWindowManager.removeView(mDialogText);
		mReady = false;
		if (locationPersenter != null) {
			locationPersenter.onDestroy();
        }
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.tv_search) {
			// Search opens only after the city list has been loaded (more than 10 rows). The
			// "choice" extra and registration flag are forwarded so the search screen applies the
			// same mode. When the current city's name is the unset marker, this picker closes
			// right after launching search.
			if (data.size() > 10) {
				intent.setClass(this, SearchActivity.class);
				if (getIntent() != null && getIntent().getStringExtra("choice")!=null && !getIntent().getStringExtra("choice").equals("")){
					intent.putExtra("choice", getIntent().getStringExtra("choice"));
				}
				intent.putExtra("changeRegister", isRegisterChange);
				startActivityForResult(intent, 111);
				try {
					if (currentCity.getCityName().equals("未设置")){
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				CustomToast.showToast(activity, "尚未获取到城市列表~");
			}
		} else if (id == R.id.btn_cancle) {
			finish();
		}
	}


	LocationPersenter locationPersenter;
	/**
	 * Success and failure both open the main screen with CLEAR_TOP and welcomeFlag false; only
	 * success parses the returned configuration first.
	 */
	public PostHandler peizhiHandler = new PostHandler() {
		@Override
		public void onSuccess(final String content) {
			super.onSuccess(content);
			PeizhiParserTools.parserResultPeizhi(CitiesActivity.this, content);
			Intent intent = new Intent();
			intent.setClass(CitiesActivity.this,
					MainCcooActivity.class);
			intent.putExtra("welcomeFlag", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			Intent intent = new Intent();
			intent.setClass(CitiesActivity.this,
					MainCcooActivity.class);
			intent.putExtra("welcomeFlag", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Builds the site-configuration request from the site id, a fixed type of 2 and the user's
	 * phone.
	 */
	public String creatParamsPeizhi(int siteId) {
		JSONObject data = new JSONObject();
		try {
			data.put("siteID", siteId);
			data.put("type", 2);
			data.put("phone", PublicUtils.getUserTel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetAppSetInfo",
				data);
		return params;
	}

	public void againDownloadDialog() {
		// With the list already shown (more than 10 rows) nothing is done. Cached text is reparsed
		// first; if that parse fails, parserResult clears the cache and calls back here, and the
		// second pass reaches the dialog.
		if (data.size() > 10) {

		} else {
			if (!PreferencesManager.getString("preferences", "citylist", "")
					.equals("")) {
				parserResult(
						PreferencesManager.getString("preferences",
								"citylist", ""), false);
			} else {
				pb.setVisibility(View.GONE);
				loadCount++;
				// The dialog is built once and reused on later failures. Its retry button prefers
				// the bundled city.json and downloads only when that returns null; its cancel
				// button closes the picker.
				if (mDialogCommon == null) {
					mDialogCommon = new DialogCommon(activity, "",
							"城市列表加载失败~", "下次再说", "重新加载",
							new DialogCommon.CallBack() {
								@Override
								public void ok(Dialog dialog) {
									pb.setVisibility(View.VISIBLE);
									dialog.dismiss();
									if (loadCount >= 1) {
										String result = EcpUtils.getEncryptProperty("city.json");
										if (result!=null){
											parserResult(result, false);
										}else {
											downLoadCityFile();
										}
									} else {
										downLoadCityFile();
									}
								}

								@Override
								public void cancel(Dialog dialog) {
									dialog.dismiss();
									finish();
								}
							});
				}
				// With no city id stored yet (below 0), the dialog is switched to its
				// single-button form.
				if (PublicUtils.getCityId() < 0) {
                    mDialogCommon.setOneBtn();
				}
				mDialogCommon.setRightBold();
				if (activity.isFinishing()) {
					return;
				}
				mDialogCommon.show();
			}
		}
	}

	private void exchangeCity() {
		if (isRegisterChange) {
			// Picking the city the account is already registered to only shows a notice; any other
			// city asks for confirmation before sendChangeCity runs.
			if (PublicUtils.getRegisterCityID().equals(city.getId())) {
                new DialogCommon(activity, "帐号注册归属地切换",
                        "您的帐号注册归属地，与您当前选择的相同,无需进行切换~",  "", "确定", new DialogCommon.CallBack() {
                            @Override
                            public void ok(Dialog dialog) {
                                dialog.dismiss();
                            }
                            @Override
                            public void cancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                return;
            }
            new DialogCommon(activity,
                    "重要提醒",
                    "您当前站点归属地为：" +PublicUtils.getRegisterCityName()
                    +"\n确定将您的注册归属地切换为："+city.getCityName() + "吗?", "取消", "确定",
                    new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            sendChangeCity();
                            dialog.dismiss();
                        }
                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }

	/**
	 * Sends the old registration site, the user id parsed as an int, and the new site id. On
	 * success it saves the city exactly as a normal tap does, with isLocation false, then requests
	 * configuration. A failed status shows the server message, and a network error only runs the
	 * base handler.
	 */
	private void sendChangeCity() {
    	JSONObject object=new JSONObject();
    	try {
			object.put("siteID", PublicUtils.getRegisterCityID());
			object.put("userID", Integer.parseInt(PublicUtils.getUserID()));
			object.put("nSiteID", city.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String untokenCookie = Parameter.createnewsParam("PHSocket_UpUserSite", object);
		HttpParamsTool.post(activity, untokenCookie, new CcooStringCallBack(){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				CommonResult commonResult = CommonResult.parserStatus(result);
				if (commonResult.success()) {
					isLocation=false;
					Tools.writePreferObj(CitiesActivity.this, "preferences",
							"current_city", city);
					PreferencesManager.putBoolean("preferences", "isLocation", isLocation);
					if (!CcooApp.getInstance().isInstalled()){
						PreferencesManager.putBoolean("preferences",
								"preferencesInstall", true);
					}

					CcooApp.getInstance().setCurrentCity(city);
					if (PreferencesManager.getString("city_choice", "home_areaName", "").equals("")) {
						try {
							PreferencesManager.putInt("city_choice","home_siteID", city.getId());
							PreferencesManager.putString("city_choice","home_areaName", city.getName());
							PreferencesManager.putString("city_choice","home_wapSiteName", city.getCityName());
							PreferencesManager.putString("city_choice","home_wapSqUrl", city.getWapSqUrl());
							PreferencesManager.putString("city_choice","home_wapSiteUrl", city.getCityUrl());
							PreferencesManager.putString("city_choice","home_wapSqOldUrl", city.getWapSqOldUrl());
							PreferencesManager.putInt("city_choice","home_isPhoneReg", city.getIsPhoneReg());
							PreferencesManager.putString("city_choice","home_isAuthe", city.getIsAuthe());
							PreferencesManager.putString("city_choice","home_spell", city.getName_pinyin());
							PreferencesManager.putString("city_choice","home_initial", city.getInitial());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					if (PublicUtils.isLogin()) {
						UserInfo userInfo = PublicUtils.getUserInfo();
						userInfo.setSiteID("" + city.getId());
						userInfo.setSiteSqURL(city.getWapSqUrl());
						PublicUtils.saveUserInfo(userInfo);
					}
					try {
						PublicUtils.saveCityId(city.getId(),
								city.getCityName(), city.getName(),
								city.getCityUrl(), city.getIsPhoneReg(),
								city.getName_pinyin(), city.getIsAuthe(),
								city.getWapSqUrl(), city.getWapSqOldUrl());
					} catch (Exception e) {
						e.printStackTrace();
					}
					CcooCookieTools.writeCookie();
					HttpParamsTool.post(activity,
							creatParamsPeizhi(CitiesActivity.this.city.getId()),
							peizhiHandler);
					dialog.show();
				} else {

					ToastUtils.show(commonResult.getMsg());
				}
			}

			@Override
			public void onError(Throwable ex) {
				super.onError(ex);

			}
		});

	}

}
