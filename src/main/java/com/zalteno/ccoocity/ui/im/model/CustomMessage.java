/*
 * Wraps IM SDK custom messages whose payload is a JSON envelope with an int userAction code and a
 * string actionParam. One constructor encodes such an envelope for sending; the other decodes a
 * received message through parse into a Type and its actionParam. getMessageByType turns that pair
 * into the Message subclass the chat list renders, marked as a record and placed by isSelf().
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.im.event.MessageEvent;
import com.zalteno.ccoocity.ui.im.object.ShareEntity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends Message {

    private String TAG = getClass().getSimpleName();
    private Type type;
    private String desc;
    private String data;
    /**
     * Wire codes written to and read from userAction. TYPE_JOB_O is a second code that parse also
     * reads as JOB and that is never written.
     */
    private final int TYPE_TYPING = 14;
    private final int TYPE_JOB = 15;
    private final int TYPE_JOB_O = 5;
    private final int TYPE_JIANLI = 16;
    private final int TYPE_HELLO = 17;
    private final int TYPE_HNTJ = 18;
    private final int TYPE_GIFT = 19;
    public final static int TYPE_SHARE = 20;
    public final static int TYPE_VIDEO = 21;
    public final static int TYPE_HOUSE = 22;
    public final static int TYPE_IMAGE = 23;
    public final static int TYPE_AUDIO = 24;
    public final static int TYPE_MP = 100;

    /**
     * Returns the whole JSON envelope for locally built messages but only the actionParam string
     * for received ones.
     */
    public String getJsonData() {
        return data;
    }

    public CustomMessage(V2TIMMessage message) {
        this.message = message;
        // Assumes the message carries a custom element; parse fills type and data from its bytes.
        byte[] data = message.getCustomElem().getData();
        parse(data);
    }

    /**
     * Builds the envelope for a type: GIFT with data x gives userAction 19 and actionParam x.
     * TYPING and INVALID have no case of their own: TYPING gets 14, INVALID gets no userAction.
     */
    public CustomMessage(Type type, String data) {
        JSONObject jsonObj = new JSONObject();
        try {
            switch (type) {
                case TYPING:
                    jsonObj.put("userAction", TYPE_TYPING);
                    break;
                case JOB:
                    jsonObj.put("userAction", TYPE_JOB);
                    break;
                case JIAN_LI:
                    jsonObj.put("userAction", TYPE_JIANLI);
                    break;
                case HELLO:
                    jsonObj.put("userAction", TYPE_HELLO);
                    break;
                case HNTJ:
                    jsonObj.put("userAction", TYPE_HNTJ);
                    break;
                case GIFT:
                    jsonObj.put("userAction", TYPE_GIFT);
                    break;
                case SHARE:
                    jsonObj.put("userAction", TYPE_SHARE);
                    break;
                case VIDEO:
                    jsonObj.put("userAction", TYPE_VIDEO);
                    break;
                case HOUSE:
                    jsonObj.put("userAction", TYPE_HOUSE);
                    break;
                case IMAGE:
                    jsonObj.put("userAction", TYPE_IMAGE);
                    break;
                case AUDIO:
                    jsonObj.put("userAction", TYPE_AUDIO);
                    break;
                case MP:
                    jsonObj.put("userAction", TYPE_MP);
                    break;
            }
            jsonObj.put("actionParam", data);
            // Reassigns the parameter, so the SDK payload and this.data become the full envelope
            // text.
            data = jsonObj.toString();
        } catch (JSONException e) {
            // On failure the raw parameter is sent and stored unchanged.
            LogUtils.showLog(MessageEvent.TAG, "generate json error");
        }
        message = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
        this.type = type;
        this.data = data;
    }

    private void parse(byte[] data) {
        // Stays INVALID for unknown codes, a missing userAction or any parse error, and
        // getMessageByType then shows placeholder text.
        type = Type.INVALID;
        try {
            String str = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            // A missing userAction throws here, before data is read, so data stays null.
            int userAction = jsonObject.getInt("userAction");
            this.data = jsonObject.getString("actionParam");
            switch (userAction) {
                case TYPE_TYPING:
                    type = Type.TYPING;
                    this.data = jsonObject.getString("actionParam");
                    // The end-of-typing signal becomes INVALID, so only active typing counts as
                    // TYPING.
                    if (this.data.equals("EIMAMSG_InputStatus_End")) {
                        type = Type.INVALID;
                    }
                    break;
                case TYPE_JOB:
                    LogUtils.showErrorLog("TYPE_JOB");
                    LogUtils.showErrorLog("TYPE_JOB-jsonObj: " + jsonObject);
                    LogUtils.showErrorLog("TYPE_JOB-jsonObject: " + jsonObject.getString("actionParam"));

                    type = Type.JOB;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_JOB_O:
                    type = Type.JOB;

                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_JIANLI:
                    type = Type.JIAN_LI;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_HELLO:
                    type = Type.HELLO;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_HNTJ:
                    type = Type.HNTJ;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_GIFT:
                    type = Type.GIFT;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_SHARE:
                    type = Type.SHARE;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_VIDEO:
                    type = Type.VIDEO;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_HOUSE:
                    type = Type.HOUSE;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_IMAGE:
                    type = Type.IMAGE;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_AUDIO:
                    type = Type.AUDIO;
                    this.data = jsonObject.getString("actionParam");
                    break;
                case TYPE_MP:
                    type = Type.MP;
                    this.data = jsonObject.getString("actionParam");
                    break;
            }
        } catch (IOException | JSONException e) {
        }
    }

    /**
     * Each branch copies data into the matching subclass, sets isRight from isSelf() and marks it
     * a record so it is drawn by isRight rather than the SDK flag.
     */
    public Message getMessageByType() {
        if (type == Type.JOB) {
            JobMessage message = new JobMessage(data);
            message.isRight = isSelf();
            message.isSystemMsg = false;
            message.isRecord = true;
            return message;
        } else if (type == Type.JIAN_LI) {
            JianliMessage message = new JianliMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else if (type == Type.HELLO) {
            HelloMessage message = new HelloMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else if (type == Type.HNTJ) {
            HntjMessage message = new HntjMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else if (type == Type.GIFT) {
            GiftMessage message = new GiftMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else if (type == Type.SHARE) {
            // A share that fails to parse or has share type 0 becomes a share card; any other type
            // is shown as its share image.
            ShareEntity shareEntity = GsonUtils.parseData(data, ShareEntity.class);
            if (shareEntity == null || shareEntity.getShareType() == 0) {
                ShareMessage message = new ShareMessage(data);
                message.isRight = isSelf();
                message.isRecord = true;
                return message;
            } else {
                ImageMessage message = new ImageMessage(shareEntity.getShareImage());
                message.isRight = isSelf();
                message.isRecord = true;
                return message;
            }
        } else if (type == Type.VIDEO) {
            VideoMessage message = new VideoMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else if (type == Type.HOUSE) {
            HouseMessage message = new HouseMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else if (type == Type.IMAGE) {
            ImageNewMessage message = new ImageNewMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else if (type == Type.AUDIO) {
            AudioNewMessage message = new AudioNewMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else if (type == Type.MP) {
            MpMessage message = new MpMessage(data);
            message.isRight = isSelf();
            message.isRecord = true;
            return message;
        } else {
            // TYPING and INVALID reach here and show a fixed placeholder text stamped with the
            // current time.
            TextMessage message = new TextMessage("版本过低，无法显示~");
            message.time = System.currentTimeMillis();
            message.isRecord = true;
            message.isRight = isSelf();
            return message;
        }
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {

    }

    /**
     * Decoded message kinds; INVALID covers unknown codes, parse failures and the end-of-typing
     * signal.
     */
    public enum Type {
        TYPING,
        INVALID,
        JOB,
        JIAN_LI,
        HELLO,
        HNTJ,
        GIFT,
        SHARE,
        VIDEO,
        HOUSE,
        IMAGE,
        AUDIO,
        MP,
    }

}
