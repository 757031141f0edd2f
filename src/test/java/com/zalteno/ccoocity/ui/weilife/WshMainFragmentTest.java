/*
 * Checks that the main screen's local-life tab, opened against the test server, lists a shop, a
 * flash-sale item and an event, shows the shop's picture, and that tapping the sale row starts an
 * activity carrying the goods page as its "url" extra.
 */
package com.zalteno.ccoocity.ui.weilife;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local life (优选), as the main screen's bottom tab opens it when the city's menu holds it (menu id 12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WshMainFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any screen is opened, so every request the tab sends has
        // a server to answer it.
        AppServer.start();
    }

    @Test
    public void localLifeTabShowsTheServersShopsAndEvents() throws Exception {
        MainCcooActivity main = SignedIn.onMainTab(12);
        View decor = main.getWindow().getDecorView();
        // Waits for the first shop name before asserting, so the checks below do not race the list
        // loading.
        AppServer.settle(() -> Screen.shows(decor, "万家福超市"));
        // The message is every text on screen, so a failure shows what was there instead.
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "万家福超市"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "进口车厘子2斤装"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "年货节提前购"));
        // the shop's picture beside its name
        View shop = (View) Screen.find(decor, "万家福超市").getParent();
        // The parent of the name's view is the row, so the picture is looked up inside that shop's
        // row only and not anywhere on the screen.
        assertTrue(Screen.sees(shop.findViewById(R.id.iv)));
        // a flash-sale row opens its goods page
        assertTrue(Screen.click(decor, "进口车厘子2斤装"));
        // The started intent is read from the application's shadow, so the click itself must have
        // launched an activity with this extra.
        assertEquals("https://m.example.invalid/wsh/goods/60000.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }
}
