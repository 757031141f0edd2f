/*
 * Stores chat messages as LitePal rows and turns stored rows back into display messages.
 * saveChatMsg(Message) flattens an in-app message into a JSON object whose MsgType and Massage
 * fields encode its kind and payload, while the JSON overloads and saveMPChatMsg store the given
 * JSON as is. parseMessageByJson reverses that encoding, and convertModelToMessage applies it to
 * the rows the query methods return. Every query and delete filters on the current user from
 * PublicUtils, and the per-conversation queries and delCurChat treat sources 0 and 3 as one
 * conversation while matching any other source exactly.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFaceElem;
import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.model.AudioNewMessage;
import com.zalteno.ccoocity.ui.im.model.BiaoQingMessage;
import com.zalteno.ccoocity.ui.im.model.CustomMessage;
import com.zalteno.ccoocity.ui.im.model.GiftMessage;
import com.zalteno.ccoocity.ui.im.model.HelloMessage;
import com.zalteno.ccoocity.ui.im.model.HntjMessage;
import com.zalteno.ccoocity.ui.im.model.HouseMessage;
import com.zalteno.ccoocity.ui.im.model.ImageMessage;
import com.zalteno.ccoocity.ui.im.model.ImageNewMessage;
import com.zalteno.ccoocity.ui.im.model.JianliMessage;
import com.zalteno.ccoocity.ui.im.model.JobMessage;
import com.zalteno.ccoocity.ui.im.model.LocationMessage;
import com.zalteno.ccoocity.ui.im.model.Message;
import com.zalteno.ccoocity.ui.im.model.MpMessage;
import com.zalteno.ccoocity.ui.im.model.ShareMessage;
import com.zalteno.ccoocity.ui.im.model.TextMessage;
import com.zalteno.ccoocity.ui.im.model.VideoMessage;
import com.zalteno.ccoocity.ui.im.model.VoiceMessage;
import com.zalteno.ccoocity.ui.im.object.ShareEntity;
import com.zalteno.ccoocity.ui.im.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

/**
 * Each instance is one row: userId is the local owner and toUserId the other party, whichever side
 * sent the message.
 */
public class ChatMsgModel extends LitePalSupport {
    public static final String TAG = "---ChatMsgModel---";

    /**
     * Row key that LitePal fills in when save() inserts the row.
     */
    private long id;
    private int siteId;
    private int userId;
    private int toUserId;
    private int source; //0和3为普通聊天消息
    private String json;//消息数据json格式
    /**
     * Set only by the JSON saveChatMsg overload, so rows saved from a Message keep 0; the
     * isFirstMsg lookup and the shownIds paging filter compare against it.
     */
    private long msgId;//消息的id值

    /**
     * Text time in yyyy/MM/dd HH:mm:ss form; from the JSON overload it is the server's Create
     * value, copied without checking its format.
     */
    private String ServerCreate;//消息的创建时间
    /**
     * Milliseconds since the epoch and the first sort key of every list query; stays 0 when
     * ServerCreate cannot be parsed, so such rows sort as the oldest.
     */
    private long ServerDate;//时间戳格式
    /**
     * Local save time in milliseconds, used as the tie-breaker after ServerDate when ordering.
     */
    private long createTime;//本地创建
    /**
     * IM SDK message ID, set only when saving from a Message; isExistsMsg looks rows up by it.
     */
    private String uniqueId;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * True when the current user already has a row with this partner and IM message ID; a failing
     * query is logged and reported as false. The source is not filtered.
     */
    public static boolean isExistsMsg(int toID, long uniqueId) {
        try {
            ChatMsgModel msgModel = LitePal.where(" userId = ? and toUserId = ? and uniqueId = ? ", PublicUtils.getUserID(), String.valueOf(toID), String.valueOf(uniqueId)).findLast(ChatMsgModel.class);
            if (msgModel != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves a message sent or received through the IM SDK. It builds the JSON that
     * parseMessageByJson later reads, so the payload encoding chosen for each MsgType here has to
     * match the matching case there.
     */
    public static void saveChatMsg(int toID, Message message, boolean isSelf) {
        if (null == message) {
            return;
        }
        PacyLogUtils.i("消息内容---" + message.toString());
        String content = "";
        int MsgType = 0;
        JSONObject jsonObject;
        // The branches are tried in order, so the first instanceof that matches decides MsgType; a
        // message that matches none is stored as MsgType 0 with empty content.
        if (message instanceof VoiceMessage) {
            MsgType = 2;
            content = "";
            VoiceMessage msg = (VoiceMessage) message;
            // Duration defaults to 1 and url to empty. An own message keeps only its local
            // duration, giving content such as |5, while a received one gives path|duration;
            // parseMessageByJson case 2 splits on the bar and reads index 0 as the path and index
            // 1 as the duration.
            long duration = 1;
            String url = "";
            if (message.isSelf()) {
                duration = msg.duration;
            } else {
                if (msg.getMessage() != null) {
                    try {
                        V2TIMSoundElem sound = msg.getMessage().getSoundElem();
                        duration = sound.getDuration();
                        url = sound.getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            content = url + "|" + duration;
        } else if (message instanceof ImageMessage) {
            MsgType = 1;
            content = "";
            ImageMessage msg = (ImageMessage) message;
            // Prefers afterImageUrl and falls back to imageUrl when it is empty.
            content = msg.afterImageUrl;
            if (TextUtils.isEmpty(content)) {
                content = msg.imageUrl;
            }
        } else if (message instanceof BiaoQingMessage) {
            MsgType = 4;
            content = "";
            BiaoQingMessage msg = (BiaoQingMessage) message;
            // Fallback chain: imageUrl, then content, then the SDK face element's bytes decoded
            // with the platform default charset; an exception in the last step leaves content
            // empty.
            content = msg.imageUrl;
            if (TextUtils.isEmpty(content)) {
                content = msg.content;
            }
            if (TextUtils.isEmpty(content)) {
                try {
                    V2TIMFaceElem faceElem = msg.getMessage().getFaceElem();
                    byte[] data = faceElem.getData();
                    content = new String(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (message instanceof LocationMessage) {
            MsgType = 3;
            content = "";
            LocationMessage msg = (LocationMessage) message;
            // When content is empty it is rebuilt as latitude|longitude|description, the three
            // pieces that case 3 of parseMessageByJson reads back in that order.
            content = msg.content;
            if (TextUtils.isEmpty(content)) {
                try {
                    V2TIMLocationElem location = msg.getMessage().getLocationElem();
                    content = location.getLatitude() + "|" + location.getLongitude() + "|" + location.getDesc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (message instanceof TextMessage) {
            MsgType = 0;
            TextMessage msg = (TextMessage) message;
            content = msg.content;
        } else if (message instanceof VideoMessage) {
            MsgType = 11;
            VideoMessage msg = (VideoMessage) message;
            content = "";
            // The custom message's JSON is used first; only if it is missing or empty is the
            // entity serialized with Gson. The image and audio branches below follow the same
            // order.
            CustomMessage customMessage = msg.getCustomMessage();
            if (customMessage != null) {
                content = customMessage.getJsonData();
            }
            if (TextUtils.isEmpty(content)) {
                try {
                    content = GsonUtils.toJsonStr(msg.mVideoEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (message instanceof ImageNewMessage) {
            MsgType = 13;
            ImageNewMessage msg = (ImageNewMessage) message;
            content = "";
            CustomMessage customMessage = msg.getCustomMessage();
            if (customMessage != null) {
                content = customMessage.getJsonData();
            }
            if (TextUtils.isEmpty(content)) {
                try {
                    content = GsonUtils.toJsonStr(msg.imageNewEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (message instanceof AudioNewMessage) {
            MsgType = 14;
            AudioNewMessage msg = (AudioNewMessage) message;
            content = "";
            CustomMessage customMessage = msg.getCustomMessage();
            if (customMessage != null) {
                content = customMessage.getJsonData();
            }
            if (TextUtils.isEmpty(content)) {
                try {
                    content = GsonUtils.toJsonStr(msg.audioNewEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (message instanceof CustomMessage) {
            CustomMessage msg = (CustomMessage) message;
            content = msg.getJsonData();
            // Custom types without a branch below keep 0, so their JSON payload is read back as a
            // plain text message.
            MsgType = 0;
            if (msg.getType() == CustomMessage.Type.JIAN_LI) {//简历格式
                MsgType = 6;
            } else if (msg.getType() == CustomMessage.Type.JOB) {//职位
                MsgType = 5;
            } else if (msg.getType() == CustomMessage.Type.HELLO) {//打招呼
                MsgType = 7;
            } else if (msg.getType() == CustomMessage.Type.SHARE) {
                MsgType = 10;
            } else if (msg.getType() == CustomMessage.Type.VIDEO) {
                MsgType = 11;
            } else if (msg.getType() == CustomMessage.Type.GIFT) {
                MsgType = 9;
            } else if (msg.getType() == CustomMessage.Type.HOUSE) {
                MsgType = 12;
            } else if (msg.getType() == CustomMessage.Type.MP) {
                MsgType = 100;
            } else if (msg.getType() == CustomMessage.Type.IMAGE) {
                MsgType = 13;
            } else if (msg.getType() == CustomMessage.Type.AUDIO) {
                MsgType = 14;
            }
        }

        jsonObject = new JSONObject();
        long timestamp = 0;
        // Timestamps of exactly 10 digits are taken as seconds and scaled to milliseconds;
        // anything below 1000, including the 0 left when there is no SDK message, falls back to
        // the current clock.
        if (message.getMessage() != null) {
            timestamp = message.getMessage().getTimestamp();
            String s = String.valueOf(timestamp);
            if (s.length() == 10) {
                timestamp = timestamp * 1000;
            }
        }
        if (timestamp < 1000) {
            timestamp = System.currentTimeMillis();
        }
        try {
            // Keys match what parseMessageByJson reads: Id is always 0 here, Massage holds the
            // payload, and ServerCreate is written in the same pattern fmtDateToStr uses for the
            // row.
            jsonObject.put("Id", 0);
            jsonObject.put("Massage", content);
            jsonObject.put("MsgType", MsgType);
            jsonObject.put("Expression", "");
            jsonObject.put("isFail", message.isFail());

            // FUserID is always the sender: the current user for own messages, the partner for
            // received ones.
            if (isSelf) {
                jsonObject.put("ToUserID", toID);//自己发出去 ，ToUserID就是收信人。
                jsonObject.put("FUserID", PublicUtils.getUserIDInt());
            } else {
                jsonObject.put("ToUserID", PublicUtils.getUserIDInt());//自己收到信，ToUserID就是自己。
                jsonObject.put("FUserID", toID);
            }
            jsonObject.put("ServerCreate", fmtDateToStr(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ChatMsgModel model = new ChatMsgModel();
            model.siteId = PublicUtils.getCityId();
            model.userId = PublicUtils.getUserIDInt();
            model.toUserId = toID;
            model.json = jsonObject.toString();
            model.ServerDate = timestamp;
            model.ServerCreate = fmtDateToStr(timestamp);
            model.createTime = System.currentTimeMillis();
            model.source = message.msgsource;
            // Any exception in this block, including getMessage() returning null, is caught and
            // logged, and no row is saved.
            model.uniqueId = message.getMessage().getMsgID();
            model.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new formatter on each call, using the default time zone and locale; the pattern is
     * the same one the JSON overload parses, so values round-trip at one-second precision.
     */
    private static String fmtDateToStr(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return formatter.format(new Date(time));
    }

    /**
     * Stores the given JSON string as is under the given source, stamped with the current time;
     * returns the saved row, or null when saving throws.
     */
    public static ChatMsgModel saveMPChatMsg(int toID, int source, String msgCreate) {
        try {
            ChatMsgModel model = new ChatMsgModel();
            model.siteId = PublicUtils.getCityId();
            model.userId = PublicUtils.getUserIDInt();
            model.toUserId = toID;
            model.json = msgCreate;
            model.source = source;
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                model.ServerCreate = formatter.format(new Date());
                model.ServerDate = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.createTime = System.currentTimeMillis();
            model.save();
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When isFirstMsg is set and the JSON has an Id above 0, an existing row with that msgId is
     * returned instead of inserting a duplicate; an Id of 0 or a missing Id always inserts.
     * Returns null for null input or a failed save.
     */
    public static ChatMsgModel saveChatMsg(int source, JSONObject msgJSON, int userID, boolean isFirstMsg) {//存储消息数据，userID是相对对象的ID
        try {
            if (msgJSON != null) {
                if (isFirstMsg) {
                    long msgId = msgJSON.optLong("Id", 0);
                    if (msgId > 0) {
                        ChatMsgModel msgModel = LitePal.where(" msgId = " + msgId).findLast(ChatMsgModel.class);
                        if (msgModel != null) {
                            return msgModel;
                        }
                    }
                }
                ChatMsgModel model = new ChatMsgModel();
                model.siteId = PublicUtils.getCityId();
                model.userId = PublicUtils.getUserIDInt();
                model.toUserId = userID;
                model.json = msgJSON.toString();
                // optString gives an empty string when Create is absent; parsing then throws, the
                // exception is caught and ServerDate stays 0 while the row is still saved.
                model.ServerCreate = msgJSON.optString("Create");
                model.source = source;
                model.msgId = msgJSON.optLong("Id");

                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    model.ServerDate = formatter.parse(model.ServerCreate).getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.createTime = System.currentTimeMillis();
                model.save();
                return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves each element in order through the single-object overload; elements that are not JSON
     * objects come through as null and are skipped there.
     */
    public static void saveChatMsg(int source, JSONArray msgJSONArray, int userID, boolean isFirstMsg) {//存储消息数据，userID是相对对象的ID
        if (msgJSONArray != null && msgJSONArray.length() > 0) {
            for (int x = 0; x < msgJSONArray.length(); x++) {
                ChatMsgModel.saveChatMsg(source, msgJSONArray.optJSONObject(x), userID, isFirstMsg);
            }
        }
    }

    /**
     * All rows of the current user in sources 0 and 3, newest first; convertModelToUserId reduces
     * them to partner IDs.
     */
    public static List<ChatMsgModel> getUserIdDatas() {
        List<ChatMsgModel> modelList = LitePal.where(" userId = " + PublicUtils.getUserID() + " and (source = 0 or source = 3) ").order(" ServerDate desc, createtime desc ").find(ChatMsgModel.class);
        return modelList;
    }

    /**
     * Latest single row of one conversation, as a list of at most one element; empty when the
     * conversation has no rows.
     */
    public static List<ChatMsgModel> getUserDataModels(int source, int toUserId) {
        List<ChatMsgModel> modelList;
        if (source == 0 || source == 3) {
            modelList = LitePal.where(" userId = " + PublicUtils.getUserID() + " and toUserId = " + toUserId + " and (source = 0 or source = 3) ").order(" ServerDate desc, createtime desc ").limit(1).find(ChatMsgModel.class);
        } else {
            modelList = LitePal.where(" userId = ? and toUserId = ? and source = ? ", PublicUtils.getUserID(), String.valueOf(toUserId), String.valueOf(source)).order(" ServerDate desc, createtime desc ").limit(1).find(ChatMsgModel.class);
        }
        return modelList;
    }

    /**
     * Pages a conversation newest first in blocks of 10; the caller feeds the oldest ServerDate of
     * one page back in to get the next.
     */
    public static List<ChatMsgModel> getDataModels(int source, int toUserId, long ServerDate, List<String> shownIds) {
        List<ChatMsgModel> modelList;
        // A negative ServerDate means the first page: the 10 newest rows. Otherwise it is the
        // ServerDate of the oldest row already shown, and shownIds the msgIds of the shown rows
        // of that same second.
        if (ServerDate < 0) {
            if (source == 0 || source == 3) {
                modelList = LitePal.where(" userId = " + PublicUtils.getUserID() + " and toUserId = " + toUserId + " and (source = 0 or source = 3) ").order(" ServerDate desc, createtime desc ").limit(10).find(ChatMsgModel.class);
            } else {
                modelList = LitePal.where(" userId = ? and toUserId = ? and source = ? ", PublicUtils.getUserID(), String.valueOf(toUserId), String.valueOf(source)).order(" ServerDate desc, createtime desc ").limit(10).find(ChatMsgModel.class);
            }
        } else {
            // Paging is older than the given ServerDate, or of that same ServerDate and not shown
            // yet, so rows sharing that second come on the next page.
            String older = " and (ServerDate < ? or (ServerDate = ? and msgId not in (" + TextUtils.join(",", Collections.nCopies(shownIds.size(), "?")) + "))) ";
            // Placeholder values in SQL order: user, partner, ServerDate for the less-than test,
            // ServerDate for the equality test, then one value per shown msgId for the not-in
            // list.
            List<String> args = new ArrayList<>(Arrays.asList(PublicUtils.getUserID(), String.valueOf(toUserId), String.valueOf(ServerDate), String.valueOf(ServerDate)));
            args.addAll(shownIds);
            if (source == 0 || source == 3) {
                args.add(0, " userId = ? and toUserId = ? and (source = 0 or source = 3)" + older);
                modelList = LitePal.where(args.toArray(new String[0])).order(" ServerDate desc, createtime desc ").limit(10).find(ChatMsgModel.class);
            } else {
                // Source is inserted at index 2 so it lines up with the third placeholder, giving
                // user, partner, source, date, date, ids; the SQL text then goes to index 0
                // because LitePal's where takes the condition first and its arguments after it.
                args.add(2, String.valueOf(source));
                args.add(0, " userId = ? and toUserId = ? and source = ?" + older);
                modelList = LitePal.where(args.toArray(new String[0])).order(" ServerDate desc, createtime desc ").limit(10).find(ChatMsgModel.class);
            }
        }
        return modelList;
    }

    /**
     * Rows arrive newest first; inserting each at index 0 reverses them into oldest-first display
     * order. Rows whose JSON cannot be parsed are dropped, each result is marked isRecord, and its
     * Create is overwritten with the row's ServerDate.
     */
    public static List<Message> convertModelToMessage(List<ChatMsgModel> modelList) {
        List<Message> dataList = new ArrayList<>();
        if (modelList != null && modelList.size() > 0) {
            for (ChatMsgModel model : modelList) {
                Message msg = parseMessageByJson(model.json);
                if (null != msg) {
                    msg.isRecord = true;
                    msg.Create = model.ServerDate;
                    dataList.add(0, msg);
                }
            }
        }
        return dataList;
    }

    /**
     * Collects each row's partner ID as a string and deduplicates through a TreeSet, which also
     * sorts them as text, so 10 comes before 9.
     */
    public static List<String> convertModelToUserId(List<ChatMsgModel> modelList) {
        List<String> idList = new ArrayList<>();
        if (modelList != null && modelList.size() > 0) {
            for (ChatMsgModel model : modelList) {
                idList.add(model.getToUserId() + "");
            }
        }
        TreeSet<String> treeSet = new TreeSet<>(idList);
        idList.clear();
        idList.addAll(treeSet);
        return idList;
    }

    /**
     * Rebuilds a Message from stored JSON. Any exception, such as a voice payload with no bar, so
     * that index 1 does not exist, or an unparseable number, is caught and gives null.
     */
    public static Message parseMessageByJson(String json) {
        Message msg = null;
        try {
            JSONObject ojbk = new JSONObject(json);

            // Read as a string and then parsed, so isFail works whether it was stored as the
            // boolean true or the text true; anything else counts as false.
            boolean isFail = Boolean.parseBoolean(ojbk.optString("isFail", "false"));//是否发送失败的消息
            String msgStr = ojbk.optString("Massage", "");
            // Split into bar-separated pieces for the voice and location cases; the other cases
            // use the whole string.
            String msgType[] = msgStr.split("\\|");
            int id = ojbk.optInt("Id", 0);
            int Fuserid = ojbk.optInt("FUserID", -1);
            // Rows written by saveChatMsg(Message) carry ServerCreate, while server JSON carries
            // Create instead, so 0 means the key was absent and the other key is tried.
            String CreateTime = ojbk.optString("ServerCreate", "0");//创建时间
            {
                if (CreateTime.equalsIgnoreCase("0")) {
                    CreateTime = ojbk.optString("Create", "0");
                }
            }
            long Create = TimeUtil.strToDate(CreateTime);
            // A missing MsgType reads as 0, so such a row becomes a text message.
            int type = ojbk.optInt("MsgType");
            switch (type) {
                case 0://文本消息
                    msg = new TextMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 1://图片消息
                    msg = new ImageMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 2://语音
                    msg = new VoiceMessage(Long.parseLong(msgType[1]), msgType[0]);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 3://定位
                    msg = new LocationMessage(Double.parseDouble(msgType[0]), Double.parseDouble(msgType[1]), msgType[2]);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 4://表情消息
                    msg = new BiaoQingMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 5://职位消息
                    msg = new JobMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 6://简历消息
                    msg = new JianliMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 7://打招呼
                    msg = new HelloMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 8:
                    msg = new HntjMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 9://礼物
                    msg = new GiftMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 10://分享
                    // Share payloads with shareType 0, or that Gson cannot parse, stay share
                    // messages; any other share type is shown as an image of its share image.
                    ShareEntity entity = GsonUtils.parseData(msgStr, ShareEntity.class);
                    if (entity == null || entity.getShareType() == 0) {
                        msg = new ShareMessage(msgStr);
                        PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    } else {
                        msg = new ImageMessage(entity.getShareImage());
                        PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    }
                    break;
                case 11://视频消息
                    msg = new VideoMessage(msgStr);
                    // Records loaded from storage get entity status 1 and sendType 2 before the
                    // usual initialisation.
                    if (((VideoMessage) msg).mVideoEntity != null) {
                        ((VideoMessage) msg).mVideoEntity.setStatus(1);
                    }
                    ((VideoMessage) msg).sendType = 2;
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 12://房产消息
                    msg = new HouseMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 13://图片消息新版本
                    msg = new ImageNewMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 14://语音消息新版本
                    msg = new AudioNewMessage(msgStr);
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
                case 100:
                    // Only the first GroupDatas entry becomes the message; without that array msg
                    // stays null and the row is dropped by convertModelToMessage.
                    JSONArray array = ojbk.optJSONArray("GroupDatas");
                    if (array != null && array.length() > 0) {
                        msg = new MpMessage(array.optString(0));
                        PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    }
                    break;
                // Unknown types become a fixed placeholder text message, so rows of newer types
                // still show up in the list.
                default://未知类型
                    msg = new TextMessage("版本过低，无法显示~");
                    PublicUtils.initMessage(msg, id, Fuserid, Create, CreateTime);
                    break;
            }
            if (null != msg) {
                msg.setFail(isFail);
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return msg;
    }

    /**
     * Deletes one conversation's rows for the current user, merging sources 0 and 3 as the queries
     * do; the deletion is wrapped in a task passed to PublicUtils.addSimpleTask, so when it runs
     * depends on that helper.
     */
    public static void delCurChat(int source, int mToUserId) {
        PublicUtils.addSimpleTask(() -> {
            if (source == 0 || source == 3) {
                LitePal.deleteAll(ChatMsgModel.class, " (source = 0 or source = 3) and userId = ? and toUserId = ? ", PublicUtils.getUserID(), String.valueOf(mToUserId));
            } else {
                LitePal.deleteAll(ChatMsgModel.class, " source = ? and userId = ? and toUserId = ? ", String.valueOf(source), PublicUtils.getUserID(), String.valueOf(mToUserId));
            }
        });
    }

    public String getServerCreate() {
        return ServerCreate;
    }

    public void setServerCreate(String serverCreate) {
        ServerCreate = serverCreate;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getServerDate() {
        return ServerDate;
    }

    public void setServerDate(long serverDate) {
        ServerDate = serverDate;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String toString() {
        return "ChatMsgModel{" +
                "id=" + id +
                ", siteId=" + siteId +
                ", userId=" + userId +
                ", toUserId=" + toUserId +
                ", source=" + source +
                ", json='" + json + '\'' +
                ", ServerCreate='" + ServerCreate + '\'' +
                ", ServerDate=" + ServerDate +
                ", createTime=" + createTime +
                ", uniqueId=" + uniqueId +
                '}';
    }
}
