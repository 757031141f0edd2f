package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.netease.nis.quicklogin.QuickLogin;
import com.zalteno.ccoocity.ui.commutil.baiduloc.LocationService;
import com.zalteno.ccoocity.ui.commutil.bean.MenuModelBean;
import com.zalteno.ccoocity.ui.commutil.db.CcooReadStatusModel;
import com.zalteno.ccoocity.ui.commutil.push.PushMessageDispatcher;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.CityListParser;
import com.zalteno.ccoocity.ui.commutil.parser.CityVersionParser;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.hongbao.errorview.IHongBaoManagerError;
import com.zalteno.ccoocity.ui.hongbao.views.IHongBaoManager;
import com.zalteno.ccoocity.ui.publishserver.view.FloatingViewManager;
import com.zalteno.ccoocity.ui.mapposition.Poi;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application: holds the app-wide state the screens share (screen size, location, current
 * city, read records, flags). Starting it does no network work; SplashActivity calls init and
 * initAllSDK once the user has agreed to the privacy terms.
 */
public class CcooApp extends Application {

    private static CcooApp instance;

    public static int mScreenWidth;
    public static int mScreenHeight;

    /** Location of the device (bd09ll) and the address picked or found. */
    public static String lat = "";
    public static String lon = "";
    public static String address = "";
    public static List<Poi> mCachePoiList = new ArrayList<>();
    public static String ip = "";

    public static String PHONEID = "";
    public static String PUSH_DEVICE_TOKEN = "";
    public static int PUSH_COUNT_ID = 0;

    public static int cityId;
    public static int userId;

    /** True while the app is in the background; time is when it went there. */
    public static boolean home = false;
    public static long time = 0;
    /** How long the app may stay in the background before the splash ad shows again. */
    public static long duration = 1800000;
    public static boolean IS_QIANTAI = false;
    public static long CCOOAPP_BACKGROUND_TIME = -1;

    public static int DOWN_TIME = 0;
    public static int BOTTOM_POSITION = 0;
    public static int headhomeFlag = 0;
    public static boolean netflag = true;
    public static boolean ISFINISH = false;
    public static boolean HOME_REFRESH_FLAG = false;
    public static boolean MYPAGE_REFRESH_FLAG = false;
    public static boolean NEWHEAD_MOVE_FLAG = false;
    public static String NAONAO_REPLY_EDIT_INFO = "";
    public static String imagePath = "";
    public static String TEMP_AUDIO_PATH = "";

    /** Closed modules by id (DefendBean.Mod 1 upgrading, 2 under maintenance). */
    private static final Map<Integer, DefendBean> defendBeans = new HashMap<>();
    /** The home menu as the user named it. */
    private static final List<MenuModelBean> menuModels = new ArrayList<>();
    /** Read records: "site_channel_id" to the scroll offset. */
    private static final Map<String, Integer> readRecords = new ConcurrentHashMap<>();

    /** The activity in front. */
    public Activity mActivity;
    public LocationService locationService;
    public QuickLogin quickLogin;

    private List<City> cityData;
    private City currentCity;
    private HttpProxyCacheServer proxy;
    private int startedActivities = 0;

    public static CcooApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferencesMgr.init(this, "ccoo_config");
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        TEMP_AUDIO_PATH = getCacheDir().getAbsolutePath() + File.separator + "audio" + File.separator;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                IS_QIANTAI = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mActivity = activity;
                IHongBaoManager.get().attach(activity);
                IHongBaoManagerError.get().attach(activity);
                FloatingViewManager.get().attach(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                IHongBaoManager.get().detach(activity);
                IHongBaoManagerError.get().detach(activity);
                FloatingViewManager.get().detach(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities <= 0) {
                    startedActivities = 0;
                    IS_QIANTAI = false;
                    home = true;
                    time = System.currentTimeMillis();
                    CCOOAPP_BACKGROUND_TIME = time;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mActivity == activity) {
                    mActivity = null;
                }
            }
        });
    }

    /**
     * Takes the city and user kept on the device.
     */
    public void init() {
        cityId = PublicUtils.getCityId();
        userId = PublicUtils.getUserIDInt();
    }

    /**
     * Work that waits for the user's consent to the privacy terms: loading the read records,
     * registering for push and setting up quick login (its instance is kept here for the login
     * screens).
     */
    public void initAllSDK() {
        CcooReadStatusModel.selectReadStatus2Map();
        PushMessageDispatcher.registerPush();
        if (quickLogin == null) {
            quickLogin = QuickLogin.getInstance();
            quickLogin.init(this, "YOUR_QUICKLOGIN_BUSINESS_ID");
        }
    }

    /**
     * Chooses the server address. The setting (Constants.SERVER_SETTING) always wins; without
     * one, a backup address handed in (useUrl) is taken.
     */
    public void getServerAddr(boolean isTest, boolean isDz, boolean isPre, boolean useUrl, String url) {
        if (System.getProperty(Constants.SERVER_SETTING) != null || System.getenv("CCOO_SERVER") != null) {
            Constants.setServerAddress(Constants.serverFromSetting());
        } else if (useUrl && !TextUtils.isEmpty(url)) {
            Constants.setServerAddress(url);
        }
    }

    /**
     * Checks the version of the city list; a newer one on the server clears the cached list so
     * the city screen downloads it, otherwise the cached list is loaded.
     */
    public void requestCitiesSyn() {
        String params = Parameter.createParam("PHSocket_GetAppConfigVersion", new JSONObject());
        HttpParamsTool.post(this, params, new PostHandler() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    CityVersionParser parser = new CityVersionParser();
                    if (parser.getMessage(result).getCode() != 1000) {
                        return;
                    }
                    String version = parser.parser(result);
                    String cached = PreferencesManager.getString("preferences", "citylist", "");
                    if (!version.equals(PreferencesManager.getString("preferences", "preferencesCityVersion", "1.0"))) {
                        PreferencesManager.putString("preferences", "citylist", "");
                    } else if (!TextUtils.isEmpty(cached) && (cityData == null || cityData.isEmpty())) {
                        cityData = new CityListParser().parser(cached);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public List<City> getData() {
        return cityData;
    }

    public void setData(List<City> data) {
        cityData = data;
    }

    public City getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(City city) {
        currentCity = city;
        if (city != null) {
            cityId = city.getId();
        }
    }

    /**
     * True once a city was chosen after installing.
     */
    public boolean isInstalled() {
        return PreferencesManager.getBoolean("preferences", "preferencesInstall", false);
    }

    /**
     * The local proxy that caches the videos the app plays.
     */
    public synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(this);
        }
        return proxy;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return mScreenWidth;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return mScreenHeight;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static DefendBean getDefendBean(int modId) {
        return defendBeans.get(modId);
    }

    public static MenuModelBean getMenuModelById(int id) {
        for (MenuModelBean bean : menuModels) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    public static void addReadRecord(String key, int scrollY) {
        readRecords.put(key, scrollY);
    }

    public static Integer getReadRecord(String key) {
        return readRecords.get(key);
    }

    /**
     * key is "channel_id"; the record is kept under the current city.
     */
    public static boolean hasReadStatus(String key) {
        return readRecords.containsKey(PublicUtils.getCityId() + "_" + key);
    }
}
