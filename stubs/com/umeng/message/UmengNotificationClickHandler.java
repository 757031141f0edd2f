// Stand-in for Umeng U-Push's UmengNotificationClickHandler (plain stand-in: no push notification
// is shown here, so no click reaches it).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
