// Stand-in for the NetEase (Yidun) quick-login SDK's QuickLogin (plain stand-in: one-tap login needs
// the carrier's network and NetEase's service). prefetchMobileNumber answers onGetMobileNumberError
// ("no SIM") on the main thread, so the app falls back to its normal login; onePass answers
// onGetTokenError the same way. It never makes up a phone number or a token.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    public static final String NO_SIM = "no SIM";

    private static QuickLogin instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyUiConfig uiConfig;

    private QuickLogin() {
    }

    public static synchronized QuickLogin getInstance() {
        if (instance == null) {
            instance = new QuickLogin();
        }
        return instance;
    }

    public void init(Context context, String businessId) {
    }

    public void prefetchMobileNumber(final QuickLoginPreMobileListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetMobileNumberError("", NO_SIM);
                }
            }
        });
    }

    public void onePass(final QuickLoginTokenListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTokenError("", NO_SIM);
                }
            }
        });
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
        uiConfig = config;
    }

    public void quitActivity() {
    }
}
