package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Head of a reply page opened from a push: the title of the article the reply belongs to and a
 * hint line (site and time). A tap on it goes to the article, through the owner's call back.
 */
public class PushReplyHeaderView extends LinearLayout {

    private TextView titleTv;
    private TextView hintTv;
    private CallBack callBack;

    public interface CallBack {
        void onClick();
    }

    public PushReplyHeaderView(Context context) {
        this(context, null);
    }

    public PushReplyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xfff5f5f5);
        titleTv = new TextView(context);
        titleTv.setTextSize(15);
        titleTv.setTextColor(0xff333333);
        titleTv.setMaxLines(2);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleTv);
        hintTv = new TextView(context);
        hintTv.setTextSize(12);
        hintTv.setTextColor(0xff999999);
        addView(hintTv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick();
                }
            }
        });
    }

    public void initDataByUi(String title, String hint) {
        titleTv.setText(title);
        hintTv.setText(hint);
        hintTv.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
