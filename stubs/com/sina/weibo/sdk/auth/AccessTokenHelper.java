// Stand-in for the Weibo SDK's AccessTokenHelper (small working replacement: keeps the token in the
// shared preferences "com_weibo_sdk_android").
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenHelper {
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("userName", token.getScreenName())
                .putString("access_token", token.getAccessToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }
}
