package com.zalteno.ccoocity.ui.xiuchang.activity;

import android.app.Activity;
import android.content.Intent;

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

/** A show: its covers come from the server a page at a time, and the page shows the cover's text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShowDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        ShownText.startFresco();
    }

    @Test
    public void showDetailPagesTheServersCovers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("id", "901");
        Activity activity = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        AppServer.settle(() -> pager.getAdapter().getCount() > 0);
        assertEquals(10, pager.getAdapter().getCount());
        AppServer.settle(() -> ShownText.shows(pager, "今天的秀场照片1"));
        assertTrue(ShownText.texts(pager), ShownText.shows(pager, "今天的秀场照片1"));

        pager.setCurrentItem(1);
        AppServer.settle(() -> pager.getAdapter().getCount() > 10);
        assertEquals(14, pager.getAdapter().getCount());
    }
}
