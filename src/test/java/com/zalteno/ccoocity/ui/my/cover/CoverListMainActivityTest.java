package com.zalteno.ccoocity.ui.my.cover;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Covers: the tabs the server configures for the cover pages. */
@RunWith(RobolectricTestRunner.class)
public class CoverListMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void showsTheConfiguredTabs() throws Exception {
        SignedIn.asTestUser();
        CoverListMainActivity activity = Robolectric.buildActivity(CoverListMainActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "封面女郎"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("最强亲友团") && shown.contains("封面女郎") && shown.contains("新人秀"));
    }
}
