/*
 * Drives a one-to-one chat with a single peer whose numeric id is given at construction: it sends
 * messages through the V2TIM message manager, reports the outcome to the ChatView, stores messages
 * through ChatMsgModel and passes incoming messages from the MessageEvent observable to the view.
 * The constructor fetches the peer's c2c conversation asynchronously; start() registers this
 * presenter as a MessageEvent observer, and stop() unregisters it, clears any disposables and
 * drops the conversation, so the two should be paired. Each send stamps the message with the
 * source, xxhId and recipient, checks the network, issues the send, and then at once echoes most
 * message types into MessageEvent for local display without waiting for the result. The nickname,
 * face and source setters should be called before sending, because their values are copied onto
 * each outgoing message.
 */
package com.zalteno.ccoocity.ui.im.presenter;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.db.ChatMsgModel;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.event.MessageEvent;
import com.zalteno.ccoocity.ui.im.model.CustomMessage;
import com.zalteno.ccoocity.ui.im.model.HelloMessage;
import com.zalteno.ccoocity.ui.im.model.Message;
import com.zalteno.ccoocity.ui.im.viewfeatures.ChatView;
import com.zalteno.ccoocity.ui.im.viewfeatures.IMSendCallBack;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class ChatPresenter implements Observer {
    private static final String TAG = "---IM---";
    private V2TIMConversation conversation;
    private ChatView view;
    private int mToUserID;
    /**
     * Copied onto every outgoing message before sending; stays 0 unless a caller assigns it.
     */
    public int xxhId = 0;
    /**
     * This field and toIdentity are copied onto a message only after a successful send, right
     * before message.post().
     */
    public String fromIdentity;
    public String toIdentity;
    private int msgsource;

    public void setXqUserFace(String xqUserFace) {
        this.xqUserFace = xqUserFace;
    }

    @Override
    public void update(Observable observable, Object messageObject) {
        // Reacts only when the notifier is MessageEvent and the payload is a V2TIMMessage; any
        // other notification is ignored. Exceptions thrown by the view are printed here, so they
        // do not propagate back into the notifying observable.
        try {
            if (observable instanceof MessageEvent) {
                if (messageObject instanceof V2TIMMessage) {
                    if (view != null)
                        view.showMessage((V2TIMMessage) messageObject);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setXqNick(String xqNick) {
        this.xqNick = xqNick;
    }

    private String xqNick;
    private String xqUserFace;

    public void setMsgsource(int msgsource) {
        this.msgsource = msgsource;
    }

    public ChatPresenter(ChatView view, int identify) {
        this.view = view;
        mToUserID = identify;
        // The conversation id is "c2c_" followed by the peer id, so identify 123 gives "c2c_123".
        // The result arrives asynchronously: conversation stays null until onSuccess runs, and an
        // error is only logged.
        V2TIMManager.getConversationManager().getConversation(String.format("c2c_%s", identify), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                conversation = v2TIMConversation;
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.showLog(TAG, "code=" + i + ", error: " + s);
            }
        });
        LogUtils.showLog(TAG, "login user=" + V2TIMManager.getInstance().getLoginUser());
    }

    public void setMessageReaded() {
        // Marks the peer's c2c messages as read, passing the numeric id as a string user id;
        // success and failure are only logged.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(String.valueOf(mToUserID), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtils.showLog(TAG, "asReadError success");
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.showLog(TAG, "asReadError code=" + i + ", error: " + s);
            }
        });
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
    }

    public void stop() {

        // The container is created lazily by addDisposable, so it can still be null here; clear()
        // disposes everything added so far but leaves the container usable for later additions.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }

        MessageEvent.getInstance().deleteObserver(this);

        conversation = null;
    }

    public void sendMessage(final Message message) {
        if (message == null) {
            return;
        }
        // The stamping happens before the network check, so the message is modified even when
        // nothing ends up being sent.
        message.msgsource = msgsource;
        message.xxhId = xxhId;
        message.chat_toUserID = mToUserID;
        // With no network, the method shows a toast and returns; nothing is sent, saved or echoed
        // locally.
        if (!PublicUtils.isNetworkAvailable(CcooApp.getInstance())) {
            CustomToast.showToast(CcooApp.getInstance(), "哎呀 网络连接不上~");
            return;
        }
        // The arguments are the receiver as the peer id string, no group id, priority 0,
        // onlineUserOnly false and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(message.getMessage(),
                String.valueOf(mToUserID), null,
                0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        if (view != null)
                            view.onSendMessageSuccess(null);
                        if (message != null) {

                            if (message instanceof HelloMessage) {
                                String contentstr = ((HelloMessage) message).content;
                                LogUtils.showErrorLog(contentstr);
                                try {
                                    JSONObject strjson = new JSONObject(contentstr);
                                    // A server chat record is posted only when the HelloMessage
                                    // content is JSON whose "Message" field contains this fixed
                                    // greeting. The record holds the city id, the peer id as
                                    // username and the current user id. The response callback is
                                    // empty, so the reply is ignored, and content that is not JSON
                                    // is caught and printed.
                                    if (strjson.optString("Message").contains("您好，我最近在找工作，方便聊聊吗？")) {
                                        JSONObject parmas = new JSONObject();
                                        parmas.put("siteId", PublicUtils.getCityId());
                                        parmas.put("username", mToUserID);
                                        parmas.put("uid", PublicUtils.getUserID());
                                        String url = Parameter.createnewsParam("PHSocket_addUserChartRecord", parmas);
                                        HttpParamsTool.post(CcooApp.getInstance(), url, new CcooStringCallBack() {

                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // A storage error is printed and does not stop the identity stamping
                            // and post() that follow.
                            try {
                                ChatMsgModel.saveChatMsg(mToUserID, message, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            message.fromIdentity = fromIdentity;
                            message.toIdentity = toIdentity;
                            message.post();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Logs the error code, the description and the message's current fail
                        // flag.
                        PacyLogUtils.i("发送消息---onError:code=" + code + " desc=" + desc + "---" + message.isSendFail());
                        if (message != null) {
                            view.onSendMessageFail(code, desc, message.getMessage());
                            try {
                                // The message is marked failed before it is saved, so the stored
                                // record carries the failed state.
                                message.setFail(true);
                                ChatMsgModel.saveChatMsg(mToUserID, message, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // This runs right after the send is issued, not after it completes. It copies the nickname
        // and face, then echoes the message into MessageEvent; custom messages of type VIDEO,
        // IMAGE or AUDIO are not echoed here.
        if (null != message) {

            message.msgsource = msgsource;
            message.xqNick = xqNick;
            message.xqUserFace = xqUserFace;


            // 消息体 发送后本地展示
            if (message instanceof CustomMessage) {
                CustomMessage cm = (CustomMessage) message;
                if (cm.getType() != CustomMessage.Type.VIDEO &&
                        cm.getType() != CustomMessage.Type.IMAGE
                        && cm.getType() != CustomMessage.Type.AUDIO) {
                    MessageEvent.getInstance().onNewMessage(message.getMessage());
                }
            } else {
                MessageEvent.getInstance().onNewMessage(message.getMessage());
            }
        }
    }

    //发送消息，并且检查是否成功
    public void sendMessageAndListener(final Message message, final IMSendCallBack imSendCallBack) {
        // Follows the same send flow as sendMessage, with three differences: it posts no greeting
        // record, it does not mark or save the message on failure, and it forwards the SDK result
        // to imSendCallBack when that callback is non-null.
        if (message == null) {
            return;
        }
        message.msgsource = msgsource;
        message.xxhId = xxhId;
        message.chat_toUserID = mToUserID;

        if (!PublicUtils.isNetworkAvailable(CcooApp.getInstance())) {
            CustomToast.showToast(CcooApp.getInstance(), "哎呀 网络连接不上~");
            return;
        }
        V2TIMManager.getMessageManager().sendMessage(message.getMessage(),
                String.valueOf(mToUserID), null,
                0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int i) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        if (view != null)
                            view.onSendMessageSuccess(null);
                        try {
                            ChatMsgModel.saveChatMsg(mToUserID, message, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The caller's callback runs after the local save and before the
                        // identities are set and post() is called.
                        if (imSendCallBack != null)
                            imSendCallBack.onSuccess(v2TIMMessage);

                        message.fromIdentity = fromIdentity;
                        message.toIdentity = toIdentity;
                        message.post();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (message != null) {
                            // On failure only the view and the caller's callback are told; the
                            // message is neither marked failed nor saved.
                            view.onSendMessageFail(code, desc, message.getMessage());
                        }
                        if (imSendCallBack != null)
                            imSendCallBack.onError(code, desc);
                    }
                });

        if (null != message) {
            message.msgsource = msgsource;
            message.xqNick = xqNick;
            message.xqUserFace = xqUserFace;
            if (message instanceof CustomMessage) {
                CustomMessage cm = (CustomMessage) message;
                if (cm.getType() != CustomMessage.Type.VIDEO &&
                        cm.getType() != CustomMessage.Type.IMAGE
                        && cm.getType() != CustomMessage.Type.AUDIO) {
                    MessageEvent.getInstance().onNewMessage(message.getMessage());
                }
            } else {
                MessageEvent.getInstance().onNewMessage(message.getMessage());
            }
        }
    }

    private CompositeDisposable mCompositeDisposable;

    /**
     * Creates the container on first use; everything added here is disposed by stop() through
     * clear().
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    private boolean isPic(String name) {
        // Checks the file extension case-insensitively against jpg, gif, png and jpeg, so "A.JPG"
        // returns true and "a.webp" returns false; a null name throws a NullPointerException.
        if (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".gif") || name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".jpeg")) {
            return true;
        }
        return false;
    }
}
