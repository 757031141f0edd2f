package com.zalteno.ccoocity.ui.tuji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The text panel of a gallery: reports each vertical drag (its distance and whether it goes down)
 * to the callback, which moves the panel up or down.
 */
public class MyScrollView extends ScrollView {

    public interface Callback {
        void onScrollY(float scrollY, boolean isDown);
    }

    private Callback callback;
    private float lastY;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (callback != null && dy != 0) {
                    callback.onScrollY(dy, dy > 0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
