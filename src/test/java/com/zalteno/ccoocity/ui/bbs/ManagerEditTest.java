/*
 * Drives a moderator's tools for forum threads under Robolectric, against one server started for
 * the whole class, with Fresco started and the test user signed in before each test. Most tests
 * reach the 帖子管理 menu through openMenu or menuOf, click an entry, and take the screen it started
 * with next, which drains the application's queue of started intents until one of the wanted class
 * turns up. Each operation is confirmed through tapInDialog. The test then settles on the screen
 * finishing and reads the toast, and for moves and deletes it also asks the server for board
 * lists. Every helper pops from the same queue of started intents, so intents skipped by one call
 * are gone for the next.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.bbs.manager.LockActivity;
import com.zalteno.ccoocity.ui.bbs.manager.TieziShanchuActivity;
import com.zalteno.ccoocity.ui.bbs.manager.TieziZhuanyiActivity;
import com.zalteno.ccoocity.ui.bbs.manager.UserManagerActivity;
import com.zalteno.ccoocity.ui.bbs.manager.ZhidingActivity;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsEditActicity;
import com.zalteno.ccoocity.ui.common.share.ShareComActivity;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;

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

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A moderator's menu for a thread, as the thread's more panel opens it from the forum tab (the stand-in's
 * ccoo_test moderates the boards): locking, pinning, moving, deleting and editing the thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerEditTest {

    /**
     * Static because it is started once in startServer; tests query its thread lists directly
     * through answer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test, so a move or delete done by one test stays for later ones;
        // those two tests each work on a thread (5026, 5027) that no other test opens.
        server = AppServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Screen.startFresco();
        // Runs before each test, so each one starts with Fresco started and the test user signed
        // in, whatever order JUnit runs them in.
        SignedIn.asTestUser();
    }

    /** Taps the button labelled label in the dialog showing last (a confirmation's 确定, whose question may hold the word too). */
    private static void tapInDialog(String label) {
        // The label doubles as the assert message, so a failed tap names the missing button; only
        // the latest dialog's decor view is searched, not an older dialog still showing.
        assertTrue(label, Screen.tap(Screen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label)));
    }

    /** The screen of type screen that the last tap started (a thread screen may have started others before). */
    private static <T extends Activity> T next(Class<T> screen) {
        // getNextStartedActivity pops intents in the order they were started; intents of other
        // classes are discarded for good, and when the queue runs dry intent becomes null and the
        // assert below fails with the class name.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(screen.getSimpleName() + " not started", intent != null);
        // Built from the started intent itself, so its extras reach the screen; setup takes it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The thread's 帖子管理 menu: the thread tapped in the forum tab, its more button, 帖子管理 in the panel. */
    private static Activity openMenu(String title, int topicID) throws Exception {
        return menuOf(BbsScreens.threadFromForumTab(title), topicID);
    }

    /** The 帖子管理 menu of a thread screen already open: its more button, 帖子管理 in the panel. */
    private static Activity menuOf(Activity thread, int topicID) throws Exception {
        assertTrue(Screen.tap(thread.findViewById(R.id.btn_more)));
        ShareComActivity panel = next(ShareComActivity.class);
        assertTrue(Screen.texts(panel).toString(), Screen.click(panel, "帖子管理"));
        // each thread screen still open takes the panel's event: the one of this thread opens the menu
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Several thread screens may each start a menu; only the intent whose topicID extra equals
        // topicID is kept, and the default 0 never matches a real id. This loop has no null check,
        // so if no match is queued it ends in a NullPointerException rather than an assert
        // message.
        while (!ManagerEditActivity.class.getName().equals(intent.getComponent().getClassName()) || intent.getIntExtra("topicID", 0) != topicID) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity menu = Robolectric.buildActivity(ManagerEditActivity.class, intent).setup().get();
        // The menu is handed back only once 帖子锁定 shows, so callers can click its entries straight
        // away.
        AppServer.settle(() -> Screen.shows(menu, "帖子锁定"));
        return menu;
    }

    /**
     * Asks the server for board 0's first page with pageSize 100; the whole answer becomes one
     * string, so contains matches a title anywhere in it.
     */
    private static String boardThreads() throws Exception {
        return server.answer("{\"Method\":\"PHSocket_GetBBSTopicList\",\"Param\":{\"boardID\":0,\"curPage\":1,\"pageSize\":100}}").toString();
    }

    private static LockActivity openLock() throws Exception {
        Activity menu = openMenu("周末去哪儿玩", 5001);
        assertTrue(Screen.click(menu, "帖子锁定"));
        return next(LockActivity.class);
    }

    @Test
    public void lockingAThreadIsSentAndClosesTheTools() throws Exception {
        LockActivity lock = openLock();
        // The first 确定 is on the lock screen; tapInDialog then confirms in the dialog it opens.
        assertTrue(Screen.click(lock, "确定"));
        tapInDialog("确定");
        // The toast is read only after the lock screen has begun finishing.
        AppServer.settle(lock::isFinishing);
        assertEquals("操作成功", BbsScreens.toast());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void choosingTheStateTheThreadHasGetsItsMessage() throws Exception {
        LockActivity lock = openLock();
        // Choosing 取消锁定 for this thread gives its message without a dialog being tapped: the toast
        // is read straight after 确定.
        assertTrue(Screen.click(lock, "取消锁定"));
        assertTrue(Screen.click(lock, "确定"));
        assertEquals("该贴未被锁定，无需操作~", BbsScreens.toast());
    }

    @Test
    public void pinningAThreadForItsBoardIsSent() throws Exception {
        Activity menu = openMenu("周末去哪儿玩", 5001);
        assertTrue(Screen.click(menu, "置顶设置"));
        ZhidingActivity pin = next(ZhidingActivity.class);
        assertTrue(Screen.click(pin, "版块置顶"));
        // The seven-day option; the confirmation checked below repeats it as 7天.
        assertTrue(Screen.tap(pin.findViewById(R.id.seven_day_iv)));
        assertTrue(Screen.click(pin, "确定"));
        assertTrue(Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定设置为版块置顶7天吗"));
        tapInDialog("确定");
        AppServer.settle(pin::isFinishing);
        assertEquals("置顶成功", BbsScreens.toast());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void movingAThreadNeedsATargetBoardAndIsSent() throws Exception {
        Activity menu = openMenu("南湖边的银杏黄了", 5026);
        assertTrue(Screen.click(menu, "帖子转移"));
        TieziZhuanyiActivity move = next(TieziZhuanyiActivity.class);
        // With no board picked yet, 确定 only gives a toast and the move screen stays open.
        assertTrue(Screen.click(move, "确定"));
        assertEquals("请先选择目标版块~", BbsScreens.toast());

        assertTrue(Screen.click(move, "选择版块"));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(picker, "摄影天地"));
        // The picker's texts form the assert message, so a missing tab shows what was there
        // instead.
        assertTrue(Screen.texts(picker).toString(), Screen.texts(picker).containsAll(java.util.List.of("我的关注", "百姓事", "摄影天地")));
        // the picker lies at the display's foot, as the app places it; a tab shows its boards
        assertTrue(Screen.click(picker, "百姓事"));
        AppServer.settle(() -> Screen.shows(picker, "民生热线"));
        assertTrue(Screen.click(picker, "民生热线"));
        assertEquals("民生热线", ((TextView) move.findViewById(R.id.bankuai_name_tv)).getText().toString());
        assertTrue(Screen.click(move, "确定"));
        tapInDialog("确定");
        AppServer.settle(move::isFinishing);
        assertEquals("转移成功", BbsScreens.toast());
        assertTrue(move.isFinishing());
        // Board 13 is asked for without paging; the moved title appearing there shows the move
        // reached the server, with 民生热线 as the board chosen above.
        assertTrue(server.answer("{\"Method\":\"PHSocket_GetBBSTopicList\",\"Param\":{\"boardID\":13}}").toString().contains("南湖边的银杏黄了"));
    }

    /**
     * The qualifiers give 360x640 dp at xhdpi (2x), that is 720x1280 px.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the window Screen lays out (720x1280), whose width the code gives the picker
    public void boardPickerClosesOnCancelAndTicksATappedBoardsBox() throws Exception {
        // the thread as a board's list opens it (the forum tab's rows lie under its red packet on this window)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsTieInformation.class).putExtra("id", 5001);
        // Opened directly with id 5001 instead of through the forum tab.
        Activity thread = Robolectric.buildActivity(BbsTieInformation.class, intent).setup().get();
        // Both the text and a GONE loadingView are waited for before the more button is tapped.
        AppServer.settle(() -> Screen.shows(thread, "湿地公园") && thread.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        Activity menu = menuOf(thread, 5001);
        assertTrue(Screen.click(menu, "帖子转移"));
        TieziZhuanyiActivity move = next(TieziZhuanyiActivity.class);
        assertTrue(Screen.click(move, "选择版块"));
        Dialog picker = ShadowDialog.getLatestDialog();
        AppServer.settle(() -> Screen.shows(picker.getWindow().getDecorView(), "摄影天地"));
        TextView cancel = Screen.withText(picker.getWindow().getDecorView(), "取消");
        // The 取消 button must lie wholly inside the window before it is tapped.
        assertTrue(whole(cancel));
        assertTrue(Screen.tap(cancel));
        assertFalse(picker.isShowing());

        assertTrue(Screen.click(move, "选择版块"));
        // A second 选择版块 shows a new dialog, so the latest one is read again.
        Dialog again = ShadowDialog.getLatestDialog();
        AppServer.settle(() -> Screen.shows(again.getWindow().getDecorView(), "摄影天地"));
        // The checkbox is looked up by id in the row holding the 摄影天地 text, that is, in the text
        // view's parent.
        CheckBox box = ((View) Screen.find(again.getWindow().getDecorView(), "摄影天地").getParent()).findViewById(R.id.check);
        assertTrue(whole(box));
        // One tap ticks the box, closes the picker and puts the board's name on the move screen.
        assertTrue(Screen.tap(box));
        assertTrue(box.isChecked());
        assertFalse(again.isShowing());
        assertEquals("摄影天地", ((TextView) move.findViewById(R.id.bankuai_name_tv)).getText().toString());
    }

    /** True when all of view is seen, none of it cut by its parents or the window. */
    private static boolean whole(View view) {
        // getGlobalVisibleRect fills seen with the part left after clipping by parents and the
        // window; a 200x48 view whose lowest 8 px fall past the window gives 200x40 and fails. If
        // Screen.sees is false, the rest is skipped.
        Rect seen = new Rect();
        return Screen.sees(view) && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    @Test
    public void deletingAThreadWithAReasonTakesItOffTheList() throws Exception {
        Activity menu = openMenu("旧物交换会", 5027);
        assertTrue(Screen.click(menu, "帖子删除"));
        TieziShanchuActivity delete = next(TieziShanchuActivity.class);
        EditText reason = delete.findViewById(R.id.reason_et);
        assertTrue(Screen.tap(reason));
        // The hint is read after the field is tapped.
        assertEquals("请输入删除原因（选填）", reason.getHint().toString());
        reason.setText("重复发帖");
        assertTrue(Screen.click(delete, "确定"));
        tapInDialog("确定");
        AppServer.settle(delete::isFinishing);
        assertEquals("删除成功", BbsScreens.toast());
        assertTrue(delete.isFinishing());
        // The deleted title is gone from the whole board 0 page fetched from the server.
        assertFalse(boardThreads().contains("旧物交换会"));
    }

    @Test
    public void clearingAUsersDataSendsItsOwnOperation() throws Exception {
        // The user screen is opened directly with a toUserName extra, not through the thread menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserManagerActivity.class).putExtra("toUserName", "13800000000");
        UserManagerActivity users = Robolectric.buildActivity(UserManagerActivity.class, intent).setup().get();
        assertTrue(Screen.click(users, "清空资料"));
        // Two steps: ok_tv in the dialog 清空资料 opened, then 确定 in the dialog that follows.
        assertTrue(Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv)));
        tapInDialog("确定");
        AppServer.settle(users::isFinishing);
        assertEquals("资料已清空", BbsScreens.toast());
    }

    @Test
    public void theBackKeyInTheEditorAsksBeforeLeaving() throws Exception {
        Activity menu = openMenu("周末去哪儿玩", 5001);
        assertTrue(Screen.click(menu, "帖子编辑"));
        // 帖子编辑 closes the menu; the editor is taken from the started intents only after that.
        AppServer.settle(menu::isFinishing);
        BbsEditActicity editor = next(BbsEditActicity.class);
        AppServer.settle(() -> Screen.shows(editor, "城南湿地公园开放了"));
        // Both down and up are dispatched, as a real key press sends them; the editor stays open
        // and shows the dialog instead.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isFinishing());
        assertTrue(Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑未完成，确定要退出吗？"));
    }

    @Test
    public void editingOpensTheThreadInTheEditorAndSendsTheChange() throws Exception {
        Activity menu = openMenu("周末去哪儿玩", 5001);
        assertTrue(Screen.click(menu, "帖子编辑"));
        AppServer.settle(menu::isFinishing);
        BbsEditActicity editor = next(BbsEditActicity.class);
        AppServer.settle(() -> Screen.shows(editor, "城南湿地公园开放了"));
        EditText title = editor.findViewById(R.id.title);
        assertEquals("周末去哪儿玩？城南湿地公园开放了", title.getText().toString());
        assertTrue(Screen.shows(editor, "城市杂谈")); // the board it is in

        // The first EditText under add_lay holds the thread's body.
        EditText body = BbsScreens.all(editor.findViewById(R.id.add_lay), EditText.class).get(0);
        assertTrue(body.getText().toString().startsWith("城南湿地公园这周末正式开放了"));
        assertTrue(Screen.tap(body));
        // 公园 is 2 characters, under the 5 the toast asks for, so publishing is refused.
        body.setText("公园");
        TextView submit = editor.findViewById(R.id.submit_tv);
        assertEquals("发布", submit.getText().toString());
        assertTrue(Screen.tap(submit));
        assertEquals("内容不少于5字~", BbsScreens.toast());

        assertTrue(Screen.tap(title));
        title.setText("城南湿地公园开放了，周末人多");
        body.setText("城南湿地公园开放了，周末人多，建议早点去");
        assertTrue(Screen.tap(submit));
        AppServer.settle(editor::isFinishing);
        // Every saved publish model is scanned and the last one whose Param id is 5001 is kept;
        // optInt gives 0 when id is missing, so other entries never match. If none match, sent
        // stays null and the next line throws.
        JSONObject sent = null;
        for (PublishDBModel model : PublishDBModel.getPublishAll()) {
            JSONObject json = new JSONObject(model.getArticleJson());
            sent = json.getJSONObject("Param").optInt("id") == 5001 ? json : sent;
        }
        assertEquals("PHSocket_SetTopicInfoAdd", sent.getString("Method"));
        assertEquals("城南湿地公园开放了，周末人多", sent.getJSONObject("Param").getString("title"));
        // 12 is the board shown as 城市杂谈 above, the thread's board kept through the edit.
        assertEquals(12, sent.getJSONObject("Param").getInt("boardID"));
    }
}
