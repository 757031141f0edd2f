package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.bbs.manager.LockActivity;
import com.zalteno.ccoocity.ui.bbs.manager.TieziZhuanyiActivity;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsEditActicity;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A moderator's menu for a thread, as the thread's manage button opens it: locking, moving and editing the thread. */
@RunWith(RobolectricTestRunner.class)
public class ManagerEditTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() throws Exception {
        Screen.startFresco();
        SignedIn.asTestUser();
    }

    private static void tapRow(Activity activity, String name) {
        View view = Screen.find(activity.getWindow().getDecorView(), name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void tapInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (android.widget.TextView button : BbsScreens.all(dialog.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (label.contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }

    private static Activity openMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerEditActivity.class);
        intent.putExtra("topicID", 5001);
        intent.putExtra("tieziTitle", "周末去哪儿玩？城南湿地公园开放了");
        intent.putExtra("boardName", "城市杂谈");
        intent.putExtra("toUserName", "user2001");
        Activity menu = Robolectric.buildActivity(ManagerEditActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.find(menu.getWindow().getDecorView(), "帖子锁定") != null);
        return menu;
    }

    private static Activity openLock() throws Exception {
        Activity menu = openMenu();
        tapRow(menu, "帖子锁定");
        Intent lock = shadowOf(menu).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(0, lock.getIntExtra("type", -1));
        return Robolectric.buildActivity(LockActivity.class, lock).setup().get();
    }

    @Test
    public void lockingAThreadIsSentAndClosesTheTools() throws Exception {
        Activity lock = openLock();
        lock.findViewById(R.id.confirm_tv).performClick();
        tapInDialog("确定");
        AppServer.settle(lock::isFinishing);
        assertEquals("操作成功", BbsScreens.toast());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void choosingTheStateTheThreadHasGetsItsMessage() throws Exception {
        Activity lock = openLock();
        lock.findViewById(R.id.cancel_lock_ll).performClick();
        lock.findViewById(R.id.confirm_tv).performClick();
        assertEquals("该贴未被锁定，无需操作~", BbsScreens.toast());
    }

    @Test
    public void movingAThreadNeedsATargetBoardAndIsSent() throws Exception {
        Activity menu = openMenu();
        tapRow(menu, "帖子转移");
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(TieziZhuanyiActivity.class.getName(), intent.getComponent().getClassName());
        Activity move = Robolectric.buildActivity(TieziZhuanyiActivity.class, intent).setup().get();
        move.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请先选择目标版块~", BbsScreens.toast());

        assertTrue(Screen.tap(move.findViewById(R.id.select_bankuai_ll)));
        ListView boards = ShadowDialog.getLatestDialog().findViewById(R.id.bbs_fragment_listview);
        AppServer.settle(() -> boards.getAdapter().getCount() > 0);
        for (int row = 0; row < boards.getAdapter().getCount(); row++) {
            View board = boards.getAdapter().getView(row, null, boards);
            if (Screen.find(board, "摄影天地") != null) {
                board.performClick();
                break;
            }
        }
        assertEquals("摄影天地", ((android.widget.TextView) move.findViewById(R.id.bankuai_name_tv)).getText().toString());
        move.findViewById(R.id.confirm_tv).performClick();
        tapInDialog("确定");
        AppServer.settle(move::isFinishing);
        assertEquals("转移成功", BbsScreens.toast());
        assertTrue(move.isFinishing());
    }

    @Test
    public void editingOpensTheThreadInTheEditorAndSendsTheChange() throws Exception {
        Activity menu = openMenu();
        tapRow(menu, "帖子编辑");
        AppServer.settle(menu::isFinishing);
        Intent edit = shadowOf(menu).getNextStartedActivity();
        assertEquals(BbsEditActicity.class.getName(), edit.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(BbsEditActicity.class, edit).setup().get();
        AppServer.settle(() -> Screen.find(editor.getWindow().getDecorView(), "城南湿地公园开放了") != null);
        assertEquals("周末去哪儿玩？城南湿地公园开放了",
                ((android.widget.TextView) editor.findViewById(R.id.title)).getText().toString());

        EditText body = BbsScreens.all(editor.findViewById(R.id.add_lay), EditText.class).get(0);
        assertTrue(body.getText().toString().startsWith("城南湿地公园这周末正式开放了"));
        body.setText("公园");
        editor.findViewById(R.id.reply_bottom_submit).performClick();
        assertEquals("内容不少于5字~", BbsScreens.toast());

        ((EditText) editor.findViewById(R.id.title)).setText("城南湿地公园开放了，周末人多");
        body.setText("城南湿地公园开放了，周末人多，建议早点去");
        editor.findViewById(R.id.reply_bottom_submit).performClick();
        AppServer.settle(editor::isFinishing);
        JSONObject sent = null;
        for (PublishDBModel model : PublishDBModel.getPublishAll()) {
            JSONObject json = new JSONObject(model.getArticleJson());
            sent = json.getJSONObject("Param").optInt("id") == 5001 ? json : sent;
        }
        assertEquals("PHSocket_SetTopicInfoAdd", sent.getString("Method"));
        assertEquals("城南湿地公园开放了，周末人多", sent.getJSONObject("Param").getString("title"));
        assertEquals(12, sent.getJSONObject("Param").getInt("boardID"));
    }
}
