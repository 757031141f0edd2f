package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbs.manager.LockActivity;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsEditActicity;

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

/** A moderator's menu for a thread, as the thread's manage button opens it, and locking the thread. */
@RunWith(RobolectricTestRunner.class)
public class ManagerEditTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        BbsScreens.startImages();
        BbsScreens.signIn();
    }

    private static void tapRow(Activity activity, String name) {
        View view = BbsScreens.text(activity.getWindow().getDecorView(), name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Activity openMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerEditActivity.class);
        intent.putExtra("topicID", 5001);
        intent.putExtra("tieziTitle", "周末去哪儿玩？城南湿地公园开放了");
        intent.putExtra("boardName", "城市杂谈");
        intent.putExtra("toUserName", "user2001");
        Activity menu = Robolectric.buildActivity(ManagerEditActivity.class, intent).setup().get();
        AppServer.settle(() -> BbsScreens.text(menu.getWindow().getDecorView(), "帖子锁定") != null);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (android.widget.TextView button : BbsScreens.all(dialog.getWindow().getDecorView(), android.widget.TextView.class)) {
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }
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
    public void editingOpensTheThreadInTheEditor() throws Exception {
        Activity menu = openMenu();
        tapRow(menu, "帖子编辑");
        AppServer.settle(menu::isFinishing);
        Intent edit = shadowOf(menu).getNextStartedActivity();
        assertEquals(BbsEditActicity.class.getName(), edit.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(BbsEditActicity.class, edit).setup().get();
        AppServer.settle(() -> BbsScreens.text(editor.getWindow().getDecorView(), "城南湿地公园开放了") != null);
        assertEquals("周末去哪儿玩？城南湿地公园开放了",
                ((android.widget.TextView) editor.findViewById(R.id.title)).getText().toString());
    }
}
