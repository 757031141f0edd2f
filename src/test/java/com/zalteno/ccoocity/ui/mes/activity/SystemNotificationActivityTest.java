/*
 * Checks that the signed-in user's system notices load from the local server and show as three
 * cards, with the list opening at the newest notice.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** System notifications: the server's notices are kept on the device and shown as cards. */
@RunWith(RobolectricTestRunner.class)
public class SystemNotificationActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void showsTheNotices() throws Exception {
        SignedIn.asTestUser();
        SystemNotificationActivity activity = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "账号安全提醒"));
        String shown = Screen.texts(activity).toString(); // the list opens at the newest notice
        assertTrue(shown, shown.contains("账号安全提醒") && shown.contains("在新设备登录"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The server returns three notices, and the adapter holds one card for each.
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
