/*
 * Opens the tips-list activity against the server that AppServer starts once for the class, with
 * Fresco started before each test. It passes AppServer.settle a condition on a known thread title,
 * then climbs from that title's view to the row holding the poster's face. In that row it checks
 * that the face is visible and tall enough, and that the like-count view is visible.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The tips list: the forum's tip threads from the server. */
@RunWith(RobolectricTestRunner.class)
public class BbsBaoliaoListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started in @BeforeClass, so every test in the class talks to the same server instance.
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
        // The condition is that a view showing the title exists. The list is filled from the
        // server's answer, so the view isn't there right after setup.
        AppServer.settle(() -> Screen.find(activity.getWindow().getDecorView(), "周末去哪儿玩") != null);
        assertNotNull(Screen.find(activity.getWindow().getDecorView(), "周末去哪儿玩"));
        // its row: the poster's face sized beside the name, the counts beside their icons
        View row = Screen.find(activity.getWindow().getDecorView(), "周末去哪儿玩");
        // Walks up from the title's text view until an ancestor contains headSdv, which makes that
        // ancestor the row. The face and the count are then looked up only inside this row.
        while (row.findViewById(R.id.headSdv) == null) {
            row = (View) row.getParent();
        }
        View face = row.findViewById(R.id.headSdv);
        // dip2px(30) turns 30 dp into pixels at the test's density. The face must be laid out at
        // least that tall, not merely present in the row.
        assertTrue(Screen.sees(face) && face.getHeight() >= PublicUtils.dip2px(30));
        assertTrue(Screen.sees(row.findViewById(R.id.zan_tv)));
    }
}
