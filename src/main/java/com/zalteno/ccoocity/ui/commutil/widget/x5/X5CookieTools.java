/*
 * Static helpers around the X5 CookieManager singleton that set, read, expire, clear and flush
 * cookies. Each helper fetches the manager on every call and catches any exception, printing the
 * stack trace instead of rethrowing. Only getCookie reports a failure, by returning an empty
 * string.
 */
package com.zalteno.ccoocity.ui.commutil.widget.x5;

import com.tencent.smtt.sdk.CookieManager;

/**
 * 同步：cookie
 */
public class X5CookieTools {
    /**
     * 设置cookie
     *
     * @param url
     * @param value
     */
    public static void setCookie(String url, String value) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取cookie，出错时返回空字符串
     *
     * @param key
     * @return
     */
    public static String getCookie(String key) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            return cookieManager.getCookie(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void removeCookie(String url, String name) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Removal writes an empty value for the name with an expiry in the past, so the cookie
            // manager drops that cookie for the URL.
            String cookeValue = name
                    + "=;expires=Mon, 03 Jun 0000 07:01:29 GMT;";
            cookieManager.setCookie(url, cookeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeAllCookie() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flush() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Writes cookies held in memory out to persistent storage.
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
