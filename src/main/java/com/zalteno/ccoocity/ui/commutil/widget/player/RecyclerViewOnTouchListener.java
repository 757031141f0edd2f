package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the video pages that tells a single tap (with its point) from a double tap;
 * it never consumes the touches, so the list still scrolls.
 */
public class RecyclerViewOnTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public interface OnClickListener {
        void onSingleClick(int touchX, int touchY);

        void onDoubleClick();
    }

    public RecyclerViewOnTouchListener(Context context, final OnClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleClick((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleClick();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
