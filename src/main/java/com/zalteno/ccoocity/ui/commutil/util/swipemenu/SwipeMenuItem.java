package com.zalteno.ccoocity.ui.commutil.util.swipemenu;

import android.content.Context;

/**
 * One button of a SwipeMenu: its text, text colour and size (sp), background (a colour or drawable
 * resource) and width (px).
 */
public class SwipeMenuItem {

    /**
     * Holds a value per property with no checks. Numbers stay 0 and the title stays null until
     * their setters are called.
     */
    private final Context context;
    private String title;
    private int titleColor;
    private int titleSize;
    private int background;
    private int width;

    /**
     * Only the context is fixed at construction. Every other property is set afterwards and can be
     * changed at any time.
     */
    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
