// Stand-in for Umeng U-Push's PushAgent (plain stand-in: the served push 6.0.1 AAR needs native
// libraries and Umeng's push channel). register() answers onSuccess on the main thread with this
// device's token: a random one made on first use and kept in the shared preferences
// "umeng_push_standin". No push channel runs; the handlers set here are kept, and a message
// reaches the app through getMessageHandler(), as the service delivers it.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private boolean notificationOnForeground = true;
    private int playSound;
    private int playLights;
    private int playVibrate;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new PushAgent(app);
            anet.channel.util.Utils.context = app;
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken(true);
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /** The device token given by register(), or "" before the first registration. */
    public String getRegistrationId() {
        return deviceToken(false);
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setNotificationOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        playLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public String getNotificationChannelName() {
        return "Default";
    }

    private synchronized String deviceToken(boolean create) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", "");
        if (token.isEmpty() && create) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
