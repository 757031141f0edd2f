/*
 * Drives the main screen's life tab through a sign-in helper and the local server, scrolls the
 * life channels into view, and checks that tapping a job row starts H5WebActivity with a job page
 * address on the release server. The test waits for the channel pager before reading its
 * grandparent, because that view only exists once the tab has been built.
 */
package com.zalteno.ccoocity.ui.life.newlife;

import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The life tab of the main screen: its channels and the first channel's list, whose rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class LifeNewFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void jobOfTheFirstChannelOpensItsPageOnTheCitysSite() throws Exception {
        MainCcooActivity main = SignedIn.onMainTab(6);
        // Waiting for the pager matters: the next line calls getParent on it, which would throw a
        // NullPointerException if the tab had not been inflated yet.
        AppServer.settle(() -> main.findViewById(R.id.viewpager_life) != null);
        // the channels and their list lie below the search, menus and offers: the page scrolls to them
        View page = (View) main.findViewById(R.id.viewpager_life).getParent().getParent();
        // scrollTo sits inside the settle condition, so the scroll is tried again until the row's
        // text has arrived and can be reached.
        AppServer.settle(() -> Screen.scrollTo(page, "销售代表"));
        assertTrue(Screen.texts(main).toString(), Screen.shows(main, "招聘"));
        assertTrue(Screen.texts(main).toString(), Screen.click(main, "销售代表"));

        // getNextStartedActivity removes the intent from the application's queue, so it is read
        // only once here.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        String url = AppServer.webPage(web);
        // Only the fixed prefix of the job page is compared; the id value after it is left open.
        assertTrue(url, url.startsWith(Constants.SERVER_ADDRESS_RELEASE + "post/job/jobshow.aspx?id="));
    }
}
