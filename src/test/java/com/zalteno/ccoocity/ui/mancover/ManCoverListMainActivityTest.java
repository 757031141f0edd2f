/*
 * Opens the cover-men list against the local server. The tests check the tabs from the navigation,
 * the newest covers with their second page, that a picture cover shows no play icon, and that a
 * like the server refuses leaves the count unchanged. Each check climbs from a nick name's view to
 * the nearest ancestor that holds the view it needs; the likes helper does this for the like
 * count.
 */
package com.zalteno.ccoocity.ui.mancover;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cover-men list: its tabs come from the server's navigation and the newest covers show, a page at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ManCoverListMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the result is not kept, since no test queries the server
        // directly.
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void coverMenListShowsItsTabsAndTheNewestCovers() throws Exception {
        Activity activity = Robolectric.buildActivity(ManCoverListMainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "阿强"));

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "封面男神"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "新人秀"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "阿强"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "大鹏"));
        // a cover that is a picture shows no play icon
        View cover = Screen.find(decor, "阿强");
        // Climbs from the name's view until an ancestor contains the play-icon view, which is the
        // cover's own layout.
        while (cover.findViewById(R.id.is_video_img) == null) {
            cover = (View) cover.getParent();
        }
        // The icon view exists but is not visible for a cover that is a picture.
        assertFalse(Screen.sees(cover.findViewById(R.id.is_video_img)));

        // at the end of the newest list the second page comes: 20 + 2 covers
        MRecyclerView list = Screen.longest(decor); // the newest covers
        int firstPage = list.getAdapter().getItemCount();
        // Asks for the next page as the list would on reaching its end.
        list.loadMore();
        AppServer.settle(() -> list.getAdapter().getItemCount() > firstPage);
        // Exactly two more covers: the first page's count plus the 2 on the second page.
        assertEquals(firstPage + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void aLikeTheServerRefusesLeavesTheCoverUnliked() throws Exception {
        // A like is sent as the signed-in test user.
        SignedIn.asTestUser();
        Activity activity = Robolectric.buildActivity(ManCoverListMainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "大鹏"));
        // The count before the like, read with the helper below.
        assertEquals("21", likes(decor));

        // the stand-in refuses a like of 大鹏's cover (951): code 1001
        View cover = Screen.find(decor, "大鹏");
        while (cover.findViewById(R.id.image) == null) {
            cover = (View) cover.getParent();
        }
        // Clicking the cover's image sends the like, and the server refuses it.
        cover.findViewById(R.id.image).performClick();
        // Settles on the original count, so any early increase must have been taken back.
        AppServer.settle(() -> "21".equals(likes(decor)));
        assertEquals("21", likes(decor));
    }

    /** The like count shown on 大鹏's cover. */
    private static String likes(View decor) {
        View cover = Screen.find(decor, "大鹏");
        // Stops at the first ancestor holding a like count, so the count read is that of 大鹏's
        // cover, not another one's.
        while (cover.findViewById(R.id.ding) == null) {
            cover = (View) cover.getParent();
        }
        return ((TextView) cover.findViewById(R.id.ding)).getText().toString();
    }
}
