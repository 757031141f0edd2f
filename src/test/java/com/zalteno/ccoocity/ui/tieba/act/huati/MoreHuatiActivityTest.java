/*
 * Robolectric tests of choosing a topic for a new post. The test clicks "more topics" in
 * TiebaFabuActivity and builds MoreHuatiActivity from the intent it asked for a result with. It
 * checks the first page and loads the next one, then taps a topic. The topic's result is handed
 * back to the post screen, whose text must then start with the topic's tag.
 */
package com.zalteno.ccoocity.ui.tieba.act.huati;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics: the list of all topics, its next page, and picking one for a new post. */
@RunWith(RobolectricTestRunner.class)
public class MoreHuatiActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void startApp() {
        // Before each test the app is started and a user is signed in, so the post screen can be
        // opened.
        TiebaTesting.startLikeSplash();
        TiebaTesting.signIn();
    }

    @Test
    public void listsTopicsLoadsMoreAndPicksOneForThePost() throws Exception {
        TiebaFabuActivity post = Robolectric.buildActivity(TiebaFabuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TiebaFabuActivity.class)).setup().get();
        post.findViewById(R.id.more_huati_tv).performClick();
        // The recorded entry keeps the intent and its request code, which receiveResult needs
        // later.
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MoreHuatiActivity.class.getName(), asked.intent.getComponent().getClassName());

        MoreHuatiActivity topics = Robolectric.buildActivity(MoreHuatiActivity.class, asked.intent).setup().get();
        XListView list = topics.findViewById(R.id.listView);
        AppServer.settle(() -> list.getAdapter().getCount() > 10);
        // The adapter counts header and footer views too, so both are subtracted to count topic
        // rows.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(10, rows);
        // A null convertView makes the adapter build a fresh view for the first topic row.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(Screen.texts(first).toString(), Screen.shows(first, "晒晒洛阳"));

        // scrolled to the end, the next page comes
        list.setSelection(list.getAdapter().getCount() - 1);
        // Measuring and laying the list out at 720 by 1280 gives it positioned children, so the
        // selection to the last row takes effect before the idle scroll state is reported.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppServer.settle(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 10);
        // 12 rows are the first page's 10 plus the 2 the next page brings.
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // a tap hands the topic back to the post, which starts with its tag
        list.performItemClick(first, list.getHeaderViewsCount(), 0);
        assertTrue(topics.isFinishing());
        // Robolectric does not deliver results by itself, so the picker's result code and intent
        // are passed to the post screen by hand.
        shadowOf(post).receiveResult(asked.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        EditText text = post.findViewById(R.id.content_et);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("#晒晒洛阳#"));
    }
}
