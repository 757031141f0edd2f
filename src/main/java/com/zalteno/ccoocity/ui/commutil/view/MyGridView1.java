/*
 * Grows the grid to the height of all its rows. Its height is measured in AT_MOST mode with a huge
 * limit, so inside a scrolling parent the grid takes what its rows need instead of scrolling on
 * its own.
 */
package com.zalteno.ccoocity.ui.commutil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows, for use inside scrolling pages.
 */
public class MyGridView1 extends GridView {

    public MyGridView1(Context context) {
        super(context);
    }

    public MyGridView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
