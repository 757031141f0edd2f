/*
 * Toast with a custom red layout that shows a fixed message at screen center; the constructor
 * builds the view, and showMyToast re-shows it on a timer until cnt milliseconds have passed, then
 * cancels it.
 */
package com.zalteno.ccoocity.ui.redpart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.ui.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的Toast
 */
public class CusRedToast extends Toast {
    private Context mContext;
    private String msg;
    public CusRedToast(Context context,String msg) {
        super(context);
        this.mContext = context;
        this.msg=msg;
        init();
    }

    /**
     * 初始化Toast
     *
     */
    private void init() {
        // Inflated with a null parent, so the layout root's own layout params are not applied and
        // the root view becomes the toast's entire content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_red_cus,null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_toast_msg);
        tvMsg.setText(msg);
        this.setDuration(CusRedToast.LENGTH_LONG);
        this.setGravity(Gravity.CENTER, 0, 0);
        this.setView(view);
    }

    /**
     * 显示Toast
     *
     */
    public void showMyToast(final int cnt) {
        // The first task shows the toast at once and again every 3500 ms, about the span of
        // LENGTH_LONG, so it stays visible. The second task cancels both the toast and the timer
        // after cnt ms. For example, cnt 10000 shows the toast at 0, 3500 and 7000 and hides it at
        // 10000.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                show();
            }
        }, 0, 3500);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CusRedToast.this.cancel();
                timer.cancel();
            }
        }, cnt);
    }

}
