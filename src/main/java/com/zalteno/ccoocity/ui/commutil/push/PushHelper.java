/*
 * Sets up the Umeng push SDK and the phone-vendor push channels, then turns incoming messages into
 * notifications or in-app pop-up activities. For each notification message with a non-empty custom
 * payload, the Umeng message handler passes that payload to dispatcherPushMessage. That method
 * spaces dispatches at least ten seconds apart and hands the JSON to dispatcher. Dispatcher checks
 * the user's switches, builds the target intent, and then either starts a dialog activity or shows
 * a system notification through the two showNotification overloads. Static state is shared between
 * calls: the throttle timestamp, and the SoundPool and sound id that init prepares for
 * shakeAndSound, so init must run before any sound can play.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsEditActicity;
import com.zalteno.ccoocity.ui.commutil.db.NotificationRecordModel;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PageTurnUtils;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.im.ChatActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.mes.entity.MesBean;
import com.zalteno.ccoocity.ui.tieba.act.TiebaEditActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuFinalActivity;

import java.util.ArrayList;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;

public class PushHelper {

    private static final String TAG = "PushHelper";

    /**
     * Time of the latest dispatch, or of the latest scheduled one; after a delayed dispatch it can
     * lie in the future.
     */
    private static long LAST_TIME = 0;
    /**
     * Minimum spacing between dispatches, in milliseconds.
     */
    private static int JIANGE_Time = 10000;

    /**
     * Only passes the app key and channel name to UMConfigure.preInit; the SDK is set up fully by
     * init.
     */
    public static void preInit(Context context) {//预初始化的
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "ccoocity");
    }

    /**
     * Configures the push agent, installs the message and click handlers, registers for a device
     * token, and prepares the reminder sound. The handlers stay active for as long as the agent
     * lives.
     */
    public static void init(Context context) {//正式sdk注册
        UMConfigure.init(CcooApp.getInstance(), "YOUR_UMENG_APPKEY", "ccoocity", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificationPlaySound(2);
        mPushAgent.setNotificationPlayLights(2);
        mPushAgent.setNotificationPlayVibrate(2);

        // Foreground display starts off here; getNotification switches it on only for messages
        // that have no custom payload.
        PushAgent.getInstance(context).setNotificationOnForeground(false);

        //设置消息回调
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            // Custom messages are not shown; the click report to UTrack is posted to the main
            // looper instead of running on the calling thread.
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
                // 对自定义消息的处理方式
                Handler handler = new Handler(CcooApp.getInstance().getMainLooper());
                handler.post(() -> {
                    UTrack.getInstance(context).trackMsgClick(uMessage);
                });
            }

            // Called for notification messages. A non-empty custom payload goes to the app's own
            // dispatch first; the notification Umeng shows is built in either case.
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // 自定义通知栏样式
                int builder_id = uMessage.builder_id;

                Notification.Builder builder;
                try {
                    // Any exception thrown inside dispatcherPushMessage, such as a JSON or number
                    // parse error from a malformed payload, ends this try and leads to the
                    // fallback notification below.
                    if (!TextUtils.isEmpty(uMessage.custom)) {
                        dispatcherPushMessage(uMessage.custom);
                    } else {
                        PushAgent.getInstance(context).setNotificationOnForeground(true);
                    }

                    // On API 26 and up, a notification needs a channel id, so the SDK's default
                    // channel is used.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = UPushNotificationChannel.getDefaultMode(context);
                        builder = new Notification.Builder(context, notificationChannel.getId());
                    } else {
                        builder = new Notification.Builder(context);
                    }
                    // The custom layout shows the message title and text, the launcher bitmap as
                    // the large icon, and the small icon chosen by getSmallIconId.
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                            R.layout.notification_view);
                    myNotificationView.setTextViewText(R.id.notification_title, uMessage.title);
                    myNotificationView.setTextViewText(R.id.notification_text, uMessage.text);
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                    myNotificationView.setImageViewResource(R.id.notification_small_icon,
                            getSmallIconId(context, uMessage));
                    builder.setContent(myNotificationView).setSmallIcon(getSmallIconId(context, uMessage))
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true);

                    // getNotification() is the older name of Notification.Builder.build and
                    // returns the same object.
                    return builder.getNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                    String CCCO = "CCOOPUSH";

                    // Fallback after any failure above. On API 26 and up it carries only the
                    // CCOOPUSH channel and the small icon. Below that it has title, text and icons.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Creating a channel whose id already exists does not add a second one, so
                        // repeated failures reuse the CCOOPUSH channel.
                        NotificationChannel notificationChannel = new NotificationChannel(
                                CCCO,
                                PushAgent.getInstance(context).getNotificationChannelName(),
                                NotificationManager.IMPORTANCE_DEFAULT);
                        NotificationManager manager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        if (null != manager) {
                            manager.createNotificationChannel(notificationChannel);
                        }
                        Notification.Builder builder2 = new Notification.Builder(context, CCCO)
                                .setSmallIcon(R.drawable.ic_launcher);
                        return builder2.getNotification();
                    } else {
                        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(
                                context, CCCO)
                                .setContentTitle(uMessage.title)
                                .setContentText(uMessage.text)
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                        R.drawable.ic_launcher))
                                .setPriority(Notification.PRIORITY_DEFAULT);

                        return builder2.build();
                    }


                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // A custom click action only shows the raw custom string in a long toast.
        UmengNotificationClickHandler handler = new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(handler);
        // The four arguments are start hour, start minute, end hour and end minute, so the quiet
        // period runs from 23:00 to 07:00.
        mPushAgent.setNoDisturbMode(23, 0, 7, 0);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回device token
                LogUtils.showErrorLog("um:" + deviceToken);
                // The token is stored before PushRequestTool.pushRequest runs, so that call starts
                // after the field is set.
                CcooApp.PUSH_DEVICE_TOKEN = deviceToken;
                PushRequestTool.pushRequest(CcooApp.getInstance());
            }

            @Override
            public void onFailure(String s, String s1) {
                // 注册失败
                LogUtils.showErrorLog("um: s" + s + ", s1" + s1);
            }
        });
        if (UMUtils.isMainProgress(context)) { // 只在主进程注册厂商通道
            registerDeviceChannel(context);
        }


        // 预制声音
        if (soundPool == null) {
            // SoundPool.Builder and AudioAttributes need API 21; older devices use the constructor
            // with the ring stream. Both allow two streams at once.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setMaxStreams(2)
                        .setAudioAttributes(attributes)
                        .build();
            } else {
                soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
            }
        }
        // SoundPool.load returns a non-zero id, so this check makes later init calls reuse the
        // loaded sound. Loading is asynchronous, so a play call made before loading finishes is
        // silent.
        if (mLoadId == 0) {
            mLoadId = soundPool.load(CcooApp.getInstance(), R.raw.beep, 1);
        }


    }


    /**
     * Registers the Xiaomi, Huawei, Meizu, OPPO and VIVO channels in that order. Huawei gets the
     * application instance, and the others get the passed context.
     */
    private static void registerDeviceChannel(Context mContext) {

        // 注册小米
        MiPushRegistar.register(
                mContext,
                "YOUR_MI_APP_ID",
                "YOUR_MI_APP_KEY");
        // 注册华为
        HuaWeiRegister.register(CcooApp.getInstance());


        // 注册魅族
        MeizuRegister.register(mContext, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        //OPPO通道注册
        OppoRegister.register(mContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        //VIVO通道注册
        VivoRegister.register(mContext);


    }


    /**
     * Sound id from soundPool.load; 0 means nothing has been loaded yet.
     */
    private static int mLoadId;
    /**
     * Created once in init and used by shakeAndSound; it stays null until init runs.
     */
    private static SoundPool soundPool;
    /**
     * Set on each vibration from the system service; it is not needed before that.
     */
    private static Vibrator vibrator;

    /**
     * Throttles payloads so that at most one is dispatched per ten seconds. Later ones are queued
     * on the main looper at ten-second steps. Example with LAST_TIME at t: a message at t+3000
     * gets delay 7000 and runs at t+10000; one at t+4000 sees a difference of -6000, gets delay
     * 16000 and runs at t+20000.
     */
    public static void dispatcherPushMessage(String result) {
        long currentTimeMillis = System.currentTimeMillis();
        // The first call after start always passes, because LAST_TIME begins at 0.
        if (currentTimeMillis - LAST_TIME >= JIANGE_Time) {
            LAST_TIME = currentTimeMillis;
            dispatcher(result);
        } else if (currentTimeMillis - LAST_TIME < -2 * JIANGE_Time) {
            try {
                JSONObject object = new JSONObject(result);
                int id = object.optInt("ID");
                int msgType = object.optInt("MsgType");
                NotificationRecordModel.addNotificationRecord(PublicUtils.getCityId(), id, msgType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 间隔不足时延迟分发
            long delay = JIANGE_Time - (currentTimeMillis - LAST_TIME);
            LAST_TIME = currentTimeMillis + delay;
            Handler handler = new Handler(CcooApp.getInstance().getMainLooper());
            handler.postDelayed(() -> {
                // The delayed task runs outside the caller's try, so parse errors are caught here
                // instead.
                try {
                    dispatcher(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, delay);
        }

    }

    /**
     * Turns one JSON payload into an in-app dialog or a system notification. It decides by city
     * selection, switches, message type and whether the app is in the background, which is
     * CcooApp.home.
     */
    private static void dispatcher(String result) {
        int cityId = PublicUtils.getCityId();
        if (cityId <= 1) {//用户没有选择城市，推送信息不显示
            return;
        }
        // Gson maps the payload onto MesBean; a malformed payload throws, and the exception goes
        // to the caller.
        final MesBean mTuiSongBean = new Gson().fromJson(result, MesBean.class);//推送消息
        // MsgType arrives as a string, so a non-numeric value throws NumberFormatException here.
        int msgType = Integer.parseInt(mTuiSongBean.getMsgType());//获得消息类型

        // Types 2 and below follow the push switch, and types 3 and up follow the reply switch.
        // Both switches default to true when never set.
        if (msgType <= 2 &&
                (!PreferencesManager.getBoolean("push", "push", true))
                ) {//推送开关关闭时不显示
            return;
        }
        if (msgType >= 3 &&
                (!PreferencesManager.getBoolean("push", "reply", true))
                ) {  //回复开关关闭时不显示
            return;
        }
        Intent intent = null;

        // Both calls pass the same comma-joined key of first type, second type, their id, part id
        // and source; pushType is "2" when a URL is present and "1" when it is not.
        if (!TextUtils.isEmpty(mTuiSongBean.getUrl())) {
            intent = PageTurnUtils.turnPage(mTuiSongBean.getFirstType() + "," + mTuiSongBean.getSecondType() + "," + mTuiSongBean.getTheirID() + "," + mTuiSongBean.getPartID() + "," + mTuiSongBean.getMsgSource(), "2", mTuiSongBean.getUrl(), mTuiSongBean.getTitle(), CcooApp.getInstance(), true);
        } else {
            intent = PageTurnUtils.turnPage(mTuiSongBean.getFirstType() + "," + mTuiSongBean.getSecondType() + "," + mTuiSongBean.getTheirID() + "," + mTuiSongBean.getPartID() + "," + mTuiSongBean.getMsgSource(), "1", mTuiSongBean.getUrl(), mTuiSongBean.getTitle(), CcooApp.getInstance(), true);
        }
        // When PageTurnUtils finds no target for the key, nothing is shown.
        if (intent == null) {
            return;
        }
        // Type 1 while the app is not in the background gets the image pop-up; any other type in
        // the foreground goes to the circle pop-up in the last branch below.
        if (Integer.parseInt(mTuiSongBean.getMsgType()) == 1 && !CcooApp.home) {
            shakeAndSound();
            ArrayList<Object> list = new ArrayList<Object>();
            list.add(mTuiSongBean.getMessage());
            list.add(intent);
            list.add(mTuiSongBean.getImage());
            // The list holds the message, the target intent and the image URL in that order.
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context.
            Intent pushDialog = new Intent(CcooApp.getInstance(), UmengPushDialogActivity.class);
            pushDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", list);
            pushDialog.putExtras(bundle);
            // Sound and vibration were already triggered above, so they also happen when this
            // check holds the dialog back.
            if (isCanShowPushDialog()) {
                CcooApp.getInstance().startActivity(pushDialog);
            }
        } else {
            if (CcooApp.home) {
                //如果应用处于后台
                //栈中最多只有一个界面且没有主界面时，通过主界面打开
                try {
                    int size = AppManager.getAppManager().getStack().size();
                    // Both this branch and setNoIntent end with a notification that opens
                    // MainCcooActivity with the push extras; this check only picks which call
                    // builds it.
                    if (size <= 1 && !AppManager.getAppManager().isContains(MainCcooActivity.class)) {
                        intent = new Intent(CcooApp.getInstance(), MainCcooActivity.class);
                        setIntent(intent, mTuiSongBean);
                        intent.putExtra("MsgSource", mTuiSongBean.getMsgSource());
                        String title = mTuiSongBean.getTitle();
                        // First type 6 with second type 16 replaces the server title with a fixed
                        // string.
                        if (mTuiSongBean.getFirstType().equals("6") && mTuiSongBean.getSecondType().equals("16")) {
                            title = "私信提醒";
                        }
                        PublicUtils util = new PublicUtils(CcooApp.getInstance());
                        showNotification(intent,
                                util
                                        .getTextSplit(
                                                title,
                                                20, 24, 30, "..."),
                                util
                                        .getTextSplit(
                                                mTuiSongBean.getMessage(),
                                                24, 30, 36, "...")
                                , mTuiSongBean);

                    } else {
                        setNoIntent(intent, mTuiSongBean);
                    }
                } catch (Exception e) {
                    setNoIntent(intent, mTuiSongBean);
                }

            } else {
                //应用处于前台 - 弹窗展示
                if (mTuiSongBean.getMsgType().equals("8")) {
                    if (AppManager.getAppManager().getStack().lastElement() instanceof ChatActivity) {//当前已在私信界面，不再提醒
                        return;
                    }
                    intent.putExtra("toUserId", Integer.parseInt(mTuiSongBean.getTheirID()));
                }
                shakeAndSound();
                int Type = Integer.parseInt(mTuiSongBean.getMsgType());
                ArrayList<Object> list = new ArrayList<Object>();
                // Types 5, 6 and 7 show the title and the message joined by a space, and every
                // other type shows only the message. The target intent follows as the second item.
                switch (Type) {
                    case 5:
                    case 6:
                    case 7:
                        list.add(mTuiSongBean.getTitle() + " " + mTuiSongBean.getMessage());
                        break;
                    default:
                        list.add(mTuiSongBean.getMessage());
                        break;
                }
                list.add(intent);
                Intent pushDialog = new Intent(CcooApp.getInstance(), PushCircleActivity.class);
                pushDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", list);
                pushDialog.putExtras(bundle);
                if (isCanShowPushDialog()) {
                    CcooApp.getInstance().startActivity(pushDialog);
                }
            }
        }

    }

    /**
     * Builds a new MainCcooActivity intent carrying the push extras and shows it as a
     * notification. The title rule and the text shortening are the same as in the background
     * branch of dispatcher.
     */
    private static void setNoIntent(Intent intent, MesBean mTuiSongBean) {
        intent = new Intent(CcooApp.getInstance(), MainCcooActivity.class);
        setIntent(intent, mTuiSongBean);
        intent.putExtra("MsgSource", mTuiSongBean.getMsgSource());
        String title = mTuiSongBean.getTitle();
        if (mTuiSongBean.getFirstType().equals("6") && mTuiSongBean.getSecondType().equals("16")) {
            title = "私信提醒";
        }
        PublicUtils util = new PublicUtils(CcooApp.getInstance());
        showNotification(intent, util
                        .getTextSplit(
                                title,
                                20, 24, 30, "..."),
                util
                        .getTextSplit(
                                mTuiSongBean.getMessage(),
                                24, 30, 36, "..."), mTuiSongBean);
    }

    /**
     * NEW_TASK lets the activity start from the application context; CLEAR_TOP removes any
     * activities above an existing MainCcooActivity in its task.
     */
    private static void setIntent(Intent intent, MesBean mTuiSongBean) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The launch extras are set to fixed empty values so that only the push extras below
        // describe the target.
        intent.putExtra("welcomeFlag", false);
        intent.putExtra("type", "");
        intent.putExtra("ids", "");
        intent.putExtra("url", "");

        // pushStr holds the same five-part key that dispatcher gives to PageTurnUtils, and
        // pushType uses the same URL rule of "2" or "1".
        intent.putExtra("pushStr", mTuiSongBean.getFirstType() + ","
                + mTuiSongBean.getSecondType() + "," + mTuiSongBean.getTheirID() + ","
                + mTuiSongBean.getPartID() + ","
                + mTuiSongBean.getMsgSource());
        if (!TextUtils.isEmpty(mTuiSongBean.getUrl())) {
            intent.putExtra("pushType", "2");
        } else {
            intent.putExtra("pushType", "1");
        }

        intent.putExtra("pushUrl", mTuiSongBean.getUrl());
    }

    // 以下界面不弹出推送窗口
    public static boolean isCanShowPushDialog() {
        // With no tracked current activity the dialog is allowed; it is held back only when one of
        // the five posting or editing screens is on top.
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        return currentActivity == null || (!(currentActivity instanceof TiebaFabuActivity
                || currentActivity instanceof TiebaEditActivity
                || currentActivity instanceof BbsFatieActicity
                || currentActivity instanceof BbsEditActicity
                || currentActivity instanceof ShowFabuFinalActivity
        ));
    }

    //震动和声音提醒
    private static void shakeAndSound() {
        // Each reminder follows its own switch, which defaults to true, and runs as a separate
        // task handed to PublicUtils.addSimpleTask.
        try {
            if (PreferencesManager.getBoolean("push", "soundRemind", true)) {
                PublicUtils.addSimpleTask(() -> {
                    try {
                        // The arguments are full left and right volume, priority 0, no loop and
                        // normal rate. If init never ran, soundPool is null and the exception is
                        // caught here.
                        soundPool.play(mLoadId, 1, 1, 0, 0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            if (PreferencesManager.getBoolean("push", "shakeRemind", true)) {
                PublicUtils.addSimpleTask(() -> {
                    try {
                        vibrator = (Vibrator) CcooApp.getInstance()
                                .getSystemService(Context.VIBRATOR_SERVICE);
                        // The pattern waits 100 ms, vibrates 400 ms, waits 100 ms and vibrates 400
                        // ms; -1 means it does not repeat.
                        vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 显示通知栏
    private static void showNotification(Intent intent, String title, String message, MesBean bean) {
        // Without an image URL, the notification is shown at once with no large icon; otherwise it
        // waits for the image to load.
        if (bean == null
                ||
                TextUtils.isEmpty(bean.getImage())
        ) {
            showNotification(intent, title, message, bean, null);
        } else {
            // The image is decoded at a 40 dp square with static decode options, so the icon is
            // small and not animated.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bean.getImage()));
            int dp = PublicUtils.dip2px(CcooApp.getInstance(), 40);
            builder.setResizeOptions(new ResizeOptions(dp, dp));
            builder.setImageDecodeOptions(ImageLoaderTools.getStaticImageOption());
            ImageRequest imageRequest = builder.build();
            // Results come back on the UI thread. Fresco's bitmap is only valid inside
            // onNewResultImpl, so the notification is built there. A failed load still shows the
            // notification, but without the large icon.
            ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(imageRequest, null)
                    .subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            showNotification(intent, title, message, bean, bitmap);
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            showNotification(intent, title, message, bean, null);
                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        }
    }


    // 显示通知栏，bitmap 为大图标
    private static void showNotification(Intent intent, String title, String message, MesBean bean, Bitmap bitmap) {
        // Any exception while building or posting is printed and dropped, so a failing
        // notification never reaches the caller.
        try {
            Context context = CcooApp.getInstance();
            Notification notification = null;
            NotificationManager manger = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The request code follows the notification id, so each notification keeps its own
            // PendingIntent and extras.
            PendingIntent pi = PendingIntent.getActivity(context, CcooApp.PUSH_COUNT_ID + 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // All notifications on API 26 and up share channel "1" at high importance;
                // creating it again on later calls does not add a second channel.
                NotificationChannel channel = new NotificationChannel("1", "ccoocity", NotificationManager.IMPORTANCE_HIGH);
                manger.createNotificationChannel(channel);
                Notification.Builder builder2 = new Notification.Builder(context);
                builder2.setChannelId("1");
                builder2.setContentIntent(pi);
                builder2.setContentTitle(title);
                builder2.setContentText(message);
                builder2.setWhen(System.currentTimeMillis());
                builder2.setSmallIcon(R.drawable.ic_launcher);
                // A recycled bitmap cannot be drawn, so the icon is then left out.
                if (bitmap != null && !bitmap.isRecycled()) {
                    builder2.setLargeIcon(bitmap);
                }
                // The beep resource is used as the sound only when a bean is present and the sound
                // switch is on, which is the same switch shakeAndSound reads.
                if (bean != null && PreferencesManager.getBoolean("push", "soundRemind", true)) {
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.beep);
                    builder2.setSound(uri);
                }
                notification = builder2.build();
            } else {
                // Below API 26 the channel id is not used; high priority and the fields set below
                // give the notification's behaviour there.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1");
                builder.setAutoCancel(true);
                builder.setOngoing(true);
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setWhen(System.currentTimeMillis());
                builder.setSmallIcon(R.drawable.ic_launcher);
                if (bitmap != null && !bitmap.isRecycled()) {
                    builder.setLargeIcon(bitmap);
                }
                if (bean != null && PreferencesManager.getBoolean("push", "soundRemind", true)) {
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.beep);
                    builder.setSound(uri);
                }
                builder.setContentIntent(pi);
                notification = builder.build();
            }


            // The pattern starts at once, vibrates 1 s, pauses 1 s and vibrates 1 s more;
            // DEFAULT_VIBRATE is added to the defaults as well.
            if (bean != null && PreferencesManager.getBoolean("push", "shakeRemind", true)) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.vibrate = new long[]{0, 1000, 1000, 1000};
            }
            // ARGB green LED, on for 1000 ms and off for 1000 ms; it only lights because
            // FLAG_SHOW_LIGHTS is set below.
            notification.ledARGB 	= 0xff00ff00;
            notification.ledOnMS 	= 1000;
            notification.ledOffMS 	= 1000;
            // This assignment replaces all flags, including the ongoing flag from setOngoing, and
            // leaves only auto-cancel and show-lights.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

            // The counter goes up before notify, so every call posts under a new id and earlier
            // notifications are not replaced.
            CcooApp.PUSH_COUNT_ID++;
            manger.notify(CcooApp.PUSH_COUNT_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
