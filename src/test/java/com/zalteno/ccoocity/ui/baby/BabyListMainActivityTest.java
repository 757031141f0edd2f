package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShownText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The baby contest: its tabs come from the server's navigation and the newest babies list shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BabyListMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        ShownText.startFresco();
    }

    @Test
    public void contestShowsItsTabsAndTheNewestBabies() throws Exception {
        Activity activity = Robolectric.buildActivity(BabyListMainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> ShownText.shows(decor, "豆豆"));

        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "最强亲友团"));
        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "新宝宝"));
        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "豆豆"));
        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "乐乐"));
    }
}
