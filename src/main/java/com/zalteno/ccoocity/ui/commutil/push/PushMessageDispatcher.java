/*
 * Receives push payloads as JSON strings, spaces them at least ten seconds apart, records each one
 * and turns it into a dialog activity, a floating circle activity or a system notification.
 * dispatcherPushMessage decides when a payload runs. dispatcher parses it, checks the user's push
 * and reply switches, builds the target intent through PageTurnUtils and picks the form of
 * display. The two showNotification overloads build the system notification, the first one
 * fetching an optional image before handing over to the second. All state is static and shared:
 * the sound pool and its loaded beep id, the throttle clock LAST_TIME and the handler used for
 * delayed dispatch. registerPush must run before any beep can play, because it creates the pool
 * and loads the sample.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushMessageDispatcher {
	public static final String TAG = "推送";
	/**
	 * Created once by registerPush with at most two simultaneous streams; shakeAndSound plays the
	 * beep through it.
	 */
	private static SoundPool soundPool;// 声音池

	private static PublicUtils utils;

	private static Vibrator vibrator;

	/**
	 * Sample id returned by SoundPool.load; zero means not loaded yet, which is what keeps
	 * registerPush from loading the beep twice.
	 */
	private static int mLoadId;

	/**
	 * Time slot of the last dispatch that ran or was scheduled; it can lie in the future while
	 * delayed messages are waiting.
	 */
	private static long LAST_TIME = 0;// 上一次显示小窗的时间
	private static long JIANGE_Time = 10 * 1000;// 两次小窗间隔时间

	private static int load = 0;
	/**
	 * A no-argument Handler binds to the looper of the thread that loads this class, so delayed
	 * dispatches run on that thread.
	 */
	private static Handler pushHandler = new Handler();

	/**
	 * @Title: registerPush
	 * @Description: 推送注册
	 */
	public static void registerPush() {
		UmengPushTools.getInstance().register();
		utils = new PublicUtils(CcooApp.getInstance());
		// The pool and its sample survive repeated calls, so calling registerPush again only
		// re-registers and renews utils.
		if (soundPool == null) {
			// Lollipop and later use the builder with sonification attributes; older releases fall
			// back to the older constructor on the ring stream.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				AudioAttributes attr = new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build();

				soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attr).build();
			} else {
				soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
			}
		}
		if (mLoadId == 0) {
			mLoadId = soundPool.load(CcooApp.getInstance(), R.raw.beep, 1);
		}
	}

	/**
	 * @Title: dispatcherPushMessage
	 * @Description: 推送消息分发，判断是否按时间间隔
	 * @param result json串所有数据
	 */
	public static void dispatcherPushMessage(final String result) {
		LogUtils.showErrorLog("umeng dispatcherPushMessage: " + result);
		long curTime = System.currentTimeMillis();
		// Example with LAST_TIME 0: a message at 3000 ms waits 7000 ms and moves LAST_TIME to
		// 10000; one at 4000 waits 16000 and moves it to 20000; one at 5000 waits 25000 and moves
		// it to 30000; one at 6000 finds LAST_TIME 24000 ms ahead, more than twice the interval,
		// and is dropped.
		if (curTime - LAST_TIME >= JIANGE_Time) {
			LAST_TIME = curTime;
			dispatcher(result);
		} else if (curTime - LAST_TIME < -2 * JIANGE_Time) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int id = jsonObject.optInt("ID");
				int msgType = jsonObject.optInt("MsgType");
				NotificationRecordModel.addNotificationRecord(PublicUtils.getCityId(), id, msgType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Delay until the next free slot; LAST_TIME ends up exactly one interval after its
			// previous value.
			long t = JIANGE_Time - (curTime - LAST_TIME);
			LAST_TIME = curTime + t;
			pushHandler.postDelayed(() -> dispatcher(result), t);
		}
	}

	// 用（角标显示）
	private static void setZUKBadge(Context context, int count) {
		// Passes count as app_badge_count to the setAppBadgeCount method of the com.android.badge
		// content provider.
		Bundle extra = new Bundle();
		extra.putInt("app_badge_count", count);
		context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null,
				extra);
	}

	/**
	 * 友盟推送消息
	 */
	private static void dispatcher(String result) {
		LogUtils.showErrorLog("umeng dispatcher: " + result);
		try {
			Context context = CcooApp.getInstance();
			// A city id of 1 or less ends the dispatch before anything is recorded, unlike the
			// dropped-backlog path, which still records.
			if (PublicUtils.getCityId() <= 1) {
				return;
			}
			MesBean mesBean = new MesBean();

			JSONObject jsonObject = new JSONObject(result);
			int id = jsonObject.optInt("ID");
			int msgType = jsonObject.optInt("MsgType");// 消息类型
			// Recording comes before the user's switches are checked, so messages the user has
			// muted are still recorded.
			NotificationRecordModel.addNotificationRecord(PublicUtils.getCityId(), id, msgType);

			mesBean.setIsVoice(jsonObject.optInt("isVoice", 0));// 声音提醒
			mesBean.setIsShock(jsonObject.optInt("isShock", 0));// 振动提醒
			mesBean.setMsgType(jsonObject.optString("MsgType", ""));// 消息类型
			mesBean.setFirstType(jsonObject.optString("FirstType"));
			mesBean.setSecondType(jsonObject.optString("SecondType"));
			mesBean.setTheirID(jsonObject.optString("TheirID"));
			mesBean.setPartID(jsonObject.optString("PartID"));
			mesBean.setTitle(jsonObject.optString("Title"));
			mesBean.setMassage(jsonObject.optString("Message"));
			mesBean.setUrl(jsonObject.optString("Url"));
			mesBean.setImage(jsonObject.optString("Image"));// 图片
			// Types 0 to 2, including a missing MsgType that reads as 0, obey the push switch;
			// types 3 and above obey the reply switch; both switches default to on.
			if (msgType <= 2) {
				boolean isOpenPush = PreferencesManager.getBoolean("push", "push", true);
				if (!isOpenPush) {// 设置是否接收推送 -false
					return;
				}
			} else if (msgType >= 3) {
				boolean isOpenReply = PreferencesManager.getBoolean("push", "reply", true);
				if (!isOpenReply) {// 设置是否接收回复 - false
					return;
				}
			}
			int source = jsonObject.optInt("MsgSource");
			Intent intent;
			// The type string is FirstType, SecondType, TheirID, PartID and MsgSource joined by
			// commas, each read as an int, for example "6,16,1234,0,2"; mode "2" is passed when
			// Url is non-empty and "1" otherwise.
			if (!jsonObject.getString("Url").equals("")) {
				// 跳转到网页
				intent = PageTurnUtils
						.turnPage(jsonObject.optInt("FirstType") + "," + jsonObject.optInt("SecondType") + ","
								+ jsonObject.optInt("TheirID") + "," + jsonObject.optInt("PartID") + "," + source, "2",
								jsonObject.optString("Url"), jsonObject.optString("Title"), context, true);
			} else {
				intent = PageTurnUtils.turnPage(jsonObject.optInt("FirstType") + "," + jsonObject.optInt("SecondType")
						+ "," + jsonObject.optInt("TheirID") + "," + jsonObject.optInt("PartID") + "," + source, "1",
						jsonObject.optString("Url"), jsonObject.optString("Title"), context, true);
			}

			// A null intent from PageTurnUtils leaves nothing to open, so the message is not shown
			// at all.
			if (intent == null) {
				LogUtils.showLog(TAG, "intent=null====UMENG");
				return;
			}
			// MsgType "1" while CcooApp.home is false goes to the dialog; its list holds the
			// message, the target intent and the image URL in that order, which
			// UmengPushDialogActivity reads by index.
			if (jsonObject.optString("MsgType").equals("1") && !CcooApp.home) {

				shakeAndSound();
				List<Object> list = new ArrayList<>();
				list.add(jsonObject.getString("Message"));
				list.add(intent);
				list.add(jsonObject.optString("Image", ""));
				Intent intent2 = new Intent(context, UmengPushDialogActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) list);
				intent2.putExtras(bundle);
				// Sound and vibration above still fire even when a posting screen suppresses the
				// dialog.
				if (isCanShowPushDialog()) {
					context.startActivity(intent2);
				}
			} else {
				if (!CcooApp.home) {
					try {
						// For private messages the push is ignored while ChatActivity is on top of
						// the stack; otherwise the sender id is added to the target intent as
						// toUserId.
						if (mesBean.getMsgType().equals("8")) {// 私信消息，进入聊天页面直接返回
							if (AppManager.getAppManager().getStack().lastElement() instanceof ChatActivity) {
								return;
							}
							intent.putExtra("toUserId", jsonObject.optInt("TheirID"));
						}
						shakeAndSound();
						LogUtils.showLog(TAG, "圆球推送====UMENG");
						List<Object> list = new ArrayList<>();
						// Types 5, 6 and 7 show the title and message joined by a space; other
						// types show the message only.
						if (msgType == 5 || msgType == 6 || msgType == 7) {
							list.add(jsonObject.optString("Title") + " " + jsonObject.optString("Message"));
						} else {
							list.add(jsonObject.optString("Message"));
						}
						list.add(intent);
						Intent intent2 = new Intent(context, PushCircleActivity.class);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putSerializable("list", (Serializable) list);
						intent2.putExtras(bundle);

						if (PushMessageDispatcher.isCanShowPushDialog()) {
							context.startActivity(intent2);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						// When CcooApp.home is true and only one activity, other than the main
						// one, is in the stack, the page intent is replaced by a launch of
						// MainCcooActivity that carries the push fields as extras.
						if (AppManager.getAppManager().getStack().size() <= 1
								&& !AppManager.getAppManager().isContains(MainCcooActivity.class)) {// 如果主页面没有打开
							intent = new Intent(context, MainCcooActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("welcomeFlag", false);
							intent.putExtra("type", "");
							intent.putExtra("ids", "");
							intent.putExtra("url", "");
							intent.putExtra("pushStr",
									jsonObject.optInt("FirstType") + "," + jsonObject.optInt("SecondType") + ","
											+ jsonObject.optInt("TheirID") + "," + jsonObject.optInt("PartID") + ","
											+ source);
							if (!jsonObject.optString("Url").equals("")) {
								intent.putExtra("pushType", "2");// 点击打开外链
							} else {
								intent.putExtra("pushType", "1");// 点击直接打开应用内页面
							}
							intent.putExtra("pushUrl", jsonObject.optString("Url"));
						}
					} catch (Exception e) {
						// Any failure while inspecting the stack falls back to the same
						// MainCcooActivity launch.
						e.printStackTrace();
						intent = new Intent(context, MainCcooActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("welcomeFlag", false);
						intent.putExtra("type", "");
						intent.putExtra("ids", "");
						intent.putExtra("url", "");
						intent.putExtra("pushStr", jsonObject.optInt("FirstType") + "," + jsonObject.optInt("SecondType")
								+ "," + jsonObject.optInt("TheirID") + "," + jsonObject.optInt("PartID") + "," + source);
						if (!jsonObject.optString("Url").equals("")) {
							intent.putExtra("pushType", "2");// 点击打开外链
						} else {
							intent.putExtra("pushType", "1");// 点击直接打开应用内页面
						}
						intent.putExtra("pushUrl", jsonObject.getString("Url"));
					}
					// Added to whichever intent was kept, the page intent or the main-screen
					// launch.
					intent.putExtra("MsgSource", jsonObject.optInt("MsgSource"));
					String content = "";
					String title = "";
					// FirstType 6 with SecondType 16 gets the fixed private-message title instead
					// of Title.
					if (jsonObject.optString("FirstType").equals("6") && jsonObject.optString("SecondType").equals("16"))// 私信标题话
					{
						title = "私信提醒";
					} else {
						title = jsonObject.optString("Title");
					}
					content = jsonObject.optString("Message", "");
					// Title and content are shortened by PublicUtils.getTextSplit before they
					// reach the notification.
					showNotification(intent, utils.getTextSplit(title, 20, 24, 30, "..."),
							utils.getTextSplit(content, 24, 30, 36, "..."), mesBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否可以显示推送弹窗
	 * 
	 * @return
	 */
	public static boolean isCanShowPushDialog() {
		// Returns false only when the top activity is one of the five posting or editing screens;
		// having no current activity counts as allowed.
		Activity activity = AppManager.getAppManager().currentActivity();
		if (null != activity) {
			// 发帖子、发布后存在的页面，舍弃弹窗
			if (activity instanceof TiebaFabuActivity || activity instanceof TiebaEditActivity
					|| activity instanceof BbsFatieActicity || activity instanceof BbsEditActicity
					|| activity instanceof ShowFabuFinalActivity) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 声音、振动
	 */
	private static void shakeAndSound() {
		// Sound and vibration are each gated by their own preference, both defaulting to on, and
		// run as separate tasks through PublicUtils.addSimpleTask, so a failure in one does not
		// stop the other.
		try {
			if (PreferencesManager.getBoolean("push", "soundRemind", true)) {
				PublicUtils.addSimpleTask(() -> {
					try {
						// Plays sample mLoadId at full left and right volume, priority 0, no loop
						// and normal rate; if registerPush never ran, the pool is null and the
						// exception is only printed.
						soundPool.play(mLoadId, 1, 1, 0, 0, 1);
					} catch (Exception ex2) {
						ex2.printStackTrace();
					}
				});
			}
			if (PreferencesManager.getBoolean("push", "shakeRemind", true)) {
				PublicUtils.addSimpleTask(() -> {
					try {
						vibrator = (Vibrator) CcooApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
						// Waits 100 ms, vibrates 400, waits 100, vibrates 400; repeat index -1
						// plays the pattern once.
						long[] pattern = { 100, 400, 100, 400 };
						vibrator.vibrate(pattern, -1);
					} catch (Exception ex2) {
						ex2.printStackTrace();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 推送通知
	 */
	private static void showNotification(final Intent intent, final String title, final String message,
			final MesBean bean) {
		// With an image URL, the notification waits for Fresco to fetch and decode the image at 40
		// dp square; success and failure both end in the five-argument overload, so the
		// notification is shown either way.
		if (bean != null && !TextUtils.isEmpty(bean.getImage())) {
			ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bean.getImage()));
			int w = PublicUtils.dip2px(CcooApp.getInstance(), 40.0F);
			ResizeOptions resizeOptions = new ResizeOptions(w, w);
			builder.setResizeOptions(resizeOptions);
			builder.setImageDecodeOptions(ImageLoaderTools.getStaticImageOption());
			ImageRequest request = builder.build();
			ImagePipeline imagePipeline = ImagePipelineFactory.getInstance().getImagePipeline();
			DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null);
			dataSource.subscribe(new BaseBitmapDataSubscriber() {
				@Override
				protected void onNewResultImpl(Bitmap bmp) {
					// The bitmap handed to BaseBitmapDataSubscriber is only valid during this
					// callback, so the notification is built inside it rather than later.
					showNotification(intent, title, message, bean, bmp);
				}

				@Override
				protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
					showNotification(intent, title, message, bean, null);
				}
			}, UiThreadImmediateExecutorService.getInstance());
		} else {
			showNotification(intent, title, message, bean, null);
		}
	}

	/**
	 * 推送通知
	 */
	private static void showNotification(final Intent intent, final String title, final String message,
			final MesBean bean, final Bitmap bitmap) {
		try {
			Context context = CcooApp.getInstance();
			// Channel id "1"; on Android 8 and later the channel's own sound and vibration
			// settings apply instead of the ones set below.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1");
			builder.setAutoCancel(true);
			builder.setContentTitle(title);
			builder.setContentText(message);
			builder.setWhen(System.currentTimeMillis());
			builder.setSmallIcon(R.drawable.ic_launcher);
			// 设置大图标
			if (bitmap != null && !bitmap.isRecycled()) {
				builder.setLargeIcon(bitmap);
			}
			// The sound and vibration settings are both skipped when bean is null; the sound
			// resource is the same beep that registerPush loads.
			if (bean != null && PreferencesManager.getBoolean("push", "soundRemind", true)) {// 声音设置
				builder.setSound(Uri.parse(
						"android.resource://" + context.getPackageName() + "/" + R.raw.beep));
			}
			// One request code per notification (its count), so each keeps its own extras.
			PendingIntent intentt = PendingIntent.getActivity(context, CcooApp.PUSH_COUNT_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(intentt);
			Notification notification = builder.build();

			if (bean != null && PreferencesManager.getBoolean("push", "shakeRemind", true)) {// 振动设置
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// Starts at once, vibrates 1000 ms, pauses 1000 ms, vibrates 1000 ms.
				long[] vibrates = { 0, 1000, 1000, 1000 };
				notification.vibrate = vibrates;
			}
			// int ledARGB - 跑灯颜色
			notification.ledARGB = Color.GREEN;
			// int ledOnMS - 亮持续时间
			notification.ledOnMS = 1000;
			// int ledOffMS - 暗的时间
			notification.ledOffMS = 1000;
			// Notification.FLAG_AUTO_CANCEL - 点击后自动取消
			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			// 每个通知对应的ID不同
			CcooApp.PUSH_COUNT_ID++;
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Example: with PUSH_COUNT_ID at 5, the PendingIntent used request code 5 and the
			// notification is posted under id 6; the next push uses 6 and 7, so no earlier
			// notification is replaced.
			manager.notify(CcooApp.PUSH_COUNT_ID, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
