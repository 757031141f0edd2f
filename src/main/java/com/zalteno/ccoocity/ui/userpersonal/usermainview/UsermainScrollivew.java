/*
 * A ScrollView that decides whether to take over vertical drags based on the gesture's direction
 * and whether it has reached its bottom. This leaves the drag to an inner scrolling child.
 * onScrollChanged compares the scroll position with the child height plus waibuHeight, minus the
 * screen height. It sets waibu, tells OnPositionListener whether the view is at the bottom or
 * elsewhere, and forwards each change to onScrollListener. onInterceptTouchEvent then declines to
 * intercept moves while waibu is true, or while the view is at the top and the finger moves down.
 */
package com.zalteno.ccoocity.ui.userpersonal.usermainview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

public class UsermainScrollivew extends ScrollView {

    private boolean waibu = false;
    private int waibuHeight = 0;
    private OnPositionListener onPositionListener;
    private onScrollListener onScrollListener;
    private float xDistance;
    private float xLast;
    private float yDistance;
    private float yLast;
    private boolean up = false;
    private boolean isMoved = false;

    public UsermainScrollivew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Movement is summed from the last DOWN. For example, moves of (10,3) and then (8,2) give x 18
     * against y 5, so the move is left to the children. isMoved is reset on every call, so only
     * MOVE events reach the early returns, and DOWN always goes to super so that ScrollView
     * records the start of the gesture.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        isMoved = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDistance = xDistance = 0.0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                isMoved = true;
                final float curX = ev.getX();
                final float curY = ev.getY();

                up = curY < yLast;//如果当前y位置小于按下的yLast则朝上滑动

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                if (xDistance > yDistance) {
                    return false;
                }
        }
        LogUtils.showErrorLog(getClass(), ev.getAction() + "   up-----" + up + "\nscrolly=" + getScrollY() + "   waibu=" + waibu);
        // At the top and dragging down, there is nothing to scroll back to, so the gesture passes
        // to the children.
        if (isMoved && getScrollY() == 0 && !up) {
            LogUtils.showErrorLog(getClass(), "-----------------1----------------");
            return false;
        }
        if (isMoved && waibu) {
            if (up) {
                LogUtils.showErrorLog(getClass(), "-----------------2----------------");
            }
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean getWaibuState() {
        return this.waibu;
    }

    /**
     * The height is added to the child's height in the bottom test, so it should be set before
     * scrolling for waibu to be correct.
     */
    public void setWaiHeight(int height) {
        this.waibuHeight = height;
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    /**
     * onScrollChanged overwrites this flag on the next scroll change.
     */
    public void setWaibuTrue() {
        this.waibu = true;
    }

    public void setWaibuFlase() {
        this.waibu = false;
    }

    /**
     * Returning 0 stops ScrollView from scrolling on its own to bring a focused child into view.
     */
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }


    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        int childHeight = getChildAt(0).getHeight();
        int screenHeight = CcooApp.mScreenHeight;
        // The view counts as at the bottom within a 3-pixel tolerance. For example, a 2000 child,
        // a waibuHeight of 200 and a 1920 screen give 280, so any scrollY from 277 to 283 sets
        // waibu. There must be a child at index 0.
        if (Math.abs(childHeight + this.waibuHeight - screenHeight - getScrollY()) <= 3) {
            if (this.onPositionListener != null)
                this.onPositionListener.onBottom();
            waibu = true;
        } else {
            if (this.onPositionListener != null) {

                this.onPositionListener.onOther();
            }
            waibu = false;
        }
        if (this.onScrollListener != null) {
            this.onScrollListener.onScrollview(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnPositionListener(
            UsermainScrollivew.OnPositionListener onPositionListener) {
        this.onPositionListener = onPositionListener;
    }

    public void setOnScrollListener(
            UsermainScrollivew.onScrollListener listener) {
        this.onScrollListener = listener;
    }

    public static abstract interface OnPositionListener {
        public abstract void onBottom();

        public abstract void onOther();
    }

    public static abstract interface onScrollListener {
        public abstract void onScrollview(int l, int t,
                                          int oldl, int oldt);
    }
}
