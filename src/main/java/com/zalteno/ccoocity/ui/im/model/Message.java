/*
 * Wraps one Tencent IM V2TIMMessage, plus app-side fields such as database ids, sender nick and
 * face and target user, as a chat item that the chat list can draw and that can be mirrored to the
 * app's own chat backend. Subclasses draw themselves in showMessage, while the helpers here pick
 * the bubble layout, show the send status and decide whether a time divider appears. Calling
 * post() schedules one upload through MyHandler 800 ms later. MyHandler acts on the concrete
 * subclass, uploads a voice or image file first where there is one, and sends the result built by
 * sendCreateParams. PostToServerBack then stores and broadcasts the backend's reply for MP-source
 * messages.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.commutil.db.ChatMsgModel;
import com.zalteno.ccoocity.ui.commutil.event.AfterImgUrlEvent;
import com.zalteno.ccoocity.ui.commutil.net.MHClient;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostBody;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat Message
 */

public abstract class Message {
    /**
     * Type codes sent as msgtype by sendCreateParams; MyHandler maps each subclass, or each
     * CustomMessage type, to one of them.
     */
    public static final int TEXT = 0;// 文本
    public static final int IMAGE = 1;// 图片
    public static final int AUDIO = 2;// 语音
    public static final int LOCATION = 3;// 位置
    public static final int BIG_FACE = 4;// 大表情
    public static final int JOB_INFO = 5;// 职位信息
    public static final int JIANLI_INFO = 6;// 简历信息
    public static final int HELLO = 7;// 雇主卡片
    public static final int HNTJ = 8;// 好牛推荐
    public static final int GIFT = 9;// 求职礼物
    public static final int SHARE = 10;// 分享
    public static final int VIDEO = 11;// 视频
    public static final int HOUSE = 12;//房产消息
    public static final int NEW_IMAGE = 13;//新图片消息
    public static final int NEW_AUDIO = 14;//新语音消息

    /**
     * Besides being a msgtype, MP (100) is the msgsource value that PostToServerBack acts on.
     */
    public static final int MP = 100;// MP

    /**
     * sendCreateParams turns this into msgPush: 1 when true and 0 otherwise.
     */
    public boolean isRead;
    public int tmpStatus = 0;// -1,开发【测试】帐号 1：对方未读消息，已读CSS样式;否则为普通CSS样式 0:对方有未读消息，未读CSS样式
    public long Create;// 消息创建时间戳
    public long TableId;// 本地数据库id
    public long TableTime;// 本地数据库创建时间/接收时间
    public String ServerMsg;// 欲发送、发送的、或收到的消息
    private String desc;//保存后端要了美化文案 proto.xe等

    public int id;// Message标识ID
    public boolean isRecord;//做调试用，所有接受的消息入库，显示该字段
    public boolean isRight;// 是否右边气泡
    public boolean isSystemMsg;// 后台发送的系统通知
    public long time;// 消息创建或发送时间
    public String timeStr;
    /**
     * Value 1 makes sendCreateParams send xqNick and xqUserFace as the sender's name and avatar
     * instead of the logged-in user's profile.
     */
    public int msgsource;// 生产当前消息的来源：app和trc还是web和wap，用来告诉聊天后端是否入库
    public String xqUserFace;
    public String xqNick;// 和其他信息合并成json保存
    /**
     * Sent with each backend post and handed to PostToServerBack, which saves the reply under this
     * id.
     */
    public int xxhId;// 消息xxhid
    private boolean hasTime;// 是否要显示时间分隔线
    /**
     * MyHandler sets this before its first upload attempt. After that, later post() calls send
     * nothing, even if that attempt failed.
     */
    private boolean isAlreadyPostToServer;// 是否已经发送到后台服务器
    /**
     * When 0, sendCreateParams falls back to the chat_toUserID stored in the userinfo preferences.
     */
    public int chat_toUserID;
    public String fromIdentity;
    public String toIdentity;

    /**
     * isSelf, isSendFail, getSender, getRevokeSummary, setHasTime and the non-record branch of
     * showStatus all read this, so it must be set before any of them is called.
     */
    V2TIMMessage message;
    protected final String TAG = "Message";

    public V2TIMMessage getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Within this class, only showStatus reads this flag, and only for recorded messages.
     */
    public void setFail(boolean fail) {
        this.fail = fail;
    }

    public boolean isFail() {
        return fail;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {

        isRead = read;
    }


    /**
     * Builds the JSON body for the backend method PHSocket_SetMsgUserInfo and wraps it with
     * Parameter.createnewsParam. When the content contains the text actionParam, it is parsed as a
     * JSON object and replaced by its actionParam value, so {"actionParam":"abc"} is sent as abc.
     * If that parse fails, the content goes out unchanged. An error while filling the fields is
     * only printed, so the request may carry just the fields added before it.
     */
    public String sendCreateParams(int msgtype, String message) {
        JSONObject jsonObject = new JSONObject();
        // 消除message双层actionParam
        if (message.contains("actionParam")) {
            JSONObject objectCon;
            try {
                objectCon = new JSONObject(message);
                message = objectCon.optString("actionParam");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        try {
            jsonObject.put("siteID", PublicUtils.getCityId());
            jsonObject.put("msgtype", msgtype);
            jsonObject.put("message", message);
            jsonObject.put("formUserID", PublicUtils.getUserIDInt());
            // A msgsource of 1 uses this message's own nick and face; any other source takes them
            // from the current user's profile.
            if (msgsource == 1) {
                jsonObject.put("formRoleName", xqNick);
                jsonObject.put("formRoleImg", xqUserFace);
            } else {
                jsonObject.put("formRoleName", PublicUtils.getUserInfo().getNick());
                jsonObject.put("formRoleImg", PublicUtils.getUserInfo().getUserFace());
            }
            jsonObject.put("toUserID",
                    chat_toUserID == 0 ? (PreferencesManager.getInt("userinfo", "chat_toUserID", 0)) : chat_toUserID);
            // Read messages are sent with msgPush 1 and unread ones with 0.
            jsonObject.put("msgPush", isRead() ? 1 : 0);
            jsonObject.put("msgsource", msgsource);
            jsonObject.put("xxhId", xxhId);//用来告诉服务端 请求成功了
            jsonObject.put("fromIdentity", fromIdentity);//单聊标记
            jsonObject.put("toIdentity", toIdentity);//单聊标记
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetMsgUserInfo", jsonObject);
    }

    /**
     * Each subclass fills the bubble of the given holder with its own content.
     */
    public abstract void showMessage(RecyclerView.ViewHolder holder, Context context);

    /**
     * Each message owns its handler, and the handler keeps only a weak reference back, so a
     * pending delayed post does not keep the message alive.
     */
    MyHandler myHandler = new MyHandler(this);

    /**
     * Waits 800 ms on the handler's thread, then triggers handleMessage. Calling this more than
     * once still leads to at most one upload, because the first run sets isAlreadyPostToServer.
     */
    public void post() {
        myHandler.postDelayed(() -> myHandler.sendEmptyMessage(0),800);
    }

    /**
     * Acts on the runtime type of the message. Voice and image files are uploaded first and the
     * upload reply is posted; text, emoji, location and custom messages are posted directly with
     * their content. The instanceof tests run in order, so an object matching an earlier test
     * takes that branch.
     */
    static class MyHandler extends Handler {
        WeakReference<Message> ref;

        public MyHandler(Message t) {
            ref = new WeakReference(t);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The message may have been collected after post() was called; in that case nothing is
            // sent.
            Message message = ref.get();
            if (null == message) {
                return;
            }
            if (message.isAlreadyPostToServer) {
                return;
            }
            // The flag is set before any network work, so a second queued call returns at once
            // even if this upload later fails.
            message.isAlreadyPostToServer = true;
            if (message instanceof VoiceMessage) {
                String fileurl = ((VoiceMessage) message).filePath;
                long time = ((VoiceMessage) message).duration;
                // The recording at filePath is sent as the multipart field file, under its own
                // file name.
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), new File(fileurl));
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", new File(fileurl).getName(), requestBody);
                String url = Constants.getFileUploadUrl("app_chat", PublicUtils.getCityId() + "", PublicUtils.getUserID());
                MHClient.INSTANCE.getService().updateFile(url, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) { }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                String body = PostBody.INSTANCE.getResponseBody(responseBody);
                                // An empty upload reply sends nothing. Otherwise the backend gets
                                // AUDIO content made of the reply and the duration joined by a
                                // bar, so a reply R and a duration of 12 give R|12.
                                if (!TextUtils.isEmpty(body))
                                    HttpParamsTool.post(this, message.sendCreateParams(AUDIO, body + "|" + time));
                            }
                            @Override
                            public void onError(Throwable e) {}
                            @Override
                            public void onComplete() {}
                        });
            } else if (message instanceof ImageMessage) {
                String path = ((ImageMessage) message).imageUrl;
                // An image with no path is not uploaded.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                Observable.just(path).map(new Function<String,String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        try {
                            // Compression runs on the io scheduler and uses the image's rotation;
                            // if it throws, the original path is uploaded instead.
                            path = BitmapCompress.getimage3(path, PublicUtils.getBitmapDegree(path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return path;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String localPath) throws Exception {
                                // The compressed file, or the original one when compression
                                // failed, goes to the same app_chat upload address as voice.
                                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), new File(localPath));
                                MultipartBody.Part body = MultipartBody.Part.createFormData("file", new File(localPath).getName(), requestBody);
                                String url = Constants.getFileUploadUrl("app_chat", PublicUtils.getCityId()+"", PublicUtils.getUserID());
                                MHClient.INSTANCE.getService().updateFile(url, body).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<ResponseBody>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {}
                                    @Override
                                    public void onNext(ResponseBody responseBody) {
                                        String body = PostBody.INSTANCE.getResponseBody(responseBody);
                                        // The event pairs the original local path with the upload
                                        // reply and is posted before the IMAGE record goes to the
                                        // backend.
                                        EventBus.getDefault().post(new AfterImgUrlEvent(path, body));
                                        HttpParamsTool.post(this, message.sendCreateParams(IMAGE, body));
                                    }
                                    @Override
                                    public void onError(Throwable e) {}
                                    @Override
                                    public void onComplete() { }
                                });
                            }
                        });
            } else if (message instanceof BiaoQingMessage) {
                String content = ((BiaoQingMessage) message).content;
                // Text, emoji and location messages send their content as it is, and the reply
                // goes to PostToServerBack.
                HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(BIG_FACE, content),
                        new PostToServerBack(message.xxhId, message.msgsource));
            } else if (message instanceof LocationMessage) {
                String content = ((LocationMessage) message).content;
                HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(LOCATION, content),
                        new PostToServerBack(message.xxhId, message.msgsource));
            } else if (message instanceof TextMessage) {
                String content = ((TextMessage) message).content;
                HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(TEXT, content),
                        new PostToServerBack(message.xxhId, message.msgsource));
            } else if (message instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) message;
                // Each listed custom type is mapped to its type code and sent with its JSON data;
                // a custom type not listed here sends nothing.
                if (customMessage.getType() == CustomMessage.Type.JIAN_LI) {
                    LogUtils.showLog("---IM---", "jianli jsonData="+customMessage.getJsonData());
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(JIANLI_INFO, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                } else if (customMessage.getType() == CustomMessage.Type.JOB) {
                    LogUtils.showLog("---IM---", "job jsonData="+customMessage.getJsonData());
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(JOB_INFO, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                } else if (customMessage.getType() == CustomMessage.Type.HELLO) {
                    LogUtils.showLog("---IM---", "job jsonData="+customMessage.getJsonData());
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(HELLO, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                }else if (customMessage.getType() == CustomMessage.Type.SHARE) {
                    LogUtils.showLog("---IM---", "job jsonData="+customMessage.getJsonData());
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(SHARE, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                }else if (customMessage.getType() == CustomMessage.Type.VIDEO) {
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(VIDEO, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                }else if (customMessage.getType() == CustomMessage.Type.GIFT) {
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(GIFT, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                }else if (customMessage.getType() == CustomMessage.Type.HOUSE) {
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(HOUSE, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                } else if (customMessage.getType() == CustomMessage.Type.MP) {
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(MP, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                } else if (customMessage.getType() == CustomMessage.Type.IMAGE) {
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(NEW_IMAGE, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                } else if (customMessage.getType() == CustomMessage.Type.AUDIO) {
                    HttpParamsTool.post(CcooApp.getInstance(), message.sendCreateParams(NEW_AUDIO, customMessage.getJsonData()),
                            new PostToServerBack(message.xxhId, message.msgsource));
                }
            }
        }
    }

    /**
     * Handles the backend reply to a direct post. Only replies for messages whose source is MP are
     * processed; other sources just run the base callback.
     */
    private static class PostToServerBack extends CcooStringCallBack {
        int xxhId, msgSource;

        public PostToServerBack(int xxhId, int msgsource) {
            this.xxhId = xxhId;
            this.msgSource = msgsource;
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            if (msgSource == MP) {
                // On success, the server info is read as a JSON array, and only its first object
                // is saved against xxhId and broadcast on the EventBus. An empty array, or a first
                // item that is not an object, saves nothing. On failure, the backend's message
                // text is saved instead and broadcast the same way. A JSON error is only printed.
                CommonResult result = CommonResult.parserStatus(response);
                try {
                    if (result.success()) {
                        String serverInfo = result.getServerInfo();
                        JSONArray json = new JSONArray(serverInfo);
                        if (json.length() > 0) {
                            JSONObject object = json.optJSONObject(0);
                            if (object != null) {
                                ChatMsgModel chatMsgModel = ChatMsgModel.saveChatMsg(msgSource, object, xxhId, false);
                                if (null != chatMsgModel) {
                                    EventBus.getDefault().post(chatMsgModel);
                                }
                            }
                        }
                    } else {
                        ChatMsgModel chatMsgModel = ChatMsgModel.saveMPChatMsg(xxhId, msgSource, result.getMsg());
                        if (null != chatMsgModel) {
                            EventBus.getDefault().post(chatMsgModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            super.onFailure(t);
            // Any network failure is reported to the user through showConnectFail, using the
            // application context.
            PublicUtils.showConnectFail(CcooApp.getInstance(), t);
        }
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * For a locally revoked message, returns the sender followed by a fixed notice text; any other
     * status gives null.
     */
    String getRevokeSummary() {
        if (message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            return getSender() + "撤回了一条消息";
        }
        return null;
    }

    // 第一条消息返回true，看消息间隔返回
    public boolean getHasTime() {
        return hasTime;
    }

    public boolean fail = false;
    public void setFail(){

    }
    /**
     * Compares this message with the previous one. With no previous message, a divider is always
     * shown; otherwise it is shown only when this timestamp is more than 300 later. For example,
     * 1000 against 650 gives 350 and shows it, while 1000 against 800 gives 200 and hides it.
     */
    public void setHasTime(V2TIMMessage mes) {
        if (mes == null) {
            hasTime = true;
            return;
        }
        hasTime = message.getTimestamp() - mes.getTimestamp() > 300;
    }

    public abstract void save();

    public void remove() { }

    abstract public String getSummary();

    /**
     * Depends only on the SDK status, not on the local fail flag that showStatus uses for recorded
     * messages.
     */
    public boolean isSendFail() {
        return message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
    }

    /**
     * Right-side holders also have their sending indicator hidden here. Any holder that is not a
     * RightHolder is cast to LeftHolder, so another holder type throws ClassCastException.
     */
    public LinearLayout getBubbleView(RecyclerView.ViewHolder holder) {
        if (holder instanceof ChatAdapter.RightHolder) {
            ChatAdapter.RightHolder rightHolder = (ChatAdapter.RightHolder) holder;
            rightHolder.sending.setVisibility(View.GONE);
            return rightHolder.messageLl;
        }
        return ((ChatAdapter.LeftHolder) holder).messageLl;
    }

    /**
     * Empties the bubble and drops its click listener, so a recycled holder keeps nothing from the
     * item it showed before.
     */
    protected void clearView(RecyclerView.ViewHolder holder) {
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    boolean checkRevoke(RecyclerView.ViewHolder holder) {
        return false;
    }

    /**
     * Only right-side holders show a status. Recorded messages use the local fail flag. Others
     * follow the SDK status: failed shows the error, sent hides the status area, and sending shows
     * the sending indicator. Any other status leaves the views as they were.
     */
    public void showStatus(RecyclerView.ViewHolder holder) {
        if (holder instanceof ChatAdapter.RightHolder) {
            ChatAdapter.RightHolder rightHolder = (ChatAdapter.RightHolder) holder;
            if (isRecord) {
                if (isFail()) {
                    rightHolder.sendStatus.setVisibility(View.VISIBLE);
                    rightHolder.sendError.setVisibility(View.VISIBLE);
                    rightHolder.sending.setVisibility(View.GONE);
                } else {
                    rightHolder.sendStatus.setVisibility(View.GONE);
                    rightHolder.sending.setVisibility(View.GONE);
                }
            } else {
                switch (message.getStatus()) {
                    case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                        rightHolder.sendStatus.setVisibility(View.VISIBLE);
                        rightHolder.sendError.setVisibility(View.VISIBLE);
                        rightHolder.sending.setVisibility(View.GONE);
                        break;
                    case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                        rightHolder.sendStatus.setVisibility(View.GONE);
                        break;
                    case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                        rightHolder.sendError.setVisibility(View.GONE);
                        rightHolder.sending.setVisibility(View.VISIBLE);
                        rightHolder.sendStatus.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Never returns null; a missing sender becomes an empty string, so getRevokeSummary never
     * starts with null.
     */
    public String getSender() {
        if (message.getSender() == null) {
            return "";
        }
        return message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "Message{" +
                "TAG='" + TAG + '\'' +
                ", tmpStatus=" + tmpStatus +
                ", message=" + message +
                ", hasTime=" + hasTime +
                ", TableId=" + TableId +
                ", ServerMsg='" + ServerMsg + '\'' +
                ", Create=" + Create +
                ", TableTime=" + TableTime +
                ", desc='" + desc + '\'' +
                ", id=" + id +
                ", isRecord=" + isRecord +
                ", isRight=" + isRight +
                ", isSystemMsg=" + isSystemMsg +
                ", time=" + time +
                ", timeStr='" + timeStr + '\'' +
                ", msgsource=" + msgsource +
                ", xqUserFace='" + xqUserFace + '\'' +
                ", xqNick='" + xqNick + '\'' +
                ", xxhId=" + xxhId +
                ", isAlreadyPostToServer=" + isAlreadyPostToServer +
                ", isRead=" + isRead +
                ", chat_toUserID=" + chat_toUserID +
                ", fromIdentity='" + fromIdentity + '\'' +
                ", toIdentity='" + toIdentity + '\'' +
                ", fail=" + fail +
                ", myHandler=" + myHandler +
                '}';
    }

}
