/*
 * Halves both fling velocities before RecyclerView starts the fling, so flings cover less
 * distance.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose fling runs at half speed, for the long card lists.
 */
public class RecyclerViewSlower extends RecyclerView {

    private static final double FLING_SCALE = 0.5;

    public RecyclerViewSlower(Context context) {
        super(context);
    }

    public RecyclerViewSlower(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewSlower(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The cast truncates toward zero: a velocity of -3001 becomes -1500.
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}
