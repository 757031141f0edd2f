/*
 * Full-screen dialog with two choices: one opens HongBaoScanActivity, the other hides the
 * IHongBaoManager page; both dismiss the dialog. The context must be an Activity, since onCreate
 * casts it to read the display size.
 */
package com.zalteno.ccoocity.ui.hongbao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.hongbao.views.IHongBaoManager;

public class HongBaoCloseDialog extends Dialog {
    private Context mContext;
    private TextView tvHongBaoCloseGet;
    private TextView tvHongBaoCloseCan;

    public HongBaoCloseDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.layout_close_hongbao);
        Window window = getWindow();
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置dialog对齐显示
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // The window takes no key focus, so key events such as back go to the window behind it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Display display = windowManager.getDefaultDisplay();
        // Width and height are taken from the default display in pixels, so the dialog covers the
        // screen.
        params.width = display.getWidth(); // 设置dialog宽高为屏幕宽高
        params.height = display.getHeight();
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        tvHongBaoCloseGet = findViewById(R.id.tvHongBaoCloseGet);
        tvHongBaoCloseCan = findViewById(R.id.tvHongBaoCloseCan);
        initEvent();
    }

    private void initEvent() {
        tvHongBaoCloseGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),HongBaoScanActivity.class);
                getContext().startActivity(intent);
                // Unlike the cancel button, this path leaves the IHongBaoManager page showing.
                dismiss();
            }
        });
        tvHongBaoCloseCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides unconditionally, with no isCurrentShow check as in
                // HongBaoCatchUtils.hidden.
                dismiss();
                //隐藏小红包
                IHongBaoManager.get().hidden();
            }
        });
    }
}
