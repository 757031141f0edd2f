// Stand-in for the Weibo SDK's WBAPIFactory (plain stand-in: Weibo sign-in and the Weibo client
// can't be had here). authorize() answers onCancel on the main thread, as when the user backs out;
// it never makes up a signed-in user. A test may set testAuthToken to have it answer onComplete
// with that token instead. shareMessage() opens nothing; the next activity result handed to
// doResultIntent answers that share with onComplete.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    /** Set by a test only: the answer authorize() gives instead of onCancel. */
    public static Oauth2AccessToken testAuthToken;

    public static IWBAPI createWBAPI(Context context) {
        return new StandInWBAPI();
    }

    private static class StandInWBAPI implements IWBAPI {
        private WeiboMultiMessage pendingShare;

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
        }

        @Override
        public void authorize(Activity activity, final WbAuthListener listener) {
            final Oauth2AccessToken token = testAuthToken;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    if (token == null) {
                        listener.onCancel();
                    } else {
                        listener.onComplete(token);
                    }
                }
            });
        }

        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            pendingShare = message;
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (pendingShare == null || callback == null) {
                return;
            }
            pendingShare = null;
            callback.onComplete();
        }
    }
}
