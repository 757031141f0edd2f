// Stand-in for the QQ open SDK's UnionInfo (plain stand-in: QQ's union-id service can't be
// reached). getUnionId answers onError, unless a test sets testResponse (with "unionid").
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

public class UnionInfo {
    /** Set by a test only: the answer getUnionId() gives instead of an error. */
    public static JSONObject testResponse;

    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        StandInAnswer.post(testResponse, listener);
    }
}
