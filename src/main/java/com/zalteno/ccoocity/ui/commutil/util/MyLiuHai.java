/*
 * Estimates the height of a screen notch by probing vendor-specific classes through reflection and
 * by a system feature query. getLiuHaiHeight tries the probes in a fixed order and returns the
 * first match. Every probe catches its own failures, so on a device lacking that vendor's classes
 * it reports no notch.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.content.Context;

import java.lang.reflect.Method;

public class MyLiuHai {

    /**
     * First match wins: the first probe returns the second element of the reported notch size, the
     * second a fixed 27 dp converted by dip2px, and the third a bare 80 with no conversion; no
     * match or an exception returns 0.
     */
    public static int getLiuHaiHeight(Context context) {
        try {
            if (hasNotchAtHuawei(context)) {
                return getNotchSizeAtHuawei(context)[1];
            } else if (hasNotchAtVoio(context)) {
                return PublicUtils.dip2px(27f);
            } else if (hasNotchInScreenAtOPPO(context)) {
                return 80;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /*********************华为**************************************/

    /**
     * 判断是否是华为刘海屏
     *
     * @param context ApplicationContext
     * @return true 表示是, 其他 false
     */
    public static boolean hasNotchAtHuawei(Context context) {
        // Stays false when anything fails, including the class being absent, since every Throwable
        // is caught and ignored.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The Class object is passed as the receiver; reflection ignores the receiver when the
            // method is static.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 获取华为刘海屏宽高
     *
     * @param context ApplicationContext
     * @return 数组[0]代表刘海宽度，数组[1]代表刘海高度
     */
    public static int[] getNotchSizeAtHuawei(Context context) {
        // {0, 0} is returned whenever the lookup or the call fails, so getLiuHaiHeight then yields
        // 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }
        return ret;
    }

    /********************Vivo刘海屏********************************************/

    public static final int VIVO_FILLET = 0x00000008;//是否有圆角
    /**
     * Bit masks for isFeatureSupport; only VIVO_NOTCH is queried in this class.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海

    public static boolean hasNotchAtVoio(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, VIVO_NOTCH);
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    /********************** Oppo刘海屏**********************************/
    /**
     * 判断是否是Oppo刘海屏
     *
     * @return
     */
    public static boolean hasNotchInScreenAtOPPO(Context context) {
        try {
            // A plain PackageManager feature query with no reflection; any exception gives false.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
