package com.zalteno.ccoocity.ui.commutil.tools.mogujieScroll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The tab bar of a page: a horizontal row of tabs that scrolls the chosen tab into the middle.
 */
public class AutoHorizontalScrollView extends HorizontalScrollView {

    public AutoHorizontalScrollView(Context context) {
        super(context);
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scrolls so that the tab at index stands in the middle (as far as the row allows).
     */
    public void resetScrollWidth(int index) {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        if (index < 0 || index >= row.getChildCount()) {
            return;
        }
        View tab = row.getChildAt(index);
        int x = tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
        smoothScrollTo(Math.max(0, x), 0);
    }
}
