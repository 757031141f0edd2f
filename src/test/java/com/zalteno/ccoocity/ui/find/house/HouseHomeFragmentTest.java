package com.zalteno.ccoocity.ui.find.house;

import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The houses section, as the main screen's bottom tab opens it when the city's menu holds it (menu id 8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HouseHomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void housesInTheMenu() {
        new SharedPreferencesMgr(RuntimeEnvironment.getApplication(), "ccoo_config");
        SharedPreferencesMgr.saveInt("XIEYI", 1);
        PreferencesManager.putInt("MAININTRODUCE", "code", 1);
        PublicUtils.saveCity(new City(789, "洛阳", "luoyang", "洛阳城市网", ""));
        PreferencesManager.putInt("cla", "MAINMENU1", 8);
        SignedIn.started();
    }

    @After
    public void defaultMenu() {
        PreferencesManager.putInt("cla", "MAINMENU1", 3);
    }

    @Test
    public void housesTabShowsTheServersBannersAndHouses() throws Exception {
        // as the city list opens it once a city is chosen: no welcome phase
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCcooActivity.class).putExtra("welcomeFlag", false);
        MainCcooActivity main = Robolectric.buildActivity(MainCcooActivity.class, intent).setup().get();
        View decor = main.getWindow().getDecorView();
        // the first section's list is in before a tab is tapped
        AppServer.settle(() -> Screen.shows(decor, "城区新增三条公交线路 下月起试运行"));
        main.findViewById(R.id.itemMenu1).performClick();
        AppServer.settle(() -> Screen.shows(decor, "冬季购房节 看房团报名"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "冬季购房节 看房团报名"));
        // the houses lie below the banners and menus: the page scrolls to them, as a user does
        View page = (View) main.findViewById(R.id.banner_house).getParent().getParent();
        AppServer.settle(() -> Screen.scrollTo(page, "滨江花园 2室1厅"));
        assertTrue(Screen.texts(decor).toString(), Screen.scrollTo(page, "滨江花园 2室1厅"));
    }
}
