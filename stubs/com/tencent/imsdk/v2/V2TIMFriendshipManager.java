// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// The block list is the logged-in user's, kept by LocalIM; a blocked user's messages to that user
// fail.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    private V2TIMFriendshipManager() {
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, false, callback);
    }

    private void change(List<String> userIDList, boolean add,
                        final V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        final String owner = LocalIM.loginUser;
        final List<V2TIMFriendOperationResult> results = new ArrayList<>();
        if (!TextUtils.isEmpty(owner) && userIDList != null) {
            synchronized (LocalIM.class) {
                Set<String> blackList = LocalIM.blackListOf(owner);
                for (String id : userIDList) {
                    if (add) {
                        blackList.add(id);
                    } else {
                        blackList.remove(id);
                    }
                    results.add(new V2TIMFriendOperationResult(id, 0));
                }
            }
        }
        LocalIM.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(owner)) {
                    callback.onError(LocalIM.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                } else {
                    callback.onSuccess(results);
                }
            }
        });
    }
}
