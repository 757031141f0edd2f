/*
 * Robolectric tests of the city-news article screens. Each test builds NewsInfoActivity,
 * NNewsInfoActivity or NewsDiscussInfoActivity from an Intent that carries an article or thread
 * id, lets the local AppServer answer through AppServer.settle, and then reads or taps the views.
 * Comment rows are counted and drawn through the adapter wrapped inside the list's
 * HeaderViewListAdapter, so header rows never count as comments. A screen that an action starts is
 * read from the shadow activity's queue of started intents. Tests empty that queue first, so the
 * next intent taken is the one the tap produced.
 */
package com.zalteno.ccoocity.ui.news.citynews;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.common.share.ShareComActivity;
import com.zalteno.ccoocity.ui.commutil.service.DetailCacheService;
import com.zalteno.ccoocity.ui.commutil.widget.XuantingListview;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.redpart.activity.RedDialogActivity;
import com.zalteno.ccoocity.ui.redpart.activity.SharePosterActivity;
import com.zalteno.ccoocity.ui.reward.cotroller.RewardActivity;
import com.zalteno.ccoocity.ui.wxapi.WXEntryActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport.layout;
import static com.zalteno.ccoocity.ui.Screen.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A news article: its body, its comments, a second page of them, and a new comment. */
@RunWith(RobolectricTestRunner.class)
public class NewsInfoActivityTest {

    /**
     * Runs once before any test in the class, so every test here talks to the same server that
     * this call starts.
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

    /**
     * setup() runs create, start and resume, so the screen has made its first requests by the time
     * this returns. The id goes in as a string extra, the same form the "null" case below relies
     * on.
     */
    private static NewsInfoActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class);
        intent.putExtra("id", id);
        return Robolectric.buildActivity(NewsInfoActivity.class, intent).setup().get();
    }

    /**
     * Counts only comment rows: the wrapped adapter's count leaves out the header and footer views
     * that the HeaderViewListAdapter adds. Before the screen sets an adapter this gives 0 instead
     * of failing on null, so settle conditions can call it from the start.
     */
    private static int replies(NewsInfoActivity activity) {
        ListAdapter adapter = ((XuantingListview) activity.findViewById(R.id.mainView)).listview.getAdapter();
        return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }

    @Test
    public void articleShowsBodyAndComments() throws Exception {
        NewsInfoActivity activity = open("5000");
        // The first page is awaited with >= 20 and then checked with equals, so it must hold
        // exactly 20 comments.
        AppServer.settle(() -> replies(activity) >= 20);
        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, "城区新增三条公交线路 下月起试运行"));
        assertEquals(20, replies(activity));

        // scrolled near the end of the comments, the next page comes
        ListView list = ((XuantingListview) activity.findViewById(R.id.mainView)).listview;
        // getCount here includes the header rows, so this selects the very last row of the list,
        // not the last comment.
        list.setSelection(list.getCount() - 1);
        // Measure and layout at 720×1280 make the list's visible range follow the selection before
        // the scroll listener reads it.
        layout(root);
        // Hands SCROLL_STATE_IDLE to the listener the screen installed, which is what makes it ask
        // for the next page when the end is in view.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Waits only for any growth past 20. The assertion below then needs the second page to
        // bring at least 5 more, for example 20 + 5 = 25.
        AppServer.settle(() -> replies(activity) > 20);
        assertTrue(replies(activity) >= 25);
    }

    @Test
    public void secondArticleShowsItsOwnBodyAndComments() throws Exception {
        NewsInfoActivity activity = open("5001");
        // Article 5001 has fewer than a page of comments, so the test waits for any row rather
        // than for 20.
        AppServer.settle(() -> replies(activity) > 0);
        assertTrue(Screen.shows(activity, "老城区改造项目启动 涉及十二个小区"));
        assertEquals(2, replies(activity));
        // Position 0 of the wrapped adapter is the first comment itself, because the headers sit
        // outside the wrapped adapter.
        assertTrue(rowShows(activity, 0, "改造后的老城区更有味道了"));
    }

    @Test
    public void commentIsPostedAndListed() throws Exception {
        SignedIn.asTestUser();
        NewsInfoActivity activity = open("5000");
        AppServer.settle(() -> replies(activity) >= 20);
        View bar = activity.findViewById(R.id.bottom);
        EditText edit = bar.findViewById(R.id.reply_bottom_edittext);

        // With the box empty, submitting is refused with this toast. The test reads the toast at
        // once, without settling, so the refusal happens on the spot.
        bar.findViewById(R.id.reply_bottom_submit).performClick();
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());

        edit.setText("支持新线路，希望多设几个站");
        bar.findViewById(R.id.reply_bottom_submit).performClick();
        // The new comment is expected at position 0, so a posted comment is put at the top of the
        // list. The replies() > 0 guard keeps rowShows from asking an empty adapter for a row.
        AppServer.settle(() -> replies(activity) > 0 && rowShows(activity, 0, "支持新线路，希望多设几个站"));
        assertTrue(rowShows(activity, 0, "支持新线路，希望多设几个站"));
        // After a successful post the box is cleared.
        assertEquals("", edit.getText().toString());

        // a comment opens its thread, with the replies it came with; a reply there is sent
        ListView list = ((XuantingListview) activity.findViewById(R.id.mainView)).listview;
        // Empties the queue of screens started while the article opened. Without this,
        // getNextStartedActivity after the click would return one of those instead of the thread.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started while opening
        }
        int first = 0;
        // Draws rows one by one from position 0 until it finds the comment that came with replies.
        while (!rowShows(activity, first, "支持，出行更方便了")) {
            first++;
        }
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(first, null, list).performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        // The thread screen is built from the exact intent the click started, so its extras are
        // the ones the list row put in.
        NewsDiscussInfoActivity discuss = Robolectric.buildActivity(NewsDiscussInfoActivity.class, thread).setup().get();
        View discussRoot = discuss.getWindow().getDecorView();
        ListView replies = discuss.findViewById(R.id.listview);
        // The reply list is laid out before it is searched, so its rows exist as child views.
        layout(discussRoot);
        assertTrue(shows(replies, "同意"));
        View discussBar = discuss.findViewById(R.id.bottom);
        ((EditText) discussBar.findViewById(R.id.reply_bottom_edittext)).setText("我也支持");
        discussBar.findViewById(R.id.reply_bottom_submit).performClick();
        // layout() always returns its argument and never null, so each check first lays the thread
        // screen out again and then looks for the sent reply in the list.
        AppServer.settle(() -> shows(layout(discussRoot) == null ? null : replies, "我也支持"));
        assertTrue(shows(replies, "我也支持"));
    }

    @Test
    public void commentThreadOpenedFromAPushTakesALike() throws Exception {
        SignedIn.asTestUser();
        // Builds the thread intent through the screen's own factory, the way a push opens it,
        // without going through an article's list.
        Intent push = NewsDiscussInfoActivity.newIntent(RuntimeEnvironment.getApplication(), 0, 7700, 88001);
        NewsDiscussInfoActivity discuss = Robolectric.buildActivity(NewsDiscussInfoActivity.class, push).setup().get();
        View root = discuss.getWindow().getDecorView();
        // Lays out the decor view on every check, because rows arriving from the server need a
        // layout pass before they show.
        AppServer.settle(() -> shows(layout(root), "终于改造好了"));
        // The assertion message lists every text on the screen, so a failure shows what was there
        // instead.
        assertTrue(Screen.texts(discuss).toString(), shows(root, "终于改造好了"));

        assertTrue(Screen.tap(discuss.findViewById(R.id.listzan_image)));
        AppServer.settle(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Once the like succeeds, the count next to the like icon reads 37.
        assertEquals("37", ((TextView) discuss.findViewById(R.id.listzan_text)).getText().toString());
    }

    @Test
    public void likeCountsOnceAndShareOpensTheShareBoard() throws Exception {
        SignedIn.asTestUser();
        NewsInfoActivity activity = open("5000");
        AppServer.settle(() -> replies(activity) >= 20);
        View bar = activity.findViewById(R.id.bottom);
        View zan = bar.findViewById(R.id.zan_bdg);
        // The first click on the bottom bar's like item sends the like. Success is signalled by
        // the toast the test settles on.
        zan.performClick();
        AppServer.settle(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(zan, "3"));
        // A second click is answered with a different toast and leaves the count at 3, so one
        // user's like counts only once.
        zan.performClick();
        assertEquals("你已点过赞啦~", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(zan, "3"));

        // Emptied for the same reason as in the comment test: so the share intent is the next one
        // in the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started while opening
        }
        bar.findViewById(R.id.share_iv).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareComActivity.class.getName(), share.getComponent().getClassName());
        // getBooleanExtra falls back to false, so an intent without ShowBoard fails this check.
        assertTrue(share.getBooleanExtra("ShowBoard", false));
    }

    @Test
    public void sharedArticleOpensTheShareRedPack() throws Exception {
        SignedIn.asTestUser();
        NewsInfoActivity activity = open("5000");
        // the share state the screen asks for as it shows, which the board shows when share is tapped
        AppServer.settle(() -> replies(activity) >= 20 && (int) ReflectionHelpers.getField(activity, "ShareState") == 104);
        // The share-for-a-red-packet line only shows after a layout pass, hence layout() inside
        // the check.
        assertTrue(Screen.shows(layout(activity.getWindow().getDecorView()), "分享本文到微信，领取城市网红包"));
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started while opening
        }
        activity.findViewById(R.id.bottom).findViewById(R.id.share_iv).performClick();
        // The board is built from the intent the share tap started.
        ShareComActivity board = Robolectric.buildActivity(ShareComActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView targets = board.findViewById(R.id.rv_share_item_con);
        // The board shows its targets first. The notice about today's share arrives later with the
        // server's answer, so both conditions are awaited together.
        AppServer.settle(() -> targets.getChildCount() > 0 // and the notice, which comes with the server's answer
                && Screen.shows(board.getWindow().getDecorView(), "您今天还没有分享此帖，立即分享拿红包"));
        assertTrue(Screen.shows(board.getWindow().getDecorView(), "您今天还没有分享此帖，立即分享拿红包"));

        // shared to WeChat, whose answer comes back through the app's entry screen
        ((View) Screen.find(targets, "微信好友").getParent()).performClick();
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = BaseResp.ErrCode.ERR_OK;
        // A success reply is handed to onResp of a newly built entry screen, the route through
        // which WeChat's answer re-enters the app.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(sent);
        // The board finishing shows that the share result reached it. Only after that does the red
        // packet dialog exist.
        AppServer.settle(board::isFinishing);
        // The latest dialog is cast to RedDialogActivity, so that class is a Dialog subclass
        // despite its name.
        RedDialogActivity red = (RedDialogActivity) ShadowDialog.getLatestDialog();
        assertTrue(red.isShowing());
        View dialog = red.getWindow().getDecorView();
        assertTrue(Screen.texts(dialog).toString(), Screen.texts(dialog).containsAll(java.util.List.of("获得一个分享红包", "开")));
        // Opening the packet asks the server for its amount, which the test then awaits in num_tv.
        red.findViewById(R.id.openRed_tv).performClick();
        TextView money = red.findViewById(R.id.num_tv);
        // contentEquals compares the CharSequence directly, so spans or non-String text in the
        // view still match "2.00".
        AppServer.settle(() -> "2.00".contentEquals(money.getText()));
        assertEquals("2.00", money.getText().toString()); // the share packet's sum, not the reading one's
        assertTrue(Screen.texts(dialog).toString(), Screen.texts(dialog).containsAll(java.util.List.of("邀请好友抢红包", "看看大家的手气 >")));

        // the packet's poster, saved to the gallery
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started while opening
        }
        // The poster screen is started from the article's context, which is why its intent is read
        // from the article's queue.
        assertTrue(Screen.tap(red.findViewById(R.id.tv_share_poster)));
        Activity poster = Robolectric.buildActivity(SharePosterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The poster shows the same 2.00 amount the packet opened with.
        assertTrue(Screen.texts(poster).toString(), Screen.shows(poster, "2.00"));
        // Both storage permissions are granted before the save is tapped, so saving can write the
        // picture and end in the success toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions( // as a user who let it keep pictures
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Screen.click(poster, "保存到本地"));
        AppServer.settle(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatingRedPacketOverTheShareBoardIsClosedAndTheBoardShares() throws Exception {
        // The home screen is set up as a signed-in user before the article is read, so the
        // floating packet on the share board has the home feed's data behind it.
        SignedIn.returningUser();
        SignedIn.asTestUser();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainCcooActivity.class).putExtra("welcomeFlag", false);
        ActivityController<MainCcooActivity> main = Robolectric.buildActivity(MainCcooActivity.class, home).setup();
        AppServer.settle(() -> Screen.shows(main.get(), "城南家居"));
        // Home is paused before the article is built, the order the screens take when one opens
        // over the other.
        main.pause();
        Intent read = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class).putExtra("id", "5000");
        ActivityController<NewsInfoActivity> article = Robolectric.buildActivity(NewsInfoActivity.class, read).setup();
        AppServer.settle(() -> replies(article.get()) >= 20);
        while (shadowOf(article.get()).getNextStartedActivity() != null) {
            // screens started while opening
        }
        assertTrue(Screen.tap(article.get().findViewById(R.id.share_iv)));
        Intent share = shadowOf(article.get()).getNextStartedActivity();
        // The article is paused before the board is built, so only the board is in the resumed
        // state.
        article.pause();
        ShareComActivity board = Robolectric.buildActivity(ShareComActivity.class, share).setup().get();
        RecyclerView targets = board.findViewById(R.id.rv_share_item_con);
        AppServer.settle(() -> targets.getChildCount() > 0);
        // "城南家居" is the floating packet's band, and it is on the board before anything is closed.
        assertTrue(Screen.texts(board).toString(), Screen.shows(board, "城南家居"));
        // The tap fails because the packet's band covers the WeChat target. This is why the packet
        // has to be closed first.
        assertFalse(Screen.tap(Screen.find(targets, "微信好友"))); // the packet's band lies over the targets

        // its × shows once it has floated 20 s; its dialog's close choice hides it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(Screen.tap(board.findViewById(R.id.ivCloseHongBao)));
        View close = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.texts(close).toString(), Screen.texts(close).containsAll(java.util.List.of("去领取", "关闭")));
        // Choosing "关闭" in the dialog hides the band, so the line after it finds the text gone.
        assertTrue(Screen.click(close, "关闭"));
        assertFalse(Screen.shows(board, "城南家居"));

        // With the band gone, the same target now takes the tap.
        assertTrue(Screen.tap(Screen.find(targets, "微信好友")));
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(sent);
        AppServer.settle(board::isFinishing);
        RedDialogActivity red = (RedDialogActivity) ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(red.getWindow().getDecorView()).toString(), Screen.shows(red.getWindow().getDecorView(), "获得一个分享红包"));
    }

    @Test
    public void newerArticleScreenShowsTheArticleAndItsRedPackRule() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NNewsInfoActivity.class);
        intent.putExtra("id", "5000");
        // The newer article screen is fed the same id extra as NewsInfoActivity and shows the same
        // article's title.
        NNewsInfoActivity activity = Robolectric.buildActivity(NNewsInfoActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.title_text);
        // The title view starts empty and is filled from the server's answer, so its length tells
        // when the answer has arrived.
        AppServer.settle(() -> title.getText().length() > 0);
        assertEquals("城区新增三条公交线路 下月起试运行", title.getText().toString());
        assertTrue(Screen.shows(layout(activity.getWindow().getDecorView()), "分享本文到微信，领取城市网红包"));
    }

    @Test
    public void articleWithoutIdClosesAndCommentNeedsLogin() throws Exception {
        // a push or link without a usable id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class);
        // The literal text "null" is the id here. The toast and finishing are checked right after
        // setup with no settle, so the screen rejects the id during setup itself.
        intent.putExtra("id", "null");
        NewsInfoActivity noId = Robolectric.buildActivity(NewsInfoActivity.class, intent).setup().get();
        assertEquals("该城事不存在~", ShadowToast.getTextOfLatestToast());
        assertTrue(noId.isFinishing());

        // signed out, sending a comment asks for a login and sends nothing
        NewsInfoActivity activity = open("5000");
        AppServer.settle(() -> replies(activity) >= 20);
        View bar = activity.findViewById(R.id.bottom);
        ((EditText) bar.findViewById(R.id.reply_bottom_edittext)).setText("路过看看");
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started while opening
        }
        // Signed out, the submit starts the username login screen instead of posting.
        bar.findViewById(R.id.reply_bottom_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsernameLoginActivity.class.getName(), next.getComponent().getClassName());
        // The typed text is still in the box, so nothing was cleared as it would be after a post.
        assertEquals("路过看看", ((EditText) bar.findViewById(R.id.reply_bottom_edittext)).getText().toString());
    }

    @Test
    public void rewardEntryOpensTheRewardScreenForTheArticle() throws Exception {
        SignedIn.asTestUser();
        NewsInfoActivity activity = open("5000");
        AppServer.settle(() -> replies(activity) >= 20);
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started while opening
        }
        ListView list = ((XuantingListview) activity.findViewById(R.id.mainView)).listview;
        // scrollTo moves the list until the reward entry's text is on screen, so that shang_tv can
        // be tapped.
        assertTrue(Screen.scrollTo(list, "打赏鼓励TA分享"));
        assertTrue(Screen.tap(activity.findViewById(R.id.shang_tv)));

        Intent reward = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        // The article was opened with the string "5000", and the reward screen receives it as the
        // int extra "ID" with the value 5000. The default of 0 makes a missing extra fail.
        assertEquals(5000, reward.getIntExtra("ID", 0));
    }

    @Test
    public void articleWithACardOfAnUnlistedKindStillShowsWhole() throws Exception {
        // Article 5022 includes a card of a kind the screen has no special layout for.
        NewsInfoActivity activity = open("5022");
        AppServer.settle(() -> Screen.shows(activity, "便民服务站开通预约上门服务"));
        ListView list = ((XuantingListview) activity.findViewById(R.id.mainView)).listview;
        // Reaching the reward entry at the end of the list shows that the rows after that card
        // were still built.
        assertTrue(Screen.scrollTo(list, "打赏鼓励TA分享"));
    }

    @Test
    public void articleLeftBeforeItsBodyComesIsStillKeptForTheHistory() throws Exception {
        // A TestScheduler takes the place of the io scheduler. Work scheduled on io waits until
        // triggerActions, which lets the screen be destroyed before its body request runs.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            Intent read = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class).putExtra("id", "5002");
            // Destroyed right after setup, while the body's io work is still queued.
            Robolectric.buildActivity(NewsInfoActivity.class, read).setup().destroy(); // before its body is asked for
            // Runs the queued io work only after the screen is gone.
            io.triggerActions();
        } finally {
            // Reset in finally so that later tests get the normal schedulers even when this one
            // fails.
            RxJavaPlugins.reset();
        }
        // Even with no body loaded, the screen started the detail cache service, which is read
        // from the application's queue of started services.
        Intent cache = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DetailCacheService.class.getName(), cache.getComponent().getClassName());
    }

    /**
     * Draws row i of the comments with no view to reuse, so each call inflates a fresh row. Here i
     * counts comments, not header rows.
     */
    private static boolean rowShows(NewsInfoActivity activity, int i, String text) {
        ListView list = ((XuantingListview) activity.findViewById(R.id.mainView)).listview;
        return shows(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list), text);
    }

}
