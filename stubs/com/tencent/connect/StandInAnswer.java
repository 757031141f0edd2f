// Helper of the QQ open SDK stand-ins UserInfo and UnionInfo (not a class of the real SDK): posts a
// test-set JSON answer, or else an error, since QQ's service can't be reached here.
package com.tencent.connect;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

final class StandInAnswer {
    private StandInAnswer() {
    }

    static void post(final JSONObject response, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (response == null) {
                    listener.onError(new UiError(-1, "QQ service not available", null));
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }
}
