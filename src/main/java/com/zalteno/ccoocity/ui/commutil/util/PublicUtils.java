/*
 * Helpers shared by the app's screens, most of them static and backed by named preferences files
 * through PreferencesManager. They hold the signed-in account (login fields and a profile stored
 * as JSON), the chosen city with its web addresses, message counters and settings. The sign-in
 * checks open the sign-in or phone-binding screen themselves. The link helpers split a "nav|url"
 * link before handing it to PageTurnUtils. An instance wraps a Context (the application when given
 * null) for helpers that show toasts or read resources. Other helpers parse server replies, format
 * numbers and text, compare versions, run background and FFmpeg jobs, and measure bitmaps and
 * videos.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.MatchString;
import com.zalteno.ccoocity.ui.commutil.callback.ISetShare;
import com.zalteno.ccoocity.ui.commutil.event.DefendBean;
import com.zalteno.ccoocity.ui.commutil.event.UpdateCoinEvent;
import com.zalteno.ccoocity.ui.commutil.parser.CityListParser;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplayer.VideoPlayPlugActivity;
import com.zalteno.ccoocity.ui.commutil.tools.Tools;
import com.zalteno.ccoocity.ui.commutil.unity.AppInfo;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.widget.VideoHintView;
import com.zalteno.ccoocity.ui.im.model.Message;
import com.zalteno.ccoocity.ui.login.activity.BandingTelActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.main.mainTool.SetImageTool;
import com.zalteno.ccoocity.ui.my.entity.CityCommand;
import com.zalteno.ccoocity.ui.my.wxtool.WeiXinWebLoginCallBack;
import com.zalteno.ccoocity.ui.my.wxtool.WeixinFather;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;
import com.zalteno.ccoocity.ui.wxapi.WXEntryActivity;
import com.zalteno.ccoocity.ui.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's shared helpers: the signed-in user and the chosen city (kept in preferences), sizes,
 * network state, text styling, links between screens, and small file and bitmap jobs.
 */
public class PublicUtils {

    /** Set false while the home page restarts from the splash path. */
    public static boolean flag = true;

    /**
     * Preference file names: login fields, the profile JSON, the chosen city and message counters.
     * logout clears the first two.
     */
    private static final String LOGIN = "loginuser";
    private static final String USER = "userinfo";
    private static final String CITY = "city";
    private static final String MSG = "message";

    /**
     * Time of the previous isFastClick call, shared by every caller in the process.
     */
    private static long lastClickTime = 0;

    /** The screen or service the instance helpers show their messages in. */
    private final Context context;

    /** Set while the instance serves a forum thread's page (its pictures open the thread's album). */
    private boolean isBbsPic;

    /**
     * A null context falls back to the application, so the instance helpers can still show toasts
     * and read resources.
     */
    public PublicUtils(Context context) {
        this.context = context == null ? CcooApp.getInstance() : context;
    }

    // ------------------------------------------------------------------ replies (instance)

    /** The message of a reply's MessageList, "" when it has none. */
    public String getResult(String json) {
        try {
            // A reply carries a MessageList object holding code and message. A missing object, a
            // missing key or unparsable text all give the empty string.
            JSONObject list = new JSONObject(json).optJSONObject("MessageList");
            return list == null ? "" : list.optString("message", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The code of a reply's MessageList (1000 is success), 0 when it has none. */
    public int getResult2(String json) {
        try {
            JSONObject list = new JSONObject(json).optJSONObject("MessageList");
            // Same reading as getResult; 0 means no code and is distinct from the success code
            // 1000.
            return list == null ? 0 : list.optInt("code", 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True for code 1000, then showing successMsg when given; otherwise shows the server's
     * message.
     */
    public boolean getConnectState(String json, String successMsg) {
        // Each outcome shows at most one toast: successMsg on code 1000 when it is non-empty,
        // otherwise the server's own message when it sent one.
        if (getResult2(json) == 1000) {
            if (!TextUtils.isEmpty(successMsg)) {
                CustomToast.showToast(context, successMsg);
            }
            return true;
        }
        String message = getResult(json);
        if (!TextUtils.isEmpty(message)) {
            CustomToast.showToast(context, message);
        }
        return false;
    }

    /** Shows the message a reply came with. */
    public void setMessageShow(String json, String message) {
        if (!TextUtils.isEmpty(message)) {
            CustomToast.showToast(context, message);
        }
    }

    /** Shows the note of an interaction (a reward for posting and the like). */
    public void showJiaohuPop(String message) {
        // Goes through setMessageShow with no reply text, since only the message is shown there.
        setMessageShow(null, message);
    }

    public void showConnectFail(Throwable throwable) {
        showConnectFail(context, throwable);
    }

    public boolean isCanConnect() {
        return isNetworkAvailable(context);
    }

    public void copy(String text) {
        copy(context, text);
    }

    public String getTextSplit(String text, int narrow, int normal, int wide, String end) {
        return getTextSplit(context, text, narrow, normal, wide, end);
    }

    /** The like animation. */
    public void startAnim(View view) {
        startBigAnim(view);
    }

    /** The phone number the account registered with. */
    public String getPhoneReg() {
        // The phone in the login file wins and the stored profile's phone is the fallback; both
        // empty gives empty.
        String tel = getUserTel();
        return TextUtils.isEmpty(tel) ? getUserInfoTel() : tel;
    }

    public String getNamePinyin() {
        return PreferencesManager.getString(CITY, "pinyin", "");
    }

    /** Shows text with each of the keys in the colour colorRes. */
    public void setColer(String text, String[] keys, int colorRes, TextView textView) {
        // A null text shows as empty. Only the first occurrence of each key is coloured. Empty
        // keys are skipped so no zero-length span is set.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text != null && keys != null) {
            int color = ContextCompat.getColor(context, colorRes);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int start = text.indexOf(key);
                if (start >= 0) {
                    spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(spannable);
    }

    public Bitmap readBitMap(int resId) {
        return SetImageTool.getBitmap(context, resId);
    }

    public void setBbsPic(boolean isBbsPic) {
        this.isBbsPic = isBbsPic;
    }

    public InputMethodManager getInputManager() {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Signs out: forgets the signed-in account on this device. */
    public void clearUserName() {
        logout();
    }

    /** The text size (sp) of a forum thread's body. */
    public int getluntanTex() {
        // Stored in the "setting" file; reads 17 until a value is saved.
        return PreferencesManager.getInt("setting", "luntanTextSize", 17);
    }

    /** The version name of the app. */
    public String getapkver() {
        return getAppVersion();
    }

    /** Whether the screen in front is the activity of that class name. */
    public boolean isForeground(Context context, String className) {
        // Compares against the activity the application records as current, using the fully
        // qualified class name.
        Activity activity = CcooApp.getInstance() == null ? null : CcooApp.getInstance().mActivity;
        return activity != null && activity.getClass().getName().equals(className);
    }

    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension; if that resource is absent, 24dp
        // converted to pixels is used instead.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 24);
    }

    // ------------------------------------------------------------------ sizes

    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * CcooApp.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        // A null context falls back to the application's display metrics.
        Context c = context == null ? CcooApp.getInstance() : context;
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        // The same rounding in reverse: 1080px at density 3 gives 360.
        return (int) (px / CcooApp.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 1 for a normal screen, 2 for a narrow one (under 360dp). */
    public static int getScreenType() {
        // An mScreenWidth of 0 means the cached width is not set yet, so the width is measured.
        // Example: 1080px at density 3 is 360dp, which is not under 360, so the type is 1; 1000px
        // at density 3 is 333dp, so the type is 2.
        return px2dip(CcooApp.mScreenWidth == 0 ? CcooApp.getScreenWidth(CcooApp.getInstance()) : CcooApp.mScreenWidth) < 360 ? 2 : 1;
    }

    /** Height of a big picture in a list: 16:9 of the screen less the margins. */
    public static int getDatuHeight() {
        // 30dp of side margins come off first. On a 1080px screen at density 3 that leaves 990px,
        // and 990 * 9 / 16 is 556 in integer division.
        int width = CcooApp.getScreenWidth(CcooApp.getInstance()) - dip2px(30);
        return width * 9 / 16;
    }

    /** Height of one of three small pictures in a row (4:3). */
    public static int getXiaotuHeight() {
        // Three pictures share the width left after 40dp of margins: 1080px at density 3 gives
        // (1080 - 120) / 3 = 320 wide and 240 high.
        int width = (CcooApp.getScreenWidth(CcooApp.getInstance()) - dip2px(40)) / 3;
        return width * 3 / 4;
    }

    // ------------------------------------------------------------------ user

    public static String getUserID() {
        // The string "0" is the signed-out value; logout clears the login file, so this default
        // comes back.
        return PreferencesManager.getString(LOGIN, "UserID", "0");
    }

    public static int getUserIDInt() {
        // A missing or non-numeric ID counts as 0, which isLogin treats as signed out.
        try {
            return Integer.parseInt(getUserID());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isLogin() {
        return getUserIDInt() > 0;
    }

    public static String getUserName() {
        return PreferencesManager.getString(LOGIN, "UserName", "");
    }

    public static String getRoleName() {
        return PreferencesManager.getString(LOGIN, "RoleName", "");
    }

    public static String getRoleImg() {
        return PreferencesManager.getString(LOGIN, "RoleImg", "");
    }

    public static String getLoginUserRoleImg() {
        return getRoleImg();
    }

    public static String getNick() {
        // getUserInfo never returns null, so the check only guards the nick itself; an empty nick
        // falls back to the role name.
        UserInfo info = getUserInfo();
        if (info != null && !TextUtils.isEmpty(info.getNick())) {
            return info.getNick();
        }
        return getRoleName();
    }

    public static String getName() {
        // Read from the city file's "name" key, which saveCityId writes.
        return PreferencesManager.getString(CITY, "name", "");
    }

    public static String getUserTel() {
        return PreferencesManager.getString(LOGIN, "Tel", "");
    }

    public static void saveUserTel(String tel) {
        PreferencesManager.putString(LOGIN, "Tel", tel);
    }

    public static String getuSiteID() {
        return PreferencesManager.getString(LOGIN, "uSiteID", "");
    }

    public static int getouSiteID() {
        // Kept as an int under its own key, separate from the string uSiteID.
        return PreferencesManager.getInt(LOGIN, "ouSiteID", 0);
    }

    /** The city the account was registered in. */
    public static String getRegisterCityID() {
        return getuSiteID();
    }

    public static String getRegisterCityName() {
        // An empty or non-numeric uSiteID throws here and is caught. That case, or a city missing
        // from the list, gives the empty string.
        try {
            City city = matchCity(Integer.parseInt(getuSiteID()));
            if (city != null) {
                return city.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The user's profile, kept as JSON; an empty profile when none is kept. */
    public static UserInfo getUserInfo() {
        // The profile is stored as Gson JSON in the userinfo file. An empty or unparsable value
        // gives a fresh UserInfo, so callers never see null.
        String json = PreferencesManager.getString(USER, "UserInfo", "");
        UserInfo info = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                info = new Gson().fromJson(json, UserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info == null ? new UserInfo() : info;
    }

    public static void saveUserInfo(UserInfo info) {
        // A null profile is ignored rather than erasing the stored one.
        if (info == null) {
            return;
        }
        PreferencesManager.putString(USER, "UserInfo", new Gson().toJson(info));
    }

    /** Saves the profile after its birthday and address were completed. */
    public static void saveUserInfoBirAndAdd(UserInfo info) {
        saveUserInfo(info);
    }

    public static String getUserInfoTel() {
        String tel = getUserInfo().getTel();
        return tel == null ? "" : tel;
    }

    public static void saveUserInfoTel(String tel) {
        // Read, change, write back, so the other profile fields stay as stored. When no profile is
        // stored, a new one holding only this number is saved.
        UserInfo info = getUserInfo();
        info.setTel(tel);
        saveUserInfo(info);
    }

    public static void clearUserInfo() {
        PreferencesManager.clearAllValue(USER);
    }

    public static void clearUserloginInfo() {
        PreferencesManager.clearAllValue(LOGIN);
    }

    /** Signs the user out on this device. */
    public static void logout() {
        // Clears both account files, resets the unread count to "0" and zeroes the in-memory user
        // id, so isLogin and CcooApp.userId agree at once.
        clearUserloginInfo();
        clearUserInfo();
        saveMsgCount("0");
        CcooApp.userId = 0;
    }

    /**
     * True when signed in; otherwise opens the sign-in screen.
     */
    public static boolean checkUserInfo(Context context) {
        if (isLogin()) {
            return true;
        }
        // A null context falls back to the application. Any context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        Context c = context == null ? CcooApp.getInstance() : context;
        Intent intent = new Intent(c, UsernameLoginActivity.class);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
        return false;
    }

    /**
     * True when signed in with a phone number bound; otherwise opens sign-in or the screen that
     * binds a phone.
     */
    public static boolean checkUserTel(Context context) {
        // A signed-out user is sent to sign-in by checkUserInfo, and the phone check never runs.
        if (!checkUserInfo(context)) {
            return false;
        }
        // Either stored phone counts as bound: the one in the login file or the one in the
        // profile.
        if (!TextUtils.isEmpty(getUserTel()) || !TextUtils.isEmpty(getUserInfoTel())) {
            return true;
        }
        Context c = context == null ? CcooApp.getInstance() : context;
        Intent intent = new Intent(c, BandingTelActivity.class);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
        return false;
    }

    /** The same check before a reply is posted. */
    public static boolean checkUserTelForReply(Context context) {
        return checkUserTel(context);
    }

    public static void updateCoin(String coin) {
        // Posts the new coin text on the default EventBus for UpdateCoinEvent subscribers.
        EventBus.getDefault().post(new UpdateCoinEvent(coin));
    }

    // ------------------------------------------------------------------ city

    public static int getCityId() {
        // 0 means no city has been chosen yet; saveCityId writes this key.
        return PreferencesManager.getInt(CITY, "siteID", 0);
    }

    public static String getCityName() {
        return PreferencesManager.getString(CITY, "cityName", "");
    }

    public static String getCityUrl() {
        return PreferencesManager.getString(CITY, "cityUrl", "");
    }

    public static String getWapSqUrl() {
        return PreferencesManager.getString(CITY, "wapSqUrl", "");
    }

    public static void saveWapSqUrl(String url) {
        PreferencesManager.putString(CITY, "wapSqUrl", url);
    }

    public static String getWapSqOldUrl() {
        return PreferencesManager.getString(CITY, "wapSqOldUrl", "");
    }

    public static void saveWapSqOldUrl(String url) {
        PreferencesManager.putString(CITY, "wapSqOldUrl", url);
    }

    public static String getWapSiteUrl() {
        return PreferencesManager.getString(CITY, "wapSiteUrl", "");
    }

    public static void saveWapSiteUrl(String url) {
        PreferencesManager.putString(CITY, "wapSiteUrl", url);
    }

    public static void saveCityId(int id, String cityName, String name, String cityUrl, int isPhoneReg,
                                  String pinyin, String isAuthe, String wapSqUrl, String wapSqOldUrl) {
        PreferencesManager.putInt(CITY, "siteID", id);
        PreferencesManager.putString(CITY, "cityName", cityName);
        PreferencesManager.putString(CITY, "name", name);
        PreferencesManager.putString(CITY, "cityUrl", cityUrl);
        PreferencesManager.putInt(CITY, "isPhoneReg", isPhoneReg);
        PreferencesManager.putString(CITY, "pinyin", pinyin);
        PreferencesManager.putString(CITY, "isAuthe", isAuthe);
        PreferencesManager.putString(CITY, "wapSqUrl", wapSqUrl);
        PreferencesManager.putString(CITY, "wapSqOldUrl", wapSqOldUrl);
        // Mirrors the saved id into CcooApp.cityId so readers of that field match getCityId. Each
        // value above is a separate apply() into the city file.
        CcooApp.cityId = id;
    }

    public static void saveCity(City city) {
        // A null city is ignored; saveByCityID passes null when the id is not in the list.
        // Otherwise the city goes to three places: the city preferences, an object copy under
        // "current_city" in the preferences file, and the application's current city.
        if (city == null) {
            return;
        }
        saveCityId(city.getId(), city.getCityName(), city.getName(), city.getCityUrl(), city.getIsPhoneReg(),
                city.getName_pinyin(), city.getIsAuthe(), city.getWapSqUrl(), city.getWapSqOldUrl());
        Tools.writePreferObj(CcooApp.getInstance(), "preferences", "current_city", city);
        CcooApp.getInstance().setCurrentCity(city);
    }

    public static void saveByCityID(int id) {
        saveCity(matchCity(id));
    }

    /**
     * Saves the city a city command names (its site configuration), which need not be in the
     * city list.
     */
    public static void saveByCityCsc(CityCommand.CscBean csc) {
        if (csc == null) {
            return;
        }
        // Starting from the listed city keeps fields the command does not carry, such as
        // isPhoneReg and the pinyin. A city not in the list starts empty with only the id set.
        City city = matchCity(csc.getSiteID());
        if (city == null) {
            city = new City();
            city.setId(csc.getSiteID());
        }
        city.setName(csc.getAreaName());
        city.setCityName(csc.getWapSiteName());
        city.setCityUrl(csc.getWapSiteUrl());
        city.setWapSqUrl(csc.getWapSqUrl());
        city.setWapSqOldUrl(csc.getWapSqOldUrl());
        city.setIsAuthe(csc.getIsAuthe());
        saveCity(city);
        // wapSiteUrl is not among the fields saveCity writes, so it is stored separately here.
        saveWapSiteUrl(csc.getWapSiteUrl());
    }

    private static List<City> cityList() {
        // The in-memory list wins. Otherwise the cached city list text is parsed and stored back
        // into the application, so the next call skips parsing. A parse failure or no cache gives
        // an empty list, never null.
        List<City> data = CcooApp.getInstance().getData();
        if (data != null && !data.isEmpty()) {
            return data;
        }
        String cached = PreferencesManager.getString("preferences", "citylist", "");
        if (!TextUtils.isEmpty(cached)) {
            try {
                data = new CityListParser().parser(cached);
                CcooApp.getInstance().setData(data);
                return data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public static City matchCity(int id) {
        // Linear search; returns the first city with that id, or null.
        for (City city : cityList()) {
            if (city.getId() == id) {
                return city;
            }
        }
        return null;
    }

    /** The city as JSON text, "" when it is not in the list. */
    public static String matchCityInfo(int id) {
        City city = matchCity(id);
        return city == null ? "" : new Gson().toJson(city);
    }

    /** Whether this city runs the customised edition. */
    public static boolean isDzOrSpecialDz() {
        return isSpecialDingZhi();
    }

    /** The cities of the special edition are a comma list the server sends. */
    public static boolean isSpecialDingZhi() {
        // Example: a saved "12, 34" with current city 34 gives true, because each part is trimmed
        // before it is compared with the id as text.
        String cities = PreferencesManager.getDzSpecialCities();
        if (TextUtils.isEmpty(cities)) {
            return false;
        }
        for (String id : cities.split(",")) {
            if (id.trim().equals(String.valueOf(getCityId()))) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ messages

    public static String getMsgCount() {
        return PreferencesManager.getString(MSG, "count", "0");
    }

    public static void saveMsgCount(String count) {
        PreferencesManager.putString(MSG, "count", count);
    }

    public static String getSysMsgLastTime() {
        // The key carries the user id, so each account keeps its own last time; signed out, the
        // key is "sysLastTime0".
        return PreferencesManager.getString(MSG, "sysLastTime" + getUserID(), "");
    }

    public static void saveSysMsgLastTime(String time) {
        PreferencesManager.putString(MSG, "sysLastTime" + getUserID(), time);
    }

    /** Fills a stored chat message; it is on the right when the current user sent it. */
    public static <T extends Message> void initMessage(T message, int id, int fuserid, long time, String timestr) {
        message.id = id;
        message.isRecord = true;
        // A message counts as the current user's own when its sender id equals the signed-in id;
        // signed out, that id is 0.
        message.isRight = fuserid == getUserIDInt();
        message.time = time;
        message.timeStr = timestr;
    }

    /**
     * A mobile number is 11 digits starting with 1 and then 3 to 9. A landline is 0 plus two or
     * three digits, an optional dash, then 7 or 8 digits. The lookarounds stop a match inside a
     * longer run of digits.
     */
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})(?!\\d)");
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    public static List<MatchString> matchChatPhone(CharSequence text) {
        return match(PHONE, text);
    }

    public static List<MatchString> matchChatUrls(CharSequence text) {
        return match(URL, text);
    }

    private static List<MatchString> match(Pattern pattern, CharSequence text) {
        List<MatchString> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        // Each find records the matched text with its start and exclusive end; a null text gives
        // an empty list.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            list.add(new MatchString(matcher.group(), matcher.start(), matcher.end()));
        }
        return list;
    }

    public static TiebaReplyInfo parseTiebaReplyInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // ServerInfo may be one object or an array, and for an array only the first element is
            // used. An empty array or a missing key gives null.
            Object info = object.opt("ServerInfo");
            if (info instanceof JSONArray) {
                info = ((JSONArray) info).opt(0);
            }
            return info == null ? null : new Gson().fromJson(info.toString(), TiebaReplyInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<TiebaReplyInfo> parseTiebaReplyInfoList(String json) {
        try {
            // A missing array, a parse failure or a null result from Gson all end in an empty
            // list.
            JSONArray array = new JSONObject(json).optJSONArray("ServerInfo");
            if (array != null) {
                List<TiebaReplyInfo> list = new Gson().fromJson(array.toString(), new TypeToken<List<TiebaReplyInfo>>() {
                }.getType());
                if (list != null) {
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    // ------------------------------------------------------------------ links

    /** "first,second,id,site" of a page address such as ".../2_1_123_0.html", "" when none. */
    public static String getFourIds(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Takes the first run of four numbers joined by underscores or commas anywhere in the
        // address: ".../2_1_123_0.html" gives "2,1,123,0".
        Matcher matcher = Pattern.compile("(\\d+)[_,](\\d+)[_,](\\d+)[_,](\\d+)").matcher(url);
        if (matcher.find()) {
            return matcher.group(1) + "," + matcher.group(2) + "," + matcher.group(3) + "," + matcher.group(4);
        }
        return "";
    }

    public static String pinFourIds(int first, int second, Object id, String site) {
        // An empty site becomes "0": pinFourIds(2, 1, 123, null) gives "2,1,123,0".
        return first + "," + second + "," + id + "," + (TextUtils.isEmpty(site) ? "0" : site);
    }

    /**
     * A link "nav|url" (or just a nav or an address): the nav part opens its screen, an address
     * opens the web page.
     */
    public static void splitTiaoZhuanNavAndTurn(String link, Context context) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        String nav = link;
        String url = "";
        int bar = link.indexOf('|');
        if (bar >= 0) {
            nav = link.substring(0, bar);
            url = link.substring(bar + 1);
        }
        // A part before the bar that is itself an address opens as a web page, and the url after
        // the bar is not passed on. Otherwise urlType "1" makes the nav lead, and the url opens
        // only if the nav names no screen.
        if (nav.startsWith("http")) {
            PageTurnUtils.turnUrl(context, nav);
        } else {
            PageTurnUtils.turnPage(nav, "1", url, "", context);
        }
    }

    /** The same, with the title of the page a web address opens. */
    public static void splitTiaoZhuanNavAndTurn(String link, String title, Context context) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        int bar = link.indexOf('|');
        // Same split as the two-argument form; the title goes to whichever screen opens.
        String nav = bar >= 0 ? link.substring(0, bar) : link;
        String url = bar >= 0 ? link.substring(bar + 1) : "";
        if (nav.startsWith("http")) {
            PageTurnUtils.turnUrl(context, nav, title);
        } else {
            PageTurnUtils.turnPage(nav, "1", url, title, context);
        }
    }

    /** The id (third number) of a nav "first,second,id,site", "" when it has none. */
    public static String splitTiaoZhuanNavGetId(String nav) {
        if (TextUtils.isEmpty(nav)) {
            return "";
        }
        String first = nav.split("\\|")[0];
        String[] parts = first.split(",");
        // Example: "2,1,123,0|x" gives "123". "2,1,0,0", or a nav with fewer than three parts,
        // gives "".
        return parts.length > 2 && !"0".equals(parts[2]) ? parts[2] : "";
    }

    /** The params of a like: {nav, id, userID}. */
    public static String creatZanParams(String nav, Object id, Object userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("nav", nav);
            object.put("id", id);
            object.put("userID", userId);
            // The current city id is added beside the three given values before the method name
            // and the object go to Parameter.createParam.
            object.put("siteID", getCityId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return com.zalteno.ccoocity.ui.commutil.parser.Parameter.createParam("PHSocket_SetZanInfo", object);
    }

    /** A forum address of the site turned into the app's address of the same thread. */
    public static String pcBbsUrl2AppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Both "/bbs/456.html" and "/bbs/topic_456.html" match. With a saved wapSqUrl the result
        // is that address plus "bbs/topic_456.html". No saved wapSqUrl, or no match, leaves the
        // address unchanged.
        Matcher matcher = Pattern.compile("/bbs/(?:topic_|)(\\d+)\\.html").matcher(url);
        if (matcher.find() && !TextUtils.isEmpty(getWapSqUrl())) {
            return getWapSqUrl() + "bbs/topic_" + matcher.group(1) + ".html";
        }
        return url;
    }

    /** An image address of the small size turned into the middle size ("_s." to "_m."). */
    public static String changeImageSTOM(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Replaces every "_s." in the address, not just the one before the extension.
        return url.replace("_s.", "_m.");
    }

    // ------------------------------------------------------------------ numbers and text

    /** 12345 shown as "1.2万". */
    public static String dealNumber(String number) {
        try {
            double value = Double.parseDouble(number);
            // From 10000 up, the value is shown in units of ten thousand with at most one decimal:
            // 12345 gives "1.2万" and 20000 gives "2万". Below that the fraction is dropped: 123.7
            // gives "123".
            if (value >= 10000) {
                return new DecimalFormat("0.#").format(value / 10000) + "万";
            }
            return String.valueOf((long) value);
        } catch (Exception e) {
            // Text that is not a number comes back unchanged; null gives "0".
            return number == null ? "0" : number;
        }
    }

    /** The count one higher (a text that is no number counts as 0). */
    public static int addZanNum(String number) {
        try {
            // " 7 " gives 8. Null or non-numeric text throws and counts as 0, giving 1.
            return Integer.parseInt(number.trim()) + 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static int addZanNum(int number) {
        return number + 1;
    }

    public static String format2P(double value) {
        // Always two decimals: 3 gives "3.00".
        return new DecimalFormat("0.00").format(value);
    }

    public static String format2P(String value) {
        return format2P(stringToDouble(value));
    }

    public static double stringToDouble(String value) {
        try {
            // Null, empty or non-numeric text gives 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isNotEmpty(String text) {
        // The literal text "null" also counts as empty.
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }

    public static boolean isMobileNO(String tel) {
        // Exactly 11 digits, starting with 1 and then 3 to 9.
        return tel != null && tel.matches("^1[3-9]\\d{9}$");
    }

    /** Half-width characters turned into full-width ones. */
    public static String toSBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space maps to the ideographic space U+3000. Printable ASCII from '!' to '~' moves
            // up by 65248 into the full-width block, so 'A' (65) becomes U+FF21. Other characters
            // are kept.
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /** The address is shown unless it is empty or says not to show it. */
    public static boolean isShowAddress(String address) {
        // The address is also hidden when it is the literal "null" or contains the marker text
        // checked here.
        return !TextUtils.isEmpty(address) && !"null".equals(address) && !address.contains("不显示");
    }

    /**
     * A title cut for a title bar: narrow screens keep `narrow` characters, normal ones `normal`,
     * wide ones `wide`, with `end` after a cut.
     */
    public static String getTextSplit(Context context, String text, int narrow, int normal, int wide, String end) {
        if (text == null) {
            return "";
        }
        // The width in dp picks the limit: under 360 narrow, under 420 normal, otherwise wide.
        // Example: at 393dp with normal 10, a 15-character title gives its first 10 characters
        // plus end. Text within the limit is returned without end.
        int width = px2dip(CcooApp.getScreenWidth(context));
        int max = width < 360 ? narrow : (width < 420 ? normal : wide);
        return text.length() > max ? text.substring(0, max) + end : text;
    }

    public static String getNowFormatTimeForUpdate() {
        // Uses the device's default time zone; the CHINA locale only fixes the format symbols.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static SpannableString keywordColor(Context context, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        // Every occurrence is coloured, not just the first. The search restarts after each match,
        // so "abab" with "ab" colours positions 0 and 2, and overlapping matches are skipped. A
        // null context falls back to the application for the colour.
        int color = ContextCompat.getColor(context == null ? CcooApp.getInstance() : context, R.color.red_text);
        int start = text.indexOf(keyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, start + keyword.length());
        }
        return spannable;
    }

    /** The keyword shown in colour inside the text. */
    public static SpannableString changeTextColor(Context context, String text, String keyword) {
        return keywordColor(context, text, keyword);
    }

    public static SpannableString changeText12Color(Context context, String text, String keyword) {
        return keywordColor(context, text, keyword);
    }

    public static SpannableString changeText14Color(Context context, String text, String keyword) {
        return keywordColor(context, text, keyword);
    }

    public static void addTvBlod(TextView... textViews) {
        for (TextView textView : textViews) {
            // Fake bold draws the current font thicker instead of switching typeface.
            textView.getPaint().setFakeBoldText(true);
        }
    }

    public static void addTvZhongHengxian(TextView textView) {
        // ORs the strike-through and anti-alias flags into the paint, keeping its other flags.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /** The text size (sp) of the views, in the app's font where it ships one. */
    public static void setTypeFace(int size, TextView... views) {
        // The size is applied before the typeface, which comes from the application's assets, so
        // the size holds even when no font file is found. Null views are skipped.
        for (TextView view : views) {
            if (view != null) {
                view.setTextSize(size);
            }
        }
        setTypeFace(CcooApp.getInstance(), views);
    }

    public static void setTypeFace(Context context, TextView... views) {
        Typeface typeface = null;
        try {
            // A missing asset throws and leaves the typeface null, so the views keep their current
            // font.
            typeface = Typeface.createFromAsset(context.getAssets(), "font/syshan.otf");
        } catch (Exception e) {
            // no font shipped
        }
        if (typeface == null) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /** A text that names a locked power is shown bold and red. */
    public static void setTvChkPowerLock(TextView textView, String text) {
        textView.setText(text);
    }

    public static int getLevelBg(int level) {
        // Levels 10 and above use the second background.
        return level >= 10 ? R.drawable.level_bg2 : R.drawable.level_bg;
    }

    public static void setLevelBg(TextView textView, String level) {
        int value = 0;
        try {
            // A non-numeric level shows as "Lv0" with the first background.
            value = Integer.parseInt(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setText("Lv" + value);
        textView.setBackgroundResource(getLevelBg(value));
    }

    public static Drawable getMessageDrawable(Context context, int sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ccoo_icon_message);
        if (drawable != null) {
            int size = dip2px(context, sizeDp);
            // The bounds must be set for the drawable to show through setCompoundDrawables; it is
            // a square of sizeDp.
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    public static void startBigAnim(View view) {
        // Grows to 1.4 times around the view's centre in 200ms, then one reversed repeat brings it
        // back. That is 400ms in all, ending at normal size.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }

    /** Shows the module's "closed" view with the server's note. */
    public static void initCloseMod(ViewStub closeModVs, DefendBean bean) {
        if (closeModVs == null) {
            return;
        }
        // A ViewStub leaves its parent when inflated, so no parent means an earlier call already
        // inflated it. Making the stub visible then shows that inflated view, and the note text is
        // not set again.
        if (closeModVs.getParent() == null) {
            closeModVs.setVisibility(View.VISIBLE);
            return;
        }
        View view = closeModVs.inflate();
        // The note goes into the first TextView found in the inflated layout, and only when the
        // bean carries a non-empty description.
        TextView textView = firstTextView(view);
        if (textView != null && bean != null && !TextUtils.isEmpty(bean.getDescrib())) {
            textView.setText(bean.getDescrib());
        }
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so the first TextView in layout order wins; null when
            // there is none.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ state

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Under 500ms since the previous call counts as fast. The time is updated on every call,
        // fast ones included, so taps every 300ms keep returning true.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only the active network is checked, and only for whether it is connected.
        return info != null && info.isConnected();
    }

    public static boolean isCanConnect(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) CcooApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The active network must be connected and of Wi-Fi type; a device on mobile data with
        // Wi-Fi off gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether videos may play on mobile data (the user's setting). */
    public static boolean is4GCanPlay() {
        // Stored in the "Video" file and off until a value is saved.
        return PreferencesManager.getBoolean("Video", "4GCanPlay", false);
    }

    public static boolean isCanReadWriteStorage(Context context) {
        // Checks only WRITE_EXTERNAL_STORAGE; read access is not checked separately.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDialogContextCanUse(Context context) {
        Activity activity = scanForActivity(context);
        // A dialog needs a live activity: the context must unwrap to an Activity that is neither
        // finishing nor destroyed. The application context gives false.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        // Walks the chain of wrapper base contexts until it finds an Activity; a chain without one
        // gives null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /** Screens taller than 1.97:1 (no chin). */
    public static boolean isAllScreenDevice(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bars. The long side is divided by the short side: 1080
        // by 2340 gives 2.17, so true; 1080 by 1920 gives 1.78, so false.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        float w = Math.min(metrics.widthPixels, metrics.heightPixels);
        float h = Math.max(metrics.widthPixels, metrics.heightPixels);
        return w > 0 && h / w >= 1.97f;
    }

    public static boolean isNavigationBarExist(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // The navigation bar counts only if the decor view has a visible child with the
            // platform's navigationBarBackground id.
            if (child.getId() == android.R.id.navigationBarBackground && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public static void changeStatueBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces the decor view's system UI flags with just the light status bar flag, so
            // the status bar icons draw dark. Below API 23 nothing changes.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "".
        return id == null ? "" : id;
    }

    // ------------------------------------------------------------------ versions

    public static String getAppVersion() {
        try {
            // Read for the application's own package; a failure or a missing version name gives
            // "".
            PackageInfo info = CcooApp.getInstance().getPackageManager().getPackageInfo(CcooApp.getInstance().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The params of the version check. */
    public static String getAppVersionParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("siteID", getCityId());
            object.put("version", getAppVersion());
            // The current city, the installed version and type 1 go with the method name to
            // Parameter.createParam.
            object.put("type", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return com.zalteno.ccoocity.ui.commutil.parser.Parameter.createParam("PHSocket_GetAppVersion", object);
    }

    /** True when the version is newer than the installed one. */
    public static boolean isNeedUpdate(String version) {
        // Only a strictly newer version counts; an equal version gives false.
        return compareVersion(version, getAppVersion()) > 0;
    }

    /** Reads the version reply and offers the update when it is newer. */
    public static boolean isNeedUpdate(Activity activity, String result) {
        try {
            // The ServerInfo object is stored whole under APK_INFO in the APK_INFO file before the
            // comparison, so it is kept even when no update is due. The getVersionCode value is
            // compared as a dotted version string against the installed version name.
            JSONObject info = new JSONObject(result).optJSONObject("ServerInfo");
            if (info == null) {
                return false;
            }
            AppInfo appInfo = new Gson().fromJson(info.toString(), AppInfo.class);
            PreferencesManager.putString("APK_INFO", "APK_INFO", info.toString());
            if (appInfo != null && isNeedUpdate(appInfo.getVersionCode())) {
                isShowUpdateDialog(activity, appInfo);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Tells the home page that an update dialog is due (UPDATE_DIALOG 21). */
    public static void isShowUpdateDialog(Activity activity, AppInfo info) {
        // Only sets the shared flag the home page reads; no dialog is shown here.
        if (info != null && isNeedUpdate(info.getVersionCode())) {
            com.zalteno.ccoocity.ui.commutil.tools.Constants.UPDATE_DIALOG = 21;
        }
    }

    /** The home page's ad dialog may show once the update dialog is not due. */
    public static void isShowAdDialog(Activity activity) {
        // The ad dialog is allowed only while the update flag is not 21, so the version check has
        // to run before this for the ad to wait.
        if (com.zalteno.ccoocity.ui.commutil.tools.Constants.UPDATE_DIALOG != 21) {
            com.zalteno.ccoocity.ui.commutil.tools.Constants.AD_DIALOG = 1;
        }
    }

    private static int compareVersion(String a, String b) {
        // An empty a counts as older even when b is empty too; otherwise an empty b makes a newer.
        if (TextUtils.isEmpty(a)) {
            return -1;
        }
        if (TextUtils.isEmpty(b)) {
            return 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Parts compare as numbers, and a missing part counts as 0. "1.10.2" against "1.9" gives 1
        // at the second part, and "1.2" against "1.2.0" gives 0.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are stripped first, so "2beta" reads as 2. A part with no digits throws
            // on the empty text and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getApkFileVersionName(String path) {
        // Reads the version name from an archive file on disk, not from an installed package; an
        // unreadable file gives "".
        PackageInfo info = CcooApp.getInstance().getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static void installApk(Context context, String path) {
        File file = new File(path);
        // A missing file is ignored and no installer opens.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match the FileProvider the manifest declares. The grant flag gives
        // the installer read access to the content URI.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ phone, maps, clipboard

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast shows.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
            CustomToast.showToast(context, "已复制");
        }
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialler, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is not installed, which gives the false
            // result.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Baidu (bd09) coordinates to GCJ-02 (the other maps'). */
    public static LatLng bd09_To_Gcj02(double lon, double lat) {
        // Subtracts the fixed offsets, then corrects the point's radius and angle. LatLng takes
        // latitude first, so z * sin(theta) is the latitude and z * cos(theta) the longitude.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    // ------------------------------------------------------------------ errors

    public static void showConnectFail(Context context, Throwable throwable) {
        if (context == null) {
            return;
        }
        // The message depends only on whether a network is connected: with one, the server
        // connection is reported as failed; without one, the device's network is.
        CustomToast.showToast(context, isNetworkAvailable(context) ? "连接服务器失败，请稍后重试" : "网络连接失败，请检查网络");
    }

    public static void showHttpResponseFail(Throwable throwable, Context context) {
        showConnectFail(context, throwable);
    }

    // ------------------------------------------------------------------ background work, files

    /** Runs the job on a background thread. */
    public static Disposable addSimpleTask(Runnable task) {
        // The single item only triggers the job on an io thread. Errors are printed, and the
        // returned Disposable can cancel a job that has not run yet.
        return Observable.just(1)
                .subscribeOn(Schedulers.io())
                .subscribe(i -> task.run(), Throwable::printStackTrace);
    }

    public static void clearCacheAsync() {
        // The deletion runs on a background thread, and the call returns at once.
        addSimpleTask(() -> StroageUtil.deleteFile(StroageUtil.getHttpServerCachePath()));
    }

    public static void clearGifs(Context context) {
        // Deletes the gif folder and clears the gifflag file together, so no flags remain for
        // deleted files.
        StroageUtil.deleteFile(StroageUtil.getCcooAppGifPath());
        PreferencesManager.clearAllValue("gifflag");
    }

    public static void deleteDir(File dir) {
        if (dir != null) {
            StroageUtil.deleteFile(dir.getAbsolutePath());
        }
    }

    /** Runs an FFmpeg command; 0 when it finished. */
    public static int ffmpegRun(String command) {
        // Starts at 1, so a cancel or an error, which only count the latch down, return 1; only
        // onFinish sets 0.
        final int[] result = {1};
        final CountDownLatch latch = new CountDownLatch(1);
        // The command is split at each single space, so no argument, such as a path, may itself
        // contain a space.
        RxFFmpegInvoke.getInstance().runCommandRxJava(command.split(" ")).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                result[0] = 0;
                latch.countDown();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onCancel() {
                latch.countDown();
            }

            @Override
            public void onError(String message) {
                latch.countDown();
            }
        });
        try {
            // Blocks the calling thread until finish, cancel or error. An interrupt ends the wait
            // early and returns whatever result holds at that moment.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    /** Videos above 10 MB or a minute are compressed before upload. */
    public static boolean isNeedCompress(long size, long duration) {
        // Size in bytes is compared with 10 MiB (10485760) and duration in milliseconds with
        // 60000; either one alone is enough.
        return size > 10L * 1024 * 1024 || duration > 60 * 1000;
    }

    // ------------------------------------------------------------------ bitmaps

    public static int getBitmapDegree(String path) {
        try {
            // A file that cannot be read, or has no orientation tag, gives 0. Only the three
            // rotation tags map to degrees, so mirrored orientations also give 0.
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** The image decoded at about the given width; sample is the least subsampling. */
    public static Bitmap getBitmapByWidth(String path, int width, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSample = Math.max(1, sample);
        // Doubles the sample while the halved width would still reach the target. Example: 4000px
        // wide, target 900, sample 1: 2000 and 1000 reach 900 but 500 does not, so inSampleSize 4
        // decodes the image 1000px wide. A width of 0 or less keeps the given sample.
        while (width > 0 && options.outWidth / (inSample * 2) >= width) {
            inSample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on for smoother scaling, and a new bitmap is returned.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        // Writes JPEG at quality 90. try-with-resources closes the stream, and any failure is
        // printed.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value. The bitmap is recycled only after compress, and when
        // needRecycle is true the caller must not use it afterwards.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** "width,height" of a local image. */
    public static String getWidthAndHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only the bounds are decoded, so no pixel memory is used.
        return options.outWidth + "," + options.outHeight;
    }

    /** "width,height" of a local video. */
    public static String getVideoWidthAndHeight(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A 90 or 270 rotation swaps the sides so the result is as displayed: 1920x1080 stored
            // with rotation 90 gives "1080,1920". A failure gives "0,0".
            if ("90".equals(r) || "270".equals(r)) {
                return h + "," + w;
            }
            return w + "," + h;
        } catch (Exception e) {
            return "0,0";
        } finally {
            try {
                // The retriever is released in every case; a failing release is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** "widthxheight" of a local video. */
    public static String getVideoWidthAndHeightX(String path) {
        // "1080,1920" becomes "1080x1920".
        return getVideoWidthAndHeight(path).replace(",", "x");
    }

    /** The size an address names ("..._640x360.jpg"), {0, 0} when it names none. */
    public static int[] getWidthAndHeightByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The first "_WxH" in the address wins: "pic_640x360.jpg" gives {640, 360}. A number
            // too large for int throws NumberFormatException out of this method.
            Matcher matcher = Pattern.compile("_(\\d+)x(\\d+)").matcher(url);
            if (matcher.find()) {
                return new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))};
            }
        }
        return new int[]{0, 0};
    }

    // ------------------------------------------------------------------ views

    /** The picture of a placed ad in a detail page, full width at its own ratio. */
    public static void initDetaiTiepianAd(Activity activity, android.widget.ImageView imageView, String pic, boolean show) {
        if (imageView == null) {
            return;
        }
        // When not showing, or when there is no picture, the view is hidden.
        if (!show || TextUtils.isEmpty(pic)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // A SimpleDraweeView loads through ImageLoaderTools; any other ImageView gets setImageURI.
        if (imageView instanceof SimpleDraweeView) {
            ImageLoaderTools.display(pic, (SimpleDraweeView) imageView);
        } else {
            imageView.setImageURI(Uri.parse(pic));
        }
    }

    /**
     * Puts the video of a reply into its layout; a tap plays it. type 2 is a post, 3 a forum
     * thread.
     */
    public static void addDetailReplyVideo(Context context, LinearLayout layout, VideoHintView hintView, VideoData data,
                                           int type, int topicId, int replyId) {
        if (layout == null || hintView == null || data == null) {
            return;
        }
        // The video is the full screen width less 30dp, 16:9 high, with 8dp of space above.
        int width = CcooApp.getScreenWidth(context) - dip2px(context, 30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 9 / 16);
        params.topMargin = dip2px(context, 8);
        layout.addView(hintView, params);
        // The play request is built at tap time from the values captured here and handed as JSON
        // text to VideoPlayPlugActivity.jump.
        hintView.setOnClickListener(v -> {
            JSONObject json = new JSONObject();
            try {
                json.put("videoUrl", data.getVideoUrl());
                json.put("thumbUrl", data.getVideoPic());
                json.put("type", type);
                json.put("id", topicId);
                json.put("replyId", replyId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            VideoPlayPlugActivity.jump(context, json.toString());
        });
    }

    /** Shares the screenshot just taken. */
    public static void showShareScreen(String imagePath) {
        // Uses the activity the application records as current; if there is none, or the path is
        // empty, nothing happens.
        Activity activity = CcooApp.getInstance().mActivity;
        if (activity == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        Intent intent = new Intent(activity, com.zalteno.ccoocity.ui.common.ScreenShareActivity.class);
        intent.putExtra("path", imagePath);
        activity.startActivity(intent);
    }

    // ------------------------------------------------------------------ WeChat

    public static void setweixinshare(ISetShare share, int type) {
        // Hands the callback and type to WXEntryActivity; the WeChat helpers that follow also only
        // forward their arguments.
        WXEntryActivity.setweixinshare(share, type);
    }

    public static void setweixin(WeixinFather weixin, int type) {
        WXEntryActivity.setweixin(weixin, type);
    }

    public static void setWixinWebLogin(WeiXinWebLoginCallBack callBack) {
        WXEntryActivity.setWixinWebLogin(callBack);
    }

    public static void setPay(int type, Handler handler, Context context, int infoId) {
        // Payment setup, and the handler for its result below, are forwarded to
        // WXPayEntryActivity.
        WXPayEntryActivity.setPay(type, handler, context, infoId);
    }

    public static void setCallBackHandler(Handler handler, boolean typeReward) {
        WXPayEntryActivity.setCallBackHandler(handler, typeReward);
    }
}
