// Stand-in for the Meizu vendor channel's push receiver of Umeng U-Push (plain stand-in: no Meizu
// push arrives here, and a broadcast it gets is ignored).
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
