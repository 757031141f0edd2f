/*
 * Holds helpers for the top of an activity window. An instance, built only through the private
 * constructor, watches global layout on the first child of the content frame. When the visible
 * height changes it resizes that child, so the child shrinks above a soft keyboard and returns to
 * full height otherwise. The static methods tint the area behind the status bar with the given
 * color darkened by an alpha, then make the window's own status bar transparent so the tint shows
 * through.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zalteno.ccoocity.ui.CcooApp;

/**
 * Android 4.4 以上版本 system Window 属性
 */
public class MyStatusBarUtil {

    /**
     * The first child of the content frame; its FrameLayout params are changed in place, so it
     * must sit directly inside android.R.id.content.
     */
    private View mChildOfContent;
    /**
     * Last visible height seen; it starts at 0, so the first layout pass always runs the resize.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity(Activity activity) {
    }

    /**
     * Runs on every layout pass but acts only when the visible height changed, which also keeps
     * its own requestLayout from resizing again. Example: root 2000 px and visible 1200 px give a
     * difference of 800, above 2000/4 = 500, so the height becomes 1200; visible 1900 gives 100,
     * under 500, so the height becomes screen height minus status bar height.
     */
    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // 计算键盘高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 如果键盘高度比可用高度的1/4还高
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘可能是可见的
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 没有键盘的空间
                frameLayoutParams.height = CcooApp.getScreenHeight(activity) - getStatusBarHeight(activity);
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 计算得出Activity的可见区域高度。
     *
     * @return 可见区域的高度
     */
    private int computeUsableHeight() {
        Rect frame = new Rect();
        // 获得当前activity界面的可见区域
        mChildOfContent.getWindowVisibleDisplayFrame(frame);
        // The visible frame leaves out the area the keyboard covers, so this value drops when the
        // keyboard opens.
        return (frame.bottom - frame.top);
    }

    /**
     * The layout params are read after the listener is registered; the listener runs only on a
     * later layout pass, when they are already set.
     */
    private MyStatusBarUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // 注册一个布局变化的监听器
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent(activity);
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    /**
     * 获取sataus bar 高度
     */
    public static int getStatusBarHeight(Context context) {
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Does nothing below KITKAT. Under a CoordinatorLayout root on LOLLIPOP and later, the tint
     * goes to its status bar background; in every other case the content frame's background is
     * painted and shows through the transparent status bar.
     */
    public static void setMyColorForSwipeBack(Activity activity, @ColorInt int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final ViewGroup contentFrameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
            final View parentView = contentFrameLayout.getChildAt(0);
            int statusBarHeight = getStatusBarHeight(activity);
            if (parentView != null && parentView instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parentView;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // 去除系统默认;
                    coordinatorLayout.setFitsSystemWindows(false);
                    contentFrameLayout.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
                } else {
                    // 设置我们想要的颜色
                    coordinatorLayout.setStatusBarBackgroundColor(calculateStatusColor(color, statusBarAlpha));
                }
            } else {
                contentFrameLayout.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
            }
            // Makes the system status bar transparent so the tinted background set above is what
            // appears behind it.
            setTransparentForWindow(activity);//目的是设置全透明状态
        }
    }

    /**
     * 设置状态栏透明，内容延伸到状态栏下方
     *
     * @param activity activity
     */
    private static void setTransparentForWindow(Activity activity) {
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar without
        // hiding the bar; on KITKAT the translucent-status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    //使用 计算状态栏颜色
    private static int calculateStatusColor(@ColorInt int color, int alpha) {
        // An alpha of 0 returns the color untouched, including its own alpha byte.
        if (alpha == 0) {
            return color;
        }
        // Scales each channel by 1 - alpha/255 with rounding, blending toward black. Example:
        // 0xFF336699 at alpha 128 gives a ≈ 0.498, red 51→25, green 102→51, blue 153→76, so
        // 0xFF19334C; alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The result is always opaque, since the input's alpha byte is replaced by 0xff.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
