/*
 * Opens the replies-to-me screen as the message tab does, through open(), which signs in the test
 * user, passes the replyme flag and position 0, and waits for a known reply. One test drives the
 * list's own scroll listener to load the second page. The other taps a replier's face to start
 * their personal page, then taps the title bar's clear icon to raise a confirm dialog and checks
 * that the icon sits above the list.
 */
package com.zalteno.ccoocity.ui.mes.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the replies to me, as the message tab opens them, with their next page; a replier's face opens their page; the title bar's clear icon. */
@RunWith(RobolectricTestRunner.class)
public class ReplyToMeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listsRepliesToMeAndLoadsTheNextPage() throws Exception {
        ReplyToMeActivity activity = open();
        // The empty-list message must not show once the replies have loaded.
        assertTrue(Screen.texts(activity).toString(), !Screen.shows(activity, "你还没有收到任何回复~"));
        // the list at rest: its pull header shows nothing until it is pulled
        assertFalse(Screen.texts(activity).toString(), Screen.shows(activity, "下拉刷新"));

        ListView list = activity.findViewById(R.id.lv);
        for (int i = 0; i < 2; i++) { // the first stop at the end adds the footer, the next one asks for more
            list.setSelection(list.getCount() - 2); // the footer itself cannot be selected
            Screen.texts(activity);
            // Calls the list's own scroll listener with the idle state, as a user stopping the
            // scroll would.
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // 20 replies on the first page plus the server's other 3; checked as at least, since
        // ListView's wrapped adapter also counts header and footer rows.
        AppServer.settle(() -> list.getAdapter().getCount() >= 20 + 3); // the server holds 23
        assertTrue(list.getAdapter().getCount() + " rows", list.getAdapter().getCount() >= 20 + 3);
    }

    @Test
    public void aRepliersFaceOpensTheirPageAndTheTitleBarClears() throws Exception {
        ReplyToMeActivity activity = open();
        // The reply text's parent is taken as its row, so the face tapped belongs to that reply.
        View row = (View) Screen.find(activity.getWindow().getDecorView(), "说得太对了，顶一个").getParent();
        assertTrue(Screen.tap(row.findViewById(R.id.head_image)));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPageMainActivity.class.getName(), page.getComponent().getClassName());
        // 2001 is the replier's id, passed to their page in the UID extra.
        assertEquals(2001, page.getIntExtra("UID", 0));

        View clear = activity.findViewById(R.id.topimage2);
        assertTrue(Screen.tap(clear));
        int[] at = new int[2];
        int[] listAt = new int[2];
        // Window coordinates let the icon and the list be compared although they have different
        // parents.
        clear.getLocationInWindow(at);
        activity.findViewById(R.id.lv).getLocationInWindow(listAt);
        assertTrue("the clear icon sits in the title bar, above the list", at[1] + clear.getHeight() <= listAt[1]);
        // The confirm dialog raised by the clear tap.
        assertTrue(Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要清空列表记录吗?"));
    }

    private static ReplyToMeActivity open() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyToMeActivity.class);
        intent.putExtra("flag", "replyme");
        intent.putExtra("position", 0);
        ReplyToMeActivity activity = Robolectric.buildActivity(ReplyToMeActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "说得太对了，顶一个"));
        return activity;
    }
}
