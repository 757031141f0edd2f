/*
 * Shows small PopupWindows as hints above a given view, each placed so its right edge sits at the
 * view's horizontal center and its bottom at or above the view's top. The current commit and share
 * popups are kept in static fields so closeCommit and closeShare can dismiss them from elsewhere;
 * showRedTip also writes into the share field. Tapping a commit or share popup dismisses it and
 * then calls the optional listener, while a looping scale animation pulses the iv_reds element.
 */
package com.zalteno.ccoocity.ui.redpart;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.zalteno.ccoocity.ui.R;

public class TipPop {
    /**
     * Each field holds the most recent popup of its kind; a new show call overwrites the field
     * without dismissing the earlier window.
     */
    public static PopupWindow commitPopupWindow;
    public static PopupWindow sharePopupWindow;
    
    public interface PopClickListener {
        void onClick();
    }
    
    public static void closeCommit() {
        // The field is cleared only when the window is showing, so a field pointing at an already
        // dismissed window stays set.
        if (commitPopupWindow != null && commitPopupWindow.isShowing()) {
            commitPopupWindow.dismiss();
            commitPopupWindow = null;
        }
    }

    public static void closeShare() {
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
            sharePopupWindow = null;
        }
    }

    public static void showCommit(final Activity context, View attachView, final PopClickListener popClickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_commit, null);

        View anchor = contentView.findViewById(R.id.iv_reds);

        commitPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The window has not been laid out yet, so measuring with no constraints gives the content
        // size needed to compute the position before showing.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int popWidth = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();

        int showLocation[] = new int[2];
        int popLocation[] = new int[2];
        attachView.getLocationOnScreen(showLocation);
        // Right edge at the view's center, bottom at its top. For a view at x 100, y 800, width
        // 200 and a 150x90 popup, x is 100+100-150 = 50 and y is 800-90 = 710.
        popLocation[0] = showLocation[0] + attachView.getWidth()/2 - popWidth;
        popLocation[1] = showLocation[1] - popHeight;
        // NO_GRAVITY makes x and y absolute screen coordinates, matching the values from
        // getLocationOnScreen.
        commitPopupWindow.showAtLocation(attachView, Gravity.NO_GRAVITY, popLocation[0], popLocation[1]);
        // The local copy lets the click handler dismiss this exact window, and clear the field
        // only if a later showCommit has not replaced it.
        final PopupWindow popupWindow = commitPopupWindow;
        
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if (commitPopupWindow == popupWindow)
                        commitPopupWindow = null;
                }
                // The listener runs even when the window was already dismissed, and it may be
                // null.
                if (popClickListener != null)
                    popClickListener.onClick();
            }
        });

        startScal(anchor);
    }

    /**
     * 显示分享叠加提示红包
     * @param context
     * @param attachView
     * @param popClickListener
     */
    public static void showShare(final Activity context, View attachView, final PopClickListener popClickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_share, null);
        
        View anchor = contentView.findViewById(R.id.iv_reds);

        sharePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int popWidth = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();

        int showLocation[] = new int[2];
        int popLocation[] = new int[2];
        attachView.getLocationOnScreen(showLocation);
        popLocation[0] = showLocation[0] + attachView.getWidth()/2 - popWidth;
        // Raised by a further third of its height: with popHeight 90 and the view top at 800, y is
        // 800-90-30 = 680, leaving a 30 px gap.
        popLocation[1] = showLocation[1] - popHeight - popHeight/3;
        sharePopupWindow.showAtLocation(attachView, Gravity.NO_GRAVITY, popLocation[0], popLocation[1]);
        final PopupWindow popupWindow = sharePopupWindow;

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if (sharePopupWindow == popupWindow)
                        sharePopupWindow = null;
                }
                if (popClickListener != null)
                    popClickListener.onClick();
            }
        });

        startScal(anchor);
    }

    public static void showRedTip(final Activity context, View attachView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_redtip, null);

        // Stored in the share field, so closeShare also dismisses this tip; no click handler or
        // animation is attached to it.
        sharePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int popWidth = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();

        int showLocation[] = new int[2];
        int popLocation[] = new int[2];
        attachView.getLocationOnScreen(showLocation);
        popLocation[0] = showLocation[0] + attachView.getWidth()/2 - popWidth;
        popLocation[1] = showLocation[1] - popHeight - popHeight/3;
        sharePopupWindow.showAtLocation(attachView, Gravity.NO_GRAVITY, popLocation[0], popLocation[1]);
    }

    private static void startScal(View anchor) {
        // Shrinks the view to 80% around its center and grows it back, 300 ms each way, repeating
        // until the animation is cleared.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
            1f, 0.8f,
            1f, 0.8f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f
        );
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        
        anchor.startAnimation(scaleAnimation);
    }

    private static void startRota(View anchor) {
        // Swings between -10 and 10 degrees around the view's bottom center, since a relative
        // pivot y of 1 is its full height, taking 800 ms each way.
        RotateAnimation rotateAnimation = new RotateAnimation(
                -10,
                10,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                1
        );
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(800);

        // Stops any running animation, such as the scale pulse, before the swing starts.
        anchor.clearAnimation();
        anchor.startAnimation(rotateAnimation);
    }
}
