/*
 * Drives the events section that MainAllActivity opens for the 活动 tag, using data from the test
 * server. One test checks the tabs, an event's cover and the list paging from 20 to 24 rows once
 * scrolled to its end. Another detaches and reattaches the events fragment and checks that its tab
 * count does not change. The third makes a pull-to-refresh fail by pointing the app at an address
 * that does not answer, then checks that the next load-more fetches the third page. scrollToEnd
 * and shownList find and page the visible XListView.
 */
package com.zalteno.ccoocity.ui.huodong;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.tools.TopScrollNavTool;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Events, as the section list opens them (MainAllActivity with the 活动 tag): the server's event tabs and its events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HuodongMainFragmentTest {

    /**
     * The server is started once for the whole class, before any activity is built, because every
     * test reads its tabs and events from it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void eventsShowTheirTabsAndTheirList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "活动");
        Activity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Waits until an event title from the server shows, so the checks below run after the
        // first page has loaded.
        AppServer.settle(() -> Screen.shows(decor, "周末亲子采摘活动"));

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "亲子"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "达人榜"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "周末亲子采摘活动"));
        // the event's cover over its title
        View event = (View) Screen.find(decor, "周末亲子采摘活动").getParent();
        assertTrue(Screen.sees(event.findViewById(R.id.imageview)));

        // the first page of the server's 24 events
        ListView list = shownList(decor);
        // The list's adapter is a HeaderViewListAdapter that adds header and footer rows, so the
        // event count is taken from the wrapped adapter; counting the wrapper would include those
        // extra rows.
        assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

        // the list fills the screen, and scrolling to its end loads the second page
        assertTrue(list.getChildCount() + " rows shown", list.getChildCount() > 3);
        // Scrolls half a list height at a time and stops at 50 steps, so a list that never reports
        // reaching its end still ends the loop.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) { // a finger scrolls to the end
            list.scrollListBy(list.getHeight() / 2);
            Screen.texts(decor);
        }
        ((XListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 24 is the 20 rows of the first page plus the server's remaining 4.
        AppServer.settle(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 24);
        assertEquals(24, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void eventTabsShowOnceWhenTheirViewIsMadeAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "活动");
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "达人榜"));
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment events = fm.findFragmentById(R.id.main_all_layout);
        // The tab count is read through the fragment's topScrollNavTool field by reflection,
        // before the view is made again.
        int tabs = ((TopScrollNavTool) ReflectionHelpers.getField(events, "topScrollNavTool")).fragmentPagerAdapter.getCount();

        // its view is dropped and made again, as a pager does with a page out of reach
        fm.beginTransaction().detach(events).commitNow();
        fm.beginTransaction().attach(events).commitNow();
        AppServer.settle(() -> Screen.shows(decor, "达人榜"));
        assertEquals(tabs, ((TopScrollNavTool) ReflectionHelpers.getField(events, "topScrollNavTool")).fragmentPagerAdapter.getCount());
    }

    @Test
    public void aFailedRefreshLeavesLoadMoreOnTheNextPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "活动");
        Activity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "户外"));
        assertTrue(Screen.click(activity, "户外")); // the tab of the server's 45 outdoor events
        AppServer.settle(() -> Screen.shows(decor, "户外徒步第1场"));
        View row = Screen.find(decor, "户外徒步第1场");
        // Climbs from the title to the XListView that holds it, which is the outdoor tab's list
        // rather than another page's list.
        while (!(row instanceof XListView)) {
            row = (View) row.getParent();
        }
        XListView list = (XListView) row;
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        scrollToEnd(list);
        // Two pages of 20 are loaded, leaving 5 of the 45 events for the third page.
        AppServer.settle(() -> rows.getCount() == 40);

        Constants.setServerAddress("http://127.0.0.1:9/"); // nothing answers there, so the refresh fails
        try {
            list.autoRefresh();
            // The wait ends when the list's mPullRefreshing flag, read by reflection, turns false;
            // only then is the server address restored.
            AppServer.settle(() -> !(boolean) ReflectionHelpers.getField(list, "mPullRefreshing"));
        } finally {
            // The finally restores the address taken from AppServer.start() even if the wait
            // throws, so later tests reach the server again.
            Constants.setServerAddress(AppServer.start().url());
        }
        scrollToEnd(list); // the third page, not the second again
        // The wait uses >= rather than == so it also ends if too many rows arrive, and the
        // assertion then reports the exact count. For example, it would report 60 if the second
        // page were loaded again (40 + 20).
        AppServer.settle(() -> rows.getCount() >= 45);
        assertEquals(45, rows.getCount());
    }

    /** Scrolls the list to its end as a finger does, which loads its next page. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 2); // its last row, over the loading footer
        Screen.texts(list);
        ((XListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static ListView shownList(View view) {
        // Only a shown ListView counts, since pages of other tabs can keep hidden lists in the
        // hierarchy. The search is depth-first, and the first match wins.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        // The loop tests for ViewGroup on each pass, so a plain view ends the search at once and
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
