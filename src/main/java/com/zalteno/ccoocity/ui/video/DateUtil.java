package com.zalteno.ccoocity.ui.video;

import java.util.Locale;

/**
 * Time formats of the video pages.
 */
public class DateUtil {

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from an hour up.
     */
    public static String convertSecondsToTime(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
