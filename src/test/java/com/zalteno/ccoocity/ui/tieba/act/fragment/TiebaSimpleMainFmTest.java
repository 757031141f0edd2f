package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The 贴吧 tab of the main screen as the city's default menu holds it (TiebaSimpleMainFm, opening on 广场): its first page 榜单, the month's ranking. */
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
}
