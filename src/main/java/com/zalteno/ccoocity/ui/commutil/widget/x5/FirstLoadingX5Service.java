/*
 * Service that pre-initializes the X5 web engine through QbSdk as soon as it is created; onBind
 * returns null, so clients cannot bind to it.
 */
package com.zalteno.ccoocity.ui.commutil.widget.x5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

public class FirstLoadingX5Service extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        QbSdk.preInit(this);
        super.onCreate();
    }
}
