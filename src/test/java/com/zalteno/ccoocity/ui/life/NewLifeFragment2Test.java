package com.zalteno.ccoocity.ui.life;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import static org.junit.Assert.assertTrue;

/** The life section home, as the section list opens it (MainAllActivity with the 分类 tag): its channels and listings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewLifeFragment2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
        // as a finger leaves a phone: out of touch mode a row the page shows takes the focus and scrolls the page to it
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void lifeHomeShowsTheServersChannelsAndListings() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "分类");
        Activity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "超市收银员"));

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "生活"));
        // jobs, houses for sale, the second-hand channel
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "超市收银员"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "滨江花园"));
        assertTrue(Screen.texts(decor).toString(), Screen.scrollTo(activity.findViewById(R.id.scrollView), "二手市场"));
    }
}
