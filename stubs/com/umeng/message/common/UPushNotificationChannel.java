// Stand-in for Umeng U-Push's UPushNotificationChannel (plain stand-in: missing from the served push
// 6.0.1). getDefaultMode creates (or finds) the default push channel of this app and returns it.
package com.umeng.message.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.PushAgent;

public class UPushNotificationChannel {
    public static final String DEFAULT_CHANNEL_ID = "upush_default";

    public static NotificationChannel getDefaultMode(Context context) {
        NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                PushAgent.getInstance(context).getNotificationChannelName(),
                NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
        return channel;
    }
}
