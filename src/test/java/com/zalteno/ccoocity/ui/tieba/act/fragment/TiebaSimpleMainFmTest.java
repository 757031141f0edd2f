package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 贴吧 tab of the main screen as the city's default menu holds it (TiebaSimpleMainFm, opening on 广场): its first page 榜单, the month's ranking, and 广场's 好友动态. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TiebaSimpleMainFmTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void theTiebaTabsFirstPageShowsTheServersRanking() throws Exception {
        SignedIn.returningUser();
        SignedIn.started();
        MainCcooActivity main = Robolectric.buildActivity(MainCcooActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCcooActivity.class).putExtra("welcomeFlag", false)).setup().get();
        AppServer.settle(() -> Screen.shows(main, "城区新增三条公交线路 下月起试运行"));
        Screen.tapAway(main.findViewById(R.id.guide_image1)); // the first-use guide
        Screen.tapAway(main.findViewById(R.id.guide_image3));
        assertTrue(Screen.click(main, "贴吧"));
        AppServer.settle(() -> Screen.shows(main, "榜单"));
        assertTrue(Screen.click(main, "榜单"));
        // the month's ranking from the server, its rows down the page's height, its pictures beside and under the names
        AppServer.settle(() -> Screen.shows(main, "NO.3") && !Screen.shows(main, "最新动态"));
        assertTrue(Screen.texts(main).toString(), Screen.shows(main, "老城小马") && Screen.shows(main, "活跃度164°C"));
        ViewGroup row = (ViewGroup) Screen.find(main.getWindow().getDecorView(), "老城小马").getParent();
        while (row.findViewById(R.id.image_layout) == null) {
            row = (ViewGroup) row.getParent();
        }
        assertTrue(Screen.sees(row.findViewById(R.id.head_iv)) && Screen.sees(((ViewGroup) row.findViewById(R.id.image_layout)).getChildAt(2)));
        // nothing of the home tab's feed on the window
        assertFalse(Screen.texts(main).toString(), Screen.shows(main, "城区新增三条公交线路"));
    }

    @Test
    public void friendsFeedAsksToSignInSuggestsUsersAndListsTheFollowedOnesPosts() throws Exception {
        SignedIn.returningUser();
        SignedIn.started();
        ActivityController<MainCcooActivity> app = Robolectric.buildActivity(MainCcooActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCcooActivity.class).putExtra("welcomeFlag", false)).setup();
        MainCcooActivity main = app.get();
        AppServer.settle(() -> Screen.shows(main, "城区新增三条公交线路 下月起试运行"));
        Screen.tapAway(main.findViewById(R.id.guide_image1));
        Screen.tapAway(main.findViewById(R.id.guide_image3));
        assertTrue(Screen.click(main, "贴吧"));
        AppServer.settle(() -> Screen.shows(main, "好友动态"));
        assertTrue(Screen.click(main, "好友动态"));
        // signed out: the notice in one line, no one's posts
        AppServer.settle(() -> Screen.shows(main, "后即可查看"));
        View notice = (View) Screen.find(main.getWindow().getDecorView(), "未登录，").getParent();
        assertEquals("未登录，登录后即可查看", ((TextView) notice.findViewById(R.id.text1)).getText() + ""
                + ((TextView) notice.findViewById(R.id.text2)).getText() + ((TextView) notice.findViewById(R.id.text3)).getText());
        assertFalse(Screen.texts(main).toString(), Screen.shows(main, "老君山看雪攻略"));
        // 登录 opens the sign-in screen; once signed in, the tab loads again: no follows, users to follow
        assertTrue(Screen.tap(notice.findViewById(R.id.text2)));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UsernameLoginActivity.class.getName(), login.getComponent().getClassName());
        app.pause();
        SignedIn.signIn(Robolectric.buildActivity(UsernameLoginActivity.class, login).setup().get());
        app.resume();
        AppServer.settle(() -> Screen.shows(main, "您还未关注任何用户哦"));
        // the square's header pushed up, as a finger pushing the list up does: the users to follow under the notice
        Screen.first(main.getWindow().getDecorView(), AppBarLayout.class, View::isShown).setExpanded(false, false);
        assertTrue(Screen.texts(main).toString(), Screen.shows(main, "您还未关注任何用户哦") && Screen.shows(main, "老街坊"));
        TextView name = Screen.find(main.getWindow().getDecorView(), "老街坊");
        View user = (View) name.getParent();
        TextView follow = user.findViewById(R.id.guanzhu_text);
        // a suggested user is one row: the name beside the face, +关注 at its right on the same line
        int[] face = new int[2], nick = new int[2], plus = new int[2];
        View head = user.findViewById(R.id.head_image);
        head.getLocationInWindow(face);
        name.getLocationInWindow(nick);
        follow.getLocationInWindow(plus);
        assertTrue(nick[0] >= face[0] + head.getWidth() && nick[1] < face[1] + head.getHeight());
        assertTrue(plus[0] >= nick[0] + name.getWidth() && plus[1] < face[1] + head.getHeight() && plus[1] + follow.getHeight() > face[1]);
        RecyclerView list = (RecyclerView) user.getParent().getParent();
        try {
            // following 老街坊: back on the tab, only their posts
            assertTrue(Screen.tap(follow));
            AppServer.settle(() -> "已关注".contentEquals(follow.getText()));
            assertTrue(Screen.scrollTo(list, "小城故事") && Screen.scrollTo(list, "清风徐来")); // the other users under it
            app.pause().resume();
            AppServer.settle(() -> Screen.shows(main, "洛阳牡丹文化节开幕了"));
            assertFalse(Screen.texts(main).toString(), Screen.shows(main, "老城区新开了一家浆面条") || Screen.shows(main, "您还未关注"));
            assertEquals(2, list.getAdapter().getItemCount()); // their one post and the list's foot
        } finally {
            // no follows, as the other tests find them
            AppServer.start().answer("{\"Method\": \"PHSocket_SetAddFriend\", \"Param\": {\"userName\": \"ccoo_test\", \"fUserName\": \"u2001\", \"status\": 1}}");
        }
    }
}
