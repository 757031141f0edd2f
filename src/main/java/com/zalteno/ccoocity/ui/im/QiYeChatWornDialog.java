/*
 * Full-screen, non-cancelable dialog that shows a title and two lines of text, then reports which
 * of its two buttons was pressed. setInfo must run before the dialog is first shown: onCreate
 * copies the stored text into the views once, and both click handlers call the listener without a
 * null check. Cancel calls onErrorClick, the other button calls onDoClick, and each then
 * dismisses.
 */
package com.zalteno.ccoocity.ui.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;

public class QiYeChatWornDialog extends Dialog {

    private TextView tvMessageWorn, tvMessageWornCancel, tvMessageWornDoChat, tvMessageWornDes;
    private String tvMessageWornText;
    private String wornToastTitle;
    private ChatQiYeListener chatQiYeListener;

    private Context mContext;

    public QiYeChatWornDialog(Context context) {
        // The constructor's context must be an Activity, because onCreate casts it to get the
        // WindowManager.
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_qiye_show);
        //按空白处不能取消对话框
        setCanceledOnTouchOutside(false);
        // With both calls, neither an outside touch nor the back key closes the dialog; only the
        // two buttons do.
        setCancelable(false);
        //设置窗口属性
        Window window = getWindow();
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER | Gravity.CENTER);
        //窗口不获取焦点
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
        // Width and height come from the full display size, so the dialog covers the screen.
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        window.setAttributes(lp);
        tvMessageWorn = (TextView) findViewById(R.id.tvMessageWorn);
        tvMessageWornCancel = (TextView) findViewById(R.id.tvMessageWornCancel);
        tvMessageWornDoChat = (TextView) findViewById(R.id.tvMessageWornDoChat);
        tvMessageWornDes = findViewById(R.id.tvMessageWornDes);
        tvMessageWorn.setText(tvMessageWornText);
        tvMessageWornDes.setText(wornToastTitle);

        //取消
        tvMessageWornCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatQiYeListener.onErrorClick();
                dismiss();
            }
        });
        tvMessageWornDoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatQiYeListener.onDoClick();
                dismiss();
            }
        });
    }

    /**
     * Stores the text and listener for onCreate. A call after the first show leaves the views
     * unchanged. For example, lastCash "a" and cash "b" give "a\nb".
     */
    public void setInfo(String heads, String lastCash, String cash, String wornToastTitle, ChatQiYeListener chatQiYeListener) {
        tvMessageWornText = lastCash + "\n" + cash;
        this.wornToastTitle = wornToastTitle;
        this.chatQiYeListener = chatQiYeListener;
    }

    public interface ChatQiYeListener {
        void onErrorClick();

        void onDoClick();
    }
}
