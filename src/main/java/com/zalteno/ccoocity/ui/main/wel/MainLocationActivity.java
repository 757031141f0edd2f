/*
 * Shows a welcome screen that asks the server for the user's city, counts down three seconds, then
 * saves that city and opens the main screen. onCreate reads the isCustomized extra and calls
 * initTools. initTools posts a site lookup to cityListHandler and arms a 30-second fallback on
 * myHandler, and whichever comes first calls setView. setView either shows the first returned city
 * or, in customized mode, fetches the customized site list and lets checkCustomizedCity pick a
 * city. Both the countdown in startAnim and the button in onClick save the city and post a config
 * request to peizhiHandler, and startFlag lets only one of them do so.
 */
package com.zalteno.ccoocity.ui.main.wel;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.city.CitiesActivity;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.CustomCityBean;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.JsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.mainTool.PeizhiParserTools;
import com.zalteno.ccoocity.ui.my.tool.JTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainLocationActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private CcooApp app;

    private ImageView headImage;
    private TextView text1;
    private TextView text2;
    private RelativeLayout btnRelay;
    private TextView btnText;
    private TextView choiceText;
    private ProgressBar pb;

    /**
     * Selected city. setCityContent sets it, and in customized mode onClick uses it as is instead
     * of data1's first entry.
     */
    City city;
    private MyProgressDialog dialog;

    private boolean locationed = false;
    /**
     * Cities parsed from the lookup response in server order, and index 0 is treated as the
     * located city. parserResultLocation only appends, so entries from an earlier attempt stay
     * unless something clears the list.
     */
    private List<City> data1 = new ArrayList<>();
    /**
     * Seconds left in the countdown. startAnim decrements it once per one-second tick, and nothing
     * here resets it to 3.
     */
    private int second = 3;
    /**
     * Cleared by whichever of the countdown, the button or chooseCity acts first. Once it is
     * false, the countdown's last tick neither saves nor posts anything.
     */
    private boolean startFlag = true; // 用于判断标志位，保证重复点击不跳转

    private boolean isCustomized = false;//是否用户定制
    /**
     * Set by setView, so the 30-second MyHandler fallback does nothing once a response has already
     * filled the screen. The retry listener in setCityError resets it.
     */
    private boolean isAlreadSetView = false; //是否已经设置过View界面了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_location_layout);
        // isCustomized must be known before the lookup starts, because setView branches on it.
        if (getIntent() != null) {
            isCustomized = getIntent().getBooleanExtra("isCustomized", false);
        }
        // Views and handlers must exist before locationPermission posts the request, since the
        // callbacks touch both.
        initView();
        initHandler();
        locationPermission();
    }

    @Override
    public void basePermissionCallback() {
        super.basePermissionCallback();
    }

    public void initView() {
        context = this;
        app = (CcooApp) getApplication();
        headImage = (ImageView) findViewById(R.id.head_image);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        pb = (ProgressBar) findViewById(R.id.progressBar);
        btnText = (TextView) findViewById(R.id.btn_text);
        choiceText = (TextView) findViewById(R.id.choice_text);
        btnRelay = (RelativeLayout) findViewById(R.id.btn_relay);
    }

    /**
     * Starts or restarts a lookup. It re-registers this activity as the click listener, which
     * undoes the retry listener setCityError puts on btnRelay. It then posts the site lookup and
     * replaces any pending timeout.
     */
    public void initTools() {
        btnRelay.setOnClickListener(this);
        choiceText.setOnClickListener(this);
        // With both coordinates at -1, neither is zero, so requestLocation builds a real
        // coordinate request.
        HttpParamsTool.post(activity, requestLocation(-1, -1), cityListHandler);
        // Clearing first keeps only one pending timeout when a retry calls this again.
        myHandler.removeCallbacksAndMessages(null);
        // If no response has filled the screen after 30 seconds, message 0 makes MyHandler call
        // setView with whatever data1 holds. An empty data1 then leads to setCityError, or to the
        // customized lookup.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(0);
            }
        }, 30000);
    }

    PostHandler cityListHandler;
    PostHandler peizhiHandler;

    /**
     * Builds the two response callbacks. It must run before initTools, since the requests are
     * handed these fields.
     */
    public void initHandler() {
        cityListHandler = new PostHandler() {
            public void onSuccess(String jsonMap) {
                super.onSuccess(jsonMap);
                JTools tool = new JTools(context, utils);
                // Only a response JTools accepts is parsed, but setView runs either way. A
                // rejected response therefore ends in the error state unless data1 already held
                // cities.
                if (tool.success(jsonMap)) {
                    parserResultLocation(jsonMap);
                }
                setView();
            }

            // setView runs before the failure message so the progress bar stops and the error or
            // customized path still runs.
            public void onFailure(Throwable error) {
                setView();
                utils.showConnectFail(error);
            }
        };
        // Config response: the parsed settings are applied first. Then the flow ends by opening
        // MainCcooActivity with CLEAR_TOP and finishing this screen.
        peizhiHandler = new PostHandler() {
            public void onSuccess(String jsonMap) {
                super.onSuccess(jsonMap);
                PeizhiParserTools.parserResultPeizhi(MainLocationActivity.this, jsonMap);
                Intent intent = new Intent();
                intent.setClass(context, MainCcooActivity.class);
                intent.putExtra("welcomeFlag", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // An error still opens the main screen, just without applying settings, so a failed
            // config request does not keep the user here.
            public void onError(Throwable error) {
                super.onError(error);
                Intent intent = new Intent();
                intent.setClass(context, MainCcooActivity.class);
                intent.putExtra("welcomeFlag", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        };
    }

    /**
     * Returns an empty string when either coordinate is exactly 0. Any other pair, including -1
     * and -1 from initTools, becomes a PHSocket_GetSiteMapCoord request carrying lat and lng.
     */
    private String requestLocation(double lng, double lat) {
        String param = "";
        if (lat != 0 && lng != 0) {
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("lat", lat);
                jsonobj.put("lng", lng);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            param = Parameter.createParam("PHSocket_GetSiteMapCoord", jsonobj);
        }
        return param;
    }

    /**
     * Appends one City per ServerInfo entry to data1. An empty or null body, or any parse error,
     * shows an error toast. Entries parsed before a failing one stay in data1.
     */
    private void parserResultLocation(String jsonStr) {
        if (jsonStr != null && !jsonStr.equals("")) {

            try {
                JSONObject json = new JSONObject(jsonStr);
                // json.get throws when ServerInfo is missing, which lands in the catch below. A
                // JSON null reads as the string "null" and is skipped without a toast.
                if (json.get("ServerInfo") != null && !json.getString("ServerInfo").equals("null")) {
                    // ServerInfo is re-parsed from its string form, so both an embedded array and
                    // a string holding an array are accepted.
                    JSONArray arr = new JSONArray(json.getString("ServerInfo"));

                    JSONObject jo;
                    for (int i = 0; i < arr.length(); i++) {
                        City city = new City();
                        // optJSONObject yields null for an element that is not an object. The
                        // getInt below then throws, and the outer catch ends the loop.
                        jo = arr.optJSONObject(i);
                        city.setId(jo.getInt("SiteID"));
                        city.setName(jo.getString("areaName"));
                        city.setCityName(jo.getString("SiteName"));
                        city.setWapSqUrl(jo.getString("SiteSqURL"));
                        city.setCityUrl(jo.getString("wapSiteUrl"));
                        city.setName_pinyin(jo.getString("spell"));
                        city.setInitial(jo.getString("initial"));
                        city.setIsPhoneReg(jo.getInt("isPhoneReg"));

                        // isAuthe is optional, and its failure is swallowed so the city is still
                        // added. No wapSqOldUrl is read here, so located cities keep City's
                        // default for it.
                        try {
                            city.setIsAuthe(jo.getString("isAuthe"));
                        } catch (Exception e) {
                        }
                        data1.add(city);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.showToastError2(context);
            }

        } else {
            CustomToast.showToastError2(context);
        }
    }

    /**
     * Ends the loading phase for the lookup callbacks and the timeout alike. In customized mode it
     * hands off to setCustomizedCity, which picks a city in its own callback. Otherwise data1's
     * first entry is shown, or the error state if data1 is empty.
     */
    public void setView() {

        // The flags are set before anything else so a later timeout message returns early instead
        // of redrawing.
        locationed = true;
        isAlreadSetView = true;

        pb.setVisibility(View.INVISIBLE);

        if (isCustomized) {//如果是定制，从定制的城市列表中选取
            setCustomizedCity();
            return;
        }

        if (data1.size() > 0) {
            setCityContent(data1.get(0));
        } else {
            setCityError();
        }
    }

    /**
     * Shows the chosen city, keeps it in the city field for the button, and starts the countdown
     * that leads to the main screen.
     */
    public void setCityContent(City city) {
        this.city = city;
        text1.setText("当前定位城市(" + city.getName() + ")");
        text2.setText("3秒后自动跳转");
        btnText.setText("直达" + city.getCityName());
        btnRelay.setBackgroundResource(R.drawable.dialog_item_go);
        startAnim(text2, city);
    }

    public void setCityError() {
        text1.setText("定位失败");
        // The two messages differ only by whether HttpParamsTool.isNetworkConnected reports a
        // connection.
        if (HttpParamsTool.isNetworkConnected(context)) {
            text2.setText("网络连接异常，请检查网络");
        } else {
            text2.setText("网络无法连接，请检查网络");
        }
        btnText.setText("定位失败");
        btnRelay.setBackgroundResource(R.drawable.btn_userlogin_shape3);
        // Replaces this activity as btnRelay's listener, so until initTools runs again a tap
        // retries instead of entering a city. The retry resets both flags so a new response or
        // timeout can call setView again, restores the loading text, and calls initTools, which
        // puts the normal listener back.
        btnRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationed = false;
                isAlreadSetView = false;
                pb.setVisibility(View.VISIBLE);
                text1.setText("正在定位当前所在城市");
                text2.setText("请稍后");
                btnText.setText("正在定位城市");
                btnRelay.setBackgroundResource(R.drawable.dialog_item_go);
                initTools();
            }
        });
    }


    /**
     * Runs the countdown with a throwaway Handler that sends itself message 0 every second. With
     * second at 3, the first tick leaves 2 and shows it, and the second leaves 1. The third
     * reaches 0, saves the city and posts the config request, about three seconds after start.
     * Ticks stop once the activity is finishing.
     */
    public void startAnim(final TextView text, final City city) {
        new Handler() {
            public void handleMessage(Message m) {
                super.handleMessage(m);
                if (m.what == 0 && !isFinishing()) {
                    second--;
                    if (second <= 0) {

                        if (startFlag) {
                            startFlag = false;

                            // The city_choice home fields are written only when no home area name
                            // is stored yet, so an earlier home city is kept.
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

                            // The current city goes to preferences, the app object and PublicUtils
                            // before the config request, whose handler leaves the screen.
                            Tools.writePreferObj(context, "preferences", "current_city", city);
                            PreferencesManager.putBoolean("preferences", "isLocation", false);
                            if (!app.isInstalled()) {
                                PreferencesManager.putBoolean("preferences", "preferencesInstall", true);
                            }
                            app.setCurrentCity(city);
                            PublicUtils.saveCityId(city.getId(), city.getCityName(), city.getName(), city.getCityUrl(), city.getIsPhoneReg(),
                                    city.getName_pinyin(), city.getIsAuthe(), city.getWapSqUrl(), city.getWapSqOldUrl());

                            HttpParamsTool.post(activity, creatParamsPeizhi(city.getId()), peizhiHandler);

                            // The dialog is shown only while this activity is in the foreground,
                            // and a failing foreground check is just logged.
                            try {
                                if (utils.isForeground(context, "com.zalteno.ccoocity.ui.main.wel.MainLocationActivity")) {
                                    if (dialog != null) {
                                        dialog.show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Keeps the chain going, and the label shows the remaining seconds, for
                        // example 2 after the first tick.
                        this.sendEmptyMessageDelayed(0, 1000);
                        text2.setText(second + "秒后自动跳转");
                    }
                }
            }

        }.sendEmptyMessageDelayed(0, 1000);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_relay:

                // Without fine location permission the button only opens the permission dialog.
                if (!judePermission()) {
                    return;
                }

                // The button acts only when the lookup returned at least one city, and at most
                // once, as guarded by startFlag.
                if (data1 != null && data1.size() > 0) {
                    if (!startFlag) {
                        return;
                    }

                    // In customized mode the city field keeps what checkCustomizedCity chose,
                    // which may be a different city from the located one.
                    if (!isCustomized) {//如果是定制，使用已选中的定制城市
                        city = data1.get(0);
                    }

                    if (city == null) {
                        return;
                    }

                    // Clearing startFlag here makes the running countdown end without saving or
                    // posting again.
                    startFlag = false;
                    // Same saves as the countdown's final tick, except the current city is stored
                    // before the home fields.
                    Tools.writePreferObj(context, "preferences", "current_city", city);
                    PreferencesManager.putBoolean("preferences", "isLocation", false);
                    if (!app.isInstalled()) {
                        PreferencesManager.putBoolean("preferences", "preferencesInstall", true);
                    }
                    app.setCurrentCity(city);

                    if (PreferencesManager.getString("city_choice", "home_areaName", "").equals("")) {
                        PreferencesManager.putInt("city_choice", "home_siteID", city.getId());
                        PreferencesManager.putString("city_choice", "home_areaName", city.getName());
                        PreferencesManager.putString("city_choice", "home_wapSiteName", city.getCityName());
                        PreferencesManager.putString("city_choice", "home_wapSiteUrl", city.getCityUrl());
                        PreferencesManager.putString("city_choice", "home_wapSqUrl", city.getWapSqUrl());
                        PreferencesManager.putString("city_choice", "home_wapSqOldUrl", city.getWapSqOldUrl());
                        PreferencesManager.putInt("city_choice", "home_isPhoneReg", city.getIsPhoneReg());
                        PreferencesManager.putString("city_choice", "home_isAuthe", city.getIsAuthe());
                        PreferencesManager.putString("city_choice", "home_spell", city.getName_pinyin());
                        PreferencesManager.putString("city_choice", "home_initial", city.getInitial());
                    }

                    //保存城市信息
                    PublicUtils.saveCityId(city.getId(), city.getCityName(), city.getName(), city.getCityUrl(), city.getIsPhoneReg(),
                            city.getName_pinyin(), city.getIsAuthe(), city.getWapSqUrl(), city.getWapSqOldUrl());

                    HttpParamsTool.post(activity, creatParamsPeizhi(city.getId()), peizhiHandler);
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                break;

            case R.id.choice_text:
                chooseCity();
                break;
        }
    }

    /**
     * Leaves this screen without using the located city. If a city id other than -1 and a
     * non-empty name are already saved, the main screen opens. Otherwise CitiesActivity opens with
     * a placeholder City of id -1. startFlag is cleared first so a pending countdown tick cannot
     * also save and navigate.
     */
    private void chooseCity() {
        startFlag = false;
        if (PublicUtils.getCityId() != -1 && !PublicUtils.getCityName().equals("")) {
            Intent intent = new Intent(getApplicationContext(), MainCcooActivity.class);
            intent.putExtra("welcomeFlag", false);
            startActivity(intent);
        } else {
            City city = new City(-1, "未设置", "weishezhi");
            Intent intent = new Intent(getApplicationContext(), CitiesActivity.class);
            intent.putExtra("currentCity", city);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Builds the PHSocket_GetAppSetInfo request for the given site with type 2 and the saved user
     * phone. The answer goes to peizhiHandler.
     */
    private String creatParamsPeizhi(int id) {

        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("siteID", id);
            jsonobj.put("type", 2);
            jsonobj.put("phone", PublicUtils.getUserTel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetAppSetInfo", jsonobj);
    }

    /**
     * Drops the pending 30-second timeout and closes a dialog that is showing. The startAnim
     * Handler is not cleared here, and its isFinishing check ends its ticks instead.
     */
    @Override
    protected void onDestroy() {
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Created together with the activity, so it is ready when onCreate calls initTools.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * Static, holding only a WeakReference, so the 30-second delayed message does not keep a
     * destroyed activity alive. If the activity is gone, the message is ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<MainLocationActivity> ref;

        public MyHandler(MainLocationActivity activity) {
            super();
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainLocationActivity activity = ref.get();
            if (activity != null) {
                // A response already drew the screen, so the timeout does nothing.
                if (activity.isAlreadSetView) {
                    return;
                }
                activity.isAlreadSetView = false;
                activity.setView();
            }
        }
    }


    /**
     * Only checks that the activity is still alive before starting the lookup. Location permission
     * is checked later, when the button is tapped.
     */
    private void locationPermission() {
        if (isFinishing()) {
            return;
        }
        initTools();
    }

    private void doNoPermission() {
        btnRelay.setOnClickListener(this);
        choiceText.setOnClickListener(this);

        if (isCustomized) {//如果是定制，就去定制的城市列表里面拿
            initTools();
        } else {
            data1.clear();
            isAlreadSetView = true;
            pb.setVisibility(View.INVISIBLE);
            text1.setText("定位失败");
            text2.setText("请手动选择你所在城市");
            btnText.setText("定位失败");
            btnRelay.setBackgroundResource(R.drawable.btn_userlogin_shape3);
        }
    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION is granted. Otherwise it shows a dialog that
     * back and outside touches cannot dismiss. Its ok callback opens the system permission page
     * through XXPermissions and leaves this screen open, and its cancel callback goes to
     * chooseCity.
     */
    private boolean judePermission() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DialogCommon dialog = new DialogCommon(activity, "", "定位失败，请在系统设置中开启对“示例资讯站”的定位授权，或者手动选择您所在城市",
                    "手动选择", "去设置", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();

                    chooseCity();
                }
            });
            dialog.setRightBold();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Fetches the customized site list with an empty JSON body and hands a successful raw response
     * to checkCustomizedCity. A server-side failure shows the server's message and a network
     * failure shows the connect error, and both end in setCityError.
     */
    private void setCustomizedCity() {

        String param = Parameter.createParam("PHSocket_GetCustomizedAPPSiteList", new JSONObject());

        HttpParamsTool.post(activity, param, new CcooStringCallBack() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);

                CommonResult entity = CommonResult.parserStatus(str);

                if (entity.success()) {

                    checkCustomizedCity(str);

                } else {
                    CustomToast.showToast(activity, entity.getMsg());
                    setCityError();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                PublicUtils.showConnectFail(activity, t);
                setCityError();
            }
        });
    }

    /**
     * 判断定位到的城市是否在定制的城市里面，在就选中定位城市，不在就选中站点ID为789的城市，都没有就显示定位失败
     */
    private void checkCustomizedCity(String reslut) {

        // Example: located SiteID 12 with list 5, 789, 12 remembers entry 789, then matches 12 and
        // shows the located city. With list 5, 789 there is no match, so the 789 entry is shown.
        if (data1.size() > 0) {
            City location_city = data1.get(0);//定位到的城市
            CustomCityBean customCityBean = JsonUtils.jsonToObject(reslut, CustomCityBean.class);
            CustomCityBean.ServerInfoBean ly = null;//站点ID为789的城市
            // The 789 entry kept is the last one seen before any match, and it is used only if the
            // loop ends without one.
            if (customCityBean.getServerInfo() != null && customCityBean.getServerInfo().size() > 0) {
                for (CustomCityBean.ServerInfoBean serverInfoBean : customCityBean.getServerInfo()) {
                    if (location_city.getId() == serverInfoBean.getSiteID()) {// 如果定位到的城市在客户定制的城市里面，就选中定位到的城市
                        setCityContent(location_city);
                        return;
                    }

                    if (789 == serverInfoBean.getSiteID()) {
                        ly = serverInfoBean;
                    }
                }

                if (ly != null) {
                    City city = new City();
                    city.setId(ly.getSiteID());
                    city.setName(ly.getAreaName());
                    city.setCityName(ly.getSiteName());
                    city.setWapSqUrl(ly.getSiteSqURL());
                    city.setCityUrl(ly.getWapSiteUrl());
                    city.setWapSqOldUrl(ly.getWapSqOldUrl());
                    city.setIsPhoneReg(ly.getIsPhoneReg());
                    // isAuthe is turned into a string because City's setter takes one.
                    city.setIsAuthe(ly.getIsAuthe() + "");
                    city.setName_pinyin(ly.getSpell());
                    city.setInitial(ly.getInitial());
                    setCityContent(city);
                    return;
                }
            }
        }

        //定制时，在定制的城市列表里查找站点ID为789的城市
        if (isCustomized) {
            // Reached when data1 is empty or held no match. It scans the list again only for the
            // 789 entry. This method runs only from setCustomizedCity, which setView calls only in
            // customized mode, so this branch is always taken here.
            CustomCityBean customCityBean = JsonUtils.jsonToObject(reslut, CustomCityBean.class);
            CustomCityBean.ServerInfoBean ly = null;//站点ID为789的城市
            if (customCityBean.getServerInfo() != null && customCityBean.getServerInfo().size() > 0) {

                for (CustomCityBean.ServerInfoBean serverInfoBean : customCityBean.getServerInfo()) {
                    if (789 == serverInfoBean.getSiteID()) {
                        ly = serverInfoBean;
                    }
                }

                if (ly != null) {
                    City city = new City();
                    city.setId(ly.getSiteID());
                    city.setName(ly.getAreaName());
                    city.setCityName(ly.getSiteName());
                    city.setWapSqUrl(ly.getSiteSqURL());
                    city.setCityUrl(ly.getWapSiteUrl());
                    city.setWapSqOldUrl(ly.getWapSqOldUrl());
                    city.setIsPhoneReg(ly.getIsPhoneReg());
                    city.setIsAuthe(ly.getIsAuthe() + "");
                    city.setName_pinyin(ly.getSpell());
                    city.setInitial(ly.getInitial());
                    setCityContent(city);
                    return;
                }
            }
        }

        //都没有，显示定位失败
        setCityError();
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }
}
