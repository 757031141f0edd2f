// Stand-in for FlycoTabLayout's SegmentTabLayout (com.flyco.tablayout, not served here): a small
// replacement written from the app's calls. A row of equal TextView segments in an outlined box;
// the selected one is filled. Tapping a segment selects it and calls onTabSelect, or
// onTabReselect when it was already selected.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends FrameLayout {

    private static final int COLOR = 0xFF222831;

    private final LinearLayout tabs;
    private final float density;
    private OnTabSelectListener listener;
    private int current;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes go only to FrameLayout; the real widget's colour, corner and indicator
     * attributes are not read, and the fixed colour above is used.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        tabs = new LinearLayout(context);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(4 * density);
        border.setStroke((int) Math.max(1, density), COLOR);
        tabs.setBackground(border);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The real setTabData throws IllegalStateException on null or empty titles; here an empty
     * array just leaves no segments.
     */
    public void setTabData(String[] titles) {
        tabs.removeAllViews();
        int padding = (int) (10 * density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (position == current) {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                    return;
                }
                current = position;
                updateTabs();
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        current = Math.min(current, Math.max(0, titles.length - 1));
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == current;
            tab.setTextColor(selected ? 0xFFFFFFFF : COLOR);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(COLOR);
                fill.setCornerRadius(4 * density);
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }
}
