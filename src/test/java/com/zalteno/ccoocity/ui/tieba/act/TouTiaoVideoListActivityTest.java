/*
 * Robolectric tests of the short-video list screen, fed by the server that AppServer starts once
 * for the class. Each test builds the activity on a freshly started app, then waits with
 * AppServer.settle until the screen shows the server's data. One test pages through the list with
 * loadMore. The other posts a like event on EventBus and reads the row's count through the likes
 * helper.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaDialogReplyResult;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Short videos: the list shows the server's videos and loads the next page at its end. */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoVideoListActivityTest {

    /**
     * Started once for the whole class; the returned server is not kept because these tests only
     * check what the screen shows.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void startApp() {
        TiebaTesting.startLikeSplash();
    }

    @Test
    public void showsVideosAndLoadsTheNextPage() throws Exception {
        TouTiaoVideoListActivity activity = Robolectric.buildActivity(TouTiaoVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TouTiaoVideoListActivity.class)).setup().get();
        MRecyclerView list = TiebaTesting.find(activity.getWindow().getDecorView(), MRecyclerView.class);
        // Waiting for at least 20 items, one page of videos, lets the exact count below check that
        // the header and footer are added on top.
        AppServer.settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        // 20 videos between the refresh header and the load-more footer
        assertEquals(22, list.getAdapter().getItemCount());
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "播放120次"));
        assertTrue(Screen.shows(activity, "小城故事"));

        // reaching the end loads page 2, the last six
        list.loadMore();
        // Waiting only for growth past 22 lets the exact assert below catch extra or missing rows:
        // 22 plus the six videos of page 2 gives 28.
        AppServer.settle(() -> list.getAdapter().getItemCount() > 22);
        assertEquals(28, list.getAdapter().getItemCount());
        assertTrue(Screen.scrollTo(list, "播放145次"));
    }

    @Test
    public void aLikeInThePlayerRaisesTheVideosCountByOne() throws Exception {
        TouTiaoVideoListActivity activity = Robolectric.buildActivity(TouTiaoVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TouTiaoVideoListActivity.class)).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "播放120次"));
        // Reading the count before the event ties the later 4 to this one post: 3 likes plus 1.
        assertEquals("3", likes(activity, "播放120次"));
        // the player posts this when its video (5001, 3 likes) is liked
        EventBus.getDefault().post(new TiebaDialogReplyResult(5001, true, 4, null));
        assertEquals("4", likes(activity, "播放120次"));
    }

    /** The like count shown in the row of the video with this text. */
    private static String likes(TouTiaoVideoListActivity activity, String text) {
        assertTrue(Screen.sees(activity.getWindow().getDecorView()));
        View row = Screen.find(activity.getWindow().getDecorView(), text);
        // Climbs from the matched text to the row the RecyclerView holds directly, so the ding
        // lookup stays inside that video's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.ding)).getText().toString();
    }
}
