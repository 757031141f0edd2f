/*
 * Drives the thread screen and the screens it opens: a floor's replies, the share panel, the
 * report dialog and the sign-up form. Each runs against the server started once for the class, and
 * the test user signs in before each test. Most tests open thread 5001 through openThread, which
 * waits for its title, more than ten adapter rows and a hidden loading view. Others open 5002 or
 * 5003 for the cases with less content, or reach a thread from the forum tab through BbsScreens.
 * Sends are checked on screen (toast, cleared box) and again by asking the server directly through
 * server.answer. Two tests point Constants at an address where nothing answers and restore
 * server.url() in a finally block, because that address is shared by every later test.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.common.share.ShareComActivity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.x5.X5WebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import server.StandInServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A thread as a board's list or the forum tab opens it: body, vote, sign-up, replies, a floor's replies, replying (with an expression too), share and report. */
@RunWith(RobolectricTestRunner.class)
public class BbsThreadTest {

    /**
     * Kept from startServer so that tests can restore the server address after pointing it
     * elsewhere, and can query stored lists through answer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Screen.startFresco();
        // Runs before every test, so each test starts signed in as the test user.
        SignedIn.asTestUser();
    }

    private static Activity openThread() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsTieInformation.class);
        // Thread 5001 carries the vote, the sign-up, two pinned replies and more than one page of
        // replies, which most tests here rely on.
        intent.putExtra("id", 5001);
        Activity activity = Robolectric.buildActivity(BbsTieInformation.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        // All three parts must hold. The title can show before the reply rows arrive, and more
        // than ten adapter rows (headers included) means the first reply page is in. The loading
        // view's hiding is waited on so that later scrolling starts from a settled list.
        AppServer.settle(() -> Screen.find(activity.getWindow().getDecorView(), "湿地公园亲子观鸟活动") != null
                && list.getAdapter() != null && list.getAdapter().getCount() > 10
                && activity.findViewById(R.id.loadingView).getVisibility() == View.GONE); // it goes once the screen has put back the read position
        return activity;
    }

    @Test
    public void threadShowsBodyVoteSignUpRepliesAndFloorReplies() throws Exception {
        Activity activity = openThread();
        ListView thread = activity.findViewById(R.id.listview); // body, vote and sign-up, as a finger scrolls to them
        // Each scrollTo must find its text. That shows the body, the vote count and the sign-up
        // deadline all render inside the one list.
        assertTrue(Screen.scrollTo(thread, "木栈道"));
        assertTrue(Screen.scrollTo(thread, "30人参与投票"));
        assertTrue(Screen.scrollTo(thread, "报名截止时间：2026-12-19"));
        // inReplies builds rows through the adapter, so this finds the floor reply even when its
        // row is off screen.
        assertNotNull(inReplies(activity, "说得对，我也这么觉得"));
        assertTrue(Screen.scrollTo(thread, "我家附近也有")); // a reply: the replier's face beside the name and time, over the words
        View row = Screen.find(thread, "我家附近也有");
        // Climbs to the list's direct child, which is the whole reply row. The face, place and
        // floor number are then looked up within that one row.
        while (row.getParent() != thread) {
            row = (View) row.getParent();
        }
        View face = row.findViewById(R.id.image_tou);
        assertTrue(Screen.sees(face) && face.getHeight() >= PublicUtils.dip2px(24));
        assertTrue(Screen.shows(row, "南湖边") && Screen.shows(row, "4楼"));
        // Clicking the floor reply's text starts the floor screen. openFloor then reads that
        // started intent, not anything on this screen.
        inReplies(activity, "同意楼上").performClick();
        Activity floorScreen = openFloor(activity);
        assertNotNull(Screen.find(floorScreen.getWindow().getDecorView(), "同意楼上"));
    }

    /**
     * The fixed 360x640 dp xhdpi window is 720x1280 px at 2 px per dp. This gives the list a known
     * height for the half-height scrolling below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pinnedRepliesShowWholeWithFaceNameTextAndFloorReplies() throws Exception {
        Activity activity = openThread();
        ListView thread = activity.findViewById(R.id.listview);
        RecyclerView pinned = activity.findViewById(R.id.zhiding_ry);
        // Waits until the pinned list's adapter holds both pinned replies before any scrolling
        // starts.
        AppServer.settle(() -> pinned.getAdapter().getItemCount() == 2);
        // Scrolls by half a list height at most 40 times. It stops once the pinned list is
        // attached under the activity's window and visible, not merely laid out somewhere
        // detached.
        for (int i = 0; i < 40 && !(pinned.getRootView() == activity.getWindow().getDecorView() && Screen.sees(pinned)); i++) {
            thread.scrollListBy(thread.getHeight() / 2); // as a finger scrolls down to them
        }
        int[] at = new int[2];
        int[] top = new int[2];
        pinned.getLocationInWindow(at);
        thread.getLocationInWindow(top);
        // The difference between the two window y positions is how far the pinned list sits below
        // the list's top. For example, pinned at 900 and list top at 100 gives a scroll of 800,
        // which brings the pinned list to the top.
        thread.scrollListBy(at[1] - top[1]); // the pinned replies at the top of the list
        assertTrue(Screen.sees(pinned));
        assertEquals(2, pinned.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = pinned.getChildAt(i);
            assertTrue(row.getBottom() <= pinned.getHeight()); // the list wraps its rows: none cut at its foot
            View face = row.findViewById(R.id.image_tou);
            assertTrue(Screen.sees(face) && face.getHeight() >= PublicUtils.dip2px(24));
            // The message argument prints the row's texts if the check fails. Each pinned row must
            // show the floor reply and its +1.
            assertTrue(Screen.texts(row).toString(), Screen.shows(row, "同意楼上") && Screen.shows(row, "+1"));
        }
        View first = pinned.getChildAt(0);
        // Order matters: only the first pinned row carries this user name and reply text.
        assertTrue(Screen.texts(first).toString(), Screen.shows(first, "小城故事") && Screen.shows(first, "说得对，我也这么觉得"));
    }

    /** A thread as a board's list opens it, once its title shows. */
    private static Activity openThread(int id, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsTieInformation.class).putExtra("id", id);
        Activity activity = Robolectric.buildActivity(BbsTieInformation.class, intent).setup().get();
        // Unlike the no-argument openThread, this doesn't require more than ten rows, so threads
        // with few replies or no pinned replies also open.
        AppServer.settle(() -> Screen.find(activity.getWindow().getDecorView(), title) != null
                && activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void aThreadWithoutPinnedRepliesShowsNone() throws Exception {
        Activity activity = openThread(5002, "求推荐靠谱的装修公司");
        AppServer.awaitAnswers(); // the pinned replies' answer
        // Idles the main looper after the answers are in, so the callback that fills the pinned
        // adapter has run before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pinned = activity.findViewById(R.id.zhiding_ry);
        assertEquals(0, pinned.getAdapter().getItemCount());
        // isShown is false when the view or any ancestor isn't visible, so the empty pinned list
        // must be hidden, not just empty.
        assertFalse(pinned.isShown());
    }

    @Test
    public void aThreadWithoutVoteOrSignUpShowsNeither() throws Exception {
        ListView list = openThread(5003, "老城区的早餐店").findViewById(R.id.listview); // not 5001's vote and sign-up
        // Scrolls through the whole list without finding a vote count.
        assertFalse(Screen.scrollTo(list, "参与投票"));
        // Returns to the top, so that the second search covers the whole list again and proves
        // 5001's title isn't in this thread.
        list.setSelection(0);
        assertFalse(Screen.scrollTo(list, "湿地公园亲子观鸟活动"));
    }

    @Test
    public void aThreadWhoseLoadFailsOffersToTryAgain() throws Exception {
        Constants.setServerAddress("http://127.0.0.1:9/"); // nothing answers there
        Activity activity;
        try {
            activity = Robolectric.buildActivity(BbsTieInformation.class,
                    new Intent(RuntimeEnvironment.getApplication(), BbsTieInformation.class).putExtra("id", 5002)).setup().get();
            // Waits until the loading text is gone, meaning the failed request has ended in the
            // screen's error state.
            AppServer.settle(() -> !Screen.shows(activity, "加载中…"));
        } finally {
            // Restored in finally, so a failed wait can't leave later tests pointing at the dead
            // address. The retry below therefore reaches the real server.
            Constants.setServerAddress(server.url());
        }
        // The retry runs after the address is restored, so it loads 5002 and the error text must
        // give way to its title.
        assertTrue(Screen.click(activity, "加载失败，点击重试"));
        AppServer.settle(() -> Screen.shows(activity, "求推荐靠谱的装修公司"));
        assertFalse(Screen.shows(activity, "加载失败，点击重试"));
    }

    @Test
    public void aReplyTheModeratorPinsShowsAmongThePinnedRepliesWhenTheThreadIsOpenedAgain() throws Exception {
        String words = "不翻汤最地道";
        ListView list = openThread(5003, "老城区的早餐店").findViewById(R.id.listview); // a thread with no pinned replies
        AppServer.settle(() -> Screen.scrollTo(list, words)); // its replies come after its title
        assertTrue(Screen.scrollTo(list, words));
        View reply = Screen.find(list, words);
        // Climbs to the first long-clickable ancestor, which owns the long press that opens the
        // moderator's menu.
        while (!reply.isLongClickable()) {
            reply = (View) reply.getParent();
        }
        assertTrue(Screen.sees(reply) && reply.performLongClick()); // the moderator's long press on the reply
        // The menu is a PopupWindow, not a dialog, so it is found through the application shadow's
        // latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screen.texts(menu).toString(), Screen.click(menu, "置顶"));
        // The pin duration comes up as a dialog, and both the duration and the confirm taps go to
        // its decor view.
        View days = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.click(days, "置顶7天"));
        assertTrue(Screen.click(days, "确定"));
        // Makes sure the pin request has reached the server before the thread is opened a second
        // time.
        AppServer.awaitAnswers();

        // A new activity for the same thread, so its pinned list comes from a fresh request to the
        // server.
        RecyclerView pinned = openThread(5003, "老城区的早餐店").findViewById(R.id.zhiding_ry);
        AppServer.settle(() -> pinned.getAdapter().getItemCount() == 1);
        assertEquals(1, pinned.getAdapter().getItemCount());
        assertTrue(pinned.isShown());
        // Creates a holder and binds position 0 into it directly, so the check doesn't depend on
        // the RecyclerView having laid out its row.
        RecyclerView.ViewHolder row = pinned.getAdapter().createViewHolder(pinned, pinned.getAdapter().getItemViewType(0));
        pinned.getAdapter().bindViewHolder(row, 0);
        assertNotNull(Screen.first(row.itemView, TextView.class, text -> text.getText().toString().contains(words)));
    }

    @Test
    public void shareRowsWeChatHandsTheThreadToWeChat() throws Exception {
        Activity activity = openThread();
        ListView thread = activity.findViewById(R.id.listview);
        View weixin = activity.findViewById(R.id.weixin);
        assertTrue(Screen.scrollTo(thread, "朋友圈"));
        // The SDK log must be empty before the click, so any sendReq entry afterwards comes from
        // this tap.
        assertTrue(weChatSent().isEmpty());
        assertTrue(Screen.click(weixin, "微信"));
        AppServer.settle(() -> !weChatSent().isEmpty());
        // the thread is handed to WeChat's SDK, which sends it on to WeChat where WeChat is installed (not on this host)
        assertEquals("sendReq failed for wechat app signature check failed", weChatSent().get(0).msg);
    }

    private static java.util.List<ShadowLog.LogItem> weChatSent() {
        // Copies the SDK tag's log so that removeIf leaves ShadowLog's own list unchanged, then
        // keeps only the sendReq messages.
        java.util.List<ShadowLog.LogItem> sent = new java.util.ArrayList<>(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10"));
        sent.removeIf(item -> !item.msg.startsWith("sendReq"));
        return sent;
    }

    @Test
    public void pictureLongPressPopupSavesThePictureAndCancelCloses() throws Exception {
        BbsTieInformation activity = (BbsTieInformation) openThread();
        // Takes the first X5WebView and its underlying android WebView, whose shadow can be given
        // a hit-test result.
        android.webkit.WebView body = (android.webkit.WebView) Screen.first(activity.getWindow().getDecorView(), X5WebView.class, view -> true).getView();
        // Makes the page report an image hit at the server's blue.png, as a press on that picture
        // in the body would.
        shadowOf(body).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, server.url() + "files/blue.png"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions( // as a user who let it keep pictures
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(longPress(body)); // on the picture in the thread's body
        // imageIdentifyPop is read straight from the activity, which is why openThread's result is
        // cast to BbsTieInformation.
        PopupWindow pop = activity.imageIdentifyPop;
        View panel = pop.getContentView();
        assertTrue(Screen.texts(panel).toString(), Screen.texts(panel).containsAll(java.util.List.of("好友", "微信", "朋友圈", "保存图片", "取消")));
        assertTrue(Screen.click(panel, "保存图片"));
        // Choosing save closes the popup at once. The save finishes later, so the test waits on
        // the toast.
        assertFalse(pop.isShowing());
        AppServer.settle(() -> "图片保存成功~".equals(BbsScreens.toast()));
        assertEquals("图片保存成功~", BbsScreens.toast());
        // The save folder must hold exactly one file afterwards.
        assertEquals(1, new java.io.File(StroageUtil.getSavePhotoPath()).list().length);

        assertTrue(longPress(body));
        PopupWindow again = activity.imageIdentifyPop;
        // A second long press must show the popup again, and cancel must close it.
        assertTrue(again.isShowing());
        assertTrue(Screen.click(again.getContentView(), "取消"));
        assertFalse(again.isShowing());
    }

    /** A long press on a web page, which the page's view hands to its long-press listener on a phone (Robolectric's web view doesn't). */
    private static boolean longPress(android.webkit.WebView page) {
        return shadowOf(page).getOnLongClickListener().onLongClick(page);
    }

    /** The first text in the thread's reply rows (as the list binds them) that contains text. */
    private static TextView inReplies(Activity thread, String text) {
        ListView list = thread.findViewById(R.id.listview);
        TextView found = null;
        // Walks only the positions between the header and footer views, building each row with a
        // null convertView. The first match is kept; later rows are still built but ignored.
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount() - list.getFooterViewsCount(); row++) {
            found = found != null ? found : Screen.find(list.getAdapter().getView(row, null, list), text);
        }
        return found;
    }

    private static Activity openFloor(Activity thread) throws Exception {
        // Consumes the next started intent, so this must follow the click that started the floor
        // screen.
        Intent floor = shadowOf(thread).getNextStartedActivity();
        assertEquals(BbsChildMore.class.getName(), floor.getComponent().getClassName());
        Activity floorScreen = Robolectric.buildActivity(BbsChildMore.class, floor).setup().get();
        // Waits for the floor's +1 reply text, which shows the floor's replies are on screen.
        AppServer.settle(() -> Screen.find(floorScreen.getWindow().getDecorView(), "+1") != null);
        return floorScreen;
    }

    @Test
    public void floorReplyIsSentAndShownInTheFloor() throws Exception {
        Activity thread = openThread();
        inReplies(thread, "同意楼上").performClick();
        Activity floor = openFloor(thread);
        EditText box = floor.findViewById(R.id.reply_bottom_edittext);
        // Submitting with the box empty must only toast.
        floor.findViewById(R.id.reply_bottom_submit).performClick();
        assertEquals("请说点什么吧~", BbsScreens.toast());

        box.setText("周日也开放吗");
        assertTrue(Screen.tap(floor.findViewById(R.id.reply_bottom_submit)));
        // The box empties once the reply is sent, and that is the condition waited on before the
        // toast is read.
        AppServer.settle(() -> box.getText().length() == 0);
        assertEquals("回帖成功", BbsScreens.toast());
        // under the floor's other replies, on the window
        TextView sent = Screen.first(floor.findViewById(R.id.listview), TextView.class, row -> row.getText().toString().contains("周日也开放吗"));
        assertTrue(sent != null && Screen.sees(sent));
        // kept in this floor's replies, not in another floor's
        assertTrue(floorReplies("9001").contains("周日也开放吗"));
        assertFalse(floorReplies("9002").contains("周日也开放吗"));
        // the title bar's back control closes the floor screen
        assertTrue(Screen.tap(floor.findViewById(R.id.btn_back)));
        assertTrue(floor.isFinishing());
    }

    @Test
    public void aFloorOpenedFromAPushOffersItsRepliesPastTheFirstPage() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), BbsChildMore.class);
        // With isPush, the floor opens straight from tId and rId, without a thread screen before
        // it.
        push.putExtra("isPush", true).putExtra("tId", 5001).putExtra("rId", 9401); // a floor with 22 replies
        Activity floor = Robolectric.buildActivity(BbsChildMore.class, push).setup().get();
        View page = floor.findViewById(R.id.scrollview);
        // Waits for the 20th reply, the last of the first page. Twenty-two replies at 20 per page
        // leave 2, hence the button's text.
        AppServer.settle(() -> Screen.first(page, TextView.class, row -> row.getText().toString().contains("白鹭照片第20张")) != null);
        assertTrue(Screen.scrollTo(page, "点击查看更多2条回复")); // under the first 20
        assertTrue(Screen.click(page, "点击查看更多2条回复"));
        AppServer.settle(() -> Screen.first(page, TextView.class, row -> row.getText().toString().contains("白鹭照片第22张")) != null);
        assertTrue(Screen.scrollTo(page, "白鹭照片第22张"));
    }

    private static String floorReplies(String replyID) throws Exception {
        // Page 1 of 20 replies to one floor of thread 5001. The answer is turned into a string and
        // searched.
        JSONObject floor = new JSONObject().put("topicID", 5001).put("replyID", replyID).put("curPage", 1).put("pageSize", 20);
        return server.answer(Parameter.createnewsParam("PHSocket_GetBBSTopicReplyToReplyList", floor)).toString();
    }

    @Test
    public void voteNeedsAChoiceAndCountsIt() throws Exception {
        // the screen keeps the chosen option in a static field: start with none chosen
        java.lang.reflect.Field chosen = BbsTieInformation.class.getDeclaredField("xuanxiang");
        chosen.setAccessible(true);
        // Clears the static before the screen opens, so a choice left by an earlier test can't let
        // the first tap vote.
        chosen.set(null, "");
        Activity thread = BbsScreens.threadFromForumTab("周末去哪儿玩");
        ListView list = thread.findViewById(R.id.listview);
        assertTrue(Screen.scrollTo(list, "30人参与投票"));
        assertEquals(1, java.util.Collections.frequency(Screen.texts(list), "木栈道")); // each option once, no bar before voting
        TextView state = thread.findViewById(R.id.vote_text_state);
        View button = thread.findViewById(R.id.vote_image_btn);
        assertEquals("投票", state.getText().toString()); // the word on the button
        assertTrue(Screen.sees(state));
        assertTrue(Screen.tap(button));
        // Tapping with no option chosen must only toast and not send a vote.
        assertEquals("请至少选择1个投票选项~", BbsScreens.toast());

        // Picks the choice_danxuan option, then taps the same button again to send.
        assertTrue(Screen.tap(thread.findViewById(R.id.choice_danxuan)));
        assertTrue(Screen.tap(button));
        AppServer.settle(() -> "已投".contentEquals(state.getText()));
        assertEquals("已投", state.getText().toString());
        // Once voted, the count text must start with 13 votes.
        assertTrue(((TextView) thread.findViewById(R.id.toupiao_content)).getText().toString().startsWith("13票"));
    }

    @Test
    public void moreMenuSharesAndReportsTheThread() throws Exception {
        Activity thread = openThread();
        thread.findViewById(R.id.btn_more).performClick();
        // The more button starts the share panel activity, which is then built from that same
        // intent.
        Intent panel = shadowOf(thread).getNextStartedActivity();
        assertEquals(ShareComActivity.class.getName(), panel.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(ShareComActivity.class, panel).setup().get();
        AppServer.settle(() -> Screen.find(share.getWindow().getDecorView(), "微信好友") != null);
        assertNotNull(Screen.find(share.getWindow().getDecorView(), "微信好友"));

        // the deal row shows one item at a time: bind the report item as the row would
        RecyclerView deals = share.findViewById(R.id.rv_deal_item_con);
        // Creates and binds each item off screen. Only the one showing the report text is clicked,
        // and the loop still runs over the rest.
        for (int i = 0; i < deals.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder item = deals.getAdapter().createViewHolder(deals, deals.getAdapter().getItemViewType(i));
            deals.getAdapter().bindViewHolder(item, i);
            if (Screen.find(item.itemView, "举报") != null) {
                item.itemView.performClick();
            }
        }
        // Idles the main looper so any work the click queued has run and the report dialog is the
        // latest one.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog report = ShadowDialog.getLatestDialog();
        // The first submit, with no reason chosen, must only toast. layout1 then picks a reason
        // before the second submit.
        report.findViewById(R.id.submit_textview).performClick();
        assertEquals("请选择举报内容", BbsScreens.toast());
        report.findViewById(R.id.layout1).performClick();
        report.findViewById(R.id.submit_textview).performClick();
        AppServer.settle(() -> "举报成功".equals(BbsScreens.toast()));
        assertEquals("举报成功", BbsScreens.toast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the window Screen lays out (720x1280), so a frame keeps the list where it is scrolled to
    public void replyTabsAndOrderSwitchTheList() throws Exception {
        Activity activity = openThread();
        ListView thread = activity.findViewById(R.id.listview); // the menu over the replies, as a finger scrolls to it
        assertTrue(Screen.scrollTo(thread, "只看楼主"));
        int[] at = new int[2];
        Screen.find(thread, "只看楼主").getLocationInWindow(at);
        // at[1] is the label's y in the window. Scrolling by at[1] minus a third of the list
        // height leaves the label a third of the way down. For example, a label at 1000 in a 1200
        // px list scrolls by 600 and ends at 400.
        thread.scrollListBy(at[1] - thread.getHeight() / 3); // on up from the window's foot, where the reply bar lies over the list
        assertTrue(Screen.click(thread, "最赞"));
        // The tap must check the radio button itself, not only start a reload.
        assertTrue(((RadioButton) Screen.find(thread, "最赞")).isChecked());
        AppServer.settle(() -> inReplies(activity, "说得对，我也这么觉得") != null);
        assertNotNull(inReplies(activity, "说得对，我也这么觉得"));
        // After tapping the order control, the list must show 倒序 and the 最新 tab must be checked.
        assertTrue(Screen.click(thread, "正序"));
        assertTrue(Screen.shows(thread, "倒序"));
        assertTrue(((RadioButton) Screen.find(thread, "最新")).isChecked());
    }

    @Test
    public void repliesLoadTheirNextPageAtTheEnd() throws Exception {
        Activity activity = openThread();
        ListView list = activity.findViewById(R.id.listview);
        int firstPage = list.getAdapter().getCount();
        // Selects the last adapter row and idles so layout runs.
        list.setSelection(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Then calls the list's scroll listener with SCROLL_STATE_IDLE directly, as a scroll
        // stopping at the foot would.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The count grows past the first page's row count only once the next page is added.
        AppServer.settle(() -> list.getAdapter().getCount() > firstPage);
        assertTrue(list.getAdapter().getCount() > firstPage);
    }

    @Test
    public void replyIsSentAndKeptForTheThread() throws Exception {
        Activity activity = openThread();
        EditText box = activity.findViewById(R.id.reply_bottom_edittext);
        // An empty box must only toast.
        activity.findViewById(R.id.reply_bottom_submit).performClick();
        assertEquals("内容不能为空~", BbsScreens.toast());

        box.setText("周六上午去，带上望远镜");
        activity.findViewById(R.id.reply_bottom_submit).performClick();
        // Either sign counts as done: the success toast or the emptied box.
        AppServer.settle(() -> "回帖成功".equals(BbsScreens.toast()) || box.getText().length() == 0);
        assertEquals("", box.getText().toString());

        JSONObject list = new JSONObject();
        list.put("topicID", 5001);
        list.put("curPage", 1);
        list.put("pageSize", 20);
        // The server's stored page 1 for thread 5001. Its first entry must be the new reply,
        // carrying a non-empty ReplyID.
        JSONObject first = new JSONObject(server.answer(Parameter.createnewsParam("PHSocket_GetBBSReplyList", list)).toString())
                .getJSONArray("ServerInfo").getJSONObject(0);
        assertEquals("周六上午去，带上望远镜", first.getString("ReplyMemo"));
        assertTrue(first.getString("ReplyID").length() > 0);
        list.put("topicID", 5002); // another thread's replies leave it out
        assertFalse(server.answer(Parameter.createnewsParam("PHSocket_GetBBSReplyList", list)).toString().contains("周六上午去，带上望远镜"));
    }

    @Test
    public void replyWithAnExpressionShowsItsPicture() throws Exception {
        Activity activity = openThread();
        EditText box = activity.findViewById(R.id.reply_bottom_edittext);
        // the expression panel puts the picked expression's tag (pack 601's red1) in the box
        box.setText("我也去看鸟[:601_red1:]");
        activity.findViewById(R.id.reply_bottom_submit).performClick();
        AppServer.settle(() -> box.getText().length() == 0);

        // the thread opened again: the reply is first among its replies
        ListView list = openThread().findViewById(R.id.listview);
        View reply = null;
        // Stops at the first row that shows the reply's words, skipping the header and footer
        // positions.
        for (int row = list.getHeaderViewsCount(); reply == null && row < list.getAdapter().getCount() - list.getFooterViewsCount(); row++) {
            View view = list.getAdapter().getView(row, null, list);
            reply = Screen.shows(view, "我也去看鸟") ? view : null;
        }
        assertNotNull(reply);
        // The tag must not be shown as the 表情图片 text; the message prints the row's texts on
        // failure.
        assertFalse(Screen.texts(reply).toString(), Screen.shows(reply, "[表情图片]"));
        // The picture is the first SimpleDraweeView inside the row's gif_lay, and it must be
        // visible.
        View picture = Screen.first(reply.findViewById(R.id.gif_lay), SimpleDraweeView.class, view -> true);
        assertTrue(picture != null && Screen.sees(picture));
    }

    @Test
    public void signUpChecksItsFieldsAndIsSent() throws Exception {
        Activity thread = BbsScreens.threadFromForumTab("周末去哪儿玩");
        ListView list = thread.findViewById(R.id.listview);
        assertTrue(Screen.scrollTo(list, "我要报名"));
        assertTrue(Screen.click(list, "我要报名"));
        // The sign-up button starts BbsHuodongBmActivity, and the form is built from that started
        // intent.
        Intent intent = shadowOf(thread).getNextStartedActivity();
        assertEquals(BbsHuodongBmActivity.class.getName(), intent.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(BbsHuodongBmActivity.class, intent).setup().get();
        // Both required fields must carry the * mark.
        assertTrue(Screen.texts(form).toString(), Screen.texts(form).containsAll(java.util.List.of("*真实姓名：", "*联系手机：")));

        assertTrue(Screen.click(form, "提交"));
        // An empty form is refused on the name first.
        assertEquals("请填写姓名", BbsScreens.toast());
        type(form, R.id.name, "王小满");
        type(form, R.id.tel, "12345");
        assertTrue(Screen.click(form, "提交"));
        // Once a name is in, 12345 is refused as a phone number.
        assertEquals("请填写正确手机号", BbsScreens.toast());

        // An 11-digit number passes, and the form is then sent.
        type(form, R.id.tel, "13800000001");
        assertTrue(Screen.click(form, "提交"));
        AppServer.settle(() -> "报名成功~".equals(BbsScreens.toast()));
        assertEquals("报名成功~", BbsScreens.toast());
    }

    @Test
    public void anEventWithTwoOwnFieldsOpensItsSignUpForm() throws Exception {
        // as the thread opens it for an event that titles two of its five own fields
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsHuodongBmActivity.class)
                .putExtra("kaiguan", "[1,1,0,0,0,0,1,1,0,0,0]").putExtra("other", "单位,职业,,,").putExtra("id", 5001)
                .putExtra("must", "[1,1,0,0,0,0,0,0,0,0,0]").putExtra("sort", "[1,2,3,4,5,6,7,8,9,10,11]");
        // other holds comma-separated titles for the event's own fields, with empty entries left
        // untitled. The form must label the two titled ones beside the required name.
        Activity form = Robolectric.buildActivity(BbsHuodongBmActivity.class, intent).setup().get();
        assertTrue(Screen.texts(form).toString(), Screen.texts(form).containsAll(java.util.List.of("*真实姓名：", "单位：", "职业：")));
    }

    @Test
    public void aSignUpPhotoThatFailsToUploadOffersToResume() throws Exception {
        // as the thread opens it for an event that asks for a photo
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsHuodongBmActivity.class)
                .putExtra("kaiguan", "[1,1,1,0,0,0,0,0,0,0,0]").putExtra("other", ",,,,").putExtra("id", 5001)
                .putExtra("must", "[1,1,0,0,0,0,0,0,0,0,0]").putExtra("sort", "[1,2,3,4,5,6,7,8,9,10,11]");
        // The form is only built, not kept; it is left running to receive the EventBus post below.
        Robolectric.buildActivity(BbsHuodongBmActivity.class, intent).setup();
        File photo = File.createTempFile("face", ".jpg"); // what the picker hands back
        // Writes an 8x8 RGB jpg so the picked path points at a real image file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MutiMediaUploadView.MutiMediaEntity picked = new MutiMediaUploadView.MutiMediaEntity();
        picked.setPath(photo.getPath());
        Constants.setServerAddress("http://127.0.0.1:9/"); // nothing answers there, so the upload fails
        try {
            // Posts the picked list on the default EventBus while the address points nowhere.
            EventBus.getDefault().post(new ArrayList<>(Collections.singletonList(picked)));
            AppServer.settle(() -> resumePrompt() != null);
        } finally {
            // Restored in finally, so a failed wait can't leave later tests pointing at the dead
            // address.
            Constants.setServerAddress(server.url());
        }
        assertNotNull(resumePrompt()); // it names the photo that did not go up
    }

    /** The shown prompt that offers to upload the photos that failed again, or null. */
    private static Dialog resumePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a dialog that is still showing counts, and its text must report 0 uploaded and
            // 1 left.
            if (dialog.isShowing() && Screen.shows(dialog.getWindow().getDecorView(), "抱歉！上传成功0张，还有1张未上传")) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the field, as a user does before typing, and types text into it. */
    private static void type(Activity screen, int field, String text) {
        EditText box = screen.findViewById(field);
        // The tap must succeed, showing the field is on screen, before the text is set.
        assertTrue(Screen.tap(box));
        box.setText(text);
    }
}
