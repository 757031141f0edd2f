package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An icon (reply, like) with a small red count at its top right corner, as in the bottom bars of
 * the article and photo pages. The icon is public so that the like animation can run on it.
 */
public class BadgeView extends FrameLayout {

    public ImageView iv;
    private TextView numText;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iv = new ImageView(context);
        int size = (int) (24 * density);
        LayoutParams ivLp = new LayoutParams(size, size, Gravity.CENTER);
        int margin = (int) (6 * density);
        ivLp.setMargins(margin, margin, margin, margin);
        addView(iv, ivLp);
        numText = new TextView(context);
        numText.setTextColor(Color.WHITE);
        numText.setTextSize(9);
        numText.setGravity(Gravity.CENTER);
        int pad = (int) (3 * density);
        numText.setPadding(pad, 0, pad, 0);
        numText.setMinWidth((int) (14 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xfff5394b);
        bg.setCornerRadius(7 * density);
        numText.setBackground(bg);
        numText.setVisibility(GONE);
        addView(numText, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (14 * density), Gravity.TOP | Gravity.END));
    }

    public void setBadgeBg(int resId) {
        iv.setImageResource(resId);
    }

    /**
     * Shows the count over the icon; 0 or less hides it, more than 999 shows "999+".
     */
    public void setNumHint(int num) {
        if (num <= 0) {
            numText.setVisibility(GONE);
            return;
        }
        numText.setText(num > 999 ? "999+" : String.valueOf(num));
        numText.setVisibility(VISIBLE);
    }
}
