package com.zalteno.ccoocity.ui.main.mainTool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A VerticalViewPager that only its code turns (the headline ticker): touches pass through to its
 * pages, so a tap opens the headline and a drag does not turn it.
 */
public class VerticalNoTouchScrollViewPager extends VerticalViewPager {

    public VerticalNoTouchScrollViewPager(Context context) {
        super(context);
    }

    public VerticalNoTouchScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
