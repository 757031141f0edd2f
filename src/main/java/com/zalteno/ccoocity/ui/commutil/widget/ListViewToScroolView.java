/*
 * Makes the list measure to the full height of all its rows, so the enclosing scrolling parent
 * does the scrolling.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that shows all its rows, for use inside a ScrollView.
 */
public class ListViewToScroolView extends ListView {

    public ListViewToScroolView(Context context) {
        super(context);
    }

    public ListViewToScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewToScroolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets ListView add up every row's height; the shift by 2 keeps
        // the size within the bits a MeasureSpec has for it.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
