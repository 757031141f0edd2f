package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.SplashActivity;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a returning user reaches it (agreed, intro seen, city kept): the channels
 * and the first list from the server, the channel panel, the bottom tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void returningUser() {
        new SharedPreferencesMgr(RuntimeEnvironment.getApplication(), "ccoo_config");
        SharedPreferencesMgr.saveInt("XIEYI", 1);
        PreferencesManager.putInt("MAININTRODUCE", "code", 1);
        PublicUtils.saveCity(new City(789, "洛阳", "luoyang", "洛阳城市网", ""));
    }

    @Test
    public void channelsFirstListPanelAndTabs() throws Exception {
        MainCcooActivity main = openFromSplash();
        AppServer.settle(() -> find(main.findViewById(R.id.mainactivity_right_frame), "城区新增三条公交线路 下月起试运行") != null);
        LinearLayout tabs = main.findViewById(R.id.add_layout);
        assertEquals(List.of("推荐", "活动", "本地"), texts(tabs, R.id.textview));
        assertNotNull(find(main.findViewById(R.id.viewpager), "城区新增三条公交线路 下月起试运行"));

        // the channel panel: shown channels and the one the server keeps aside
        main.findViewById(R.id.jiahao_image).performClick();
        View panel = main.findViewById(R.id.choice_lay);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(find(panel, "我的频道"));
        assertNotNull(find(panel, "热点"));

        // bottom tabs: the labels of the menu, and a tap shows another section
        assertEquals("首页", ((TextView) main.findViewById(R.id.mainactivity_bottom_one_textview)).getText().toString());
        assertEquals("论坛", ((TextView) main.findViewById(R.id.mainactivity_bottom_two_textview)).getText().toString());
        int before = main.getSupportFragmentManager().getFragments().size();
        main.findViewById(R.id.itemMenu1).performClick();
        AppServer.settle(() -> main.getSupportFragmentManager().getFragments().size() > before);
        assertTrue(main.getSupportFragmentManager().getFragments().size() > before);
    }

    private static MainCcooActivity openFromSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        AppServer.settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainCcooActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainCcooActivity.class, next[0]).setup().get();
    }

    private static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
