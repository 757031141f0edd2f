package com.zalteno.ccoocity.ui.commutil.tools;

import android.content.Intent;

import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;

/**
 * App-wide constants and a few global flags the screens share.
 * The server address comes from the setting "ccoo.server" (a system property, then an environment
 * variable CCOO_SERVER), defaulting to a server on this machine.
 */
public class Constants {

    public static final String SERVER_SETTING = "ccoo.server";

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /** The address every Method is posted to. */
    public static String SERVER_ADDRESS_RELEASE = serverFromSetting();

    /** The address of the newer interfaces; the same server. */
    public static String SERVER_ADDRESS_NEW_RELEASE = SERVER_ADDRESS_RELEASE;

    /** Which dialog the home page shows first: update (20/21), ad, command (30-32). */
    public static int UPDATE_DIALOG = 0;
    public static int UPDATE_DIALOG_IS_Show = 0;
    public static int AD_DIALOG = 0;
    public static int COMMOND_DIALOG = 0;

    /** 1 while the home page is visible to the user. */
    public static int HOME_KEJIAN = 0;

    /** Column width measured once and used as the fallback. */
    public static float Tv_WIDTH = 0;

    /** The exit ad of the home page, when the server sends one. */
    public static MallMainBean mExADInfo;

    /**
     * Reads the setting; the address always ends with "/".
     */
    public static String serverFromSetting() {
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.trim().length() == 0) {
            server = System.getenv("CCOO_SERVER");
        }
        if (server == null || server.trim().length() == 0) {
            server = DEFAULT_SERVER;
        }
        server = server.trim();
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * Sets both addresses (the setting, when given, is read again by the caller).
     */
    public static void setServerAddress(String server) {
        if (server == null || server.trim().length() == 0) {
            return;
        }
        server = server.trim();
        SERVER_ADDRESS_RELEASE = server.endsWith("/") ? server : server + "/";
        SERVER_ADDRESS_NEW_RELEASE = SERVER_ADDRESS_RELEASE;
    }

    /**
     * Upload address of a file into the folder sourceType of a city and user.
     */
    public static String getFileUploadUrl(String sourceType, String siteID, String userID) {
        return SERVER_ADDRESS_RELEASE + "upload?sourceType=" + sourceType + "&siteID=" + siteID + "&userID=" + userID;
    }

    /**
     * Upload address of the image service; the same server.
     */
    public static String getFileUploadU9Url(String sourceType, String siteID, String userID) {
        return SERVER_ADDRESS_RELEASE + "upload9?sourceType=" + sourceType + "&siteID=" + siteID + "&userID=" + userID;
    }

    /**
     * Marks an intent that opens the detail page of what was just published, so the page offers
     * sharing it.
     */
    public static void dealFabuIntent(Intent intent) {
        intent.putExtra("FABU_TIAOZHUAN", true);
    }
}
