/*
 * Checks the address book of the signed-in ccoo_test against the server AppServer starts, with one
 * activity carrying every step: the list loads, a friend's row starts a chat, the list's first row
 * opens the search field, typed text filters the rows, a hit starts the same chat, and 取消 brings
 * back the full list. Each step begins from the state the one before it left.
 */
package com.zalteno.ccoocity.ui.adbook.controller;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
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

/** Address book: customer service and friends grouped by letter; a tap, in the list or among the hits of a search typed in its field, opens the chat; 取消 returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listsFriendsAndOpensAChat() throws Exception {
        // The friends listed belong to ccoo_test (user id 1001); asTestUser skips the login screen
        // when that id is already kept.
        SignedIn.asTestUser();
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        // The rows come from a server answer after setup, so the test waits for a known friend
        // before it reads the screen.
        AppServer.settle(() -> Screen.shows(activity, "同城小明"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("城市网客服") && shown.contains("老街坊") && shown.contains("小城故事"));

        assertTrue(Screen.click(activity, "同城小明"));
        // getNextStartedActivity takes the intent off the queue, so the later check reads only the
        // chat the search hit starts.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default 0 makes a missing extra fail rather than pass.
        assertEquals(1002, chat.getIntExtra("toUserId", 0));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(Screen.tap(list.getLayoutManager().findViewByPosition(0))); // the search entry heads the list
        // The field may not exist until the search view is shown, so the wait checks for null
        // before it checks visibility.
        AppServer.settle(() -> activity.findViewById(R.id.adbook_edit) != null && Screen.sees(activity.findViewById(R.id.adbook_edit)));
        EditText field = activity.findViewById(R.id.adbook_edit);
        assertTrue(Screen.tap(field));
        field.setText("小明");
        // The filter is applied once a friend whose name lacks 小明 is gone.
        AppServer.settle(() -> !Screen.shows(activity, "老街坊"));
        shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("同城小明") && !shown.contains("老街坊"));
        assertTrue(Screen.click(activity, "同城小明"));
        chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1002, chat.getIntExtra("toUserId", 0));

        assertTrue(Screen.click(activity, "取消"));
        AppServer.settle(() -> Screen.shows(activity, "老街坊"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "通讯录") && Screen.shows(activity, "老街坊"));
    }
}
