/*
 * Notification-preference screen. It loads the server's receive settings for this device's push
 * registration id and decodes the returned bitmask into booleans in the "push" preferences group.
 * It then draws one on/off image per setting from those stored values, including after a failed
 * load. Each tap flips one stored value and its image and immediately sends the whole bitmask back
 * through setPushType. After drawing, it checks whether system notifications are enabled and
 * offers a dialog that opens the system settings.
 */
package com.zalteno.ccoocity.ui.my.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.message.PushAgent;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon.CallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.NotificationsUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.json.BaseJsonParser;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.mes.entity.MessageSettingBean;

import org.json.JSONObject;

public class NewsRemindActivity extends BaseActivity implements OnClickListener {

    private TextView backText, titleText;
    private OnClickListener onClickListener;
    private ImageView pushImg, replyImg, shakeRemindImg, soundRemindImg, nightImg, recommend_layout_image;
    private MyProgressDialog mMyProgressDialog;
    private View mLoadingView;
    private View mFailureView;
    /**
     * The push registration id is the token in both the read and the write request, so initView
     * must set it before requestData runs in onCreate.
     */
    private String mUMengToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_newsremind_layout);
        initView();
        requestData();
    }

    private void requestData() {
        HttpParamsTool.post(NewsRemindActivity.this, askSettingParams(), requestSettingHandler);
    }


    public void initView() {
        mUMengToken = PushAgent.getInstance(this).getRegistrationId();
        mLoadingView = findViewById(R.id.loadingView);
        mFailureView = findViewById(R.id.failureView);
        // Retry: shows the loading view again and repeats the same settings request with the same
        // handler.
        mFailureView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mLoadingView.setVisibility(View.VISIBLE);
                HttpParamsTool.post(NewsRemindActivity.this, askSettingParams(), requestSettingHandler);
            }
        });
        backText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.back_text);
        backText.setOnClickListener(this);
        titleText = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.toptitle_text);
        titleText.setText("消息提醒");

        onClickListener = new MyOnclickListener();
        pushImg = (ImageView) findViewById(R.id.push_image);
        replyImg = (ImageView) findViewById(R.id.reply_image);
        shakeRemindImg = (ImageView) findViewById(R.id.shakeremind_image);
        soundRemindImg = (ImageView) findViewById(R.id.soundremind_image);
        nightImg = (ImageView) findViewById(R.id.night_image);
        pushImg.setOnClickListener(onClickListener);
        replyImg.setOnClickListener(onClickListener);
        shakeRemindImg.setOnClickListener(onClickListener);
        soundRemindImg.setOnClickListener(onClickListener);
        nightImg.setOnClickListener(onClickListener);
        recommend_layout_image = (ImageView) findViewById(R.id.recommend_layout_image);
        recommend_layout_image.setOnClickListener(onClickListener);


    }

    /**
     * Decodes receiveType into the stored booleans, one bit group per key. Example: 123 (1+2+120)
     * stores push, soundRemind and reply as true and shakeRemind, night and recomd as false. Any
     * exception leaves the stored values unchanged.
     */
    private void jiexi(String json) {

        try {
            MessageSettingBean bean = BaseJsonParser.fromJson(json, new TypeToken<MessageSettingBean>() {
            });
            int receiveType = bean.getServerInfo().getReceiveType();
            int valu = receiveType & 1;
            Boolean bo = valu == 1 ? true : false;
            PreferencesManager.putBoolean("push", "push", bo);

            valu = receiveType & 2;
            bo = valu == 2 ? true : false;
            PreferencesManager.putBoolean("push", "soundRemind", bo);

            valu = receiveType & 4;
            bo = valu == 4 ? true : false;
            PreferencesManager.putBoolean("push", "shakeRemind", bo);

            // Reply uses the four bits worth 8, 16, 32 and 64 together. It reads as true only when
            // all four are set, which matches creatParams adding 120 for reply.
            valu = receiveType & 120;
            bo = valu == 120 ? true : false;
            PreferencesManager.putBoolean("push", "reply", bo);

            valu = receiveType & 128;
            bo = valu == 128 ? true : false;
            PreferencesManager.putBoolean("push", "night", bo);

            valu = receiveType & 256;
            bo = valu == 256 ? true : false;
            PreferencesManager.putBoolean("push", "recomd", bo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws each toggle from the stored preference. The default used when a key is missing (true
     * for every key except shakeRemind) has to match the defaults in creatParams and
     * MyOnclickListener, or the screen and the sent bitmask would disagree.
     */
    private void initData() {

        if (PreferencesManager.getBoolean("push", "push", true)) {
            pushImg.setImageResource(R.drawable.rd1_setting_true);
        } else {
            pushImg.setImageResource(R.drawable.rd2_setting_false);
        }

        if (PreferencesManager.getBoolean("push", "reply", true)) {
            replyImg.setImageResource(R.drawable.rd1_setting_true);
        } else {
            replyImg.setImageResource(R.drawable.rd2_setting_false);
        }

        if (PreferencesManager.getBoolean("push", "shakeRemind", false)) {
            shakeRemindImg.setImageResource(R.drawable.rd1_setting_true);
        } else {
            shakeRemindImg.setImageResource(R.drawable.rd2_setting_false);
        }

        if (PreferencesManager.getBoolean("push", "soundRemind", true)) {
            soundRemindImg.setImageResource(R.drawable.rd1_setting_true);
        } else {
            soundRemindImg.setImageResource(R.drawable.rd2_setting_false);
        }
        if (PreferencesManager.getBoolean("push", "night", true)) {
            nightImg.setImageResource(R.drawable.rd1_setting_true);
        } else {
            nightImg.setImageResource(R.drawable.rd2_setting_false);
        }
        if (PreferencesManager.getBoolean("push", "recomd", true)) {
            recommend_layout_image.setImageResource(R.drawable.rd1_setting_true);
        } else {
            recommend_layout_image.setImageResource(R.drawable.rd2_setting_false);
        }
        checkPermission();
    }

    /**
     * 判断接收消息功能是否被关闭
     */
    private void checkPermission() {
        // The dialog shows only when NotificationsUtils reports notifications disabled. Its ok
        // button leads to requestPermission and its cancel button just closes it.
        if (!NotificationsUtils.isNotificationEnabled(getApplicationContext())) {

            DialogCommon dialog = new DialogCommon(activity, "你已经关闭了“示例城市网”推送通知", "关闭后无法收到推送消息，会错过很多精彩信息，好遗憾~", "取消", "去设置", new CallBack() {

                @Override
                public void ok(Dialog dlg) {
                    dlg.dismiss();
                    requestPermission();
                }

                @Override
                public void cancel(Dialog dlg) {
                    dlg.dismiss();
                }
            });
            dialog.setRightBold();
            dialog.show();
        }
    }

    /**
     * Both branches start the system settings screen via Settings.ACTION_SETTINGS.
     */
    protected void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));

        }
    }

    /**
     * Handles the settings read. Success and failure both hide the loading and failure views and
     * redraw from the stored preferences. Only a successful status first overwrites those
     * preferences from the response.
     */
    PostHandler requestSettingHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            mLoadingView.setVisibility(View.GONE);
            mFailureView.setVisibility(View.GONE);
            if (CommonResult.parserStatus(content).success()) {
                jiexi(content);
            }
            initData();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            mLoadingView.setVisibility(View.GONE);
            mFailureView.setVisibility(View.GONE);
            initData();
        }
    };

    /**
     * The progress dialog is created on first use, reused afterwards, and dismissed by
     * requestHandler.
     */
    public void setPushType() {

        if (mMyProgressDialog == null) {
            mMyProgressDialog = new MyProgressDialog(NewsRemindActivity.this);
        }
        mMyProgressDialog.show();
        HttpParamsTool.post(NewsRemindActivity.this, creatParams(), requestHandler);
    }

    /**
     * Handles the settings write. The parsed status leaves the toggles as they are; both outcomes
     * only close the progress dialog, so the locally flipped preference stays as set.
     */
    PostHandler requestHandler = new PostHandler() {

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            CommonResult.parserStatus(content);
            if (mMyProgressDialog != null) {
                mMyProgressDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            if (mMyProgressDialog != null) {
                mMyProgressDialog.dismiss();
            }
        }
    };

    /**
     * Read request: carries only the push token, wrapped by Parameter.createnewsParam under the
     * method name.
     */
    private String askSettingParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", mUMengToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_GetApp_IOSToken", json);
    }

    /**
     * Builds the write request as the sum of the bit values of every enabled setting. Example:
     * with no stored values the defaults give 1+120+0+2+128+256 = 507.
     */
    private String creatParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", mUMengToken);
            int pushype = PreferencesManager.getBoolean("push", "push", true) ? 1 : 0;
            pushype += PreferencesManager.getBoolean("push", "reply", true) ? 120 : 0;
            pushype += PreferencesManager.getBoolean("push", "shakeRemind", false) ? 4 : 0;
            pushype += PreferencesManager.getBoolean("push", "soundRemind", true) ? 2 : 0;
            pushype += PreferencesManager.getBoolean("push", "night", true) ? 128 : 0;
            pushype += PreferencesManager.getBoolean("push", "recomd", true) ? 256 : 0;
            json.put("receiveType", pushype);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAppIOSPushConfig", json);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zalteno.ccoocity.ui.R.id.back_text) {
            finish();
        }
    }

    class MyOnclickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Each case reads the current value with the same default as initData, stores the
            // opposite and swaps the image to match.
            switch (v.getId()) {
                case R.id.push_image:
                    if (PreferencesManager.getBoolean("push", "push", true)) {
                        pushImg.setImageResource(R.drawable.rd2_setting_false);
                        PreferencesManager.putBoolean("push", "push", false);
                    } else {
                        pushImg.setImageResource(R.drawable.rd1_setting_true);
                        PreferencesManager.putBoolean("push", "push", true);
                    }
                    break;

                case R.id.reply_image:
                    if (PreferencesManager.getBoolean("push", "reply", true)) {
                        PreferencesManager.putBoolean("push", "reply", false);
                        replyImg.setImageResource(R.drawable.rd2_setting_false);
                    } else {
                        PreferencesManager.putBoolean("push", "reply", true);
                        replyImg.setImageResource(R.drawable.rd1_setting_true);
                    }
                    break;
                case R.id.shakeremind_image:
                    if (PreferencesManager.getBoolean("push", "shakeRemind", false)) {
                        PreferencesManager.putBoolean("push", "shakeRemind", false);
                        shakeRemindImg.setImageResource(R.drawable.rd2_setting_false);
                    } else {
                        PreferencesManager.putBoolean("push", "shakeRemind", true);
                        shakeRemindImg.setImageResource(R.drawable.rd1_setting_true);
                    }
                    break;
                case R.id.soundremind_image:
                    if (PreferencesManager.getBoolean("push", "soundRemind", true)) {
                        PreferencesManager.putBoolean("push", "soundRemind", false);
                        soundRemindImg.setImageResource(R.drawable.rd2_setting_false);
                    } else {
                        PreferencesManager.putBoolean("push", "soundRemind", true);
                        soundRemindImg.setImageResource(R.drawable.rd1_setting_true);
                    }
                    break;
                case R.id.night_image:
                    if (PreferencesManager.getBoolean("push", "night", true)) {
                        PreferencesManager.putBoolean("push", "night", false);
                        nightImg.setImageResource(R.drawable.rd2_setting_false);
                    } else {
                        PreferencesManager.putBoolean("push", "night", true);
                        nightImg.setImageResource(R.drawable.rd1_setting_true);
                    }
                    break;
                case R.id.recommend_layout_image:
                    if (PreferencesManager.getBoolean("push", "recomd", true)) {
                        PreferencesManager.putBoolean("push", "recomd", false);
                        recommend_layout_image.setImageResource(R.drawable.rd2_setting_false);
                    } else {
                        PreferencesManager.putBoolean("push", "recomd", true);
                        recommend_layout_image.setImageResource(R.drawable.rd1_setting_true);
                    }
                    break;
            }
            // Runs after any tap handled here, so every single toggle sends the full settings
            // bitmask to the server.
            setPushType();
        }
    }
}
