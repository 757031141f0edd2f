/*
 * Opens a board screen with ID 12 and checks its head, its first thread and that scrolling to the
 * end brings a second page; then hosts the forum tab fragment in a bare activity and checks it
 * shows boards and more than 10 threads. The server starts once for the class and Fresco before
 * each test; no user is signed in. threads counts rows in the forum tab's lists.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.bbs.BbsScreens;
import com.zalteno.ccoocity.ui.bbsnew.simple.BbsSimpleMainKantieFm;
import com.zalteno.ccoocity.ui.commutil.view.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A board: its head and its thread list, as the board list opens it, and the list's next page; the forum tab's boards and threads. */
@RunWith(RobolectricTestRunner.class)
public class BbsBoardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept; these tests only read screens.
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void boardShowsItsThreadsAndLoadsTheNextPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsBankuaiInformationActivity.class);
        intent.putExtra("ID", 12);
        BbsBankuaiInformationActivity activity = Robolectric.buildActivity(BbsBankuaiInformationActivity.class, intent).setup().get();
        // Over 20 rows in the first XListView marks the first page as loaded; the count includes
        // header and footer rows.
        AppServer.settle(() -> !BbsScreens.all(activity.getWindow().getDecorView(), XListView.class).isEmpty()
                && BbsScreens.all(activity.getWindow().getDecorView(), XListView.class).get(0).getCount() > 20);

        assertEquals("城市杂谈", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tongji)).getText().toString().contains("860"));
        XListView list = BbsScreens.all(activity.getWindow().getDecorView(), XListView.class).get(0);
        int firstPage = list.getAdapter().getCount();
        // The row at index getHeaderViewsCount is the first thread, built fresh because no view is
        // passed for reuse.
        assertNotNull(Screen.find(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "周末去哪儿玩"));

        // The last row is selected and the looper idled so the list lays out; the idle scroll
        // state is then passed to the list by hand to reach its end-of-list handling.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page must add at least 5 rows, so a first count of 23 waits for 28 or more.
        AppServer.settle(() -> list.getAdapter().getCount() >= firstPage + 5);
        boolean secondPage = false;
        // Header and footer rows are skipped; |= keeps secondPage true once any row holds the
        // title.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            secondPage |= Screen.find(list.getAdapter().getView(i, null, list), "城市夜景随拍") != null;
        }
        assertTrue(secondPage);
    }

    @Test
    public void forumTabShowsItsBoardsAndThreads() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BbsSimpleMainKantieFm forum = BbsSimpleMainKantieFm.getInstances();
        // commitNow adds the fragment into content synchronously, before settle starts checking.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, forum).commitNow();
        View root = host.getWindow().getDecorView();
        AppServer.settle(() -> Screen.find(root, "民生热线") != null && threads(root) > 10);
        assertNotNull(Screen.find(root, "城市杂谈"));
        assertTrue(threads(root) > 10);
    }

    private static int threads(View root) {
        int rows = 0;
        for (RecyclerView list : BbsScreens.all(root, RecyclerView.class)) {
            // Only lists with id ry and an adapter count, and the largest such count is taken, so
            // lists sharing that id do not add up.
            rows = list.getId() == R.id.ry && list.getAdapter() != null ? Math.max(rows, list.getAdapter().getItemCount()) : rows;
        }
        return rows;
    }
}
