/*
 * Reads and writes values in named SharedPreferences files of the application, looking the file up
 * by name on each call. Writes use apply(), so the in-memory value changes at once and the disk
 * write happens in the background. The CCOO_CONFIG file holds server switches keyed by the current
 * city id, plus a few text settings. The MD_PWD file keys hashed passwords by user name.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalteno.ccoocity.ui.CcooApp;

import java.util.Set;

/**
 * Key/value settings, one SharedPreferences file per name.
 */
public class PreferencesManager {

    /** The file of the switches the server's configuration sets. */
    private static final String CONFIG = "CCOO_CONFIG";

    /**
     * Uses private mode; the platform hands back the same object for a given name, so repeated
     * lookups are cheap.
     */
    private static SharedPreferences sp(String name) {
        return CcooApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key, String defValue) {
        return sp(name).getString(key, defValue);
    }

    public static void putString(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String name, String key, int defValue) {
        return sp(name).getInt(key, defValue);
    }

    public static void putInt(String name, String key, int value) {
        sp(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String name, String key, long defValue) {
        return sp(name).getLong(key, defValue);
    }

    public static void putLong(String name, String key, long value) {
        sp(name).edit().putLong(key, value).apply();
    }

    public static void remove(String name, String key) {
        sp(name).edit().remove(key).apply();
    }

    public static void clearAllValue(String name) {
        // Empties the whole file, not just one key; clearSp does the same.
        sp(name).edit().clear().apply();
    }

    public static void clearSp(String name) {
        sp(name).edit().clear().apply();
    }

    public static String[] getAllKeys(String name) {
        // A snapshot of the key names; an empty file gives an empty array.
        Set<String> keys = sp(name).getAll().keySet();
        return keys.toArray(new String[0]);
    }

    /**
     * Whether the app's own ads show in a news channel of the current city.
     */
    public static boolean isOpenCcooAd(String channelId) {
        // The key is built per city and channel: city 12 and channel 3 read "CCOO_AD_12_3". A key
        // never set reads as off.
        return getBoolean(CONFIG, "CCOO_AD_" + PublicUtils.getCityId() + "_" + channelId, false);
    }

    /**
     * The picture of the tool bar, "" when the tool bar shows none.
     */
    public static String isOpenToolBarPic() {
        // The key is per city; the empty string means no picture.
        return getString(CONFIG, "TOOLBAR_PIC_" + PublicUtils.getCityId(), "");
    }

    /**
     * Whether the short-video channel is open.
     */
    public static boolean isOpenDyKs() {
        return getBoolean(CONFIG, "DY_KS_" + PublicUtils.getCityId(), false);
    }

    /** The hashed password of an account, for signing in again. */
    public static void saveMdPwd(String userName, String mdPwd) {
        // One key per user name in the MD_PWD file; an unknown name reads as "".
        putString("MD_PWD", userName, mdPwd);
    }

    public static String getMdPwd(String userName) {
        return getString("MD_PWD", userName, "");
    }

    public static void saveDzSpecialCities(String content) {
        putString(CONFIG, "DZ_SPECIAL_CITIES", content);
    }

    public static String getDzSpecialCities() {
        return getString(CONFIG, "DZ_SPECIAL_CITIES", "");
    }

    public static void saveCustomerCompanyName(String name) {
        putString(CONFIG, "CUSTOMER_COMPANY_NAME", name);
    }

    public static String getCustomerCompanyName() {
        return getString(CONFIG, "CUSTOMER_COMPANY_NAME", "");
    }
}
