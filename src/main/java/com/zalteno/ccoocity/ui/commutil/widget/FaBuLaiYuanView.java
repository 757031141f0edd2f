/*
 * Shows one grey 12sp text with a fixed prefix before the given source; setData hides the whole
 * row for a null or empty source and shows it for any other value.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "发布来源" line under a post: where the post was published from. Hidden when the source is
 * empty.
 */
public class FaBuLaiYuanView extends LinearLayout {

    private TextView sourceText;

    public FaBuLaiYuanView(Context context) {
        this(context, null);
    }

    public FaBuLaiYuanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        sourceText = new TextView(context);
        sourceText.setTextSize(12);
        sourceText.setTextColor(0xff999999);
        addView(sourceText);
    }

    public void setData(String fromType) {
        if (TextUtils.isEmpty(fromType)) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set back here because an earlier call with an empty source left the row
        // hidden.
        setVisibility(VISIBLE);
        sourceText.setText("发布来源：" + fromType);
    }
}
