/*
 * A fixed toast look for the IToastStyle interface. The toast sits at the bottom with a 200px
 * lift, shows white text on semi-transparent black with rounded corners, and wraps to at most
 * three lines.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/**
 * 黑色背景、白色文字的吐司样式
 */

public class ToastBlackStyle implements IToastStyle {

    @Override
    public int getZ() {
        return 30;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getYOffset() {
        return 200;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getMaxLines() {
        return 3;
    }

    @Override
    public int getPaddingLeft() {
        return 18;
    }

    @Override
    public int getPaddingTop() {
        return 6;
    }

    @Override
    public int getPaddingRight() {
        // Mirrors the left padding so the horizontal padding stays symmetric; changing
        // getPaddingLeft changes both sides.
        return getPaddingLeft();
    }

    @Override
    public int getPaddingBottom() {
        return getPaddingTop();
    }

    @Override
    public float getTextSize() {
        return 14;
    }

    @Override
    public int getBackgroundColor() {
        // ARGB value: alpha 0x88 over pure black, so the background is roughly half transparent.
        return 0x88000000;
    }

    @Override
    public int getTextColor() {
        // White text with alpha 0xEE, so it is nearly opaque.
        return 0xEEFFFFFF;
    }

    @Override
    public int getCornerRadius() {
        return 6;
    }
}
