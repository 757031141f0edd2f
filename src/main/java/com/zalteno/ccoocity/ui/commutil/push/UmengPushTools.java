/*
 * Sets up app-wide push messaging through the Umeng PushAgent SDK. getInstance lazily builds one
 * shared object bound to the CcooApp instance. register must be called on a thread with a Looper,
 * because it creates a Handler there; it installs a message handler, a click handler and the
 * registration callback, then calls the device-specific register classes. For each incoming
 * notification, the custom payload goes to PushMessageDispatcher before a notification is built on
 * the "CCOOPUSH" channel. The device token from a successful registration is published in
 * CcooApp.PUSH_DEVICE_TOKEN.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengPushTools {
    /**
     * Always the CcooApp instance, since the only constructor call passes it from getInstance.
     */
    private Context mContext;
    private static UmengPushTools instance = null;

    /**
     * Lazy singleton: the first call creates the object and every later call returns that same
     * object.
     */
    public static UmengPushTools getInstance() {
        if (instance == null) {
            instance = new UmengPushTools(CcooApp.getInstance());
        }
        return instance;
    }

    private UmengPushTools(Context context) {
        mContext = context;
    }

    public void register() {

        final PushAgent mPushAgent = PushAgent.getInstance(mContext);

        // Bound to the Looper of the thread that calls register, so custom-message work is posted
        // back onto that thread.
        final Handler handler = new Handler();

        // 通知声音、呼吸灯、震动的控制模式
        mPushAgent.setNotificationPlaySound(2);

        mPushAgent.setNotificationPlayLights(2);

        mPushAgent.setNotificationPlayVibrate(2);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Defers the click-tracking call onto the thread that ran register.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(mContext).trackMsgClick(msg);

                    }
                });
            }

            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                LogUtils.showErrorLog("umeng dealWithNotificationMessage: " + msg.custom);
                //调用super，会展示通知，不调用super，则不展示通知。
                super.dealWithNotificationMessage(context, msg);

            }

            /**
             * 自定义通知栏样式的回调方法
             * */

            @Override
            public Notification getNotification(Context context, UMessage msg) {

                LogUtils.showErrorLog("umeng getNotification: " + msg.custom);

                int builder_id = msg.builder_id;
                try {
                    // Hands the raw custom payload to the app's dispatcher before any notification
                    // is built; if it throws, the catch below skips the custom notification and
                    // the SDK default from super is returned.
                    PushMessageDispatcher.dispatcherPushMessage(msg.custom);

                    // 创建通知通道
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Both branches use the same channel id, so notifications from this
                        // handler share one channel; on O and later the channel is created with
                        // the name the SDK reports, at default importance, before the builder
                        // refers to it.
                        String channelId = "CCOOPUSH";
                        String channelName = PushAgent.getInstance(context).getNotificationChannelName();
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (null != notificationManager) {
                            notificationManager.createNotificationChannel(notificationChannel);
                        }

                        Notification.Builder builder = new Notification.Builder(context, channelId)
                                .setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                        Notification notification = builder.getNotification();

                        return notification;
                    } else {
                        // Below O, NotificationCompat ignores the channel id, and the legacy
                        // default priority is set instead.
                        return new NotificationCompat.Builder(context, "CCOOPUSH")
                                .setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                                .setPriority(Notification.PRIORITY_DEFAULT).build();
                    }
                } catch (Exception e) {
                }

                // Reached only when an exception was thrown above, since both branches return.
                return super.getNotification(context, msg);

            }
        };

        mPushAgent.setMessageHandler(messageHandler);

        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom-action clicks only show the payload as a toast and log the title and
                // text; no screen is opened here.
                CustomToast.showToast(context,msg.custom);
                PacyLogUtils.i(msg.title + "友盟推送呵呵消息监听" + msg.text);
            }
        };
        //使用自定义的NotificationHandler，来处理通知点击事件
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {

                // Published in a static field for other code to read; onFailure leaves it
                // unchanged.
                CcooApp.PUSH_DEVICE_TOKEN = deviceToken;
                LogUtils.showErrorLog("友盟推送注册 deviceToken====" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        // 注册小米
        MiPushRegistar.register(mContext, "MI_APP_ID_PLACEHOLDER", "MI_APP_KEY_PLACEHOLDER");

        // 注册华为
        HuaWeiRegister.register(CcooApp.getInstance());


        //注册魅族推送
        MeizuRegister.register(mContext, "MEIZU_APP_ID_PLACEHOLDER", "MEIZU_APP_KEY_PLACEHOLDER");

        // OppoRegister and VivoRegister, like the register calls above them, run as soon as
        // mPushAgent.register returns rather than from its callback, so they do not depend on the
        // token having arrived.
        OppoRegister.register(mContext, "OPPO_APP_KEY_PLACEHOLDER", "OPPO_APP_SECRET_PLACEHOLDER");
        VivoRegister.register(mContext);

    }


}
