package com.zalteno.ccoocity.ui.adbook.controller;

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

/** Address book: customer service and friends grouped by letter; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listsFriendsAndOpensAChat() throws Exception {
        SignedIn.asTestUser();
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "同城小明"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("城市网客服") && shown.contains("老街坊") && shown.contains("小城故事"));

        assertTrue(Screen.click(activity, "同城小明"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002, chat.getIntExtra("toUserId", 0));
    }
}
