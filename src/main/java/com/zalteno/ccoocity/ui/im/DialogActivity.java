/*
 * Shows the JSON string passed in the JSON_PARAMS intent extra and offers two controls for it.
 * onCreate reads the extra, puts it in tv_show_pop_params, and wires textView4 to copy the same
 * string to the clipboard and textView3 to finish the activity. The back key is ignored, so
 * textView3 is the close control on this screen.
 */
package com.zalteno.ccoocity.ui.im;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.zalteno.ccoocity.ui.R;

public class DialogActivity extends AppCompatActivity {
    private TextView tv_show_pop_params;
    private TextView textView3;
    private TextView textView4;
    private String jsonParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_activity);
        if (getIntent() != null) {
            // jsonParams stays null when the intent has no such extra; the text view and the copy
            // then both use null.
            jsonParams = getIntent().getStringExtra("JSON_PARAMS");
        }
        tv_show_pop_params = findViewById(R.id.tv_show_pop_params);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        tv_show_pop_params.setText(jsonParams);
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("POST_Label", jsonParams);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                // The toast appears right after setPrimaryClip returns.
                ToastUtils.show("复制成功");
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An empty override with no super call, so pressing back neither finishes nor dismisses this
     * screen.
     */
    @Override
    public void onBackPressed() {
    }
}
