/*
 * Shows a modal install prompt for a downloaded update, described by the AppInfo passed under the
 * "bean" extra. The confirm button rebuilds the apk path from the storage directory and version
 * code, hands it to PublicUtils.installApk and closes. The cancel button only closes. When the
 * update is marked forced, cancel is hidden, so install is the only button left.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.unity.AppInfo;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

/**
 * @项目名 ccoocity
 * @Description 自定义提示框提示更新
 */
public class DialogActivity extends Activity {
    Context context;
    AppInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_dialog_item);
        context=this;
        // Keeps a tap outside the window from finishing the activity.
        setFinishOnTouchOutside(false);
        info= (AppInfo) getIntent().getExtras().getSerializable("bean");

        TextView title_text= (TextView) findViewById(R.id.title_text);
        findViewById(R.id.main_rlay).setVisibility(View.VISIBLE);
        title_text.setText("安装提示");

        TextView view_info= (TextView) findViewById(R.id.info);
        view_info.setText("最新版安装包已准备就绪，恭请主人尝鲜!");

        TextView cancle= (TextView) findViewById(R.id.cancle);
        cancle.setText("一会再说");
        TextView bottom_view = (TextView) findViewById(R.id.bottom_view);

        TextView confirm = (TextView) findViewById(R.id.confirm);
        confirm.getPaint().setFakeBoldText(true);
        confirm.setText("立即安装");

        /********************判断是否强制升级********************/
        if(info.getIsQZ().equals("1")){
            // Both the cancel text and bottom_view are hidden, leaving confirm as the only button.
            cancle.setVisibility(View.GONE);
            bottom_view.setVisibility(View.GONE);

        }

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogActivity.this.finish();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must match the one DownApkService gives the finished download:
                // directory, then version code, then fixed suffix. For example, version code 42
                // gives <dir>42com.brivono.ui-ccoocity.apk.
                String path= StroageUtil.getCcooAppPath()+info.getVersionCode()+ "com.brivono.ui-ccoocity.apk";
                PublicUtils.installApk(context,path);
                DialogActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the prompt cannot be dismissed that way; other keys get the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
