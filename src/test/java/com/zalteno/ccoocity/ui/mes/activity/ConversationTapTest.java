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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A conversation in the message list opens its chat (the row's own listener, inside the swipe-menu list). */
@RunWith(RobolectricTestRunner.class)
public class ConversationTapTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void tappingAConversationOpensItsChat() throws Exception {
        SignedIn.asTestUser();
        MesNotificationActivity activity = Robolectric.buildActivity(MesNotificationActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "周末一起去龙门石窟吗？"));
        assertTrue(Screen.click(activity, "周末一起去龙门石窟吗？"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }
}
