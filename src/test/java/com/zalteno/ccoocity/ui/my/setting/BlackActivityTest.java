/*
 * Robolectric tests for BlackActivity with the test user signed in. They check the blocked users
 * listed from server answers, and that the title bar's back text finishes the activity.
 */
package com.zalteno.ccoocity.ui.my.setting;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Settings: the blacklist screen lists the signed-in user's blocked users from the server. */
@RunWith(RobolectricTestRunner.class)
public class BlackActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listsBlockedUsers() throws Exception {
        SignedIn.asTestUser();
        BlackActivity activity = Robolectric.buildActivity(BlackActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "老街坊"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "老街坊"));
        assertTrue(Screen.shows(activity, "黑名单管理"));
    }

    @Test
    public void titleBarOnTopAndBackFinishes() throws Exception {
        SignedIn.asTestUser();
        BlackActivity activity = Robolectric.buildActivity(BlackActivity.class).setup().get();
        TextView back = Screen.find(activity.getWindow().getDecorView(), "返回");
        // An indexOf of 0 means 返回 is the first text collected from the screen, which the test
        // takes as the title bar sitting on top.
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).indexOf("返回") == 0);
        assertTrue(Screen.tap(back));
        assertTrue(activity.isFinishing());
    }
}
