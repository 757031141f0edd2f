package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.content.Intent;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.Screen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** The tips list: the forum's tip threads from the server. */
@RunWith(RobolectricTestRunner.class)
public class BbsBaoliaoListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void tipsListShowsTheServersThreads() throws Exception {
        Activity activity = Robolectric.buildActivity(BbsBaoliaoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BbsBaoliaoListActivity.class)).setup().get();
        AppServer.settle(() -> Screen.find(activity.getWindow().getDecorView(), "周末去哪儿玩") != null);
        assertNotNull(Screen.find(activity.getWindow().getDecorView(), "周末去哪儿玩"));
    }
}
