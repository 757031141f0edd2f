package com.zalteno.ccoocity.ui.hongbao;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scanning for red packets: each packet the server finds is a page with its sponsor's words. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HongBaoScanActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        ShownText.startFresco();
    }

    @Test
    public void scanShowsOnePagePerRedPacket() throws Exception {
        Activity activity = Robolectric.buildActivity(HongBaoScanActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_hongbao);
        AppServer.settle(() -> pager.getAdapter() != null && ShownText.shows(pager, "最高可得88元"));

        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(ShownText.texts(pager), ShownText.shows(pager, "最高可得88元"));
        assertTrue(ShownText.texts(pager), ShownText.shows(pager, "现金红包"));
    }
}
