/*
 * Shows a centered, wrap-content, dialog-style screen that asks the user to bind a phone number
 * and can only be left through its two buttons. Cancel just finishes. The confirm button opens
 * BandingTelActivity with a boolean extra set to true and then finishes, so the notice does not
 * stay beneath it.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;

public class BandTelNoticeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView title_tv;
    private TextView content_tv;
    private TextView cancel_tv;
    private TextView ok_tv;
    private TextView line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_band_tel_notice);
        Window window = getWindow();
        // Sizing the window to its content and centering it makes the screen look like a dialog
        // instead of filling the display.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setFinishOnTouchOutside(false);
        // These ids come from com.zalteno.ccoocity.ui.R while content and line use this app's R; every id
        // must exist in the inflated layout.
        title_tv = findViewById(com.zalteno.ccoocity.ui.R.id.title_tv);
        content_tv = findViewById(R.id.content_tv);
        cancel_tv = findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        ok_tv = findViewById(com.zalteno.ccoocity.ui.R.id.ok_tv);
        line = findViewById(R.id.line);

        cancel_tv.setOnClickListener(this);
        ok_tv.setOnClickListener(this);

        // Fake bold draws the title and the confirm label thicker without needing a bold typeface.
        title_tv.getPaint().setFakeBoldText(true);
        ok_tv.getPaint().setFakeBoldText(true);


        title_tv.setText("请绑定手机号");
        content_tv.setText("亲^_^需要绑定手机号才能进行操作哦");
        cancel_tv.setText("取消");
        ok_tv.setText("去绑定");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, and outside touches are disabled in onCreate, so only the cancel
        // or bind button can close the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.zalteno.ccoocity.ui.R.id.cancel_tv) {   //取消
            finish();
        } else if (id == com.zalteno.ccoocity.ui.R.id.ok_tv) {    //去绑定
            Intent intentMan = new Intent(BandTelNoticeActivity.this, BandingTelActivity.class);
            // The key must match the one BandingTelActivity reads, and this screen always sends
            // true.
            intentMan.putExtra("DAN_DU_BANG_DING", true);
            startActivity(intentMan);
            finish();
        }
    }
}
