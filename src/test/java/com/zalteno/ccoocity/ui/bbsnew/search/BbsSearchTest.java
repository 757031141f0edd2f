/*
 * Tests forum search in Robolectric against a server started once for the class, with Fresco
 * started before each test. One test searches from the search screen: it waits for the offers
 * shown before any keyword, checks that results include both users and threads, opens a thread,
 * and confirms the keyword was stored in BbsSearchModel. Two tests cover the "more articles" page
 * (BbsSearchMoreActivity). One reaches it from the forum tab and searches again with the button.
 * The other opens it directly from extras and searches with the keyboard's send key. The last test
 * reads a thread, closes it fully, and expects it in the browsing history (LiulanHisActivity).
 */
package com.zalteno.ccoocity.ui.bbsnew.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.appbar.AppBarLayout;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.bbs.BbsScreens;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.BbsSearchActivity;
import com.zalteno.ccoocity.ui.commutil.db.BbsSearchModel;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forum search with its kept keywords, its more page, and the history of threads read. */
@RunWith(RobolectricTestRunner.class)
public class BbsSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server handle is not kept here, because no test queries the server directly.
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void searchShowsOffersThenUsersAndThreadsAndKeepsTheKeyword() throws Exception {
        Activity activity = Robolectric.buildActivity(BbsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BbsSearchActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        // Before any keyword is typed, the screen shows an offer. The wait ends once it is found.
        AppServer.settle(() -> Screen.find(root, "老城水席双人套餐") != null);
        assertNotNull(Screen.find(root, "老城水席双人套餐"));

        ((EditText) activity.findViewById(R.id.search_et)).setText("公园");
        // The keyword "公园" must bring up a matching thread and a user ("老街坊"). A thread that lacks
        // the keyword ("求推荐靠谱的装修公司") must not appear.
        activity.findViewById(R.id.search_tv).performClick();
        AppServer.settle(() -> Screen.find(root, "城南湿地公园开放了") != null);
        assertNotNull(Screen.find(root, "城南湿地公园开放了"));
        assertNotNull(Screen.find(root, "老街坊"));
        assertNull(Screen.find(root, "求推荐靠谱的装修公司"));
        assertTrue(Screen.click(root, "城南湿地公园开放了"));
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(BbsTieInformation.class.getName(), thread.getComponent().getClassName());
        // The thread's Intent carries its id as an int extra. 0 is only the default used when the
        // extra is missing.
        assertEquals(5001, thread.getIntExtra("id", 0));
        boolean kept = false;
        for (BbsSearchModel model : BbsSearchModel.findAllData()) {
            // `|=` keeps the result true once any stored row holds the keyword, so duplicates or
            // other saved keywords do not matter.
            kept |= "公园".equals(model.getKeyword());
        }
        assertTrue(kept);
    }

    @Test
    public void moreArticlesPageShowsItsKeywordAndSearchesAgain() throws Exception {
        // from the forum tab's search box, above its boards once the header is pulled back down
        MainCcooActivity main = BbsScreens.forumTab();
        // Takes the first visible AppBarLayout in the forum frame and expands it without
        // animation, so the search box above the boards is on screen before the click.
        Screen.first(main.findViewById(R.id.mainactivity_right_frame), AppBarLayout.class, View::isShown).setExpanded(true, false);
        // If the click finds nothing, the failure message lists every text on the main screen.
        assertTrue(Screen.texts(main).toString(), Screen.click(main, "搜索帖子"));
        // The search screen's Intent is read from the application's shadow, and the activity is
        // built from that Intent so it gets the extras the tab sent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BbsSearchActivity.class.getName(), opened.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(BbsSearchActivity.class, opened).setup().get();
        EditText field = search.findViewById(R.id.search_et);
        assertTrue(Screen.tap(field));
        field.setText("城");
        assertTrue(Screen.click(search, "搜索"));
        View more = search.findViewById(R.id.wenzhangMoreLl);
        // Waits until the articles section's "查看更多" row can be seen; it appears only after results
        // for "城" arrive.
        AppServer.settle(() -> Screen.sees(more));
        assertTrue(Screen.click(more, "查看更多"));

        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BbsSearchMoreActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(BbsSearchMoreActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(page, "老照片里的城市"));
        // the field with the keyword and its clear button, 搜索, and the section's name above its articles
        assertEquals(java.util.List.of("城", "×", "搜索", "相关文章"), Screen.texts(page).subList(0, 4));
        assertTrue(Screen.shows(page, "老城区的早餐店"));
        EditText keyword = page.findViewById(R.id.et);
        assertTrue(Screen.tap(keyword));
        keyword.setText("城市");
        assertTrue(Screen.click(page, "搜索"));
        // Waits for both the new result to appear and the old one to go, so the assertions never
        // see a half-replaced list.
        AppServer.settle(() -> Screen.shows(page, "城市夜景随拍") && !Screen.shows(page, "老城区的早餐店"));
        assertTrue(Screen.shows(page, "城市夜景随拍"));
        assertFalse(Screen.shows(page, "老城区的早餐店"));
        assertTrue(Screen.tap(page.findViewById(R.id.btn_back)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void moreArticlesPageSearchesFromTheKeyboardsSendKey() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsSearchMoreActivity.class);
        // Opens the page directly with the extras the search screen would send. searchType 3 is
        // the value this test uses for the articles page.
        intent.putExtra("searchType", 3);
        intent.putExtra("keyword", "城");
        Activity page = Robolectric.buildActivity(BbsSearchMoreActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(page, "老城区的早餐店"));
        EditText keyword = page.findViewById(R.id.et);
        assertTrue(Screen.tap(keyword));
        keyword.setText("城市");
        // Fires the send action on the field directly. The new search must start without the
        // search button being pressed.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppServer.settle(() -> Screen.shows(page, "城市夜景随拍") && !Screen.shows(page, "老城区的早餐店"));
        assertTrue(Screen.shows(page, "城市夜景随拍"));
        assertFalse(Screen.shows(page, "老城区的早餐店"));
    }

    @Test
    public void threadReadShowsInTheBrowsingHistory() throws Exception {
        Intent thread = new Intent(RuntimeEnvironment.getApplication(), BbsTieInformation.class);
        thread.putExtra("id", 5001);
        ActivityController<BbsTieInformation> reading = Robolectric.buildActivity(BbsTieInformation.class, thread).setup();
        AppServer.settle(() -> Screen.find(reading.get().getWindow().getDecorView(), "湿地公园亲子观鸟活动") != null);
        // Paused, stopped and destroyed in lifecycle order, so everything the thread screen does
        // when it closes has happened before the history is opened.
        reading.pause().stop().destroy();

        Activity history = Robolectric.buildActivity(LiulanHisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiulanHisActivity.class)).setup().get();
        // The history lists the thread by its title "城南湿地公园开放了", the same thread, id 5001, that
        // the first test opens from search.
        AppServer.settle(() -> Screen.find(history.getWindow().getDecorView(), "城南湿地公园开放了") != null);
        assertNotNull(Screen.find(history.getWindow().getDecorView(), "城南湿地公园开放了"));
    }
}
