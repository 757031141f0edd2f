/*
 * Static IM settings: an app id, a country code, an account type, a language code and a timeout of
 * 8000 ms.
 */
package com.zalteno.ccoocity.ui.im;

public class TLSConfiguration {
    public static final int SDK_APPID = 0;
    public static String COUNTRY_CODE = "86";
    public static int ACCOUNT_TYPE = 0;
    public static int LANGUAGE_CODE = 0x804;
    //默认超时时间 8s
    public static int TIMEOUT = 8000;
}
