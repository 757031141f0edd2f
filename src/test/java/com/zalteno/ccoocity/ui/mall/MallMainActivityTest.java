package com.zalteno.ccoocity.ui.mall;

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

/** The points mall: the server's recommended goods with their price in city coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MallMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        ShownText.startFresco();
    }

    @Test
    public void mallShowsTheServersGoods() throws Exception {
        Activity activity = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> ShownText.shows(decor, "保温杯"));

        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "保温杯"));
        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "洗衣液"));
    }
}
