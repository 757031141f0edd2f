/*
 * Gives a TextView a solid, partly rounded background for a tag label, built as a
 * GradientDrawable, and then sets its padding in pixels. Every method follows the same steps. It
 * picks the corner radii, resolves the colour from the string and assigns the drawable. The
 * methods differ only in which corners are rounded, the radius, the padding and, for
 * setBackForSmart, the colour used when the string is empty.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * 标签圆角背景
 */
public class TipBackUtil {
    /**
     * Rounds the top-right and bottom-left corners by 15px. In setCornerRadii the array holds (x,
     * y) pairs in the order top-left, top-right, bottom-right, bottom-left, so indices 2–3 and 6–7
     * are the rounded corners.
     */
    public static void setBackFromType2(String bgcolor, TextView tv_tid) {
        GradientDrawable bgShape;
        bgShape = new GradientDrawable();
        bgShape.setCornerRadii(new float[]{0, 0, 15, 15, 0, 0, 15, 15});
        // Colour rule shared by every method. An empty string gives red. A value that starts with
        // "#" is parsed as it is. Anything else gets "#" added in front, so "ff6600" becomes
        // "#ff6600". A null string fails at isEmpty(), and text that parseColor cannot read throws
        // IllegalArgumentException.
        if (bgcolor.isEmpty()) {
            bgShape.setColor(Color.RED);
        } else if (bgcolor.startsWith("#")) {
            bgShape.setColor(Color.parseColor(bgcolor));
        } else {
            bgShape.setColor(Color.parseColor("#" + bgcolor));
        }
        tv_tid.setBackgroundDrawable(bgShape);
        tv_tid.setPadding(10,2, 10, 2);
    }
    /**
     * Rounds only the top-right corner, by 15px.
     */
    public static void setBackFromType3(String bgcolor, TextView tv_tid) {
        GradientDrawable bgShape;
        bgShape = new GradientDrawable();
        bgShape.setCornerRadii(new float[]{0, 0, 15, 15, 0, 0, 0,0});
        if (bgcolor.isEmpty()) {
            bgShape.setColor(Color.RED);
        } else if (bgcolor.startsWith("#")) {
            bgShape.setColor(Color.parseColor(bgcolor));
        } else {
            bgShape.setColor(Color.parseColor("#" + bgcolor));
        }
        tv_tid.setBackgroundDrawable(bgShape);
        tv_tid.setPadding(10,2, 10, 2);
    }
    /**
     * Rounds the top-left, top-right and bottom-right corners by 20px, and leaves the bottom-left
     * corner square.
     */
    public static void setBackFrom(String bgcolor, TextView tv_tid) {
        GradientDrawable bgShape;
        bgShape = new GradientDrawable();
        bgShape.setCornerRadii(new float[]{(float) 20, (float) 20, (float) 20, (float) 20, (float) 20, (float) 20, 0, 0});
        if (bgcolor.isEmpty()) {
            bgShape.setColor(Color.RED);
        } else if (bgcolor.startsWith("#")) {
            bgShape.setColor(Color.parseColor(bgcolor));
        } else {
            bgShape.setColor(Color.parseColor("#" + bgcolor));
        }
        tv_tid.setBackgroundDrawable(bgShape);
        tv_tid.setPadding(10,2, 10, 2);
    }

    /**
     * Rounds only the bottom-left corner, by 20px. The horizontal padding is wider here (15px).
     */
    public static void setBackFromType1(String bgcolor, TextView tv_tid) {
        GradientDrawable bgShape;
        bgShape = new GradientDrawable();
        bgShape.setCornerRadii(new float[]{(float) 0, (float) 0, (float) 0, (float) 0, (float) 0, (float) 0, (float) 20, (float) 20});
        if (bgcolor.isEmpty()) {
            bgShape.setColor(Color.RED);
        } else if (bgcolor.startsWith("#")) {
            bgShape.setColor(Color.parseColor(bgcolor));
        } else {
            bgShape.setColor(Color.parseColor("#" + bgcolor));
        }
        tv_tid.setBackgroundDrawable(bgShape);
        tv_tid.setPadding(15, 2, 15, 2);
    }

    /**
     * Same shape as setBackFromType2 (top-right and bottom-left rounded), but with a 20px radius
     * and 5px vertical padding.
     */
    public static void setBackLeftBottomFrom(String bgcolor, TextView tv_tid) {
        GradientDrawable bgShape;
        bgShape = new GradientDrawable();
        bgShape.setCornerRadii(new float[]{(float) 0, (float) 0, (float) 20, (float) 20, (float) 0, (float) 0, (float) 20, (float) 20});
        if (bgcolor.isEmpty()) {
            bgShape.setColor(Color.RED);
        } else if (bgcolor.startsWith("#")) {
            bgShape.setColor(Color.parseColor(bgcolor));
        } else {
            bgShape.setColor(Color.parseColor("#" + bgcolor));
        }
        tv_tid.setBackgroundDrawable(bgShape);
        tv_tid.setPadding(15, 5, 15, 5);
    }

    /**
     * Rounds all four corners by 10px. Unlike the other methods, an empty colour string gives
     * white instead of red.
     */
    public static void setBackForSmart(String bgcolor, TextView tv_tid) {
        GradientDrawable bgShape;
        bgShape = new GradientDrawable();
        bgShape.setCornerRadii(new float[]{(float) 10, (float) 10, (float) 10, (float) 10, (float) 10, (float) 10, (float) 10, (float) 10});
        if (bgcolor.isEmpty()) {
            bgShape.setColor(Color.WHITE);
        } else if (bgcolor.startsWith("#")) {
            bgShape.setColor(Color.parseColor(bgcolor));
        } else {
            bgShape.setColor(Color.parseColor("#" + bgcolor));
        }
        tv_tid.setBackgroundDrawable(bgShape);
        tv_tid.setPadding(15, 2, 15, 2);
    }

    /**
     * Rounds only the top-right corner, by 20px. The shape matches setBackFromType3 but with a
     * larger radius and padding.
     */
    public static void setBackForSmartTips(String bgcolor, TextView tv_tid) {
        GradientDrawable bgShape;
        bgShape = new GradientDrawable();
        bgShape.setCornerRadii(new float[]{(float)0,(float)0, (float)20, (float)20, 0,0, 0,0});
        if (bgcolor.isEmpty()) {
            bgShape.setColor(Color.RED);
        } else if (bgcolor.startsWith("#")) {
            bgShape.setColor(Color.parseColor(bgcolor));
        } else {
            bgShape.setColor(Color.parseColor("#" + bgcolor));
        }
        tv_tid.setBackgroundDrawable(bgShape);
        tv_tid.setPadding(15, 2, 15, 2);
    }

}
