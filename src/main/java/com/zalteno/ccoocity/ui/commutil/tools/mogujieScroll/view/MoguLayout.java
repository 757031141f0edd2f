/*
 * Recolours a title bar from a list of colour strings as this vertical layout moves on screen.
 * setColorView supplies the list and the bar. Every layout pass and every scroll of the view tree,
 * through a listener held only while attached, calls updateTitleBar. That method turns the visible
 * share of this layout's height into an index into the list. Nothing happens until setColorView
 * has given a non-empty list and a bar.
 */
package com.zalteno.ccoocity.ui.commutil.tools.mogujieScroll.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import java.util.List;

/**
 * The head of a personal page. The title bar above it fades with the head: colours holds its
 * colour from opaque (index 0) to clear (last), and the bar takes the one for how far the head
 * has left the screen.
 */
public class MoguLayout extends LinearLayout {

    private boolean isMyHome;
    private List<String> colors;
    private View titleBar;
    /**
     * Kept in a field so the same instance can be removed on detach; a new instance would not
     * match.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    updateTitleBar();
                }
            };

    public MoguLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MoguLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The page is the user's own. */
    public void setIsMyHome() {
        isMyHome = true;
    }

    public boolean isMyHome() {
        return isMyHome;
    }

    /**
     * Recolours at once, so the bar is right before the first scroll or layout.
     */
    public void setColorView(PublicUtils utils, List<String> colors, View titleBar) {
        this.colors = colors;
        this.titleBar = titleBar;
        updateTitleBar();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout changes the height and position that the colour index is computed from.
        updateTitleBar();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached, since the view tree observer belongs to
        // the window.
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super detaches, so the observer stops calling into a detached view.
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    private void updateTitleBar() {
        // Does nothing until setColorView has given a bar and at least one colour.
        if (titleBar == null || colors == null || colors.isEmpty()) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // At least 1, so a layout of height 0 before its first layout cannot cause a division by
        // zero.
        int height = Math.max(1, getHeight());
        // Share of the height still on screen, clamped to 0..1: height 400 with its top at -100
        // gives 300 / 400 = 0.75; a top below the screen edge clamps to 1.
        float shown = Math.min(1f, Math.max(0f, (height + location[1]) / (float) height));
        // Maps the share onto the list: 0.75 with five colours gives round(3.0) = 3; fully shown
        // picks the last colour, fully gone picks index 0.
        int index = Math.round(shown * (colors.size() - 1));
        // Color.parseColor throws on a malformed string; the bar then keeps its previous colour.
        try {
            titleBar.setBackgroundColor(Color.parseColor(colors.get(index)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
