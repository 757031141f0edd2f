// Stand-in for Umeng U-Push's UmengNotifyClickActivity, the screen vendor push channels open (plain
// stand-in: no vendor channel runs here, so onMessage is never called by it).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onMessage(Intent intent) {
    }
}
