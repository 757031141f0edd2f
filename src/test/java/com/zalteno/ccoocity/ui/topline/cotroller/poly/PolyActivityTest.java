/*
 * Drives two screens reached from the headline feed under Robolectric against the local AppServer:
 * a polymer page opened with id 1, checked for its title and a topic row, and a special topic's
 * person page, reached by clicking a person card on ZhuantiActivity and building the next screen
 * from the intent that click started. The server is started once for the class and Fresco before
 * each test. Each check that depends on a server answer is preceded by AppServer.settle on the
 * same condition it then asserts.
 */
package com.zalteno.ccoocity.ui.topline.cotroller.poly;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport;
import com.zalteno.ccoocity.ui.news.citynews.zhuanti.ZhuantiActivity;
import com.zalteno.ccoocity.ui.topline.zhuanti.ZhuanTiPeopleActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pages the headline feed opens: a polymer page and a special's person page. */
@RunWith(RobolectricTestRunner.class)
public class PolyActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void agreed() {
        Screen.startFresco();
    }

    /**
     * Scans the RecyclerView with id ry for any row showing the topic title. The null checks sit
     * in the loop condition, so while the list or its adapter is not yet set the method returns
     * false instead of throwing, which lets it serve as a settle condition before loading
     * finishes.
     */
    private static boolean topicShown(PolyActivity activity) {
        RecyclerView list = activity.findViewById(R.id.ry);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (NewsTestSupport.rowShows(list, i, "春节年货大集专题")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void polyPageShowsTitleAndTopics() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolyActivity.class);
        intent.putExtra("id", 1);
        // setup() takes the activity through create, start and resume, so the page's load is
        // already under way when the title view is looked up.
        PolyActivity activity = Robolectric.buildActivity(PolyActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // The wait is on the topic row, not the title, so the layout pass and the row check below
        // run after the list has its data.
        AppServer.settle(() -> topicShown(activity));
        NewsTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals("城市专题", title.getText().toString());
        assertTrue(topicShown(activity));
    }

    @Test
    public void specialPersonPageShowsItsStoryAndNeedsAnId() throws Exception {
        // a special topic (as its link 25,2 opens it): its person card opens the person's page
        ZhuantiActivity special = Robolectric.buildActivity(ZhuantiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuantiActivity.class).putExtra("id", 1)).setup().get();
        AppServer.settle(() -> Screen.shows(special, "王师傅"));
        assertTrue(Screen.click(special, "王师傅"));
        // getNextStartedActivity returns the intent the card click started, and that intent is fed
        // to buildActivity, so the person page gets exactly the extras the card set.
        Intent intent = shadowOf(special).getNextStartedActivity();
        assertEquals(ZhuanTiPeopleActivity.class.getName(), intent.getComponent().getClassName());
        ZhuanTiPeopleActivity activity = Robolectric.buildActivity(ZhuanTiPeopleActivity.class, intent).setup().get();
        // The page counts as loaded once the WebView exists and has been given
        // loadDataWithBaseURL; the && short-circuit keeps the cast and shadow lookup from running
        // on a missing view.
        AppServer.settle(() -> activity.findViewById(R.id.wv_content) != null
                && shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL() != null);
        assertEquals("详情", ((TextView) activity.findViewById(R.id.tv_title_web)).getText().toString());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("王师傅"));

        // Built with no id extra at all, the person page must finish itself during setup, which
        // isFinishing then reports.
        ZhuanTiPeopleActivity noId = Robolectric.buildActivity(ZhuanTiPeopleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuanTiPeopleActivity.class)).setup().get();
        assertTrue(noId.isFinishing());
    }
}
