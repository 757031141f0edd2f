/*
 * Writes the app's session cookies into the WebView cookie stores for each city site URL, and
 * reads them back. getAllUrls builds the target list from the city URL, the wap URL and the
 * semicolon-separated old URLs. writeCookie picks a path by storage permission. With both
 * permissions granted, it clears the X5 store and rewrites everything through X5CookieTools;
 * otherwise it writes through the X5 CookieManager directly and then syncs. Both paths set the
 * same flag, token and site-id cookies on every URL, and they add the ccoo and webapp login
 * cookies only for a logged-in user. clearLoginCookie reruns the X5 path without login cookies,
 * and getCookie reads from X5 first, then from the platform WebView store.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5CookieTools;
import com.zalteno.ccoocity.ui.main.mainTool.ThreadTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Cookie 辅助类
 */
public class CcooCookieTools {
    /**
     * Holds static helpers only, so the class is never instantiated.
     */
    private CcooCookieTools() {
    }

    /**
     * x5 webview
     *
     * @return 输出的urls集合
     */
    public static List<String> getAllUrls() {
        List<String> urls = new ArrayList<String>();

        String url = PublicUtils.getCityUrl();
        String url_wap = PublicUtils.getWapSqUrl();
        String url_others = PublicUtils.getWapSqOldUrl();

        // The city and wap URLs are added as they are, while the old-URL entries below are
        // filtered for emptiness.
        urls.add(url);//市http
        urls.add(url_wap);//市wap

        // The old-URL setting joins several URLs with ';'. split keeps empty pieces from leading
        // or doubled separators, and the isEmpty check drops them, so "a;;b" adds only a and b.
        String[] others = url_others.split(";");
        for (String other : others) {
            if (!TextUtils.isEmpty(other)) {
                urls.add(other);
            }
        }

        return urls;
    }

    /**
     * 有存储读写权限时走 x5 通用写法，否则直接用 CookieManager 写入
     */
    public static void writeCookie() {
        // Both external storage permissions must be granted for the X5 rewrite path; if either one
        // is missing, cookies are written straight through the CookieManager.
        if (ContextCompat.checkSelfPermission(CcooApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(CcooApp.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cookie(true);
        } else {
            wirteCookieWithOutAll();
        }
    }

    /**
     * 写Cookie
     *
     * @param context 上下文
     * @param url     x5下的 url
     */
    public static void writeCookie(Context context, String url) {
        // Uses the same permission check and branches as the no-argument writeCookie.
        if (ContextCompat.checkSelfPermission(CcooApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(CcooApp.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cookie(true);
        } else {
            wirteCookieWithOutAll();
        }
    }

    /**
     * Writes the base cookies and, when logged in, the login cookies through the X5 CookieManager,
     * then ends with a CookieSyncManager sync. Unlike cookie(boolean), it does not remove existing
     * cookies first.
     */
    private static void wirteCookieWithOutAll() {
        final List<String> list = getAllUrls();
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.flush();

        // Creates the sync manager that the final CookieSyncManager.getInstance().sync() call
        // retrieves.
        CookieSyncManager.createInstance(CcooApp.getInstance());
        cookieManager = CookieManager.getInstance();

        // The city id is read once and used both for the ccooid cookie and for usiteid in the
        // webapp cookie.
        int siteid = PublicUtils.getCityId();
        for (String s : list) {
            // Each setCookie call stores one name=value pair for the URL, so every flag gets its
            // own call.
            cookieManager.setCookie(s, "isheader=1");
            cookieManager.setCookie(s, "agent=1");

            cookieManager.setCookie(s, "apptoken=" + getAppToken());
            cookieManager.setCookie(s, "ver=7.3.0");
            // The cookie name is ccooid and its value is the text siteid=<id>, so city 12 gives
            // ccooid with value siteid=12.
            cookieManager.setCookie(s, "ccooid=siteid=" + siteid);
            // is_ccoo is 1 when isDzOrSpecialDz() is true and 0 otherwise; the dzSizteId cookie is
            // added only in that same case.
            cookieManager.setCookie(s, "is_ccoo=" + (PublicUtils.isDzOrSpecialDz() ? 1 : 0));

            if (PublicUtils.isDzOrSpecialDz()) {
                cookieManager.setCookie(s, "dzSizteId=789");
            }
        }
        // Login cookies are added only for a logged-in user; a preference that is missing reads as
        // "".
        if (PublicUtils.isLogin()) {
            String userID = PreferencesManager.getString("loginuser", "UserID", "");
            String username = PreferencesManager.getString("loginuser", "UserName", "");

            String nickname = PreferencesManager.getString("loginuser", "RoleName", "");

            String uSiteID = PreferencesManager.getString("loginuser", "uSiteID", "");

            String roleImg = PreferencesManager.getString("loginuser", "RoleImg", "");
            String tel = PreferencesManager.getString("loginuser", "Tel", "");
            // When no phone number is stored with the login data, it falls back to the user-info
            // phone number.
            if (TextUtils.isEmpty(tel)) {
                tel = PublicUtils.getUserInfoTel();
            }
            try {
                // Only the nickname is URL-encoded, so "a b" becomes "a+b"; the other fields go in
                // raw. If encoding fails, the raw nickname is kept.
                nickname = URLEncoder.encode(nickname, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Packs the user fields as a query-string style value. Here usiteid is the current
            // city id, not the stored uSiteID, and apptoken is the raw PHONEID. md5 is the
            // lower-cased MD5 of userID, then siteid, then a fixed suffix; user 5 in city 12
            // hashes "512" followed by that suffix.
            String webapp = "webapp=userid=" + userID +
                    "&username=" + username + "&nickname=" + nickname + "&roleimg="
                    + roleImg + "&usiteid=" + siteid + "&apptoken="
                    + CcooApp.PHONEID +"&bindphone="+tel + "&md5=" + ThreadTools.encodeByMD5(userID + "" + siteid
                    + "loginccoocity").toLowerCase();
            // Unlike webapp, this cookie carries the stored uSiteID rather than the current city
            // id.
            String ccoo = "ccoo=uid=" + userID +
                    "&username=" + username + "&nickname=" + nickname + "&usiteid=" + uSiteID;

            for (String s : list) {
                cookieManager.setCookie(s, ccoo);
                cookieManager.setCookie(s, webapp);
            }
        }

        // Persists every cookie set above in one sync.
        CookieSyncManager.getInstance().sync();
    }

    private static void wirteCookieWithOut(Context context, String url) {
    }

    /**
     * write cookie
     *
     * @param url
     */
    public static void wirteCookie(String url) {
        // Only URLs containing ccoo.cn are handled; any other URL is left untouched.
        if (url.contains("ccoo.cn")) {
            cookie(url, true);
        }
    }

    /**
     * x5
     *
     * @param url
     * @param isWriteLoginCookie
     */
    private static void cookie(String url, boolean isWriteLoginCookie) {
        // Clears every X5 cookie without writing any new ones.
        X5CookieTools.removeAllCookie();
    }

    /**
     * x5 通用
     *
     * @param isWriteLoginCookie
     */
    private static void cookie(boolean isWriteLoginCookie) {

        // Starts from an empty store, so cookies from an earlier login cannot survive a rewrite;
        // this is how clearLoginCookie drops the login cookies.
        X5CookieTools.removeAllCookie();

        final List<String> list = getAllUrls();
        // Flushes even when there is nothing to write, so the removal above is still persisted.
        if (list.size() <= 0) {
            X5CookieTools.flush();
            return;
        }
        int siteid = PublicUtils.getCityId();

        // The token is built once, outside the loop, because it depends only on PHONEID.
        String token = getAppToken();
        for (String s : list) {
            X5CookieTools.setCookie(s, "isheader=1");
            X5CookieTools.setCookie(s, "agent=1");

            X5CookieTools.setCookie(s, "apptoken=" + token);
            X5CookieTools.setCookie(s, "ver=7.3.0");
            X5CookieTools.setCookie(s, "ccooid=siteid=" + siteid);
            X5CookieTools.setCookie(s, "is_ccoo=" + (PublicUtils.isDzOrSpecialDz() ? 1 : 0));

            if (PublicUtils.isDzOrSpecialDz()) {
                X5CookieTools.setCookie(s, "dzSizteId=789");
            }
        }

        // When isWriteLoginCookie is false, only the base cookies are written, even for a
        // logged-in user.
        if (isWriteLoginCookie && PublicUtils.isLogin()) {
            String userID = PreferencesManager.getString("loginuser", "UserID", "");
            String username = PreferencesManager.getString("loginuser", "UserName", "");

            String nickname = PreferencesManager.getString("loginuser", "RoleName", "");

            String uSiteID = PreferencesManager.getString("loginuser", "uSiteID", "");

            String roleImg = PreferencesManager.getString("loginuser", "RoleImg", "");
            String tel = PreferencesManager.getString("loginuser", "Tel", "");
            if (TextUtils.isEmpty(tel)) {
                tel = PublicUtils.getUserInfoTel();
            }
            try {
                nickname = URLEncoder.encode(nickname, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Holds the same fields as the webapp cookie in the other write path, with bindphone
            // placed last instead of before md5.
            String webapp = "webapp=userid=" + userID +
                    "&username=" + username + "&nickname=" + nickname + "&roleimg="
                    + roleImg + "&usiteid=" + siteid + "&apptoken=" + CcooApp.PHONEID+ "&md5=" + ThreadTools.encodeByMD5(userID + "" + siteid
                    + "loginccoocity").toLowerCase()+"&bindphone="+tel;
            String ccoo = "ccoo=uid=" + userID +
                    "&username=" + username + "&nickname=" + nickname + "&usiteid=" + uSiteID;

            for (String s : list) {
                X5CookieTools.setCookie(s, ccoo);
                X5CookieTools.setCookie(s, webapp);
            }
        }
        // Persists the removal and all new cookies together.
        X5CookieTools.flush();
    }

    /**
     * 清除登录相关cookie
     */
    public static void clearLoginCookie() {
        // 退出im
        V2TIMManager.getInstance().logout(null);
        // Logs out of IM with a null callback, so the result is ignored. cookie(false) then clears
        // the store and rewrites only the non-login cookies.
        cookie(false);
    }

    /**
     * Builds phoneid=<PHONEID>&sign=<MD5 of a fixed prefix followed by PHONEID>. The hash is used
     * as encodeByMD5 returns it, without the lower-casing applied to the webapp md5.
     */
    private static String getAppToken() {
        String biantoken = "ccoo2017app";
        String apptoken = "phoneid=" + CcooApp.PHONEID + "&sign="+
                ThreadTools.encodeByMD5(biantoken+CcooApp.PHONEID);

        return apptoken;
    }

    /**
     * 获得cookie
     *
     * @param context 上下文
     * @param url     需要读取的url
     * @return
     */
    public static String getCookie(Context context, String url) {
        // Starts as "" and is reset to "" on any exception, so callers get a string, not an
        // exception; the platform fallback can still return null when it holds no cookie.
        String mcookie = "";
        try {
            mcookie = X5CookieTools.getCookie(url);
            // The platform WebView store is read only when X5 returns null or an empty string.
            if (TextUtils.isEmpty(mcookie)) {
                // x5 中没有时从系统 webview 读取
                android.webkit.CookieSyncManager.createInstance(context);
                android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
                mcookie = cookieManager.getCookie(url);
                // Logs only the cookie length, or 0 when it is empty.
                LogUtils.showErrorLog(CcooCookieTools.class, "老的webview===" + (TextUtils.isEmpty(mcookie) ? 0 : mcookie.length()));
            } else {
                LogUtils.showErrorLog(CcooCookieTools.class, "x5webview===" + mcookie.length());
            }
        } catch (Exception e) {
            mcookie = "";
            e.printStackTrace();
        }
        return mcookie;
    }
}
