// Part of the on-device replacement of the Tencent IM SDK (V2TIM API); see V2TIMManager.
// Not a class of the real SDK: the device-side store that stands in for Tencent's IM cloud. It
// keeps, in memory, each user's one-to-one conversations (keyed "c2c_<peer>"), the messages that
// wait for a user who is not logged in, and each user's block list, and posts the SDK's answers to
// the main thread, where the real SDK answers too.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LocalIM {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_IN_BLACKLIST = 20007;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** owner user id -> conversation id -> messages, oldest first */
    private static final Map<String, Map<String, List<V2TIMMessage>>> CONVERSATIONS = new HashMap<>();
    /** receiver user id -> messages not yet delivered to a logged-in listener */
    private static final Map<String, List<V2TIMMessage>> INBOX = new HashMap<>();
    /** owner user id -> blocked user ids */
    private static final Map<String, Set<String>> BLACK_LISTS = new HashMap<>();

    static String loginUser;

    private LocalIM() {
    }

    static void post(Runnable r) {
        HANDLER.post(r);
    }

    static String c2c(String userID) {
        return "c2c_" + userID;
    }

    static synchronized Map<String, List<V2TIMMessage>> conversationsOf(String owner) {
        Map<String, List<V2TIMMessage>> map = CONVERSATIONS.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            CONVERSATIONS.put(owner, map);
        }
        return map;
    }

    static synchronized void keep(String owner, String peer, V2TIMMessage msg) {
        Map<String, List<V2TIMMessage>> map = conversationsOf(owner);
        List<V2TIMMessage> list = map.get(c2c(peer));
        if (list == null) {
            list = new ArrayList<>();
            map.put(c2c(peer), list);
        }
        list.add(msg);
    }

    static synchronized boolean deleteConversation(String owner, String conversationID) {
        return conversationsOf(owner).remove(conversationID) != null;
    }

    static synchronized void queue(String receiver, V2TIMMessage msg) {
        List<V2TIMMessage> list = INBOX.get(receiver);
        if (list == null) {
            list = new ArrayList<>();
            INBOX.put(receiver, list);
        }
        list.add(msg);
    }

    static synchronized List<V2TIMMessage> takeInbox(String receiver) {
        List<V2TIMMessage> list = INBOX.remove(receiver);
        return list == null ? new ArrayList<V2TIMMessage>() : list;
    }

    static synchronized Set<String> blackListOf(String owner) {
        Set<String> set = BLACK_LISTS.get(owner);
        if (set == null) {
            set = new HashSet<>();
            BLACK_LISTS.put(owner, set);
        }
        return set;
    }
}
