// Stand-in for Umeng U-Share's UMShareAPI (plain stand-in: ShareAction answers by itself, so the
// activity results handed here carry nothing to deliver).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
