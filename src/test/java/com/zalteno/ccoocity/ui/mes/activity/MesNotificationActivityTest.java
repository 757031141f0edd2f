/*
 * Checks that the signed-in user's notification screen lists the kinds of notice and the
 * conversations from the local server, with the newer conversation first, and that tapping a
 * conversation starts the chat with that user's id.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import android.content.Intent;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.im.ChatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the notification screen shows the kinds of notice and the conversations, newest first; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MesNotificationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void showsNoticesAndConversations() throws Exception {
        SignedIn.asTestUser();
        MesNotificationActivity activity = Robolectric.buildActivity(MesNotificationActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "周末一起去龙门石窟吗？"));
        // All texts gathered as one string, so order and contents can be checked by searching it.
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("同城小明") && shown.contains("周末一起去龙门石窟吗？"));
        assertTrue(shown, shown.contains("城市网为你推荐了3条本地热帖"));
        // Texts are gathered in screen order, so the first conversation's name must come before
        // the second's.
        assertTrue(shown, shown.indexOf("同城小明") < shown.indexOf("老街坊,"));

        assertTrue(Screen.click(activity, "周末一起去龙门石窟吗？")); // the conversation's row, in the swipe-menu list
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // 1002 is the id of the user in that conversation; 0 is only the default used when the
        // extra is missing.
        assertEquals(1002, chat.getIntExtra("toUserId", 0));
    }
}
