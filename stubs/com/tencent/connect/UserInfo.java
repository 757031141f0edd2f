// Stand-in for the QQ open SDK's UserInfo (plain stand-in: QQ's user service can't be reached).
// getUserInfo answers onError, unless a test sets testResponse (nickname, figureurl_qq_2, gender).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class UserInfo {
    /** Set by a test only: the answer getUserInfo() gives instead of an error. */
    public static JSONObject testResponse;

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        StandInAnswer.post(testResponse, listener);
    }
}
