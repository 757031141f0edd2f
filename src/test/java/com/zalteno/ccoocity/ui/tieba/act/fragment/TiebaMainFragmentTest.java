/*
 * Robolectric tests of the community feed opened from the section list, its topics tab and a
 * topic, and a post's picture viewer. Most tests build MainAllActivity with the "TAG" extra, tap
 * the first-use guide away and hand AppServer.settle the condition that marks a load as done. They
 * then check the texts on screen, the intents that taps started, row counts and where views lie.
 * The server is started once for the class, and TiebaTesting.startLikeSplash runs before every
 * test. The helpers list and inWindow find the visible page's list and a view's place in its
 * window.
 */
package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.db.TiebaModel;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.dianzan.TiebaDianzanActivity;
import com.zalteno.ccoocity.ui.tieba.act.huati.TiebaHuatiActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zalteno.ccoocity.ui.tieba.TiebaTesting.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community feed as the section list opens it (MainAllActivity with the 贴吧 tag hosts TiebaMainFragment), its topics tab and a topic, and a post's picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class TiebaMainFragmentTest {

    /**
     * Runs once, before any test of the class, so every test talks to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Runs before each test, so each test begins from the same starting step.
     */
    @Before
    public void startApp() {
        TiebaTesting.startLikeSplash();
    }

    @Test
    public void theFeedShowsTheServersPostsPagesAndOpensAPost() throws Exception {
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist before anything is tapped.
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(activity.findViewById(R.id.guide_relay)); // the first-use guide
        // the tabs come from the server's navigation, the first tab (推荐) is the post list
        AppServer.settle(() -> Screen.shows(activity, "周末去哪儿玩？推荐几个好地方"));
        // Passing Screen.texts as the message makes a failure print everything that was on screen.
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "最新"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "周末去哪儿玩？推荐几个好地方"));
        assertTrue(Screen.shows(activity, "小城故事"));

        // a tap opens the post as the post screen expects it
        assertTrue(Screen.click(activity, "周末去哪儿玩？推荐几个好地方"));
        // getNextStartedActivity hands back the intent the click started and removes it from the
        // queue, so a later call sees only later starts.
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(TiebaInformationActivity.class.getName(), post.getComponent().getClassName());
        // With a default of 0, a missing "ID" extra fails as 0 rather than passing by chance.
        assertEquals(5001, post.getIntExtra("ID", 0));
        assertEquals("20001", post.getStringExtra("fuserName"));

        // scrolled to the end, the last six posts come
        XListView list = list(activity);
        // The first page holds 20 posts; after the next page there are 26, so the second page
        // brings 6.
        assertEquals(20, rows(list));
        assertTrue(Screen.scrollTo(list, "晨跑打卡第30天"));
        // Reports the scroll as ended, the state in which the list is expected to ask for its next
        // page, once scrollTo has brought the last row into view.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Counting rows past 20 is the sign that the second page has arrived and been added.
        AppServer.settle(() -> rows(list) > 20);
        assertEquals(26, rows(list));
        assertTrue(Screen.scrollTo(list, "湖边的夕阳"));
    }

    @Test
    public void aPostWithoutShareDataIsListedWithTheOthers() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(activity.findViewById(R.id.guide_relay)); // the first-use guide
        AppServer.settle(() -> Screen.shows(activity, "周末去哪儿玩？推荐几个好地方"));
        // the second page's last post (湖边的夕阳) comes without reShare
        XListView list = list(activity);
        assertTrue(Screen.scrollTo(list, "晨跑打卡第30天"));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppServer.settle(() -> rows(list) > 20);
        assertEquals(26, rows(list));
        // scrollTo returning true shows that the post without reShare got its own row and was not
        // dropped from the page.
        assertTrue(Screen.scrollTo(list, "湖边的夕阳"));
    }

    @Test
    public void aPostsPicturesOpenInTheViewerWhereThePostIsLiked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(activity.findViewById(R.id.guide_relay)); // the first-use guide
        AppServer.settle(() -> Screen.shows(activity, "新开的面馆味道真不错"));
        // the second post has three pictures; a tap on the second opens the viewer there
        View row = Screen.find(activity.getWindow().getDecorView(), "新开的面馆味道真不错");
        // Climbs from the title's text view to the view whose parent is the ListView, which is the
        // whole row, so image2 is looked up in this post and not in another.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertTrue(Screen.tap(row.findViewById(R.id.image2)));
        // Robolectric records started activities without launching them, so the viewer is built
        // from the recorded intent with the extras the tap put in it.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        TiebaDianzanActivity pictureScreen = Robolectric.buildActivity(TiebaDianzanActivity.class, viewer).setup().get();
        // "2/3" means the viewer opened on the second of the post's three pictures.
        assertTrue(Screen.texts(pictureScreen).toString(), Screen.shows(pictureScreen, "2/3"));
        assertTrue(Screen.shows(pictureScreen, "新开的面馆味道真不错"));

        assertTrue(Screen.tap(pictureScreen.findViewById(R.id.zan_view)));
        AppServer.settle(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The second tap is checked with no settle, so the refusal toast must come at once from
        // the tap itself.
        assertTrue(Screen.tap(pictureScreen.findViewById(R.id.zan_view)));
        assertEquals("你已经点过赞了，不能重复点赞~", ShadowToast.getTextOfLatestToast());

        // a reply opens the reply bar (KeySoftDialogTool): the field, its icons and 发送 in one row
        assertTrue(Screen.tap(pictureScreen.findViewById(R.id.reply_item)));
        // getLatestDialog returns the dialog shown most recently, which is the reply bar the tap
        // opened.
        Dialog reply = ShadowDialog.getLatestDialog();
        View field = reply.findViewById(R.id.reply_bottom_edittext);
        View send = reply.findViewById(R.id.reply_bottom_submit);
        assertTrue(reply.isShowing() && Screen.sees(field) && Screen.sees(send));
        // Both rectangles are measured from the same window, so views with different parents can
        // be compared.
        Rect at = inWindow(field);
        Rect sendAt = inWindow(send);
        // The field ends at or before the send button's left edge and both share a vertical
        // centre, so they sit on one line.
        assertTrue(at + " " + sendAt, at.right <= sendAt.left && at.centerY() == sendAt.centerY());
    }

    /** Where view lies in its window, as last laid out. */
    private static Rect inWindow(View view) {
        // Starts from the view's own size at the origin and adds each ancestor's layout left and
        // top; for example, a view at left 10 inside a parent at left 100 ends at left 110. The
        // loop stops at the first parent that is not a View, the window's root.
        Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            at.offset(v.getLeft(), v.getTop());
        }
        return at;
    }

    @Test
    public void theTopicsTabListsTopicsAndATopicShowsItsPosts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(activity.findViewById(R.id.guide_relay)); // the first-use guide
        AppServer.settle(() -> Screen.shows(activity, "话题"));
        // Switches the pager to the topics tab by its title.
        assertTrue(Screen.click(activity, "话题"));
        // (the feed's posts carry topic tags too: the tab has turned once its topics' counts show)
        AppServer.settle(() -> Screen.shows(activity, "参与3120") && !Screen.shows(activity, "周末去哪儿玩"));
        // a topic's row: its picture, and its participants' faces side by side
        View row = Screen.find(activity.getWindow().getDecorView(), "#晒晒洛阳#");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View picture = row.findViewById(R.id.huati_iv);
        // dip2px turns 24 dp into pixels for the test's density, so the picture must have a real
        // height, not zero.
        assertTrue(Screen.sees(picture) && picture.getHeight() >= PublicUtils.dip2px(24));
        ViewGroup faces = row.findViewById(R.id.head_img_layout);
        // The second face's left lies past the first face's right, so the faces are side by side
        // and do not overlap.
        assertTrue(Screen.sees(faces.getChildAt(1)) && faces.getChildAt(1).getLeft() > faces.getChildAt(0).getRight());
        assertTrue(Screen.texts(activity).toString(), Screen.click(activity, "#晒晒洛阳#"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // 301 is the ID of the topic the row was tapped for.
        assertEquals(301, opened.getIntExtra("ID", 0));
        TiebaHuatiActivity topic = Robolectric.buildActivity(TiebaHuatiActivity.class, opened).setup().get();
        AppServer.settle(() -> Screen.shows(topic, "新开的面馆味道真不错"));
        assertTrue(Screen.texts(topic).toString(), Screen.shows(topic, "用镜头记录你眼中的洛阳"));
        assertTrue(Screen.texts(topic).toString(), Screen.shows(topic, "新开的面馆味道真不错"));
    }

    @Test
    public void theTabsShowOnceWhenTheFeedsViewComesBack() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(activity.findViewById(R.id.guide_relay)); // the first-use guide
        AppServer.settle(() -> Screen.shows(activity, "话题"));
        // The loop keeps the last TiebaMainFragment it meets; feed stays null if there is none.
        Fragment feed = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            feed = f instanceof TiebaMainFragment ? f : feed;
        }
        // its view goes and comes back (back stack, pager), the fragment stays
        activity.getSupportFragmentManager().beginTransaction().detach(feed).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(feed).commitNow();
        // Lets the server's pending answers come in and runs every posted main-thread task before
        // the tabs are counted.
        AppServer.awaitAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 3 pages shows the tabs were not added a second time when the view was rebuilt.
        assertEquals(3, TiebaTesting.find(feed.getView(), ViewPager.class).getAdapter().getCount());
    }

    @Test
    public void aCachedNavigationWithoutTabsGivesWayToTheServersTabs() throws Exception {
        // The cache entry is keyed by this JSON string, built from the site ID, the type and the
        // method name.
        JSONObject key = new JSONObject().put("siteID", PublicUtils.getCityId()).put("type", 1)
                .put("method", "PHSocket_GetUseNavigationInfo");
        // The cached answer has code 1000 but an empty ServerInfo, so it holds no tabs; the test
        // expects the server's 3 tabs anyway.
        TiebaModel.save(TiebaModel.class, key.toString(), "{\"MessageList\": {\"code\": 1000}, \"ServerInfo\": []}");
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(activity.findViewById(R.id.guide_relay)); // the first-use guide
        AppServer.awaitAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, TiebaTesting.find(activity.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());
    }

    @Test
    public void theNavigationAnsweringAfterTheFeedIsLeftBreaksNothing() throws Exception {
        // A one-element array lets the handler's lambda store the throwable.
        Throwable[] crash = new Throwable[1]; // what would end the app on a phone
        Thread.UncaughtExceptionHandler old = Thread.currentThread().getUncaughtExceptionHandler();
        // The handler is replaced on this thread only and restored in finally, so later tests get
        // the old one back.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // the feed is left before the navigation's answer comes back
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The fragment is added and then removed at once in a plain FragmentActivity, before
            // any answer can arrive.
            Fragment feed = new TiebaMainFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
            activity.getSupportFragmentManager().beginTransaction().remove(feed).commitNow();
            // The answers come in and their callbacks run only after the fragment has been
            // removed.
            AppServer.awaitAnswers();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(old);
        }
        // The message prints the caught throwable, or "null" when nothing was thrown.
        assertNull(String.valueOf(crash[0]), crash[0]);
    }

    /**
     * Looks in each top-level fragment's child fragments for a TiebaListNormalFragment that has a
     * view and whose menu is visible, the pager's current page. Returns null if none matches, and
     * callers then fail on first use.
     */
    private static XListView list(FragmentActivity activity) {
        for (Fragment main : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : main.getChildFragmentManager().getFragments()) {
                if (page instanceof TiebaListNormalFragment && page.getView() != null && page.isMenuVisible()) {
                    return page.getView().findViewById(R.id.listview);
                }
            }
        }
        return null;
    }
}
