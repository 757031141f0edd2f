/*
 * Checks how a push payload travels through the app: registration with the push agent,
 * PushMessageDispatcher, the notification or screen that results, and the screen a tap leads to.
 * Payloads come from the NEWS template, filled with a message ID and a MsgType, and the ID also
 * keys the NotificationRecordModel rows the cases count through LitePal. push hands a payload
 * straight to the dispatcher, and deliver goes through the push agent's message handler. Before
 * sending, both move the private static LAST_TIME back 11 seconds, so each payload counts as
 * coming more than 10 seconds after the last one, and afterwards both idle the main looper so the
 * posted work runs. The Before step starts Fresco, closes every open screen, saves city 2 and
 * starts the SDKs, and CcooApp.home is set only inside try blocks and reset in finally.
 */
package com.zalteno.ccoocity.ui.commutil.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.db.NotificationRecordModel;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A received push: registration, the notification it shows, and the screen a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageDispatcherTest {

    /**
     * Has two %d slots, the message ID then MsgType; with FirstType 13, SecondType 1, TheirID 555
     * and PartID 0, a tap is expected to carry the pushStr 13,1,555,0,0.
     */
    private static final String NEWS = "{\"ID\":%d,\"MsgType\":%d,\"FirstType\":13,\"SecondType\":1,\"TheirID\":555,"
            + "\"PartID\":0,\"Title\":\"城市新闻\",\"Message\":\"今天的新闻\",\"Url\":\"\",\"Image\":\"\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void city() throws Exception {
        // as SplashActivity does before any screen shows pictures
        Screen.startFresco();
        // no screen of the app is open yet
        AppManager.getAppManager().finishAllActivity();
        // City 2 is saved with a name; the muted case later saves city 1 with empty fields to act
        // as no city chosen.
        PublicUtils.saveCityId(2, "北京", "北京", "", 0, "beijing", "", "", "");
        // as SplashActivity does once the privacy terms are agreed to
        CcooApp.getInstance().initAllSDK();
    }

    @Test
    public void messagesInBackgroundAreNotificationsThatOpenTheirOwnNews() throws Exception {
        // Registration finishes asynchronously, so the test waits for a non-empty registration ID;
        // the app must hold the same value in PUSH_DEVICE_TOKEN.
        AppServer.settle(() -> !PushAgent.getInstance(CcooApp.getInstance()).getRegistrationId().isEmpty());
        assertEquals(PushAgent.getInstance(CcooApp.getInstance()).getRegistrationId(), CcooApp.PUSH_DEVICE_TOKEN);
        assertFalse(CcooApp.PUSH_DEVICE_TOKEN.isEmpty());

        // two messages, each for its own article, handed to the app's push handler as the service does
        CcooApp.home = true;
        try {
            deliver(String.format(NEWS, 1, 2));
            // The second message has ID 8 and TheirID 556, so its notification can be told apart
            // by its pushStr.
            deliver(String.format(NEWS, 8, 2).replace("555", "556"));
        } finally {
            CcooApp.home = false;
        }
        List<Notification> shown = new ArrayList<>();
        // Only notifications with a tap action are counted.
        for (Notification n : notifications().getAllNotifications()) {
            if (n.contentIntent != null) {
                shown.add(n);
            }
        }
        assertEquals(2, shown.size());
        assertEquals("城市新闻", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今天的新闻", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Each shown message is also kept once as a record under its msgID.
        assertEquals(1, LitePal.where("msgID = ?", "1").count(NotificationRecordModel.class));
        // no home page open: a tap opens MainCcooActivity, which goes on to that message's news by pushStr
        for (String id : new String[]{"555", "556"}) {
            Intent tap = null;
            for (Notification n : shown) {
                Intent saved = shadowOf(n.contentIntent).getSavedIntent();
                // Finds the tap intent by its pushStr; if none matches, tap stays null and the
                // next line fails.
                if (("13,1," + id + ",0,0").equals(saved.getStringExtra("pushStr"))) {
                    tap = saved;
                }
            }
            assertEquals(MainCcooActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("1", tap.getStringExtra("pushType"));
            // Built from the tap intent, MainCcooActivity must start NewsInfoActivity with that
            // TheirID as id; opened skips any other screens it starts first.
            MainCcooActivity main = Robolectric.buildActivity(MainCcooActivity.class, tap).setup().get();
            assertEquals(id, opened(main, NewsInfoActivity.class).getStringExtra("id"));
        }
    }

    @Test
    public void messageInForegroundIsADialogWhoseButtonOpensTheNews() throws Exception {
        // MsgType 1 with home not set starts UmengPushDialogActivity.
        push(String.format(NEWS, 2, 1));
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UmengPushDialogActivity.class.getName(), dialog.getComponent().getClassName());

        UmengPushDialogActivity activity = Robolectric.buildActivity(UmengPushDialogActivity.class, dialog).setup().get();
        assertEquals("今天的新闻", ((TextView) activity.findViewById(R.id.info)).getText().toString());
        // Confirm closes the dialog and starts the news for TheirID 555.
        activity.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("555", news.getStringExtra("id"));

        // other types show the floating circle instead, whose tap opens the news too
        push(String.format(NEWS, 3, 2));
        Intent circle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushCircleActivity.class.getName(), circle.getComponent().getClassName());
        PushCircleActivity bubble = Robolectric.buildActivity(PushCircleActivity.class, circle).setup().get();
        // Only the start of the title is checked against the message text.
        assertTrue(((TextView) bubble.findViewById(R.id.title_text)).getText().toString().startsWith("今天的新闻"));
        bubble.findViewById(R.id.lay).performClick();
        assertEquals(NewsInfoActivity.class.getName(), shadowOf(bubble).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vendorNotificationTapOpensTheAppAtTheMessage() {
        // the vendor channels hand the payload to MipushActivity as intent extras
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MipushActivity.class);
        // Every field goes in as a string extra except ID, which is an int.
        tap.putExtra("ID", 6).putExtra("MsgType", "2").putExtra("FirstType", "13").putExtra("SecondType", "1")
                .putExtra("TheirID", "555").putExtra("PartID", "0").putExtra("Title", "城市新闻")
                .putExtra("Message", "今天的新闻").putExtra("Url", "");
        MipushActivity mipush = Robolectric.buildActivity(MipushActivity.class, tap).setup().get();
        Intent main = shadowOf(mipush).getNextStartedActivity();
        assertEquals(MainCcooActivity.class.getName(), main.getComponent().getClassName());
        // MipushActivity passes on to MainCcooActivity with the pushStr rebuilt from the extras,
        // and it stores a record for ID 6.
        assertEquals("13,1,555,0,0", main.getStringExtra("pushStr"));
        assertEquals(1, LitePal.where("msgID = ?", "6").count(NotificationRecordModel.class));

        // a payload it can't read still opens the app, plainly
        mipush = Robolectric.buildActivity(MipushActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MipushActivity.class).putExtra("ID", 7)).setup().get();
        main = shadowOf(mipush).getNextStartedActivity();
        assertEquals(MainCcooActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getStringExtra("pushStr"));
    }

    @Test
    public void messageWithoutTypeIsShownAsTypeZero() throws Exception {
        // Removes the MsgType key from the JSON, and the message must still be kept and shown as
        // the circle screen, as MsgType 2 is.
        push(String.format(NEWS, 9, 0).replace("\"MsgType\":0,", ""));
        assertEquals(1, LitePal.where("msgID = ?", "9").count(NotificationRecordModel.class));
        Intent circle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushCircleActivity.class.getName(), circle.getComponent().getClassName());
    }

    @Test
    public void mutedOrCitylessMessagesShowNothing() throws Exception {
        // Switches off the push preference, under the file and key both named push.
        PreferencesManager.putBoolean("push", "push", false);
        CcooApp.home = true;
        try {
            // switched off: kept as a record, not shown
            push(String.format(NEWS, 4, 2));
            assertEquals(1, LitePal.where("msgID = ?", "4").count(NotificationRecordModel.class));
            // no city chosen yet: neither kept nor shown
            PublicUtils.saveCityId(1, "", "", "", 0, "", "", "", "");
            PreferencesManager.putBoolean("push", "push", true);
            push(String.format(NEWS, 5, 2));
            assertEquals(0, LitePal.where("msgID = ?", "5").count(NotificationRecordModel.class));
        } finally {
            CcooApp.home = false;
        }
        // Neither message may post a notification or start a screen.
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The first screen of the given class that main has opened. */
    private static Intent opened(android.app.Activity main, Class<?> screen) {
        // Takes started intents in order until one matches; each call uses up an intent, so a
        // later call carries on after the match.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not opened");
    }

    /** Hands a payload to the dispatcher as the push handler does, more than 10 s after the last one. */
    private static void push(String payload) throws Exception {
        Field last = PushMessageDispatcher.class.getDeclaredField("LAST_TIME");
        last.setAccessible(true);
        // LAST_TIME is static, hence the null receiver; setting it 11 seconds back makes the gap
        // exceed 10 seconds.
        last.setLong(null, System.currentTimeMillis() - 11_000);
        PushMessageDispatcher.dispatcherPushMessage(payload);
        // Runs the work the dispatcher posted to the main looper before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a payload to the app's push handler as the push service delivers a notification message. */
    private static void deliver(String payload) throws Exception {
        Field last = PushMessageDispatcher.class.getDeclaredField("LAST_TIME");
        last.setAccessible(true);
        last.setLong(null, System.currentTimeMillis() - 11_000);
        UMessage message = new UMessage();
        // The payload goes in custom, the field through which the service passes the app's own
        // data.
        message.custom = payload;
        PushAgent.getInstance(CcooApp.getInstance()).getMessageHandler()
                .dealWithNotificationMessage(CcooApp.getInstance(), message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        // The shadow lists every notification posted through the app's NotificationManager.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
