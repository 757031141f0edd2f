/*
 * Robolectric tests for the signed-in user's page screens. Each test signs the test user in, opens
 * an activity, waits with AppServer.settle until the expected text or row count appears, and then
 * checks the screen texts or where views sit in the window. PageActivity is opened either plainly
 * or through open with FROM set to SHOU, which the likes, history and favourites tests use. The
 * helpers sideBySide, under and row turn window positions into layout checks. Drafts and
 * favourites are saved straight into the LitePal store, which persists between tests, so some
 * tests clear it first.
 */
package com.zalteno.ccoocity.ui.my.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.collect.MyCollectActivity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.commutil.db.DraftModel;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.draft.controller.MyDraftActivity;
import com.zalteno.ccoocity.ui.my.page.history.HistoryUtil;
import com.zalteno.ccoocity.ui.my.page.search.PageSearchActivity;
import com.zalteno.ccoocity.ui.my.page.zan.PageItemZanAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My page: what I published, with its next page and its pictures, videos and tips; my drafts; my favourites, likes and reading history. */
@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before the class's tests, which all depend on its answers;
        // aFailedRefreshKeepsMyLikes calls start again to undo the address it changes.
        AppServer.start();
    }

    @Test
    public void listsMyPostsAndLoadsTheNextPage() throws Exception {
        SignedIn.asTestUser();
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        // The assert after settle repeats the check and passes the collected screen texts as its
        // message, so a failure shows what was actually on screen.
        AppServer.settle(() -> Screen.shows(activity, "洛阳牡丹文化节赏花攻略"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("洛阳牡丹文化节赏花攻略") && shown.contains("已发布"));

        RecyclerView list = activity.findViewById(R.id.ry_page);
        // Counted before the scroll so that the later comparison shows that rows were added, not
        // merely that rows exist.
        int firstPage = list.getAdapter().getItemCount();
        // A 100000-pixel scroll overshoots any first page, so the list reaches its bottom and the
        // count is then expected to grow past firstPage.
        list.smoothScrollBy(0, 100000);
        AppServer.settle(() -> list.getAdapter().getItemCount() > firstPage);
        assertTrue(list.getAdapter().getItemCount() + " after " + firstPage, list.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void myPostsShowTheirPicturesVideosAndTips() throws Exception {
        SignedIn.asTestUser();
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "洛阳牡丹文化节赏花攻略"));
        RecyclerView list = activity.findViewById(R.id.ry_page);
        // a post with four pictures shows three; a topic post with five shows them in its grid; a tip sent back says why
        assertTrue(Screen.scrollTo(list, "应天门遗址灯光秀"));
        View pictures = row(list, "应天门遗址灯光秀");
        assertTrue(sideBySide(pictures.findViewById(R.id.iv_page_two_image_one), pictures.findViewById(R.id.iv_page_two_image_thr)));
        assertTrue(Screen.scrollTo(list, "隋唐城遗址植物园赏花"));
        View grid = row(list, "隋唐城遗址植物园赏花");
        assertTrue(sideBySide(grid.findViewById(R.id.page_only_image_imagemore_fou), grid.findViewById(R.id.page_only_image_imagemore_fiv)));
        // Back to the top so that the search for the tip text starts from the first row rather
        // than from where the grid post left the list.
        list.scrollToPosition(0);
        assertTrue(Screen.scrollTo(list, "说明:照片看不清车况"));

        assertTrue(Screen.click(activity, "小视频"));
        AppServer.settle(() -> Screen.shows(activity, "播放量"));
        // a short video's play count lies on its cover
        View count = Screen.find(activity.getWindow().getDecorView(), "播放量");
        // The cover is looked up inside the same row as the count text, so both views belong to
        // one video.
        View cover = row(activity.getWindow().getDecorView(), "播放量").findViewById(R.id.sdv_video_pic);
        int[] at = new int[2];
        int[] coverAt = new int[2];
        count.getLocationInWindow(at);
        cover.getLocationInWindow(coverAt);
        // The count's top must lie below the cover's top and its bottom within the cover; for
        // example, a cover at y 100 with height 200 holds a count at y 250 with height 30, since
        // 280 ≤ 300.
        assertTrue(Screen.sees(cover) && at[1] > coverAt[1] && at[1] + count.getHeight() <= coverAt[1] + cover.getHeight());
    }

    /** Whether both pictures are seen, the second right of the first on the same line. */
    private static boolean sideBySide(View first, View second) {
        int[] at = new int[2];
        int[] secondAt = new int[2];
        first.getLocationInWindow(at);
        second.getLocationInWindow(secondAt);
        // Requires the same y and a larger x: views at (10, 50) and (120, 50) pass, while (10, 50)
        // and (120, 51) fail, so the two tops must line up exactly.
        return Screen.sees(first) && Screen.sees(second) && secondAt[1] == at[1] && secondAt[0] > at[0];
    }

    /** Whether second is seen under first, their left edges in line. */
    private static boolean under(View first, View second) {
        int[] at = new int[2];
        int[] secondAt = new int[2];
        first.getLocationInWindow(at);
        second.getLocationInWindow(secondAt);
        // The second view's top must be at or below the first view's bottom, and the left edges
        // must be equal: a first view at (16, 40) with height 30 needs a second at x 16 and y 70
        // or more.
        return Screen.sees(first) && Screen.sees(second) && secondAt[1] >= at[1] + first.getHeight() && secondAt[0] == at[0];
    }

    /** The list row that holds the text. */
    private static View row(View under, String text) {
        View row = Screen.find(under, text);
        // Climbs parents until it reaches the direct child of a RecyclerView or AbsListView, which
        // covers ListView. The text must lie inside such a list, because the climb has no other
        // stop.
        while (!(row.getParent() instanceof RecyclerView || row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void listsMyLikesAndWhatIRead() throws Exception {
        SignedIn.asTestUser();
        // Saves a reading-history entry, with 5001 as the second argument, before the activity
        // opens, so that the history tab has this title to list.
        HistoryUtil.saveNewsHistory("{\"ServerInfo\":{\"NewsInfo\":[{\"Title\":\"市区新增三条公交线路\","
                + "\"wapSiteName\":\"洛阳城市网\",\"ShowTime\":\"2026-12-15 08:00\"}]}}", "5001");
        PageActivity activity = open("SHOU");
        assertTrue(Screen.click(activity, "点赞"));
        // The view tree can hold several RecyclerViews; the likes list is the one whose adapter is
        // a PageItemZanAdapter.
        RecyclerView likes = Screen.first(activity.getWindow().getDecorView(), RecyclerView.class, view -> view.getAdapter() instanceof PageItemZanAdapter);
        // Waits for at least 20 rows before scrolling, so that the scroll reaches the end of a
        // filled first page and triggers the second.
        AppServer.settle(() -> likes.getAdapter().getItemCount() >= 20);
        likes.smoothScrollBy(0, 100000);
        AppServer.settle(() -> Screen.shows(activity, "宜阳灵山寺随拍")); // on the second page
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "宜阳灵山寺随拍"));

        assertTrue(Screen.click(activity, "历史"));
        AppServer.settle(() -> Screen.shows(activity, "市区新增三条公交线路"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "市区新增三条公交线路"));
    }

    @Test
    public void searchingWhatIReadListsTheMatches() throws Exception {
        SignedIn.asTestUser();
        HistoryUtil.saveNewsHistory("{\"ServerInfo\":{\"NewsInfo\":[{\"Title\":\"市区新增三条公交线路\","
                + "\"wapSiteName\":\"洛阳城市网\",\"ShowTime\":\"2026-12-15 08:00\"}]}}", "5001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageSearchActivity.class).putExtra("SearchType", 6);
        PageSearchActivity search = Robolectric.buildActivity(PageSearchActivity.class, intent).setup().get();
        ((TextView) search.findViewById(R.id.et_search_text)).setText("公交");
        search.findViewById(R.id.tv_search_or_back).performClick();
        // Runs all posted main-thread work so that the search results are in the views before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.texts(search).toString(), Screen.shows(search, "市区新增三条公交线路"));
    }

    @Test
    public void listsMyDrafts() throws Exception {
        SignedIn.asTestUser();
        new DraftModel(1, "周末去白马寺拍银杏", "", 0, "{}").save(); // content: the draft bean as JSON
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        assertTrue(Screen.click(activity, "草稿箱"));
        AppServer.settle(() -> Screen.shows(activity, "周末去白马寺拍银杏"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "周末去白马寺拍银杏"));
    }

    @Test
    public void favouritesAndDraftsKeptOnThePhone() throws Exception {
        SignedIn.asTestUser();
        new CollectionModel("5001", "市区新增三条公交线路", "城事", Constants.SERVER_ADDRESS_RELEASE + "files/red.png").save(); // as an article's 收藏 keeps it
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.jpg"); // a draft's picture must still be on the phone
        // createNewFile returns false when the file already exists, so exists is checked first and
        // the assert still passes on a rerun.
        assertTrue(photo.exists() || photo.createNewFile());
        new DraftModel(1, "周末去白马寺拍银杏", photo.getPath(), 0, "{}").save();
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertTrue(Screen.texts(collect).toString(), Screen.shows(collect, "市区新增三条公交线路") && Screen.shows(collect, "城事"));
        View picture = collect.findViewById(R.id.mImg);
        // Width and height above 20 show that the picture was laid out with a real size; the
        // message reports the actual size on failure.
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), Screen.sees(picture) && picture.getWidth() > 20 && picture.getHeight() > 20);
        // each row: the title, and under it the kind (and a draft's time), beside the picture
        View row = row(collect.getWindow().getDecorView(), "市区新增三条公交线路");
        assertTrue(sideBySide(row.findViewById(R.id.mTitle), picture) && under(row.findViewById(R.id.mTitle), row.findViewById(R.id.mType)));
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        assertTrue(Screen.texts(drafts).toString(), Screen.shows(drafts, "周末去白马寺拍银杏") && !Screen.shows(drafts, "暂无草稿"));
        row = row(drafts.getWindow().getDecorView(), "周末去白马寺拍银杏");
        assertTrue(sideBySide(row.findViewById(R.id.mTitle), row.findViewById(R.id.mImg)) && under(row.findViewById(R.id.mTitle), row.findViewById(R.id.mType)));
        assertTrue(sideBySide(row.findViewById(R.id.mType), row.findViewById(R.id.mTime)));
        // The favourites screen must still not show its empty text, given the favourite saved
        // above.
        assertFalse(Screen.shows(collect, "暂无收藏"));
    }

    @Test
    public void openingTwoDraftsQuicklyTakesThoseTwo() throws Exception {
        SignedIn.asTestUser();
        // Starts from an empty store so that exactly these three drafts exist and a count of one
        // left means two were taken.
        LitePal.deleteAll(DraftModel.class);
        for (int i = 1; i <= 3; i++) {
            DraftModel draft = new DraftModel(0, "草稿" + i, "", 0, "{}");
            draft.setInfoFlag("2026-12-18 10:00:0" + i);
            // addTime decreases as i grows: 9999, 9998 and 9997 ms.
            draft.setAddTime(new Date(10_000L - i)); // listed 草稿1, 草稿2, 草稿3
            draft.save();
        }
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        ListView list = drafts.findViewById(R.id.listview);
        // Taps positions 0 and 1, that is 草稿1 and 草稿2; both count as taken only if both leave the
        // store, leaving 草稿3 alone.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0); // the second tap comes before the first one's 150 ms
        // 300 ms of looper time covers the 150 ms delay twice over, so both taps have been handled
        // before the store is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        List<DraftModel> left = LitePal.findAll(DraftModel.class);
        assertEquals(1, left.size());
        assertEquals("草稿3", left.get(0).getBody());
    }

    @Test
    public void emptyFavouritesAndDraftsSaySo() throws Exception {
        SignedIn.asTestUser();
        LitePal.deleteAll(CollectionModel.class); // the phone's store outlives a test
        LitePal.deleteAll(DraftModel.class);
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertTrue(Screen.texts(collect).toString(), Screen.shows(collect, "暂无收藏"));
        MyDraftActivity drafts = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        assertTrue(Screen.texts(drafts).toString(), Screen.shows(drafts, "暂无草稿"));
    }

    private static PageActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class);
        intent.putExtra("FROM", from);
        // open builds PageActivity with FROM set to the given value; the callers pass SHOU.
        return Robolectric.buildActivity(PageActivity.class, intent).setup().get();
    }

    @Test
    public void listsMyFavourites() throws Exception {
        SignedIn.asTestUser();
        PageActivity activity = open("SHOU");
        AppServer.settle(() -> Screen.shows(activity, "洛阳老城十字街的早餐地图"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("洛阳老城十字街的早餐地图") && shown.contains("老街坊"));
    }

    @Test
    public void aFailedRefreshKeepsMyLikes() throws Exception {
        SignedIn.asTestUser();
        PageActivity activity = open("SHOU");
        assertTrue(Screen.click(activity, "点赞"));
        RecyclerView likes = Screen.first(activity.getWindow().getDecorView(), RecyclerView.class, view -> view.getAdapter() instanceof PageItemZanAdapter);
        AppServer.settle(() -> likes.getAdapter().getItemCount() >= 20);
        int shown = likes.getAdapter().getItemCount();
        SmartRefreshLayout refresh = ((View) likes.getParent()).findViewById(R.id.srl_page_refresh);
        Constants.setServerAddress("http://127.0.0.1:9/"); // nothing answers there, so the pull fails
        // The finally block restores the server address even when the wait throws, so later tests
        // do not inherit an address where nothing answers.
        try {
            refresh.autoRefresh();
            // Three rounds of 200 ms of looper time, each followed by awaitAnswers, give the
            // failed pull time to report back before the count is compared.
            for (int i = 0; i < 3; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                AppServer.awaitAnswers();
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppServer.start(); // points the app at the stand-in again
        }
        // The count taken before the refresh must be unchanged after the pull fails.
        assertEquals(shown, likes.getAdapter().getItemCount());
    }

    @Test
    public void theEditButtonSaysCancelAgainAfterTheClearDialogIsCancelled() throws Exception {
        SignedIn.asTestUser();
        HistoryUtil.saveNewsHistory("{\"ServerInfo\":{\"NewsInfo\":[{\"Title\":\"市区新增三条公交线路\","
                + "\"wapSiteName\":\"洛阳城市网\",\"ShowTime\":\"2026-12-15 08:00\"}]}}", "5001");
        PageActivity activity = open("SHOU");
        assertTrue(Screen.click(activity, "历史"));
        TextView edit = activity.findViewById(R.id.tv_bottom_edit);
        AppServer.settle(() -> Screen.sees(edit));
        assertTrue(Screen.tap(edit));
        assertEquals("取消", edit.getText().toString());
        // More than one view can carry tv_bottom_clear, so only the visible one is tapped.
        View clear = Screen.first(activity.getWindow().getDecorView(), View.class, view -> view.getId() == R.id.tv_bottom_clear && Screen.sees(view));
        assertTrue(Screen.tap(clear));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling the clear dialog must put the edit button back to 编辑, and a further tap must
        // enter edit mode again.
        assertTrue(Screen.tap(Screen.withText(dialog.getWindow().getDecorView(), "取消")));
        assertEquals("编辑", edit.getText().toString());
        assertTrue(Screen.tap(edit)); // into edit mode again
        assertEquals("取消", edit.getText().toString());
    }
}
