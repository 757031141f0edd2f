// Stand-in for Umeng U-Push's UmengMessageHandler (plain stand-in: no push channel runs here). A
// message handed to dealWithNotificationMessage is shown the way the service shows it: the
// notification that getNotification builds is posted, each under its own id; the app's
// subclasses override these methods.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static int notificationId = 0x55000;

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(notificationId++, notification);
        }
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    /** The small notification icon: the app's icon. */
    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
