/*
 * Robolectric tests of the column screen (ZhuanLanActivity) and the special screen
 * (ZhuantiActivity) against the local AppServer. Each test builds the screen from an Intent
 * carrying an id, waits through AppServer.settle for the server's reply, and then checks the
 * title, the rows and the paging. Text checks first lay the decor view out at 720×1280 through
 * NewsTestSupport.layout. Row counts come from NewsTestSupport.rows, which reads 0 until the list
 * and its adapter exist. Columns take a string "ID" extra and specials take an int "id" extra. One
 * test reaches a column from the main feed by reading the intent the feed's click started.
 */
package com.zalteno.ccoocity.ui.news.citynews.zhuanlan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport;
import com.zalteno.ccoocity.ui.news.citynews.zhuanti.ZhuantiActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport.layout;
import static com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport.rows;
import static com.zalteno.ccoocity.ui.Screen.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Columns (专栏) and specials (专题): their pages show the server's articles. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanLanActivityTest {

    /**
     * Runs once, so every test in the class shares this one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Runs before each test, since each test builds new screens that show images.
     */
    @Before
    public void agreed() {
        Screen.startFresco();
    }

    @Test
    public void columnShowsItsArticlesAndNextPage() throws Exception {
        // the main screen's feed: its 城市专栏 group's card of a column opens the column
        SignedIn.returningUser();
        SignedIn.started();
        MainCcooActivity main = Robolectric.buildActivity(MainCcooActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCcooActivity.class).putExtra("welcomeFlag", false)).setup().get();
        // The main feed is awaited until an article headline shows, so the feed has loaded before
        // the column card is looked for.
        AppServer.settle(() -> Screen.shows(main, "城区新增三条公交线路 下月起试运行"));
        assertTrue(Screen.scrollTo(Screen.longest(main.getWindow().getDecorView()), "城市记忆"));
        assertTrue(Screen.click(main, "城市记忆"));
        // The column screen is built from this exact intent, so the id it loads is the one the
        // feed card sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhuanLanActivity.class.getName(), intent.getComponent().getClassName());
        ZhuanLanActivity activity = Robolectric.buildActivity(ZhuanLanActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Laid out on every check, since the rows that arrive need a layout pass before their text
        // is found.
        AppServer.settle(() -> shows(layout(root), "老城门的故事"));
        assertTrue(shows(root, "老城门的故事"));
        assertEquals("城市记忆", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        MRecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page's count is taken before loadMore, so the growth can be measured exactly.
        int firstPage = rows(list);
        list.loadMore();
        AppServer.settle(() -> rows(list) > firstPage);
        // The second page adds exactly 5 rows: a first page of 10 rows, for example, would end at
        // 15.
        assertEquals(firstPage + 5, rows(list));

        // another column: its own name and articles
        ZhuanLanActivity food = Robolectric.buildActivity(ZhuanLanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuanLanActivity.class).putExtra("ID", "2")).setup().get();
        // The second column is built directly with the string id "2", not reached through the
        // feed.
        AppServer.settle(() -> shows(layout(food.getWindow().getDecorView()), "老城水席的做法"));
        assertEquals("美食地图", ((TextView) food.findViewById(R.id.tv_title)).getText().toString());
        // The first column's article is missing here, so each screen loads only its own column's
        // articles.
        assertFalse(shows(food.getWindow().getDecorView(), "老城门的故事"));
    }

    @Test
    public void columnWithoutExtendBlockShowsItsArticles() throws Exception {
        // a column whose reply carries its articles but no Extend block (no banner, no release button)
        ZhuanLanActivity activity = Robolectric.buildActivity(ZhuanLanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuanLanActivity.class).putExtra("ID", "3")).setup().get();
        View root = activity.getWindow().getDecorView();
        // Column 3's reply has no Extend block. Both of its articles must still show.
        AppServer.settle(() -> shows(layout(root), "老茶馆里的评书声"));
        assertTrue(shows(root, "老茶馆里的评书声"));
        assertTrue(shows(root, "巷口的修鞋摊"));
    }

    @Test
    public void specialShowsTitleAndArticles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuantiActivity.class);
        intent.putExtra("id", 1);
        ZhuantiActivity activity = Robolectric.buildActivity(ZhuantiActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        MRecyclerView list = activity.findViewById(R.id.recyclerView);
        // More than 3 rows is awaited: the refresh header and the special's own header come first,
        // and the articles follow.
        AppServer.settle(() -> rows(list) > 3);
        // the row after the refresh header and the special's own header
        assertTrue(NewsTestSupport.rowShows(list, 2, "创文进行时：城区环境大变样"));
        // The title view holds the special's name from the server.
        assertEquals("创建文明城市", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // its banner spans the header, at the height the code gives it
        View banner = activity.findViewById(R.id.headIv);
        assertTrue(Screen.sees(banner));
        // The banner is exactly as wide as its parent, so it spans the header.
        assertEquals(((View) banner.getParent()).getWidth(), banner.getWidth());

        // a special that doesn't exist: the server's message, and the page closes
        ZhuantiActivity none = Robolectric.buildActivity(ZhuantiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuantiActivity.class).putExtra("id", 2)).setup().get();
        // Special 2 does not exist. The screen finishes itself, and the server's message is left
        // as the latest toast.
        AppServer.settle(none::isFinishing);
        assertEquals("专题不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialsSecondCategoryListsItsOwnArticles() throws Exception {
        ZhuantiActivity activity = Robolectric.buildActivity(ZhuantiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuantiActivity.class).putExtra("id", 1)).setup().get();
        View root = activity.getWindow().getDecorView();
        MRecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for the same rows as the previous test before the categories are looked for.
        AppServer.settle(() -> rows(list) > 3);
        // its categories in one row over the list, the second tapped as a user does
        assertTrue(Screen.scrollTo(list, "文明风采"));
        // Each array receives the x and y of a category label in the window.
        int[] first = new int[2];
        int[] second = new int[2];
        Screen.find(root, "最新动态").getLocationInWindow(first);
        Screen.find(root, "文明风采").getLocationInWindow(second);
        // Equal y values put both categories in one row.
        assertEquals(first[1], second[1]);
        // Clicks the second category as a user would. The list then switches to that category's
        // articles.
        assertTrue(Screen.click(activity, "文明风采"));
        assertTrue(Screen.scrollTo(list, "志愿者服务队风采"));
        // The first category's article is gone, so the list was replaced, not added to.
        assertFalse(Screen.shows(list, "创文进行时：城区环境大变样"));
    }
}
