package com.zalteno.ccoocity.ui.mall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers of the mall, show and cover pages: network state, dates, countdowns, picture lists.
 */
public class Tools {

    /** Whether a network connection is up. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in milliseconds. */
    public static String dateFormat(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time);
    }

    /** "yyyy-MM-dd" of a time in milliseconds. */
    public static String dateFormat2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /** The time in milliseconds of a "yyyy-MM-dd" date. */
    public static long formatDate2(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
    }

    /** A span of milliseconds as two-digit days, hours, minutes and seconds. */
    public static String[] format(long ms) {
        long seconds = ms / 1000;
        long[] parts = {seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
        String[] result = new String[4];
        for (int i = 0; i < 4; i++) {
            result[i] = parts[i] < 10 ? "0" + parts[i] : String.valueOf(parts[i]);
        }
        return result;
    }

    /** The text with its HTML tags taken out. */
    public static String deleteHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<script[^>]*?>[\\s\\S]*?</script>", "")
                .replaceAll("<style[^>]*?>[\\s\\S]*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .trim();
    }

    /** The picture addresses of a "|"-separated list; an empty list gives one empty string. */
    public static String[] imageMethod(String urls) {
        return imageMethod2(urls, '|');
    }

    /** The entries of a list separated by the given character; an empty list gives one empty string. */
    public static String[] imageMethod2(String urls, char separator) {
        if (urls == null || urls.trim().equals("")) {
            return new String[]{""};
        }
        return urls.split(java.util.regex.Pattern.quote(String.valueOf(separator)));
    }
}
