/*
 * Checks the houses section that SignedIn.onMainTab(8) opens on the main screen, against the test
 * server. Each test waits for the server's banner text, 冬季购房节 看房团报名, and most then scroll the page
 * to reach the house 滨江花园 2室1厅. The tests cover the houses showing with the city's ad switches on,
 * a row being a compact list item whose tap opens the house's web page, and the top-right publish
 * menu opening the rental form page.
 */
package com.zalteno.ccoocity.ui.find.house;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.thirdpart.ads.AdManager;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // Opens the main screen on menu id 8, the houses tab.
        MainCcooActivity main = SignedIn.onMainTab(8);
        View decor = main.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "冬季购房节 看房团报名"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "冬季购房节 看房团报名"));
        // the houses lie below the banners and menus: the page scrolls to them, as a user does
        View page = (View) main.findViewById(R.id.banner_house).getParent().getParent();
        // The page is found two parents above `banner_house`. Scrolling is repeated until the
        // house comes into view.
        AppServer.settle(() -> Screen.scrollTo(page, "滨江花园 2室1厅"));
        assertTrue(Screen.texts(decor).toString(), Screen.scrollTo(page, "滨江花园 2室1厅"));
    }

    @Test
    public void housesShowWhenTheirAdSlotIsOnWithNoPlatformSet() throws Exception {
        // the city's ad switches turn on the house list's slot (31) and name no platform
        SignedIn.returningUser();
        // A single switch entry for slot 31 with SecondId 0. It is saved before the main screen is
        // built.
        AdManager.saveAdSwitchList("[{\"FirstId\": 31, \"SecondId\": 0, \"AdvLogoShowType\": 0, \"TimeNum\": 180, \"FirstTime\": 60}]");
        MainCcooActivity main = SignedIn.onMainTab(8);
        AppServer.settle(() -> Screen.shows(main, "冬季购房节 看房团报名"));
        View page = (View) main.findViewById(R.id.banner_house).getParent().getParent();
        AppServer.settle(() -> Screen.scrollTo(page, "滨江花园 2室1厅"));
        assertTrue(Screen.texts(main).toString(), Screen.scrollTo(page, "滨江花园 2室1厅"));
    }

    @Test
    public void houseOpensItsPageOnTheCitysSite() throws Exception {
        MainCcooActivity main = SignedIn.onMainTab(8);
        AppServer.settle(() -> Screen.shows(main, "冬季购房节 看房团报名"));
        View page = (View) main.findViewById(R.id.banner_house).getParent().getParent();
        AppServer.settle(() -> Screen.scrollTo(page, "滨江花园 2室1厅"));
        // a row, its price and tags under its name, not a page of its own
        View name = Screen.find(page, "滨江花园 2室1厅");
        // Climbs to the direct child of the RecyclerView, so the height below is the whole row's.
        View row = name;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The row must be under a third of the page: a page 1800 px tall allows a row of at most
        // 599 px.
        assertTrue(row.getHeight() + " px", row.getHeight() < page.getHeight() / 3);
        assertTrue(Screen.tap(name));

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        // The page opened is the release server base plus the house path with id=7000, as read
        // back by `AppServer.webPage`.
        assertEquals(Constants.SERVER_ADDRESS_RELEASE + "post/fangwu/fw_showcs.aspx?id=7000", AppServer.webPage(web));
    }

    @Test
    public void publishEntryOpensItsForm() throws Exception {
        MainCcooActivity main = SignedIn.onMainTab(8);
        AppServer.settle(() -> Screen.shows(main, "冬季购房节 看房团报名"));
        // The top-right edit icon opens the publish menu as a popup.
        assertTrue(Screen.tap(main.findViewById(R.id.main_theall_right_edit_imageview)));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // 我要出租 is the rental entry; it must also close the popup.
        assertTrue(Screen.texts(menu.getContentView()).toString(), Screen.click(menu.getContentView(), "我要出租"));
        assertTrue(!menu.isShowing());

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.SERVER_ADDRESS_RELEASE + "post/fabu/form_cz.aspx", AppServer.webPage(web));
    }
}
