// Stand-in for Umeng U-Push's IUmengRegisterCallback (plain stand-in: the served push 6.0.1 AAR
// needs native libraries and Umeng's push channel).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
