/*
 * Static logging methods used by ListviewUtils' failure handler; the bodies shown do nothing with
 * their arguments.
 */
package com.zalteno.ccoocity.ui.commutil.util;

/**
 * 日志工具类
 */
public class LogUtils {

    public static void showErrorLog(String string) {

    }

    public static void showErrorLog(Class<?> clazz, String string) {

    }

    public static void showLog(String string) {

    }

    public static void logToFile(String string) {

    }

    public static void showLog(String tag, String string) {

    }
}
