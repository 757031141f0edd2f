package com.zalteno.ccoocity.ui.find.house;

import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void housesTabShowsTheServersBannersAndHouses() throws Exception {
        MainCcooActivity main = SignedIn.onMainTab(8);
        View decor = main.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "冬季购房节 看房团报名"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "冬季购房节 看房团报名"));
        // the houses lie below the banners and menus: the page scrolls to them, as a user does
        View page = (View) main.findViewById(R.id.banner_house).getParent().getParent();
        AppServer.settle(() -> Screen.scrollTo(page, "滨江花园 2室1厅"));
        assertTrue(Screen.texts(decor).toString(), Screen.scrollTo(page, "滨江花园 2室1厅"));
    }
}
