/*
 * Lays out a horizontal contact row in code: a 20dp icon, the name, the value and the action text,
 * vertically centred with 12dp padding. It sets no text, image or click handling itself; the owner
 * supplies these through the four public views.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One contact row on the customer-service page: icon, name ("客服电话："), value, and an action
 * text at the right ("复制", "拨打"). The owner fills the public views.
 */
public class LianxiKefuMoreItemView extends LinearLayout {

    public ImageView iconIv;
    public TextView nameTv;
    public TextView descTv;
    public TextView typeTv;

    public LianxiKefuMoreItemView(Context context) {
        this(context, null);
    }

    public LianxiKefuMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);
        iconIv = new ImageView(context);
        int size = (int) (20 * density);
        addView(iconIv, new LayoutParams(size, size));
        nameTv = new TextView(context);
        nameTv.setTextSize(14);
        nameTv.setTextColor(0xff333333);
        // Half the row padding, 6dp, separates the name from the icon.
        nameTv.setPadding(pad / 2, 0, 0, 0);
        addView(nameTv);
        descTv = new TextView(context);
        descTv.setTextSize(14);
        descTv.setTextColor(0xff666666);
        // The value takes all the remaining width with weight 1, which pushes the action text to
        // the right edge whatever the text lengths.
        addView(descTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        typeTv = new TextView(context);
        typeTv.setTextSize(14);
        typeTv.setTextColor(0xff3a8ff3);
        typeTv.setPadding(pad, 0, 0, 0);
        addView(typeTv);
    }
}
