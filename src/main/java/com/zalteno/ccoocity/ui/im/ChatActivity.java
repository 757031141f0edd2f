/*
 * Runs the one-to-one chat screen with the user whose ID arrives as the toUserId extra. Setup is a
 * chain of callbacks: onCreate reads the extras and any JSON payload, then fetchXxhConfig runs
 * first, but only for source type 100. After that, fetchData loads the peer profile and IM
 * signature, initIm logs into the IM SDK when needed, and initView builds the adapter, input panel
 * and ChatPresenter before fetchMessageList loads history. History is paged from the server into
 * the local ChatMsgModel store and then read back from that store into messageList, which the
 * adapter shares and which is kept oldest first. Text and card messages go straight to the
 * presenter, while images, voice and video are uploaded first and then sent as CustomMessage
 * payloads. failStep records which step failed so the retry view reruns it, and EventBus
 * subscribers feed picked media and pushed messages into the same list.
 */
package com.zalteno.ccoocity.ui.im;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hjq.toast.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.CommonResult;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.db.ChatForTypeConfigModel;
import com.zalteno.ccoocity.ui.commutil.db.ChatMsgModel;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.event.AfterImgUrlEvent;
import com.zalteno.ccoocity.ui.commutil.event.GuanzhuStatusEvent;
import com.zalteno.ccoocity.ui.commutil.event.MsgEvent;
import com.zalteno.ccoocity.ui.commutil.net.MHClient;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooStringCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostBody;
import com.zalteno.ccoocity.ui.commutil.net.tool.PostHandler;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.tools.BitmapCompress;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.MyStatusBarUtil;
import com.zalteno.ccoocity.ui.commutil.util.PacyLogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.expression.controller.GifAddActivity;
import com.zalteno.ccoocity.ui.expression.tool.GifDownTool;
import com.zalteno.ccoocity.ui.im.activity.ImBaiduMapActivity;
import com.zalteno.ccoocity.ui.im.event.MessageEvent;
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
import com.zalteno.ccoocity.ui.im.model.MessageFactory;
import com.zalteno.ccoocity.ui.im.model.MpMessage;
import com.zalteno.ccoocity.ui.im.model.ShareMessage;
import com.zalteno.ccoocity.ui.im.model.TextMessage;
import com.zalteno.ccoocity.ui.im.model.VideoMessage;
import com.zalteno.ccoocity.ui.im.model.VoiceMessage;
import com.zalteno.ccoocity.ui.im.object.AudioNewEntity;
import com.zalteno.ccoocity.ui.im.object.ChatJobInfoEntity;
import com.zalteno.ccoocity.ui.im.object.ChatObject;
import com.zalteno.ccoocity.ui.im.object.ImageNewEntity;
import com.zalteno.ccoocity.ui.im.object.JianliEntity;
import com.zalteno.ccoocity.ui.im.object.MpChatConfigResultEntity;
import com.zalteno.ccoocity.ui.im.object.RcyyResultEntity;
import com.zalteno.ccoocity.ui.im.object.ShareEntity;
import com.zalteno.ccoocity.ui.im.object.VideoEntity;
import com.zalteno.ccoocity.ui.im.presenter.ChatPresenter;
import com.zalteno.ccoocity.ui.im.ui.ChatInput;
import com.zalteno.ccoocity.ui.im.ui.VoiceSendingView;
import com.zalteno.ccoocity.ui.im.utils.MediaUtil;
import com.zalteno.ccoocity.ui.im.utils.RecorderUtil;
import com.zalteno.ccoocity.ui.im.utils.TimeUtil;
import com.zalteno.ccoocity.ui.im.viewfeatures.ChatView;
import com.zalteno.ccoocity.ui.im.viewfeatures.IMSendCallBack;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.tieba.dialog.TiebaJubaoDialog;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChatView, whose callbacks let the presenter report sent and received messages and let
 * the ChatInput panel trigger sends, recording and pickers.
 */
public class ChatActivity extends BaseFragmentActivity implements ChatView {

    private TextView rightTv;
    private SimpleDraweeView customSdv;
    private View btn_more;
    /**
     * 聊天来源类型
     */
    private int mFrom;
    /**
     * Peer user ID; zero makes onCreate finish at once. It is turned into a string for IM
     * comparisons ("" + mToUserId) and into the conversation ID "c2c_<id>" used when history is
     * cleared.
     */
    int mToUserId;
    private String nick;
    private TextView title_tv;
    private TextView tv_remark;
    private View btn_back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View layout_load, layout_fail, no_data_view;
    private LinearLayoutManager mLinearLayoutManager;
    private ChatInput input;
    /**
     * IM signature taken from Sign.ServerInfo.fromsig in the base-info response. It is passed to
     * every V2TIM login call in this class, and an empty value sends fetchData to the error view
     * instead of initIm.
     */
    private String userSig;
    /**
     * Created in initView only while isShowReply is true, so it stays null on the read-only path
     * and every send path checks it before use.
     */
    ChatPresenter presenter;
    private String headUrl;
    public static final String TAG = "---IM---";
    public static final int LOCATION_REQUEST_CODE = 600;
    /**
     * Profile link from the base-info response, handed to the adapter in initView.
     */
    private String headLink;
    // 关注相关
    private PopupWindow popupWindow;
    /**
     * Follow state as 0 or 1, refreshed from the Extend block of each history response and flipped
     * by btnHandler. btnCreateParams sends the current value so the server knows which way to
     * toggle.
     */
    private int isFollow = 0;
    private int isBlackUser = 0;//我黑名单对方:1
    private int isBlackFUser = 0;//对方黑名单我：1
    /**
     * Set from IsBlackByManage in history responses; 1 blocks text, voice and image sends with a
     * toast.
     */
    private int isBlackByManage;
    /**
     * Set from IsBlackFByManage; 1 blocks the same sends as isBlackByManage, with a different
     * toast.
     */
    private int isBlackFByManage;

    /**
     * Created in onCreate after init(); showPb also creates it on demand.
     */
    MyProgressDialog myProgressDialog;

    /**
     * Hides the progress dialog; the null check lets network callbacks call it whether or not the
     * dialog exists yet.
     */
    private void dismissPb() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }


    /**
     * Shortest entry point; passes from as 0, the source type for which btn_more opens the showPop
     * menu and dealPreMsg sends nothing.
     */
    public static void jump(Context context, int toUserId, String headUrl, String nick) {
        jump(context, toUserId, headUrl, nick, 0);
    }

    /**
     * Starts the chat screen with the peer ID, avatar URL, nickname and source type as extras; a
     * null context starts nothing. onCreate reads the same keys back.
     */
    public static void jump(Context context, int toUserId, String headUrl, String nick, int from) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra("toUserId", toUserId);
        i.putExtra("headUrl", headUrl);
        i.putExtra("nick", nick);
        i.putExtra("from", from);
        context.startActivity(i);
    }


    /**
     * Identity strings from the extras or the JSON payload; they go into the base-info request,
     * the presenter and the rcyy requests.
     */
    private String fromIdentity;
    private String toIdentity;
    /**
     * Shown in brackets after the title when non-empty; the base-info response may replace it.
     */
    private String remark;
    /**
     * Passed through to the base-info and history requests, given to the presenter for source type
     * 100, and part of the config cache keys.
     */
    private int xxhId;
    /**
     * Web URL from the base-info response that initView gives to the gift button when the source
     * type is 1.
     */
    private String giftWebUrl;

    /**
     * Entry point that also carries both identity strings, a remark and xxhId; the extra keys
     * match those read in onCreate.
     */
    public static void jump(Context context, int toUserId, String headUrl, String nick, int from, String fromIdentity, String toIdentity, String remark, int xxhId) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra("toUserId", toUserId);
        i.putExtra("headUrl", headUrl);
        i.putExtra("nick", nick);
        i.putExtra("from", from);
        i.putExtra("fromIdentity", fromIdentity);
        i.putExtra("toIdentity", toIdentity);
        i.putExtra("remark", remark);
        i.putExtra("xxhId", xxhId);
        context.startActivity(i);
    }

    /**
     * Raw JSON from the json extra. onCreate reads override fields from it, and parseWebJson later
     * reads its msgBody array for messages shown or sent on entry.
     */
    private String autoSendWebJsonStr;

    /**
     * Entry point for a source type plus xxhId, without identity strings.
     */
    public static void jump(Context context, int toUserId, String headUrl, String nick, int from, int xxhId) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra("toUserId", toUserId);
        i.putExtra("headUrl", headUrl);
        i.putExtra("nick", nick);
        i.putExtra("from", from);
        i.putExtra("xxhId", xxhId);
        context.startActivity(i);
    }

    public static boolean FIRST_ENTER = true;
    private long currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long ts = V2TIMManager.getInstance().getServerTime();
        currentTime = (System.currentTimeMillis() / 1000) + ts;
        // Registration happens before any early finish(), so the unregister in onDestroy always
        // has a matching register call.
        EventBus.getDefault().register(this);
        // Without a network the screen toasts and closes before reading any extras.
        if (!PublicUtils.isNetworkAvailable(activity)) {
            CustomToast.showToast(activity, "哎呀 网络连接不上~");
            finish();
            return;
        }
        if (getIntent() != null) {
            fromIdentity = getIntent().getStringExtra("fromIdentity");
            toIdentity = getIntent().getStringExtra("toIdentity");
            remark = getIntent().getStringExtra("remark");
            autoSendWebJsonStr = getIntent().getStringExtra("json");
            // The from extra sets the source type, and a MsgSource extra, when present, overrides
            // it.
            mFrom = getIntent().getIntExtra("from", 0);
            if (getIntent().hasExtra("MsgSource")) {
                mFrom = getIntent().getIntExtra("MsgSource", mFrom);
            }
            xxhId = getIntent().getIntExtra("xxhId", 0);
            mToUserId = getIntent().getIntExtra("toUserId", 0);
            // Fields in the JSON payload override the extras. optInt and optString fall back to
            // the values already read, so absent keys change nothing. Example: a toUserId extra of
            // 5 with payload {"toId":9} gives mToUserId 9. A payload that fails to parse leaves
            // the extras in force.
            if (!TextUtils.isEmpty(autoSendWebJsonStr)) {
                LogUtils.showErrorLog("autoSendWebJsonStr: " + autoSendWebJsonStr);
                try {
                    JSONObject webJsonObj = new JSONObject(autoSendWebJsonStr);
                    jobId = webJsonObj.optInt("jobId", 0);
                    jobType = webJsonObj.optInt("jobType", 0);
                    isEnterprice = webJsonObj.optBoolean("isEnterprice", false);
                    mToUserId = webJsonObj.optInt("toId", mToUserId);
                    mFrom = webJsonObj.optInt("fromType", mFrom);
                    fromIdentity = webJsonObj.optString("fromIdentity", fromIdentity);
                    toIdentity = webJsonObj.optString("toIdentity", toIdentity);
                    remark = webJsonObj.optString("remark", remark);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An ID of 0 means no peer was given, so the screen closes without a message.
        if (mToUserId == 0) {
            finish();
            return;
        }
        // Chatting with oneself is refused with a toast.
        if (mToUserId == PublicUtils.getUserIDInt()) {
            CustomToast.showToast(this, "不能私信自己不能私信自己~");
            finish();
            return;
        }

        try {
            // From API 21 the SoundPool is built with sonification attributes; older versions use
            // the ring stream. Both allow two concurrent streams. If building or loading throws,
            // mSoundPool may stay null, and ringSound catches the resulting exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .build();
                mSoundPool = new SoundPool.Builder()
                        .setMaxStreams(2)
                        .setAudioAttributes(audioAttributes)
                        .build();
            } else {
                mSoundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
            }
            // Loads the notification sound once; the returned ID is what ringSound plays.
            mLoadId = mSoundPool.load(activity, R.raw.bool, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stores the open peer's ID under userinfo/chat_toUserID while the screen lives; onDestroy
        // writes -1 back.
        PreferencesManager.putInt("userinfo", "chat_toUserID", mToUserId);
        setContentView(R.layout.act_im_chat);
        MyStatusBarUtil.assistActivity(this);
        MyStatusBarUtil.setMyColorForSwipeBack(this, getResources().getColor(R.color.color_fa), 0);
        StatusBarUtil.setLightMode(this);
        mInflater = LayoutInflater.from(activity);
        // Binds the views and the retry handler before any request, since the callbacks below show
        // the error and loading views.
        init();
        myProgressDialog = new MyProgressDialog(activity);
        PublicUtils.checkUserTel(this);
        // Source type 100 loads its config first, and every config path then calls fetchData;
        // other sources go straight to fetchData.
        if (mFrom == 100) {
            fetchXxhConfig();
        } else {
            fetchData();
        }
    }

    /**
     * 获取聊天基础信息（对方资料、IM签名等）
     */
    private void fetchData() {
        // Builds the PHSocket_GetChatBaseInfoV2 request, then continues the setup chain from the
        // response.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            jsonObj.put("siteID", PublicUtils.getCityId());
            jsonObj.put("from_userid", PublicUtils.getUserIDInt());
            jsonObj.put("to_userid", mToUserId);
            jsonObj.put("fromType", mFrom);
            jsonObj.put("xxhId", xxhId);
            jsonObj.put("fromIdentity", fromIdentity);
            jsonObj.put("toIdentity", toIdentity);
            // enterpriseUserID is filled only for source type 2. It is the own ID when
            // isEnterprice was set from the payload, and the peer ID otherwise; other sources send
            // 0. Example: source 2, isEnterprice false and peer 42 give 42.
            if (mFrom == 2) {
                if (isEnterprice) {
                    jsonObj.put("enterpriseUserID", PublicUtils.getUserIDInt());
                } else {
                    jsonObj.put("enterpriseUserID", mToUserId);
                }
            } else {
                jsonObj.put("enterpriseUserID", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetChatBaseInfoV2", jsonObj);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonResult result = CommonResult.parserStatus(response);
                if (result.success()) {
                    try {
                        // The response nests peer data under ServerInfo.User.ServerInfo. A missing
                        // outer object throws here and the catch skips the rest; outside the
                        // read-only case, the still-empty userSig then leads to showError.
                        JSONObject obj = new JSONObject(response);
                        JSONObject serverInfoObj = obj.optJSONObject("ServerInfo");
                        JSONObject user = serverInfoObj.optJSONObject("User");
                        JSONObject serverInfo = user.optJSONObject("ServerInfo");
                        if (serverInfo != null) {
                            nick = serverInfo.optString("Nick", "");
                            String userFace = serverInfo.optString("UserFace", "");
                            if (userFace.startsWith("http:") || userFace.startsWith("https:")) {
                                headUrl = userFace;
                            } else {
                                headUrl = "https:" + userFace;
                            }
                            headLink = serverInfo.optString("Url", "");
                            remark = serverInfo.optString("Remark", remark);
                        }
                        JSONObject sign = serverInfoObj.optJSONObject("Sign");
                        JSONObject signInfo = sign.optJSONObject("ServerInfo");
                        userSig = signInfo.optString("fromsig");
                        // The server may change the source type, and the branches after this use
                        // the updated value.
                        mFrom = serverInfoObj.optInt("fromType", mFrom);
                        giftWebUrl = serverInfoObj.optString("giftWebUrl");
                        // myUser holds the own avatar and nickname, which initView and the
                        // presenter use for source type 1.
                        JSONObject myUser = serverInfoObj.optJSONObject("myUser");
                        if (myUser != null) {
                            xqUserFace = myUser.optString("UserFace");
                            xqNick = myUser.optString("Nick");
                        }
                        // For source type 2, the own user is the enterprise side when enterpriceId
                        // equals the own ID. That side must pass fetchUserForZhaoPin before
                        // chatting.
                        if (mFrom == 2) {
                            mEnterpriceId = serverInfoObj.optInt("enterpriceId");
                            isEnterprice = mEnterpriceId == PublicUtils.getUserIDInt();
                            if (isEnterprice) {
                                fetchUserForZhaoPin();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Source type 100 without a reply config is read-only: no presenter, no IM
                    // login and no message listener, only the view and server history. Every other
                    // case needs a signature to log in.
                    if (mFrom == 100 && (xxhConfigBean == null || xxhConfigBean.getReplyConfig() == null)) {
                        isShowReply = false;
                        initView();
                        fetchMessageList();
                    } else {
                        if (TextUtils.isEmpty(userSig)) {
                            failStep = 0;
                            showError();
                        } else {
                            initIm();
                        }
                    }
                } else {
                    // failStep 0 makes a tap on the failure view rerun fetchData.
                    failStep = 0;
                    CustomToast.showToast(activity, result.getMsg());
                    showError();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                failStep = 0;
                PublicUtils.showConnectFail(activity, error);
                showError();
            }
        });
    }

    private void init() {
        // Binds the header, list container and state views; btn_more stays hidden until initView
        // decides what it does.
        title_tv = (TextView) findViewById(R.id.tv_title);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        rightTv = (TextView) findViewById(R.id.rightTv);
        btn_more = findViewById(R.id.btn_more);
        customSdv = findViewById(R.id.customSdv);
        btn_more.setVisibility(View.GONE);
        title_tv.setText("");
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> finish());
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        layout_load = findViewById(R.id.layout_load);
        layout_fail = findViewById(R.id.layout_fail);
        no_data_view = findViewById(R.id.no_data_view);
        // The retry tap swaps the failure view for the loading view and reruns the step recorded
        // in failStep: 0 base info, 1 history, 2 job info, 100 config. Any other value only swaps
        // the views.
        layout_fail.setOnClickListener(view -> {
            layout_fail.setVisibility(View.GONE);
            layout_load.setVisibility(View.VISIBLE);
            switch (failStep) {
                case 0:
                    fetchData();
                    break;
                case 1:
                    fetchMessageList();
                    break;
                case 2:
                    fetchJobInfo();
                    break;
                case 100:
                    fetchXxhConfig();
                    break;
            }
        });
    }

    private void initView() {
        // Runs once setup has succeeded, either after IM login or on the read-only path, and wires
        // everything that depends on the source type and server data.
        btn_more.setVisibility(View.VISIBLE);
        // For a non-zero source type btn_more becomes a clear-history button; for source 0 it
        // opens the showPop menu.
        if (mFrom != 0 && mIsEqualSite) {
            btn_more.setBackgroundResource(R.drawable.lajixiang_selector);
            btn_more.setOnClickListener(view -> {
                if (messageList.size() == 0) {
                    CustomToast.showToast(activity, "没有聊天记录~");
                    showNoData();
                    return;
                }
                // Clearing asks for confirmation first. It then deletes the IM conversation
                // "c2c_<peer>", where a failure is only logged, and posts the server clear
                // request. deleteHandler dismisses the progress dialog and empties the local store
                // and list only when the server agrees.
                new DialogCommon(activity, "", "确定要清空聊天记录吗？", "取消", "确定", new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        dialog.dismiss();
                        myProgressDialog.show();
                        V2TIMManager.getConversationManager().deleteConversation(String.format("c2c_%s", mToUserId), new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(int code, String error) {
                                PacyLogUtils.i("清空消息聊天记录失败, code： " + code + ", error: " + error);
                            }
                        });
                        HttpParamsTool.post(activity, deleteCreateParams(null), deleteHandler);
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            });
        } else {
            btn_more.setOnClickListener(view -> showPop());
        }
        if (!TextUtils.isEmpty(nick)) {
            // Long nicknames and remarks are shortened with an ellipsis by getTextSplit before
            // display.
            title_tv.setText(PublicUtils.getTextSplit(activity, nick, 6, 8, 10, "..."));
        }
        if (TextUtils.isEmpty(remark)) {
            tv_remark.setVisibility(View.GONE);
        } else {
            tv_remark.setText("(" + PublicUtils.getTextSplit(activity, remark, 14, 16, 18, "...") + ")");
            tv_remark.setVisibility(View.VISIBLE);
            PublicUtils.setTypeFace(16, new TextView[]{title_tv});
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.red_text);
        swipeRefreshLayout.setEnabled(true);
        // The presenter exists only when replies are allowed; for source type 100 it also gets
        // xxhId.
        if (isShowReply) {
            presenter = new ChatPresenter(this, mToUserId);
            if (mFrom == 100) {
                presenter.xxhId = xxhId;
            }
            presenter.fromIdentity = fromIdentity;
            presenter.toIdentity = toIdentity;
        }

        input = (ChatInput) findViewById(R.id.input_panel);
        input.setChatView(this);

        // The adapter wraps the same messageList object, so every list change below only needs
        // notifyDataSetChanged.
        adapter = new ChatAdapter(activity, messageList);
        adapter.setFrom(mFrom);
        adapter.setToUserId(mToUserId);
        adapter.setHeadLink(headLink);
        // 重发失败的消息
        adapter.setCallBack(message -> {
            // Video, image and voice retries move the message to the end of the list and upload it
            // again through the same path as a first send. Video is first set to status 3, the
            // uploading state that receiveVideoInfo also uses.
            if (message instanceof VideoMessage) {
                try {
                    messageList.remove(message);
                    messageList.add(message);
                    try {
                        ((VideoMessage) message).mVideoEntity.setStatus(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    uploadVideo(((VideoMessage) message), ((VideoMessage) message).mVideoEntity.getLocalVideoPath(), ((VideoMessage) message).mVideoEntity.getLocalImagePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message instanceof ImageNewMessage) {
                try {
                    messageList.remove(message);
                    messageList.add(message);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    uploadImage(((ImageNewMessage) message));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (message instanceof AudioNewMessage) {
                try {
                    messageList.remove(message);
                    messageList.add(message);
                    adapter.notifyDataSetChanged();
                    uploadVoice(((AudioNewMessage) message));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Other types are retried only if still listed. They are removed and passed to
                // presenter.sendMessage, so they reappear only when a later showMessage call adds
                // them.
                if (message != null) {
                    if (messageList.contains(message)) {
                        messageList.remove(message);
                        adapter.notifyDataSetChanged();
                        if (presenter != null) {
                            presenter.sendMessage(message);
                        }
                    }
                }
            }
        });
        // For source type 1 the own avatar comes from myUser in the base-info response when
        // present, and from the login profile otherwise.
        if (mFrom == 1) {
            if (TextUtils.isEmpty(xqUserFace)) {
                adapter.setUserFace(PublicUtils.getLoginUserRoleImg());
            } else {
                adapter.setUserFace(xqUserFace);
            }
        } else {
            adapter.setUserFace(PublicUtils.getLoginUserRoleImg());
        }
        adapter.setToUserFace(headUrl);
        adapter.setFrom(mFrom);
        mRecyclerView = (RecyclerView) findViewById(com.zalteno.ccoocity.ui.R.id.mRecyclerView);
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 键盘弹起
                if (bottom < oldBottom) {
                    // post defers the scroll until the new layout is done, so the last item lands
                    // above the keyboard.
                    mRecyclerView.post(() -> {
                        try {
                            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
        // Touching the list cancels an active recording and closes the input panel; returning
        // false lets the list still scroll.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (voiceSendingView.getVisibility() == View.VISIBLE) {
                        cancelSendVoice();
                    }
                    input.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll dismisses the popup the adapter may be showing for a message.
                if (adapter != null) {
                    adapter.dissmissPop();
                }
            }
        });


        no_data_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    input.setInputMode(ChatInput.InputMode.NONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pull-to-refresh loads an older page only when no request is running and the local store
        // is not exhausted.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (!isLoading && !isLoadAll) {
                fetchMessageList();
            }
        });

        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);

        // Source type 1 also gives the presenter the own avatar and nickname from the base-info
        // response.
        if (mFrom == 1) {
            if (presenter != null) {
                presenter.setXqUserFace(xqUserFace);
                presenter.setXqNick(xqNick);
            }
        }

        // The presenter is started only after its source type is set.
        if (presenter != null) {
            presenter.setMsgsource(mFrom);
            presenter.start();
        }

        // Source type 2 shows the showSendJlView control to the non-enterprise side; source type 5
        // shows the rcyy control.
        if (mFrom == 2) {
            if (!isEnterprice) {
                if (mIsEqualSite) {
                    input.showSendJlView();
                } else {
                    input.hideSendJlView();
                }
            }
        } else if (mFrom == 5) {
            input.showRcyyView();
        }

        if (mFrom == 100) {
            btn_more.setVisibility(View.GONE);

            if (xxhConfigBean == null) {//没有配置，直接隐藏输入栏
                input.setVisibility(View.GONE);
            } else {
                // With a config, the input panel is built from its menus and reply config. The
                // marker config chooses the header action: an icon shows customSdv, a name without
                // an icon shows rightTv, and both open getLink() through splitTiaoZhuanNavAndTurn.
                input.initByData(xxhConfigBean.getMenus(), xxhConfigBean.getReplyConfig());
                if (xxhConfigBean.getMarkerConfig() == null) {
                    customSdv.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(xxhConfigBean.getMarkerConfig().getIcon())) {
                        customSdv.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(xxhConfigBean.getMarkerConfig().getName())) {
                            rightTv.setVisibility(View.VISIBLE);
                            rightTv.setText(xxhConfigBean.getMarkerConfig().getName());
                            rightTv.setOnClickListener(v -> {
                                try {
                                    PublicUtils.splitTiaoZhuanNavAndTurn(xxhConfigBean.getMarkerConfig().getLink(), activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                    } else {
                        customSdv.setVisibility(View.VISIBLE);
                        ImageLoaderTools.display(xxhConfigBean.getMarkerConfig().getIcon(), customSdv);
                        customSdv.setOnClickListener(v -> {
                            try {
                                PublicUtils.splitTiaoZhuanNavAndTurn(xxhConfigBean.getMarkerConfig().getLink(), activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }

        } else if (mFrom == 1) {
            // Source type 1 shows the gift button pointed at giftWebUrl; other sources hide it.
            input.showSendGiftView(true);
            input.setGiftClick(giftWebUrl);
        } else {
            input.showSendGiftView(false);
        }
    }

    /**
     * 按下屏幕时取消正在进行的录音
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before any child view handles the touch, so a press anywhere stops the recording;
        // the event is still dispatched normally afterwards.
        if (voiceSendingView != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if(voiceSendingView.getVisibility() == View.VISIBLE){
                    cancelSendVoice();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initIm() {
        // Without a logged-in IM user, imLogin continues the chain after login; otherwise the view
        // and history load at once. Both paths reset MessageEvent first.
        if (TextUtils.isEmpty(V2TIMManager.getInstance().getLoginUser())) {
            MessageEvent.getInstance().init();
            imLogin();
        } else {
            PacyLogUtils.i("im已登录");
            MessageEvent.getInstance().init();
            initView();
            dismissPb();
            fetchMessageList();
        }
        // The listener is added in both cases and removed in onDestroy.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessageListener);
    }

    public int getToUserID() {
        return mToUserId;
    }

    private void ringSound() {
        try {
            // Plays the loaded sound at full volume on both channels, with priority 0, no loop and
            // normal rate.
            mSoundPool.play(mLoadId, 1, 1, 0, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void imLogin() {
        // Logs in with the own user ID and userSig. Success continues setup, and any login error
        // closes the screen with a toast.
        V2TIMManager.getInstance().login(PublicUtils.getUserID(), userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                try {
                    initView();
                    dismissPb();
                    fetchMessageList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String desc) {
                toastAndFinish("拉取登录失败，请重试~");
            }
        });
    }

    /**
     * Built in onCreate and released in onDestroy; mLoadId is the sound loaded into it.
     */
    private SoundPool mSoundPool;
    private int mLoadId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending Handler callbacks are removed first, so none run against the destroyed screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cleanup is split into separate try blocks, so a failure in one group still lets the IM
        // listener and the presenter be released.
        try {
            PreferencesManager.putInt("userinfo", "chat_toUserID", -1);
            MediaUtil.getInstance().stop();
            EventBus.getDefault().unregister(this);
            if (mSoundPool != null) {
                mSoundPool.release();
                mSoundPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessageListener);
            MessageEvent.getInstance().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (presenter != null) {
                presenter.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 收到消息，刷新界面
     */
    @Override
    public void showMessage(V2TIMMessage msg) {
        // A null message only redraws the list.
        if (msg == null) {
            adapter.notifyDataSetChanged();
        } else {
            // Until the first history page has been stored and read back, isFirstAddData is true
            // and live messages are dropped, because the first history response clears
            // messageList.
            if (isFirstAddData) {
                return;
            }
            if (!TextUtils.isEmpty(lastMsgId) && !TextUtils.isEmpty(msg.getMsgID())) {
                if (lastMsgId.equals(msg.getMsgID())) {
                    return;
                } else {
                    lastMsgId = msg.getMsgID();
                }
            }
            LogUtils.showErrorLog("showMessage: " + msg.getSender());
            LogUtils.showErrorLog("showMessage: " + msg.getSender());
            // Only messages sent by the peer or by the own user pass, and the conversation user ID
            // must be the peer, so traffic with other users never shows here.
            boolean b = !msg.getSender().equals("" + mToUserId) && !msg.getSender().equals(PublicUtils.getUserID());
            if (b) {
                return;
            }
            LogUtils.showErrorLog("showMessage: " + msg.getUserID());
            LogUtils.showErrorLog("showMessage: " + mToUserId);
            if (!msg.getUserID().equals("" + mToUserId)) {
                return;
            }
            // MessageFactory may return null for a type it cannot map, and then nothing is shown.
            // The display time is the local clock. setHasTime compares with the last listed
            // message, or gets null when the list is empty.
            Message message = MessageFactory.getMessage(msg);
            if (message != null) {
                message.msgsource = mFrom;
                message.time = System.currentTimeMillis();
                if (messageList.size() == 0) {
                    message.setHasTime(null);
                } else {
                    message.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                }
                // Text and image messages take their content from the remote payload before
                // display.
                if (message instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) message;
                    textMessage.content = textMessage.getContentByRemote();
                } else if (message instanceof ImageMessage) {
                    ImageMessage textMessage = (ImageMessage) message;
                    textMessage.imageUrl = textMessage.getImageUrlByRemote();
                }

                try {
                    // Sound plays only for incoming messages that are neither voice nor image, and
                    // exactly those messages are also saved to the local store here. Example: an
                    // incoming text rings and is saved; an incoming image, or any own message,
                    // does neither.
                    boolean isCanSound = false;
                    if (message instanceof VoiceMessage) {
                        isCanSound = true;
                    } else if (message instanceof ImageMessage) {
                        isCanSound = true;
                    }
                    if (!isCanSound && !msg.isSelf()) {
                        ringSound();
                        ChatMsgModel.saveChatMsg(mToUserId, message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // New messages go to the end, the list scrolls to them, and the empty view is
                    // replaced.
                    messageList.add(message);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    showNormal();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void showMessage(List<V2TIMMessage> list) {
        // index counts only the messages actually inserted, so scrolling to it keeps the previous
        // top row in place. Example: three inserted messages mean position 3, the old first row.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            Message mess = MessageFactory.getMessage(list.get(i));
            //已删除消息、typing消息不显示到聊天界面也不计入分页index
            if (mess == null || list.get(i).getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                continue;
            }
            if (mess instanceof CustomMessage) {
                CustomMessage customMsg = (CustomMessage) mess;
                if (customMsg.getType() == CustomMessage.Type.TYPING || customMsg.getType() == CustomMessage.Type.INVALID) {
                    continue;
                }
            }
            index++;
            // Each message is inserted at position 0, so the input list runs newest first and ends
            // up oldest first. The time label compares with the next input item, the one displayed
            // just above, and the last input item gets null.
            if (i != list.size() - 1) {
                mess.setHasTime(list.get(i + 1));
            } else {
                mess.setHasTime(null);
            }
            messageList.add(0, mess);
        }
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(index);
    }

    /**
     * 清除聊天记录
     */
    @Override
    public void clearAllMessage() {
        // Empties the shared list and switches to the no-data view; deleteHandler calls this after
        // a successful server clear.
        messageList.clear();
        adapter.notifyDataSetChanged();
        showNoData();
    }

    @Override
    public void sending() {
    }

    /**
     * 显示草稿
     */
    @Override
    public void showDraft(String draft) {
    }

    @Override
    public void showRevokeMessage(V2TIMMessage timMessageLocator) {

    }

    @Override
    public void showSendVoice() {
    }

    /**
     * 发送消息成功
     */
    @Override
    public void onSendMessageSuccess(V2TIMMessage msg) {
        // A sent message goes through the same path as a received one, so it is appended only if
        // it passes those checks.
        showMessage(msg);
    }

    @Override
    public void onSendMessageFail(int code, String desc, V2TIMMessage msg) {
        // Finds the listed message with the failed message's IM ID and stops at the first match.
        // Code 20007 only toasts, 80001 sets a description on the message, and other codes change
        // nothing.
        String msgid = msg.getMsgID();
        for (Message message : messageList) {
            if (message.getMessage().getMsgID().equals(msgid)) {
                switch (code) {
                    case 20007:
                        ToastUtils.show("你已经被对方拉黑");
                        break;
                    case 80001:
                        message.setDesc("内容含有敏感词");
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendImage() {
        // Checks the bound phone and the network, then marks this screen as the one waiting for
        // picked media, so receiveImageInfo and receiveTakePhotoVideo accept the result.
        if (!PublicUtils.checkUserTel(activity)) {
            return;
        }
        if (!isCanSend()) {
            return;
        }
        isCurrentPageToSendImg = true;
        TukuDetailActivity.jump(activity, 9, 0);
    }

    @Override
    public void sendText() {
        // Checks run in order: fast repeat click, bound phone, network, then the three block
        // flags. Text that is empty after trimming is refused, but the untrimmed text is what gets
        // sent, so "  hi " is sent as is.
        if (PublicUtils.isFastClick()) {
            return;
        }
        if (!PublicUtils.checkUserTel(activity)) {
            return;
        }
        if (!isCanSend()) {
            return;
        }
        if (isBlackUser == 1) {
            ToastUtils.show("您已将对方拉黑，不能给对方发送消息");
            return;
        }
        if (isBlackByManage == 1) {
            ToastUtils.show("您已被管理员限制发送消息");
            return;
        }
        if (isBlackFByManage == 1) {
            ToastUtils.show("对方已被管理员限制发送和接收消息");
            return;
        }
        if (input.getText().toString().trim().length() > 0) {
            sendTextMsg(input.getText().toString());
            input.setText("");
        } else {
            CustomToast.showToast(activity, "内容不能为空~");
        }
    }

    @Override
    public void sendText(String msg) {
        if (PublicUtils.isFastClick()) {
            return;
        }
        if (!PublicUtils.checkUserTel(activity)) {
            return;
        }
        if (!isCanSend()) {
            return;
        }
        sendTextMsg(msg);
    }

    /**
     * Wraps the hello text in a JSON object with EnterpriseUserID, Message and Type keys and sends
     * it as a JianliMessage.
     */
    private void sendJlHelloMsg(String msg, int to_userid, int type) {
        if (!isCanSend()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("EnterpriseUserID", to_userid);
            json.put("Message", msg);
            json.put("Type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JianliMessage message = new JianliMessage(json.toString());
        sendMessageList.add(message);
        if (presenter != null) {
            presenter.sendMessage(message);
        }
    }

    /**
     * 发送文本消息
     */
    private void sendTextMsg(String messgae) {
        // Each outgoing message is also kept in sendMessageList, so a read receipt can mark it as
        // read.
        if (!isCanSend()) {
            return;
        }
        Message message = new TextMessage(messgae);
        sendMessageList.add(message);
        if (presenter != null) {
            presenter.sendMessage(message);
        }
    }

    /**
     * Outgoing messages awaiting read receipts. Entries are only ever added, and
     * onRecvC2CReadReceipt walks the whole list.
     */
    private List<Message> sendMessageList = new ArrayList<Message>();

    /**
     * 检测是否可以发送
     */
    private boolean isCanSend() {
        // Only network reachability is checked; the callers that need the block flags test them
        // themselves.
        if (!PublicUtils.isCanConnect(activity)) {
            return false;
        }
        return true;
    }

    @Override
    public void startSendVoice() {
        // Block flags and phone binding are checked before the recording view appears and the
        // recorder starts.
        if (isBlackUser == 1) {
            ToastUtils.show("您已将对方拉黑，不能给对方发送消息");
            return;
        }
        if (isBlackByManage == 1) {
            ToastUtils.show("您已被管理员限制发送消息");
            return;
        }
        if (isBlackFByManage == 1) {
            ToastUtils.show("对方已被管理员限制发送和接收消息");
            return;
        }
        if (!PublicUtils.checkUserTel(activity)) {
            return;
        }
        if (!isCanSend()) {
            return;
        }
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        // A blocked own user returns silently, since startSendVoice already showed that toast.
        if (isBlackUser == 1) {
            return;
        }
        if (isBlackByManage == 1) {
            ToastUtils.show("您已被管理员限制发送消息");
            return;
        }
        if (isBlackFByManage == 1) {
            ToastUtils.show("对方已被管理员限制发送和接收消息");
            return;
        }
        // The recorder is stopped before the network check, so releasing the button offline still
        // ends the recording.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        if (!isCanSend()) {
            return;
        }
        // Durations from 1 to 60 seconds are sent. For example, 0 is too short, 61 is too long,
        // and 60 is sent.
        if (recorder.getTimeInterval() < 1) {
            CustomToast.showToast(this, getResources().getString(R.string.chat_audio_too_short));
        } else if (recorder.getTimeInterval() > 60) {
            CustomToast.showToast(this, getResources().getString(R.string.chat_audio_too_long));
        } else {
            sendNewVoice(recorder.getTimeInterval(), recorder.getFilePath());
        }
    }

    @Override
    public void cancelSendVoice() {
        // Stops and hides the recording without sending anything.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
    }

    @Override
    public void showToast(String msg) {
        CustomToast.showToast(this, msg);
    }

    @Override
    public void sendJianliYaoQing() {
    }


    @Override
    public void sendJianli() {
        // fetchJlInfo may first fetch the Jianli entity and caches it for later sends.
        fetchJlInfo();
    }

    @Override
    public void clickCyyView() {

        // Loads the rcyy list into the input panel.
        requestRcyyList();

    }

    @Override
    public void addRcyy(int type, int id, String content) {
        // Posts the operation with its type, ID and text; the input panel gets the saved item on
        // success.
        operateRcyy(type, id, content);
    }

    @Override
    public void sendLocation() {
        if (!PublicUtils.checkUserTel(activity)) {
            return;
        }
        if (!isCanSend()) {
            return;
        }
        // The picker opens only after permission check type 2 passes. Its result comes back in
        // onActivityResult under LOCATION_REQUEST_CODE.
        PermissionPopCheckUtil.getInstance().withActivity(activity).withPermissionType(2).withListener(new PermissionListener() {
            @Override
            public void onAgreed() {
                Intent intent = new Intent(activity, ImBaiduMapActivity.class);
                startActivityForResult(intent, LOCATION_REQUEST_CODE);
            }

            @Override
            public void onDeAgreed(List<String> result) {
                CustomToast.showToast(activity, getString(R.string.permission_location));
            }

            @Override
            public void onNeverAsk(List<String> result) {
                CustomToast.showToast(activity, getString(R.string.permission_location));
            }

            @Override
            public void onError() {
            }
        }).questPermission();
    }

    @Override
    public void jumpToGif() {
        Intent intent = new Intent(activity, GifAddActivity.class);
        startActivity(intent);
    }

    @Override
    public void sendImageText() {
        // Sends an empty JSON object as a JianliMessage, without the network check.
        JianliMessage message = new JianliMessage("{}");
        sendMessageList.add(message);
        if (presenter != null) {
            presenter.sendMessage(message);
        }
    }

    /**
     * Displayed messages, oldest first, shared by reference with the adapter.
     */
    private List<Message> messageList = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * False only for source type 100 without a reply config, which leaves the presenter null.
     */
    private boolean isShowReply = true;
    private String xqUserFace;
    private String xqNick;
    private int mEnterpriceId;
    /**
     * True when the own user is the enterprise side of a source type 2 chat; set from the payload
     * and again from the base-info response.
     */
    private boolean isEnterprice;

    private int jobType;
    private int jobId;
    /**
     * Checked together with the source type when deciding the btn_more action and the
     * showSendJlView control.
     */
    private boolean mIsEqualSite = true;

    /**
     * Values from the ServerInfo of the GetCheckChatType reply, used by showQiYeChatWorn; payUrl
     * may get the app URL prefixed before it opens.
     */
    private String mQiYeHaveToPayMsg;
    private String mQIYeHaveLastMsg;
    private String MQiYeToastTitle;
    private int mQiYeHaveLastPoint;
    private int mCurrentPointHaveToPay;//当前点击动作需要花费的积分
    private boolean isCanChatToUser = true;
    private String payUrl;

    /**
     * Makes dealPreMsg handle its messages only once, however often history pages load.
     */
    private boolean isFirstSendAutoWebMsg = true;

    @Override
    public void selectBigFace(String png, String xmlName, String url) {
        if (!PublicUtils.checkUserTel(activity)) {
            return;
        }
        if (!isCanSend()) {
            return;
        }
        String face = png + "|" + url;
        BiaoQingMessage message = new BiaoQingMessage(face);
        sendMessageList.add(message);
        if (presenter != null) {
            presenter.sendMessage(message);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String address = data.getStringExtra("address");
                    LogUtils.showLog(TAG, "latitude=" + latitude + "  longitude=" + longitude + "  address=" + address);
                    LocationMessage message = new LocationMessage(latitude, longitude, address);
                    sendMessageList.add(message);
                    if (presenter != null) {
                        presenter.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Records the voice clip; its getTimeInterval and getFilePath feed sendNewVoice.
     */
    private RecorderUtil recorder = new RecorderUtil();
    private VoiceSendingView voiceSendingView;

    private boolean isAlreadRefresh = false;
    /**
     * Its queued callbacks are removed in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Registered with the IM message manager in initIm and removed in onDestroy.
     */
    NewMessageListener newMessageListener = new NewMessageListener(this);

    /**
     * Static, holding the screen through a WeakReference, so the SDK's reference to the listener
     * does not keep a destroyed screen alive. Each callback checks that the screen still exists.
     */
    static class NewMessageListener extends V2TIMAdvancedMsgListener {
        WeakReference<ChatActivity> ref;

        public NewMessageListener(ChatActivity activity) {
            super();
            ref = new WeakReference<>(activity);
            FIRST_ENTER = true;
        }

        /**
         * Does not display the message. It only calls presenter.setMessageReaded, and does nothing
         * before the presenter exists.
         */
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            try {
                ChatActivity activity = ref.get();
                if (activity == null) {
                    return;
                }
                if (activity.presenter == null) {
                    return;
                }
                if (FIRST_ENTER) {
                    FIRST_ENTER = false;
                }
                activity.presenter.setMessageReaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Receipts are not inspected: any receipt marks every tracked message from the peer or the
         * own user as read. The adapter is not refreshed here.
         */
        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvC2CReadReceipt(receiptList);
            ChatActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            if (activity.sendMessageList != null) {
                for (Message entity : activity.sendMessageList) {
                    try {
                        if (entity.getSender().equals("" + activity.mToUserId) || entity.getSender().equals(PublicUtils.getUserID())) {
                            entity.setRead(true);
                        } else {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            super.onRecvMessageRevoked(msgID);
        }
    }

    /**
     * 刷新gif
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetFaceView(GifDownTool.GifDownLoadEventEntity entity) {
        // A finished GIF download reloads the face panel of the input.
        if (entity != null) {
            input.resetFaceView();
        }
    }

    /**
     * 更新图片消息的afterImageUrl
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AfterImgUrlEvent afterImgUrlEvent) {
        // Copies the processed URL onto every listed image message whose imageUrl equals the
        // event's original URL, then redraws the list.
        try {
            if (messageList == null) {
                return;
            }
            if (afterImgUrlEvent == null) {
                return;
            }
            for (int i = 0; i < messageList.size(); i++) {
                if (messageList.get(i) instanceof ImageMessage) {
                    if (((ImageMessage) messageList.get(i)).imageUrl.equals(afterImgUrlEvent.getImgUrl())) {
                        ((ImageMessage) messageList.get(i)).afterImageUrl = afterImgUrlEvent.getAfterImgUrl();
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyMsg(MsgEvent e) {
        if (e == null) {
            return;
        }
        if (e.getToUserID() == mToUserId) {
        } else {
            V2TIMManager.getInstance().login(PublicUtils.getUserID(), userSig, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.showLog(TAG, "im登录成功");
                }

                @Override
                public void onError(int code, String msg) {
                    CustomToast.showToast(activity, "私信登录失败~" + code);
                    LogUtils.showLog(TAG, "登录失败：code=" + code + "  msg=" + msg);
                    finish();
                }
            });
        }
    }

    /**
     * The dialog is built once and reused. Back is consumed and outside taps do nothing, so the
     * user must choose between re-login (network permitting; a login error closes the screen) and
     * cancel, which closes the screen.
     */
    public void chongfuLogin() {
        if (activity != null && !activity.isFinishing()) {
            if (reLoginDialog == null) {
                reLoginDialog = new DialogCommon(activity, "安全提示", "当前帐号已在其它设备上登录，当前设备将不能接收和发送消息~", "取消", "重新登录", new DialogCommon.CallBack() {
                    @Override
                    public void ok(Dialog dialog) {
                        if (Tools.isNetworkConnected(activity)) {
                            reLoginDialog.dismiss();
                            myProgressDialog.show();
                            V2TIMManager.getInstance().login(PublicUtils.getUserID(), userSig, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    CustomToast.showToast(activity, "私信登录失败~" + code);
                                    finish();
                                }
                            });
                        } else {
                            CustomToast.showToastError1(activity);
                        }
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        finish();
                        reLoginDialog.dismiss();
                    }
                });
                reLoginDialog.setRightBold();
                reLoginDialog.setCanceledOnTouchOutside(false);
                reLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
            reLoginDialog.show();
        }
    }


    private String lastMsgId = null;

    /**
     * Kept so chongfuLogin shows one dialog instead of stacking new ones.
     */
    private DialogCommon reLoginDialog;
    //是否由本页面发起的选图
    private boolean isCurrentPageToSendImg = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> imgs) {
        if (isBlackUser == 1) {
            ToastUtils.show("您已将对方拉黑，不能给对方发送消息");
            return;
        }
        if (isBlackByManage == 1) {
            ToastUtils.show("您已被管理员限制发送消息");
            return;
        }
        if (isBlackFByManage == 1) {
            ToastUtils.show("对方已被管理员限制发送和接收消息");
            return;
        }
        if (!isCurrentPageToSendImg) {
            return;
        }
        isCurrentPageToSendImg = false;
        if (imgs == null || imgs.size() <= 0) {
            return;
        }
        try {
            List<ImageNewMessage> mList = new ArrayList<>();
            for (MutiMediaUploadView.MutiMediaEntity entity : imgs) {
                String imgPath = entity.getPath();
                File f = new File(imgPath);
                if (!f.exists()) {
                    continue;
                }
                if (f.length() > (10 * 1024 * 1024)) {//大于10M
                    CustomToast.showToast(activity, getString(R.string.chat_file_too_large));
                    continue;
                }
                // Each image gets a local entity with no URL yet and status 0, waiting, before
                // joining the upload queue.
                ImageNewEntity imageEntity = new ImageNewEntity(imgPath, "");
                ImageNewMessage message = new ImageNewMessage(GsonUtils.toJsonStr(imageEntity));
                // Local send timestamps use the device clock and the pattern yyyy-MM-dd HH:mm:ss.
                initMessage(message, 0, PublicUtils.getUserIDInt(), System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                message.tmpStatus = 0;
                message.isRecord = true;
                try {
                    sendMessageList.add(message);
                    mList.add(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!imageNewMessagePools.contains(message)) {
                    imageNewMessagePools.add(message);
                }
            }
            messageList.addAll(mList);
            adapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            showNormal();
            uploadImage(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity takePhotoVideoEntity) {
        if (!isCurrentPageToSendImg) {
            return;
        }
        isCurrentPageToSendImg = false;
        if (takePhotoVideoEntity == null) {
            return;
        }
        if (!takePhotoVideoEntity.isVideo()) {
            sendNewImage(takePhotoVideoEntity.getImagePath());
        } else {
            File f = new File(takePhotoVideoEntity.getVideoPath());
            if (!f.exists()) {
                return;
            }
            VideoEntity entity = new VideoEntity();
            entity.setLocalVideoPath(takePhotoVideoEntity.getVideoPath());
            entity.setLocalImagePath(takePhotoVideoEntity.getImagePath());
            entity.setVideoScale("" + 0 + "," + 0);
            entity.setVideoTime("" + 0);
            entity.setVideoSize("" + f.length());
            VideoMessage message = new VideoMessage(GsonUtils.toJsonStr(entity));
            initMessage(message, 0, PublicUtils.getUserIDInt(), System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            try {
                messageList.add(message);
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                showNormal();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (message.mVideoEntity != null) {
                message.mVideoEntity.setStatus(3);
            }
            uploadVideo(message, entity.getLocalVideoPath(), entity.getLocalImagePath());
        }
    }

    /**
     * Creates a voice message with status 3, shows it at once, then uploads the file.
     */
    private void sendNewVoice(long timeInterval, String filePath) {
        AudioNewEntity entity = new AudioNewEntity();
        entity.setLocalPath(filePath);
        entity.setDuration(timeInterval);
        AudioNewMessage message = new AudioNewMessage(GsonUtils.toJsonStr(entity));
        initMessage(message, 0, PublicUtils.getUserIDInt(), System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        message.tmpStatus = 3;
        try {
            messageList.add(message);
            adapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            showNormal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadVoice(message);
    }

    private void uploadVoice(AudioNewMessage message) {
        // Status values used here: 3 uploading, 1 uploaded and sent, 2 failed; the adapter's retry
        // callback re-uploads a failed message.
        AudioNewEntity entity = message.audioNewEntity;
        if (entity == null) {
            return;
        }
        message.tmpStatus = 3;
        message.isRecord = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        String path = entity.getLocalPath();
        File f = new File(path);
        // The whole file is posted as one multipart part named file to the app_chat upload URL.
        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), f);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", f.getName(), requestFile);
        String url = Constants.getFileUploadUrl("app_chat", "" + PublicUtils.getCityId(), PublicUtils.getUserID());
        MHClient.INSTANCE.getService().updateFile(url, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String json = PostBody.INSTANCE.getResponseBody(responseBody);
                if (TextUtils.isEmpty(json)) {
                    message.tmpStatus = 2;
                } else {
                    if (json.startsWith("http") || json.startsWith("https")) {
                        message.tmpStatus = 1;
                        entity.setUrl(json);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("url", json);
                            jsonObj.put("duration", entity.getDuration());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CustomMessage message1 = new CustomMessage(CustomMessage.Type.AUDIO, jsonObj.toString());
                        message.setCustomMessage(message1);
                        if (presenter != null) {
                            sendMessageList.add(message1);
                            presenter.sendMessage(message1);
                        }
                    } else {
                        message.tmpStatus = 2;
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                PublicUtils.showConnectFail(activity, e);
                message.tmpStatus = 2;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * FIFO queue of image messages waiting for upload; uploadImage takes items from the front.
     */
    private List<ImageNewMessage> imageNewMessagePools = new ArrayList<>();

    /**
     * 图片逐张排队上传，上传并发送完一张后再取下一张
     */
    private void uploadImage(ImageNewMessage message1) {
        // A retried or single image is added to the queue if absent and shown as waiting (status
        // 0).
        if (message1 != null) {
            if (!imageNewMessagePools.contains(message1)) {
                imageNewMessagePools.add(message1);
            }
            message1.tmpStatus = 0;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Returns on an empty queue. While one image is in flight, its completion calls this
        // method again, so the next item waits for that call.
        if (imageNewMessagePools.size() < 1) {
            return;
        }
        if (isUploadingImg) {
            return;
        }
        isUploadingImg = true;
        // Takes the oldest queued image and marks it uploading (status 3).
        ImageNewMessage message = imageNewMessagePools.remove(0);
        message.tmpStatus = 3;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Compression runs on the IO thread and applies the file's rotation; if it throws, the
        // original path is uploaded instead.
        addDisposable(Observable.just(message.imageNewEntity.getLocalPath()).map(s -> {
            try {
                String aaa = BitmapCompress.getimage3(s, PublicUtils.getBitmapDegree(s));
                s = aaa;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), new File(s));
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", new File(s).getName(), requestFile);
                    String url = Constants.getFileUploadUrl("app_chat", "" + PublicUtils.getCityId(), PublicUtils.getUserID());
                    MHClient.INSTANCE.getService().updateFile(url, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            String json = PostBody.INSTANCE.getResponseBody(responseBody);
                            // Each failure branch and the send callback clear isUploadingImg and
                            // call uploadImage(null) for the next item. Example: with three
                            // queued, the second starts only after the first message is sent or
                            // fails.
                            if (TextUtils.isEmpty(json)) {
                                message.tmpStatus = 2;
                                isUploadingImg = false;
                                uploadImage(null);
                            } else {
                                // A non-empty reply is taken as the image URL and sent as an IMAGE
                                // custom message {"url":...}.
                                message.imageNewEntity.setUrl(json);
                                message.tmpStatus = 1;
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("url", json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CustomMessage message1 = new CustomMessage(CustomMessage.Type.IMAGE, jsonObj.toString());
                                message.setCustomMessage(message1);
                                if (presenter != null) {
                                    sendMessageList.add(message1);
                                    presenter.sendMessageAndListener(message1, new IMSendCallBack() {
                                        @Override
                                        public void onError(int code, String desc) {
                                            isUploadingImg = false;
                                            uploadImage(null);
                                        }

                                        @Override
                                        public void onSuccess(V2TIMMessage msg) {
                                            isUploadingImg = false;
                                            uploadImage(null);
                                        }
                                    });
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            message.tmpStatus = 2;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            isUploadingImg = false;
                            uploadImage(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }, throwable -> {
                    throwable.printStackTrace();
                    message.tmpStatus = 2;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    isUploadingImg = false;
                    uploadImage(null);
                }
        ));
    }

    /**
     * True while one queued image is compressing, uploading or being sent.
     */
    private volatile boolean isUploadingImg = false;

    private void uploadImage1(ImageNewMessage message1) {
        if (message1 == null) {
            return;
        }
        ImageNewEntity entity = message1.imageNewEntity;
        if (entity == null) {
            return;
        }
        message1.tmpStatus = 3;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        addDisposable(Observable.just(message1.imageNewEntity.getLocalPath()).map(s -> {
            try {
                String aaa = BitmapCompress.getimage3(s, PublicUtils.getBitmapDegree(s));
                s = aaa;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), new File(s));
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", new File(s).getName(), requestFile);
                    String url = Constants.getFileUploadUrl("app_chat", "" + PublicUtils.getCityId(), PublicUtils.getUserID());
                    MHClient.INSTANCE.getService().updateFile(url, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            String json = PostBody.INSTANCE.getResponseBody(responseBody);
                            if (TextUtils.isEmpty(json)) {
                                message1.tmpStatus = 2;
                            } else {
                                entity.setUrl(json);
                                message1.tmpStatus = 1;
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("url", json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                CustomMessage message = new CustomMessage(CustomMessage.Type.IMAGE, jsonObj.toString());
                                message1.setCustomMessage(message);
                                if (presenter != null) {
                                    sendMessageList.add(message);
                                    presenter.sendMessage(message);
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            message1.tmpStatus = 2;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }, throwable -> {
                    throwable.printStackTrace();
                    message1.tmpStatus = 2;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
        ));
    }

    /**
     * Checks that the file exists and is within the 10 MB limit, shows the message as waiting,
     * then hands it to the upload queue.
     */
    private void sendNewImage(String imagePath) {
        File f1 = new File(imagePath);
        if (!f1.exists()) {
            CustomToast.showToast(activity, getString(R.string.chat_file_not_exist));
            return;
        }
        if (f1.length() > (10 * 1024 * 1024)) {//大于10M
            CustomToast.showToast(activity, getString(R.string.chat_file_too_large));
        } else {
            ImageNewEntity entity = new ImageNewEntity(imagePath, "");
            ImageNewMessage message = new ImageNewMessage(GsonUtils.toJsonStr(entity));
            initMessage(message, 0, PublicUtils.getUserIDInt(), System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            message.tmpStatus = 0;
            message.isRecord = true;
            try {
                messageList.add(message);
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                showNormal();
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadImage(message);
        }
    }

    /**
     * Uploads the cover first and the video second, as two parts both named file.
     */
    private void uploadVideo(VideoMessage message, String localVideoPath, String localImagePath) {
        final List<File> fileList = new ArrayList<>();
        fileList.add(new File(localImagePath));
        fileList.add(new File(localVideoPath));
        List<MultipartBody.Part> parts = new ArrayList<>(fileList.size());
        for (File file : fileList) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            parts.add(body);
        }
        String url = Constants.getFileUploadUrl("app_chat", "" + PublicUtils.getCityId(), PublicUtils.getUserID());
        MHClient.INSTANCE.getService().uploadFileMultiFile(url, parts).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String json = PostBody.INSTANCE.getResponseBody(responseBody);
                // An empty reply marks the video failed (status 2) so it can be retried.
                if (TextUtils.isEmpty(json)) {
                    if (adapter != null) {
                        if (message.mVideoEntity != null) {
                            message.mVideoEntity.setStatus(2);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    try {
                        // 返回格式：封面地址,视频地址
                        String[] arrs = json.split(",");
                        if (adapter != null) {
                            if (message.mVideoEntity != null) {
                                message.mVideoEntity.setStatus(1);
                                message.mVideoEntity.setVideoUrl(arrs[1]);
                                message.mVideoEntity.setImageUrl(arrs[0]);
                                Map<String, Object> map = new HashMap<>();
                                map.put("videoUrl", arrs[1]);
                                map.put("imageUrl", arrs[0]);
                                map.put("videoTime", message.mVideoEntity.getVideoTime());
                                map.put("videoSize", message.mVideoEntity.getVideoSize());
                                map.put("videoScale", message.mVideoEntity.getVideoScale());
                                CustomMessage message1 = new CustomMessage(CustomMessage.Type.VIDEO, GsonUtils.toJsonStr(map));
                                message.setCustomMessage(message1);
                                if (presenter != null) {
                                    sendMessageList.add(message1);
                                    presenter.sendMessage(message1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (adapter != null) {
                            if (message.mVideoEntity != null) {
                                message.mVideoEntity.setStatus(2);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (adapter != null) {
                    if (message.mVideoEntity != null) {
                        message.mVideoEntity.setStatus(2);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends share content as a ShareMessage after the network check.
     */
    public void sendShareInfo(String content) {
        if (!isCanSend()) {
            return;
        }
        ShareMessage message = new ShareMessage(content);
        sendMessageList.add(message);
        if (presenter != null) {
            presenter.sendMessage(message);
        }
    }

    /**
     * 发送礼物消息
     */
    public void sendGift(String content) {
        // Unlike sendShareInfo, this skips the network check.
        CustomMessage message = new CustomMessage(CustomMessage.Type.GIFT, content);
        sendMessageList.add(message);
        if (presenter != null) {
            presenter.sendMessage(message);
        }
    }

    /**
     * Created in initView; several EventBus handlers and callbacks check it for null because they
     * can run before then.
     */
    ChatAdapter adapter;

    /**
     * Builds the history page request: page curPage of 10 messages, msgid and xxhGroupId from the
     * previous response's Extend, getlastmsg 1 only on a first load with an empty local store, and
     * lasttime from the lastTime field.
     */
    public String listCreateParams(int getLastMsg) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("fuserID", mToUserId);
            jsonObj.put("userID", PublicUtils.getUserIDInt());
            jsonObj.put("msgid", R_MsgId);
            jsonObj.put("xxhGroupId", R_XXHGroupID);
            jsonObj.put("page", curPage);
            jsonObj.put("pageSize", 10);
            jsonObj.put("dirtype", 0);
            jsonObj.put("siteID", PublicUtils.getCityId());
            jsonObj.put("msgSource", mFrom);
            jsonObj.put("xxhId", xxhId);
            jsonObj.put("getlastmsg", getLastMsg);
            jsonObj.put("lasttime", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_GetMsgUserInfoList", jsonObj);
    }

    /**
     * Set when a server page returns fewer than 10 entries or cannot be parsed; after that,
     * pull-to-refresh reads only the local store.
     */
    private boolean isServerDataLoadAll = false;
    /**
     * Incremented before each server request, so the first request through fetchMessageList asks
     * for page 1. A failure above page 1 rolls it back: if page 3 fails it goes back to 2, and the
     * next pull asks for page 3 again.
     */
    private int curPage = 0;
    /**
     * Both come from the Extend block and are echoed in the next page request.
     */
    private int R_MsgId;
    private int R_XXHGroupID;

    /**
     * The first call reads the local store through getUserDBDatas, which also sends the first
     * server request. Later calls stop while a request runs, read the store once the server is
     * exhausted, and otherwise request the next page.
     */
    public void fetchMessageList() {
        if (isFirstIn) {
            getUserDBDatas();
        } else {
            if (presenter != null) {
                presenter.setMsgsource(mFrom);
            }
            if (isLoading) {
                return;
            }
            if (isServerDataLoadAll) {
                getDBDatas();
                return;
            }
            isLoading = true;
            curPage++;
            HttpParamsTool.post(activity, listCreateParams(0), stringCallBack);
        }

    }

    /**
     * Shared callback for every history request. It clears isLoading and the refresh spinner
     * first, so a new pull can start.
     */
    CcooStringCallBack stringCallBack = new CcooStringCallBack() {

        @Override
        public void onSuccess(String jsonStr) {
            super.onSuccess(jsonStr);
            LogUtils.showErrorLog("---IM------onSuccess list---");
            LogUtils.showErrorLog("消息列表数据----" + jsonStr);
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            CommonResult result = CommonResult.parserStatus(jsonStr);
            if (result.success()) {
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    JSONObject extend = obj.optJSONObject("Extend");
                    if (extend != null) {
                        // Follow, block and paging fields are refreshed from Extend on every
                        // successful page.
                        isFollow = extend.optInt("IsFollow");
                        isBlackUser = extend.optInt("isBlackUser");
                        isBlackFUser = extend.optInt("isBlackFUser");
                        isBlackByManage = extend.optInt("IsBlackByManage");
                        isBlackFByManage = extend.optInt("IsBlackFByManage");
                        R_MsgId = extend.optInt("R_MsgId");
                        R_XXHGroupID = extend.optInt("R_XXHGroupID");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first successful page replaces whatever the list holds, because live
                // messages were held back until now.
                if (isFirstAddData) {
                    messageList.clear();
                }
                dealResultData(result.getServerInfo());
            } else {
                CustomToast.showToast(activity, result.getMsg());
                // With nothing shown, failStep 1 lets the retry view request history again.
                if (messageList.size() <= 0) {
                    failStep = 1;
                    layout_fail.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            swipeRefreshLayout.setRefreshing(false);
            isLoading = false;
            if (curPage > 1) {
                curPage--;
            }
            PublicUtils.showHttpResponseFail(error, activity);
            if (messageList.size() <= 0) {
                failStep = 1;
                layout_fail.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * isLoading covers a running server request. isLoadAll is set when the local store returns a
     * short page, and pull-to-refresh is then disabled.
     */
    private boolean isLoading;
    private boolean isLoadAll;


    /**
     * Setup step to rerun on retry: 0 base info, 1 history, 2 job info, 100 config.
     */
    private int failStep = 0;

    /**
     * 处理结果数据：存入数据库后再从数据库读取
     */
    private void dealResultData(final String dataMsg) {
        // Parsing and saving run on the IO thread, and fewer than 10 entries means the server has
        // no older pages. The subscriber then calls getDBDatas, which switches to the main thread
        // for the list, so saved data is shown from the store rather than from the response.
        try {
            addDisposable(Observable.just(dataMsg).map(s -> {
                JSONArray jsonArr = new JSONArray(s);
                if (jsonArr.length() < 10) {
                    isServerDataLoadAll = true;
                }
                ChatMsgModel.saveChatMsg(mFrom, jsonArr, mToUserId, true);
                return s;
            }).subscribeOn(Schedulers.io()).subscribe(aVoid -> {
                getDBDatas();
                isFirstAddData = false;
            }, throwable -> {
                throwable.printStackTrace();
                isServerDataLoadAll = true;
                getDBDatas();
                isFirstAddData = false;
            }));
        } catch (Exception e) {
            // If the chain cannot even be built, the same steps run synchronously on the calling
            // thread.
            e.printStackTrace();
            try {
                JSONArray jsonArr = new JSONArray(dataMsg);
                if (jsonArr.length() < 10) {
                    isServerDataLoadAll = true;
                }
                ChatMsgModel.saveChatMsg(mFrom, jsonArr, mToUserId, true);
                getDBDatas();
                isFirstAddData = false;
            } catch (JSONException e1) {
                e1.printStackTrace();
                isServerDataLoadAll = true;
                getDBDatas();
                isFirstAddData = false;
            }
        }
    }

    /**
     * 是否是第一次进入
     */
    boolean isFirstIn = true;
    /**
     * 首批数据存入数据库后才加到界面
     */
    private boolean isFirstAddData = true;
    /**
     * Sent as lasttime in the page request; getDBDatas overwrites it after each non-empty local
     * page.
     */
    private int lastTime = 0;

    /**
     * 从数据库获取用户数据
     */
    private void getUserDBDatas() {
        // Reads the stored messages for this peer and source first. With stored data, the first
        // server request asks for page 1 normally; with none, it asks with getlastmsg 1 while
        // curPage is still 0. isLoading is set because a request is now in flight.
        try {
            addDisposable(Observable.just(0).map(integer -> ChatMsgModel.getUserDataModels(mFrom, mToUserId))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(models -> {
                List<Message> list = ChatMsgModel.convertModelToMessage(models);
                isFirstIn = false;
                isLoading = true;
                if (list.size() > 0) {
                    curPage++;
                    HttpParamsTool.post(activity, listCreateParams(0), stringCallBack);
                } else {
                    HttpParamsTool.post(activity, listCreateParams(1), stringCallBack);
                }
            }, throwable -> {
                throwable.printStackTrace();
                isFirstIn = false;
                isLoading = true;
                curPage++;
                HttpParamsTool.post(activity, listCreateParams(1), stringCallBack);
            }));
        } catch (Exception e) {
            HttpParamsTool.post(activity, listCreateParams(1), stringCallBack);
        }
    }

    /**
     * 从数据库获取数据
     */
    private void getDBDatas() {
        // Loads the next older page from the local store, anchored at the Create time of the top
        // listed message, or at -1 when the list is empty.
        try {
            addDisposable(Observable.just(0).map(integer -> {
                // This local lastTime shadows the field of the same name and only anchors the
                // store query.
                long lastTime = -1;
                List<String> shownIds = new ArrayList<>();
                if (messageList.size() > 0) {
                    lastTime = messageList.get(0).Create;
                }
                // The shown messages of that same second, which the next page leaves out.
                for (int i = 0; i < messageList.size(); i++) {
                    if (messageList.get(i).Create == lastTime) {
                        shownIds.add(String.valueOf(messageList.get(i).getId()));
                    }
                }
                return ChatMsgModel.getDataModels(mFrom, mToUserId, lastTime, shownIds);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(models -> {
                List<Message> list = ChatMsgModel.convertModelToMessage(models);
                swipeRefreshLayout.setRefreshing(false);
                int lastSize = messageList.size();
                // A short page (fewer than 10) means the store is exhausted, so pull-to-refresh is
                // turned off.
                if (list == null || list.size() < 10) {
                    isLoadAll = true;
                    swipeRefreshLayout.setEnabled(false);
                }
                // Older messages are prepended. When at least 10 rows were already shown, the
                // previous top row, now at position list.size(), is kept 30 dp below the top;
                // otherwise the list jumps to the newest message. Example: 10 shown plus 10 loaded
                // scrolls to position 10.
                if (list != null && list.size() > 0) {
                    lastTime = list.get(0).getId();
                    messageList.addAll(0, list);
                    adapter.notifyDataSetChanged();
                    if (lastSize >= 10) {
                        mLinearLayoutManager.scrollToPositionWithOffset(list.size(), PublicUtils.dip2px(30));
                    } else {
                        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
                // Every outcome ends with showNormal and dealPreMsg, and dealPreMsg acts only
                // once.
                showNormal();
                dealPreMsg();
            }, throwable -> {
                throwable.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                isLoadAll = true;
                swipeRefreshLayout.setEnabled(false);
                showNormal();
                dealPreMsg();
            }));
        } catch (Exception e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            isLoadAll = true;
            swipeRefreshLayout.setEnabled(false);
            showNormal();
            dealPreMsg();
        }
    }

    private void showLoading() {
        layout_fail.setVisibility(View.GONE);
        layout_load.setVisibility(View.VISIBLE);
        no_data_view.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * 处理预消息内容（进入时自动发送/展示网页传入的消息）
     */
    private void dealPreMsg() {
        // Nothing is sent for source type 0, and the flag limits this to the first completed
        // history load.
        LogUtils.showErrorLog("dealPreMsg");
        if (mFrom == 0) {
            return;
        }
        if (!isFirstSendAutoWebMsg) {
            return;
        }
        isFirstSendAutoWebMsg = false;
        List<Message> sendMsgs = parseWebJson();
        // Source type 3 with no payload messages gets a local welcome text whose sender is the
        // peer, so it is only displayed, not sent.
        if (mFrom == 3 && sendMsgs.size() <= 0) {
            TextMessage message = new TextMessage("您好，有什么需要帮助的吗？");
            initMessage(message, 0, mToUserId, System.currentTimeMillis(), "");
            sendMsgs.add(message);
        }
        if (sendMsgs != null && sendMsgs.size() > 0) {
            for (int i = 0; i < sendMsgs.size(); i++) {
                final Message msg = sendMsgs.get(i);
                // Messages are spaced i seconds apart (0, 1000 and 2000 ms for three). Those with
                // isRight, meaning the payload's fromId is the own user, are sent through the
                // presenter; the rest are only appended to the list.
                Disposable disposable = Observable.timer(1000 * i, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (msg.isRight) {
                        LogUtils.showErrorLog("sendMessageList");
                        sendMessageList.add(msg);
                        if (presenter != null) {
                            LogUtils.showErrorLog("sendMessageList presenter");
                            presenter.sendMessage(msg);
                        }
                    } else {
                        messageList.add(msg);
                        adapter.notifyDataSetChanged();
                        try {
                            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    showNormal();
                }, throwable -> {

                });
                addDisposable(disposable);
            }
        }
    }


    /**
     * Reads msgBody from the JSON payload; each entry has msgType, msg and fromId. Unknown types
     * are skipped, and any exception ends parsing and returns the messages built so far.
     */
    private List<Message> parseWebJson() {
        List<Message> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(autoSendWebJsonStr)) {
            try {
                JSONObject obj = new JSONObject(autoSendWebJsonStr);
                JSONArray json = obj.optJSONArray("msgBody");
                if (json == null || json.length() <= 0) {
                    return mList;
                }
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObj = json.optJSONObject(i);
                    int msgtype = jsonObj.optInt("msgType", -1);
                    switch (msgtype) {
                        case 0:
                            // Types 0 to 4 read their text from msg.msg; types 5 to 9, 11 and 12
                            // take msg itself as a string.
                            TextMessage message = new TextMessage(jsonObj.optJSONObject("msg").optString("msg"));
                            initMessage(message, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(message);
                            break;
                        case 1:
                            ImageMessage message1 = new ImageMessage(jsonObj.optJSONObject("msg").optString("msg"));
                            initMessage(message1, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(message1);
                            break;
                        case 2:
                            try {
                                // Voice text is two fields split on "|"; the second is parsed as a
                                // long and passed first, so "x|12" gives VoiceMessage(12, "x"). A
                                // non-numeric second field is caught and the entry skipped.
                                String[] pamars = jsonObj.optJSONObject("msg").optString("msg").split("\\|");
                                VoiceMessage message2 = new VoiceMessage(Long.parseLong(pamars[1]), pamars[0]);
                                initMessage(message2, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                                mList.add(message2);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                String[] pamars = jsonObj.optJSONObject("msg").optString("msg").split("\\|");
                                // Location text is "latitude|longitude|address"; a non-numeric
                                // coordinate is caught and the entry skipped.
                                LocationMessage message3 = new LocationMessage(Double.parseDouble(pamars[0]), Double.parseDouble(pamars[1]), pamars[2]);
                                initMessage(message3, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                                mList.add(message3);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            BiaoQingMessage message4 = new BiaoQingMessage(jsonObj.optJSONObject("msg").optString("msg"));
                            initMessage(message4, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(message4);
                            break;
                        case 5:
                            JobMessage message5 = new JobMessage(jsonObj.optString("msg"));
                            initMessage(message5, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(message5);
                            break;
                        case 6:
                            JianliMessage message6 = new JianliMessage(jsonObj.optString("msg"));
                            initMessage(message6, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(message6);
                            break;
                        case 7:
                            HelloMessage message7 = new HelloMessage(jsonObj.optString("msg"));
                            initMessage(message7, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(message7);
                            break;
                        case 8:
                            HntjMessage message8 = new HntjMessage(jsonObj.optString("msg"));
                            initMessage(message8, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(message8);
                            break;
                        case 9:
                            GiftMessage message9 = new GiftMessage(jsonObj.optString("msg"));
                            initMessage(message9, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(message9);
                            break;
                        case 10:
                            JSONObject shareMsg = jsonObj.optJSONObject("msg");
                            // Type 10 with shareType 0 becomes a ShareMessage built from the whole
                            // msg object; any other shareType shows only shareImage as an
                            // ImageMessage.
                            if (shareMsg.optInt("shareType") == 0) {
                                ShareMessage message10 = new ShareMessage(shareMsg.toString());
                                initMessage(message10, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                                mList.add(message10);
                            } else {
                                ImageMessage message11 = new ImageMessage(shareMsg.optString("shareImage", ""));
                                initMessage(message11, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                                mList.add(message11);
                            }
                            break;
                        case 11:
                            VideoMessage videoMessage11 = new VideoMessage(jsonObj.optString("msg"));
                            // Payload videos start at status 1, the state uploadVideo sets after a
                            // successful upload, with sendType 2.
                            if (videoMessage11.mVideoEntity != null) {
                                videoMessage11.mVideoEntity.setStatus(1);
                            }
                            videoMessage11.sendType = 2;
                            initMessage(videoMessage11, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(videoMessage11);
                            break;
                        case 12:// 房地产卡片
                            HouseMessage houseMsg = new HouseMessage(jsonObj.optString("msg"));
                            initMessage(houseMsg, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                            mList.add(houseMsg);
                            break;
                        case 100:
                            // Type 100 uses the first GroupDatas entry and is put at the front of
                            // the result.
                            JSONArray jsonArray = jsonObj.optJSONArray("GroupDatas");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                MpMessage mpMessage = new MpMessage(jsonArray.optString(0));
                                initMessage(mpMessage, 0, jsonObj.optInt("fromId"), System.currentTimeMillis(), "");
                                mList.add(0, mpMessage);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    private List<Message> parseListData(String jsonStr) {
        List<Message> mList = new ArrayList<Message>();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject extend = obj.optJSONObject("Extend");
            if (extend != null) {
                isFollow = extend.optInt("IsFollow");
                isBlackUser = extend.optInt("isBlackUser");
                isBlackFUser = extend.optInt("isBlackFUser");
                isBlackByManage = extend.optInt("IsBlackByManage");
                isBlackFByManage = extend.optInt("IsBlackFByManage");
                R_MsgId = extend.optInt("R_MsgId");
                R_XXHGroupID = extend.optInt("R_XXHGroupID");
            }
            JSONArray json = obj.optJSONArray("ServerInfo");
            if (json != null) {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsonObj = json.optJSONObject(i);
                    String msg = jsonObj.optString("Massage", "");
                    String params[] = msg.split("\\|");
                    int id = jsonObj.optInt("Id", 0);
                    int fuserid = jsonObj.optInt("FUserID", -1);
                    String dateStr = jsonObj.optString("Create", "0");
                    long time = TimeUtil.strToDate(dateStr);

                    int msgtype = jsonObj.optInt("MsgType");
                    switch (msgtype) {
                        case 0:
                            TextMessage message = new TextMessage(msg);
                            initMessage(message, id, fuserid, time, dateStr);
                            mList.add(0, message);
                            break;
                        case 1:
                            ImageMessage message1 = new ImageMessage(msg);
                            initMessage(message1, id, fuserid, time, dateStr);
                            mList.add(0, message1);
                            break;
                        case 2:
                            VoiceMessage message2 = new VoiceMessage(Long.parseLong(params[1]), params[0]);
                            initMessage(message2, id, fuserid, time, dateStr);
                            mList.add(0, message2);
                            break;
                        case 3:
                            LocationMessage message3 = new LocationMessage(Double.parseDouble(params[0]), Double.parseDouble(params[1]), params[2]);
                            initMessage(message3, id, fuserid, time, dateStr);
                            mList.add(0, message3);
                            break;
                        case 4:
                            BiaoQingMessage message4 = new BiaoQingMessage(msg);
                            initMessage(message4, id, fuserid, time, dateStr);
                            mList.add(0, message4);
                            break;
                        case 5:
                            JobMessage message5 = new JobMessage(msg);
                            initMessage(message5, id, fuserid, time, dateStr);
                            mList.add(0, message5);
                            break;
                        case 6:
                            JianliMessage message6 = new JianliMessage(msg);
                            initMessage(message6, id, fuserid, time, dateStr);
                            mList.add(0, message6);
                            break;
                        case 7:
                            HelloMessage message7 = new HelloMessage(msg);
                            initMessage(message7, id, fuserid, time, dateStr);
                            mList.add(0, message7);
                            break;
                        case 8:
                            HntjMessage message8 = new HntjMessage(msg);
                            initMessage(message8, id, fuserid, time, dateStr);
                            mList.add(0, message8);
                            break;
                        case 9:
                            GiftMessage message9 = new GiftMessage(msg);
                            initMessage(message9, id, fuserid, time, dateStr);
                            mList.add(0, message9);
                            break;
                        case 10:
                            ShareEntity entity = GsonUtils.parseData(msg, ShareEntity.class);
                            if (entity.getShareType() == 0) {
                                ShareMessage message10 = new ShareMessage(msg);
                                initMessage(message10, id, fuserid, time, dateStr);
                                mList.add(0, message10);
                            } else {
                                ImageMessage message11 = new ImageMessage(entity.getShareImage());
                                initMessage(message11, id, fuserid, time, dateStr);
                                mList.add(0, message11);
                            }
                            break;
                        case 11:
                            VideoMessage videoMessage11 = new VideoMessage(msg);
                            if (videoMessage11.mVideoEntity != null) {
                                videoMessage11.mVideoEntity.setStatus(1);
                            }
                            videoMessage11.sendType = 2;
                            initMessage(videoMessage11, id, fuserid, time, dateStr);
                            mList.add(0, videoMessage11);
                            break;
                        case 12:// 房地产卡片
                            HouseMessage houseMsg = new HouseMessage(msg);
                            initMessage(houseMsg, id, fuserid, time, dateStr);
                            mList.add(0, houseMsg);
                            break;
                        case 100:
                            JSONArray jsonArray = jsonObj.optJSONArray("GroupDatas");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                MpMessage mpMessage = new MpMessage(jsonArray.optString(0));
                                initMessage(mpMessage, id, fuserid, time, dateStr);
                                mList.add(0, mpMessage);
                            }
                            break;
                        default:
                            TextMessage message12 = new TextMessage("版本过低，无法显示~");
                            initMessage(message12, id, fuserid, time, dateStr);
                            mList.add(0, message12);
                            break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }


    /**
     * Fills the common fields. isRight is true when fuserid equals the own user ID; local sends
     * pass the own ID, and payload entries pass their fromId.
     */
    private <T extends Message> void initMessage(T message, int id, int fuserid, long time, String timestr) {
        message.id = id;
        message.isRecord = true;
        message.isRight = fuserid == PublicUtils.getUserIDInt();
        message.time = time;
        message.timeStr = timestr;
    }

    /**
     * The state views are exclusive: showNoData, showError and showNormal each leave exactly one
     * of them visible.
     */
    private void showNoData() {
        layout_fail.setVisibility(View.GONE);
        layout_load.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        no_data_view.setVisibility(View.VISIBLE);
    }

    private void showError() {
        layout_fail.setVisibility(View.VISIBLE);
        layout_load.setVisibility(View.GONE);
        no_data_view.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the list when it has messages and falls back to the no-data view when it is empty.
     */
    private void showNormal() {
        if (messageList != null && messageList.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            layout_load.setVisibility(View.GONE);
            no_data_view.setVisibility(View.GONE);

        } else {
            showNoData();
        }
    }

    /**
     * Builds the btn_more menu each time it opens; the follow and black-list rows reflect the
     * current isFollow and isBlackUser.
     */
    private void showPop() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.huanxin_pop_layout, null);
        LinearLayout home_lay = (LinearLayout) contentView.findViewById(R.id.home_lay);
        home_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(activity, MyPageMainActivity.class);
                intent.putExtra("UID", mToUserId);
                startActivity(intent);
            }
        });
        LinearLayout guanzhu_lay = (LinearLayout) contentView.findViewById(R.id.guanzhu_lay);
        TextView guanzhu_text = (TextView) contentView.findViewById(R.id.guanzhu_text);
        ImageView gaunzhu_image = (ImageView) contentView.findViewById(R.id.gaunzhu_image);
        if (isFollow == 1) {
            gaunzhu_image.setImageResource(R.drawable.new2);
            guanzhu_text.setText("已关注");
            guanzhu_text.setTextColor(getResources().getColor(R.color.orange));
        } else {
            gaunzhu_image.setImageResource(R.drawable.mypage_guanzhu);
            guanzhu_text.setText("关注");
            guanzhu_text.setTextColor(getResources().getColor(R.color.color_333));
        }
        // Sends the current follow state; btnHandler flips it on success.
        guanzhu_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                myProgressDialog.show();
                HttpParamsTool.post(activity, btnCreateParams(), btnHandler);
            }
        });
        LinearLayout lahei_lay = (LinearLayout) contentView.findViewById(R.id.lahei_lay);
        TextView lahei_text = (TextView) contentView.findViewById(R.id.lahei_text);
        ImageView lahei_image = (ImageView) contentView.findViewById(R.id.lahei_image);
        if (isBlackUser == 1) {
            lahei_image.setImageResource(R.drawable.lahei_sel);
            lahei_text.setText("已拉黑");
            lahei_text.setTextColor(getResources().getColor(R.color.orange));
        } else {
            lahei_image.setImageResource(R.drawable.lahei);
            lahei_text.setText("拉黑");
            lahei_text.setTextColor(getResources().getColor(R.color.color_333));
        }
        // An existing block is lifted at once, while adding one asks for confirmation first. Both
        // requests go through laheiStringBack.
        lahei_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (isBlackUser == 1) {
                    myProgressDialog.show();
                    HttpParamsTool.post(activity, deleteCreateParams(), laheiStringBack);
                } else {
                    new DialogCommon(activity, "", "拉黑后将不再收到对方互动推送消息，也不能给对方发消息~", "取消", "确定", new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            dialog.dismiss();
                            myProgressDialog.show();
                            HttpParamsTool.post(activity, addCreateParams(), laheiStringBack);
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        LinearLayout jubao_lay = (LinearLayout) contentView.findViewById(R.id.jubao_lay);
        jubao_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty jubao type is refused. Otherwise the complaint request is posted when
                // connected, and the menu is closed in either case.
                final TiebaJubaoDialog jubaoDialog = new TiebaJubaoDialog(ChatActivity.this);
                jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {
                    @Override
                    public void onSubmit(String juBaoType) {
                        if (juBaoType.equals("")) {
                            CustomToast.showToast(activity, "请选择举报内容");
                        } else {
                            if (utils.isCanConnect()) {
                                HttpParamsTool.Post(createParamsJubao(), new PostHandler() {
                                    @Override
                                    public void onSuccess(String response) {
                                        super.onSuccess(response);
                                        utils.getResult2(response);
                                        String msg = utils.getResult(response);
                                        CustomToast.showToast(activity, msg);
                                        if (jubaoDialog != null) {
                                            jubaoDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable msg) {
                                        super.onError(msg);
                                        if (jubaoDialog != null) {
                                            jubaoDialog.dismiss();
                                        }
                                    }

                                } , activity);
                            }
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }

                    }
                });
                jubaoDialog.show();
            }
        });
        LinearLayout clear_lay = (LinearLayout) contentView.findViewById(R.id.clear_lay);
        // The same clear flow as the header button in initView, reached from the menu.
        clear_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (messageList.size() == 0) {
                    CustomToast.showToast(activity, "没有聊天记录~");
                    showNoData();
                } else {
                    new DialogCommon(activity, "", "确定要清空聊天记录吗？", "取消", "确定", new DialogCommon.CallBack() {
                        @Override
                        public void ok(Dialog dialog) {
                            dialog.dismiss();
                            myProgressDialog.show();
                            V2TIMManager.getConversationManager().deleteConversation(String.format("c2c_%s", mToUserId), new V2TIMCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int code, String error) {
                                    PacyLogUtils.i("清空消息聊天记录失败, code： " + code + ", error: " + error);
                                }
                            });
                            HttpParamsTool.post(activity, deleteCreateParams(null), deleteHandler);
                        }

                        @Override
                        public void cancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                }

            }
        });
        // The menu is 140 dp wide. Focus, outside touch and a non-null background let a tap
        // outside close it.
        popupWindow = new PopupWindow(contentView, PublicUtils.dip2px(140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(btn_more, 0, 0);
        } else {
            popupWindow.dismiss();
        }

    }

    /**
     * Complaint request carrying the site, own and peer IDs.
     */
    private String createParamsJubao() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("siteID", PublicUtils.getCityId());
            jsonObj.put("userID", PublicUtils.getUserIDInt());
            jsonObj.put("fuserID", mToUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetTComplaintAdd", jsonObj);
    }

    /**
     * status carries the current isFollow, so the server can tell whether to follow or unfollow.
     */
    private String btnCreateParams() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("siteID", PublicUtils.getCityId());
            jsonObj.put("userName", PublicUtils.getUserName());
            jsonObj.put("fUserID", mToUserId);
            jsonObj.put("status", isFollow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_SetAddFriend", jsonObj);
    }

    /**
     * The first getConnectState call, with an empty message, only tests success; the second shows
     * the toast for the new state. The IM SDK black list is updated to match, and the progress
     * dialog is closed on both success and failure.
     */
    CcooStringCallBack laheiStringBack = new CcooStringCallBack() {
        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            if (utils.getConnectState(json, "")) {
                if (isBlackUser == 1) {
                    isBlackUser = 0;
                    utils.getConnectState(json, "已取消黑名单~");
                    imJieChuLaHei();
                } else {
                    isBlackUser = 1;
                    utils.getConnectState(json, "已成功加入黑名单~");
                    imLaHei();
                }
            }
            dismissPb();
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            PublicUtils.showConnectFail(activity, error);
            dismissPb();
        }
    };

    /**
     * The toast text is chosen from the state before the toggle. Status 1001 on failure is taken
     * as already following and sets isFollow to 1. The new state is posted as GuanzhuStatusEvent
     * whatever the outcome. Example: isFollow 0 and a success give 1 and an event with true.
     */
    PostHandler btnHandler = new PostHandler() {
        @Override
        public void onSuccess(String msg) {
            super.onSuccess(msg);
            dismissPb();
            String okMsg = "已取消关注~";
            if (isFollow == 0) {
                okMsg = "已成功关注~";
            }
            boolean result = utils.getConnectState(msg, okMsg);
            if (result) {
                if (isFollow == 0) {
                    isFollow = 1;
                } else {
                    isFollow = 0;
                }
            } else {
                CommonResult result1 = CommonResult.parserStatus(msg);
                if (result1.getStatus() == 1001) {
                    isFollow = 1;
                }
                CustomToast.showToast(activity, result1.getMsg());
            }
            EventBus.getDefault().post(new GuanzhuStatusEvent(isFollow == 1 ? true : false, mToUserId));
        }

        @Override
        public void onFailure(Throwable error) {
            dismissPb();
            PublicUtils.showConnectFail(activity, error);
        }
    };

    /**
     * No-argument overload, which lifts the block on the peer; the String overload below builds
     * the clear-history request.
     */
    public String deleteCreateParams() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userID", PublicUtils.getUserIDInt());
            jsonObj.put("fuserID", mToUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_DelUserBlackInfo", jsonObj);
    }

    /**
     * Only a successful server clear deletes the local store and the list; after that, history
     * cannot be paged.
     */
    PostHandler deleteHandler = new PostHandler() {
        @Override
        public void onSuccess(String msg) {
            super.onSuccess(msg);
            dismissPb();
            CommonResult result = CommonResult.parserStatus(msg);
            if (result.success()) {
                // 删除本地数据
                ChatMsgModel.delCurChat(mFrom, mToUserId);
                isLoadAll = true;
                swipeRefreshLayout.setEnabled(false);
                clearAllMessage();
            } else {
                CustomToast.showToast(activity, result.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable error) {
            dismissPb();
            utils.showConnectFail(error);
        }
    };

    /**
     * A null content omits did. dtype is "6", and isxxh is 1 only for source type 100.
     */
    public String deleteCreateParams(String content) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("siteid", PublicUtils.getCityId());
            jsonObj.put("thisuserid", PublicUtils.getUserID());
            jsonObj.put("userid", mToUserId);
            if (content != null) {
                jsonObj.put("did", content);
            }
            jsonObj.put("dtype", "6");
            jsonObj.put("isxxh", mFrom == 100 ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createParam("PHSocket_ClearUserMsgInfo", jsonObj);
    }

    /**
     * Adds the peer to the own block list on the server.
     */
    public String addCreateParams() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("userID", PublicUtils.getUserIDInt());
            jsonObj.put("fuserID", mToUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Parameter.createnewsParam("PHSocket_AddUserBlack", jsonObj);
    }

    /**
     * Mirrors the server block in the IM SDK; the result is only logged.
     */
    private void imLaHei() {
        try {
            List<String> uidList = new ArrayList<>();
            uidList.add("" + mToUserId);
            V2TIMManager.getFriendshipManager().addToBlackList(uidList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                @Override
                public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                    PacyLogUtils.i("拉黑成功----");
                }

                @Override
                public void onError(int code, String desc) {
                    PacyLogUtils.i("拉黑失败----" + code + "---" + desc);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors lifting the block in the IM SDK; the result is only logged.
     */
    private void imJieChuLaHei() {
        try {
            List<String> uidList = new ArrayList<>();
            uidList.add("" + mToUserId);
            V2TIMManager.getFriendshipManager().deleteFromBlackList(uidList, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                @Override
                public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                    PacyLogUtils.i("解除黑名单成功----");
                }

                @Override
                public void onError(int code, String desc) {
                    PacyLogUtils.i("解除黑名单失败----" + code + "---" + desc);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ChatJobInfoEntity mChatJobInfoEntity;

    /**
     * Loads the job data for jobType and jobId. On success it sends the data as a JobMessage and,
     * 500 ms later, a hello JianliMessage of type 0. A failure sets failStep 2 for retry.
     */
    private void fetchJobInfo() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("siteID", PublicUtils.getCityId());
            jsonObj.put("type", jobType);
            jsonObj.put("jobID", jobId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetAllJobInfo", jsonObj);
        HttpParamsTool.post(this, params, new CcooStringCallBack() {

            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                CommonResult result = CommonResult.parserStatus(msg);
                if (result.success()) {
                    showNormal();
                    mChatJobInfoEntity = ChatObject.parseJobInfo(msg);
                    if (mChatJobInfoEntity != null) {
                        mChatJobInfoEntity.setUserName(PublicUtils.getUserName());
                        mChatJobInfoEntity.setEnterpriseUserID(mToUserId);
                        sendJobInfo(GsonUtils.toJsonStr(mChatJobInfoEntity));
                        Disposable disposable = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                            sendJlHelloMsg("你好，我最近在找工作，方便聊聊吗？", mToUserId, 0);
                        }, throwable -> {

                        });
                        addDisposable(disposable);
                    }
                } else {
                    CustomToast.showToast(activity, result.getMsg());
                    failStep = 2;
                    showError();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                PublicUtils.showConnectFail(activity, error);
                failStep = 2;
                showError();
            }
        });
    }

    /**
     * Cached Jianli entity; once it is loaded, later sends skip the fetch.
     */
    private JianliEntity mJianliEntity;

    /**
     * With a cached entity the application request goes out straight away. Otherwise the entity is
     * fetched with jlID 0 and the user name. Status 1001 offers a dialog whose confirm opens the
     * page passed to PageTurnUtils; other failures toast.
     */
    private void fetchJlInfo() {
        if (mJianliEntity != null) {
            sendJlToEnterprise(mJianliEntity.getJLID());
        } else {
            showPb();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("siteID", PublicUtils.getCityId());
                jsonObj.put("jlID", 0);
                jsonObj.put("userName", PublicUtils.getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }

            String params = Parameter.createnewsParam("PHSocket_GetResumeInfo", jsonObj);
            HttpParamsTool.post(activity, params, new CcooStringCallBack() {

                @Override
                public void onSuccess(String msg) {
                    super.onSuccess(msg);
                    dismissPb();
                    LogUtils.showLog("私信简历", "fetchJlInfo():" + msg);
                    CommonResult result = CommonResult.parserStatus(msg);
                    if (result.success()) {
                        PacyLogUtils.i("简历参数----" + params);
                        PacyLogUtils.i("简历请求----" + msg);
                        mJianliEntity = ChatObject.parseJlInfo(msg);
                        if (mJianliEntity != null) {
                            sendJlToEnterprise(mJianliEntity.getJLID());
                        } else {
                            CustomToast.showToast(activity, "获取简历信息失败~");
                        }
                    } else {
                        if (result.getStatus() == 1001) {
                            String message = TextUtils.isEmpty(result.getMsg()) ? "您未创建简历，请完善简历信息！" : result.getMsg();
                            new DialogCommon(activity, "", message, "取消", "去创建", new DialogCommon.CallBack() {
                                @Override
                                public void ok(Dialog dialog) {
                                    dialog.dismiss();
                                    PageTurnUtils.turnPage("5,99,0,0", activity);
                                }

                                @Override
                                public void cancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            CustomToast.showToast(activity, result.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    dismissPb();
                    PublicUtils.showHttpResponseFail(error, activity);
                }
            });
        }

    }

    /**
     * Runs only after the server accepted the application, so the IM card follows a recorded
     * application.
     */
    private void sendJlToIMAndServer() {
        if (mJianliEntity != null) {
            LogUtils.showLog(TAG, "简历信息：info=" + mJianliEntity.toString());
            sendJlMsg(getJlImMessage());
        }
    }

    /**
     * Card JSON with JLID, TrueName, ExpectDuty, KindName, Images and Url; without a cached entity
     * it is "{}".
     */
    private String getJlImMessage() {
        JSONObject param = new JSONObject();
        if (mJianliEntity != null) {
            try {
                param.put("JLID", mJianliEntity.getJLID());
                param.put("TrueName", mJianliEntity.getTrueName());
                param.put("ExpectDuty", mJianliEntity.getExpectDuty());
                param.put("KindName", mJianliEntity.getKindName());
                param.put("Images", mJianliEntity.getImages());
                param.put("Url", mJianliEntity.getUrl());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return param.toString();
    }

    /**
     * Sends a JobMessage after the network check.
     */
    private void sendJobInfo(String content) {
        if (!isCanSend()) {
            return;
        }
        JobMessage message = new JobMessage(content);
        sendMessageList.add(message);
        if (presenter != null) {
            presenter.sendMessage(message);
        }
    }

    /**
     * Sends a JianliMessage after the network check.
     */
    private void sendJlMsg(String content) {
        if (!isCanSend()) {
            return;
        }
        JianliMessage message = new JianliMessage(content);
        sendMessageList.add(message);
        if (presenter != null) {
            presenter.sendMessage(message);
        }
    }

    /**
     * Applies to jobId with the given jlid and the peer as enterpriseUserID; only a success goes
     * on to send the JianliMessage.
     */
    private void sendJlToEnterprise(int jlid) {
        showPb();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("siteID", PublicUtils.getCityId());
            jsonObj.put("jobIDList", jobId);
            jsonObj.put("jlid", jlid);
            jsonObj.put("fromUserId", PublicUtils.getUserID());
            jsonObj.put("userName", PublicUtils.getUserName());
            jsonObj.put("enterpriseUserID", mToUserId);
            jsonObj.put("type", jobType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_SetUserApplyForAllJobs", jsonObj);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {

            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                dismissPb();
                CommonResult result = CommonResult.parserStatus(msg);
                if (result.success()) {
                    sendJlToIMAndServer();
                } else {
                    CustomToast.showToast(activity, result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissPb();
                PublicUtils.showHttpResponseFail(error, activity);
            }
        });
    }

    /**
     * Creates the progress dialog if needed and shows it.
     */
    private void showPb() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        int newToId = 0;
        if (bundle != null) {
            newToId = bundle.getInt("toUserId", 0);
        }
        if (newToId != mToUserId) {
            Set<String> keySets = bundle != null ? bundle.keySet() : null;
            Intent intent1 = new Intent(activity, ChatActivity.class);
            if (keySets != null) {
                for (String key : keySets) {
                    intent1.putExtra(key, (Serializable) bundle.get(key));
                }
            }
            startActivity(intent1);
            PacyLogUtils.i("finish555");
            finish();
        }
    }

    /**
     * Config for source type 100; null hides the input panel and, through fetchData, makes the
     * screen read-only.
     */
    private MpChatConfigResultEntity.DataListBean xxhConfigBean;

    private void fetchXxhConfig() {
        // 配置缓存超过一天则从网络重新获取
        int cityId = PublicUtils.getCityId();
        // The config is refetched when the last load is more than 24 hours (86400000 ms) old; a
        // config never loaded has time 0 and is always fetched. Example: a load 25 hours ago means
        // a network load.
        long configLastLoadTime = PreferencesManager.getLong("Config_" + cityId + "_" + xxhId, "LastTime", 0);
        long nowTime = System.currentTimeMillis();
        boolean isLoadFromNet = nowTime - configLastLoadTime > 24 * 60 * 60 * 1000 ? true : false;
        if (isLoadFromNet) {
            loadFrmoNet();
        } else {
            loadFromLocal();
        }
    }

    /**
     * Reads the cached config under a key built from siteID, id and method, the same key
     * loadFrmoNet saves under. A missing or failed cache leaves xxhConfigBean null, and fetchData
     * runs in every case.
     */
    private void loadFromLocal() {
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("id", xxhId);
            json.put("method", "PHSocket_GetMsgSignInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatForTypeConfigModel model = ChatForTypeConfigModel.getCacheData(ChatForTypeConfigModel.class, json.toString());
        if (model != null) {
            CommonResult result = CommonResult.parserStatus(model.content);
            if (result.success()) {
                MpChatConfigResultEntity entity = GsonUtils.parseData(model.content, MpChatConfigResultEntity.class);
                xxhConfigBean = entity.getServerInfo().getDataList();
                fetchData();
            } else {
                fetchData();
            }
        } else {
            fetchData();
        }
    }

    /**
     * json is the request body; json1 adds the method name and serves as the cache key for
     * loadFromLocal.
     */
    private void loadFrmoNet() {
        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("id", xxhId);
            json1.put("siteID", PublicUtils.getCityId());
            json1.put("id", xxhId);
            json1.put("method", "PHSocket_GetMsgSignInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetMsgSignInfo", json);
        CcooStringCallBack back = new CcooStringCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CommonResult result = CommonResult.parserStatus(s);
                // Success saves the raw reply and the load time, then parses it; a parse error
                // leaves the config null but still continues with fetchData.
                if (result.success()) {
                    try {
                        ChatForTypeConfigModel.saveAndUpdate(ChatForTypeConfigModel.class, json1.toString(), s);
                        PreferencesManager.putLong("Config_" + PublicUtils.getCityId() + "_" + xxhId, "LastTime", System.currentTimeMillis());
                        MpChatConfigResultEntity entity = GsonUtils.parseData(s, MpChatConfigResultEntity.class);
                        xxhConfigBean = entity.getServerInfo().getDataList();
                        fetchData();
                    } catch (Exception e) {
                        xxhConfigBean = null;
                        fetchData();
                    }
                } else {
                    // A failed load sets failStep 100, so retry starts again from the config.
                    failStep = 100;
                    CustomToast.showToast(activity, result.getMsg());
                    showError();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                failStep = 100;
                PublicUtils.showConnectFail(activity, error);
                showError();
            }
        };
        HttpParamsTool.post(activity, params, back);
    }

    /**
     * 企业用户检查是否可以与对方聊天，需要扣点时弹窗提示
     */
    private void fetchUserForZhaoPin() {
        // Only the enterprise side of a source type 2 chat reaches this, from fetchData or after a
        // charge.
        JSONObject json = new JSONObject();
        try {
            json.put("siteId", PublicUtils.getCityId());
            json.put("username", PublicUtils.getUserName());
            json.put("uid", mToUserId);
            json.put("jlId", "0");
            json.put("jlusername", "0");
            json.put("listReply", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetCheckChatType", json);
        CcooStringCallBack back = new CcooStringCallBack() {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                CommonResult result = CommonResult.parserStatus(msg);
                // Statuses 1000 and 106 allow the chat. Any other status reads yue, Spot, the
                // three messages and payUrl and asks the user; without ServerInfo the screen
                // closes.
                if (result.getStatus() == 1000) {
                    // 直接聊天
                    isCanChatToUser = true;
                } else if (result.getStatus() == 106) {
                    isCanChatToUser = true;
                } else {
                    isCanChatToUser = false;
                    try {
                        JSONObject json = new JSONObject(msg);
                        JSONObject serverInfo = json.optJSONObject("ServerInfo");
                        if (serverInfo != null) {
                            mQiYeHaveLastPoint = serverInfo.optInt("yue");
                            mCurrentPointHaveToPay = serverInfo.optInt("Spot");
                            mQiYeHaveToPayMsg = serverInfo.optString("message");
                            mQIYeHaveLastMsg = serverInfo.optString("message2");
                            MQiYeToastTitle = serverInfo.optString("message3");
                            payUrl = serverInfo.optString("payUrl");
                            showQiYeChatWorn();
                        } else {
                            finish();
                            CustomToast.showToast(ChatActivity.this, result.getMsg());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                        CustomToast.showToast(ChatActivity.this, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A network failure closes the screen.
                super.onFailure(error);
                isCanChatToUser = false;
                finish();
                CustomToast.showToast(ChatActivity.this, error.getMessage());
            }
        };
        HttpParamsTool.post(activity, params, back);
    }

    private void showQiYeChatWorn() {
        QiYeChatWornDialog qiYeChatWornDialog = new QiYeChatWornDialog(this);
        qiYeChatWornDialog.setInfo("", mQiYeHaveToPayMsg, mQIYeHaveLastMsg, MQiYeToastTitle, new QiYeChatWornDialog.ChatQiYeListener() {
            @Override
            public void onDoClick() {
                // When yue is below Spot, the payUrl page opens, with the app URL prefixed if
                // payUrl does not contain it, and the chat closes. Example: yue 3 and Spot 5 open
                // the page; yue 5 and Spot 5 send the charge request.
                if (mQiYeHaveLastPoint < mCurrentPointHaveToPay) {
                    String Http = com.zalteno.ccoocity.ui.commutil.tools.Tools.getUrlApp();
                    // 判断PayUrl是否包含Http
                    if (!payUrl.contains(Http)) {
                        payUrl = Http + payUrl;
                    }
                    LogUtils.showErrorLog("payUrl: " + payUrl);
                    PublicUtils.splitTiaoZhuanNavAndTurn(payUrl, ChatActivity.this);
                    finish();
                } else {
                    showProgress();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("siteId", PublicUtils.getCityId());
                        json.put("username", PublicUtils.getUserName());
                        json.put("uid", mToUserId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The charge request; status 1000 reruns fetchUserForZhaoPin, so the server
                    // decides again whether the chat may go on.
                    String params = Parameter.createnewsParam("PHSocket_ChatKouDian", json);
                    CcooStringCallBack back = new CcooStringCallBack() {
                        @Override
                        public void onSuccess(String msg) {
                            super.onSuccess(msg);
                            dismissProgress();
                            CommonResult result = CommonResult.parserStatus(msg);
                            if (result.getStatus() == 1000) {
                                fetchUserForZhaoPin();
                            }
                            CustomToast.showToast(ChatActivity.this, result.getMsg());
                        }

                        @Override
                        public void onError(Throwable msg) {
                            super.onError(msg);
                            dismissProgress();
                            CustomToast.showToast(ChatActivity.this, msg.getMessage());
                        }
                    };
                    HttpParamsTool.post(activity, params, back);
                }
            }

            @Override
            public void onErrorClick() {
                // Declining closes the chat.
                finish();
            }
        });
        qiYeChatWornDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getVideoPath()) || TextUtils.isEmpty(bean.getVideoImagePath())) {
            return;
        }
        File f = new File(bean.getVideoPath());
        if (!f.exists()) {
            return;
        }
        VideoEntity entity = new VideoEntity();
        entity.setLocalVideoPath(bean.getVideoPath());
        entity.setLocalImagePath(bean.getVideoImagePath());
        entity.setVideoScale("" + bean.getImageWidth() + "," + bean.getImageHeight());
        entity.setVideoTime(bean.getDuration());
        entity.setVideoSize("" + f.length());
        entity.setStatus(0);
        VideoMessage videoMessage = new VideoMessage(GsonUtils.toJsonStr(entity));
        initMessage(videoMessage, 0, PublicUtils.getUserIDInt(), System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        messageList.add(videoMessage);
        adapter.notifyDataSetChanged();
        // The message is added at status 0 and switched to 3, uploading, before the upload starts.
        if (videoMessage.mVideoEntity != null) {
            videoMessage.mVideoEntity.setStatus(3);
        }
        try {
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            showNormal();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        uploadVideo(videoMessage, entity.getLocalVideoPath(), entity.getLocalImagePath());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMpMsgEvent(ChatMsgModel model) {
        try {
            if (model == null) {
                return;
            }

            if (model.getToUserId() != mToUserId) {
                return;
            }
            if (mFrom != model.getSource()) {
                return;
            }
            Message message = ChatMsgModel.parseMessageByJson(model.getJson());
            if (message != null) {
                message.isRight = false;
                message.isRecord = true;
                message.time = model.getServerDate();
                message.timeStr = model.getServerCreate();
                messageList.add(message);
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the rcyy list for this source and these identities; the input panel is filled only
     * when MessageList.Code is 1000.
     */
    private void requestRcyyList() {
        showPb();
        JSONObject json = new JSONObject();
        try {
            json.put("siteID", PublicUtils.getCityId());
            json.put("userName", PublicUtils.getUserName());
            json.put("msgSource", mFrom);
            json.put("fromIdentity", fromIdentity);
            json.put("toIdentity", toIdentity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetEverydayLanguage", json);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                dismissPb();
                RcyyResultEntity entity = GsonUtils.parseData(msg, RcyyResultEntity.class);
                boolean isRefresh = false;
                if (entity != null && entity.getMessageList() != null) {
                    if (entity.getMessageList().getCode() == 1000) {
                        isRefresh = true;
                    }
                }
                if (isRefresh) {
                    input.setRcyyAdapterData(activity, entity.getServerInfo());
                }
                LogUtils.showLog("---", msg);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissPb();
                PublicUtils.showConnectFail(activity, error);
            }
        });
    }

    /**
     * Posts the operation type, ID and text; on success the input panel gets the saved ID and
     * content from ServerInfo.
     */
    private void operateRcyy(int type, int id, String text) {
        showPb();
        JSONObject json = new JSONObject();
        try {
            json.put("siteid", PublicUtils.getCityId());
            json.put("username", PublicUtils.getUserName());
            json.put("msgSource", mFrom);
            json.put("content", text);
            json.put("operation", type);
            json.put("id", id);
            json.put("fromIdentity", fromIdentity);
            json.put("toIdentity", toIdentity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetEverydayLanguage", json);
        HttpParamsTool.post(activity, params, new CcooStringCallBack() {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                dismissPb();
                LogUtils.showLog("---", msg);
                CommonResult result = CommonResult.parserStatus(msg);
                CustomToast.showToast(activity, result.getMsg());
                if (result.success()) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        JSONObject serverInfo = json.optJSONObject("ServerInfo");
                        input.addRcyySucc(type, serverInfo.optInt("id"), serverInfo.optString("content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissPb();
                PublicUtils.showConnectFail(activity, error);
            }
        });
    }
}
