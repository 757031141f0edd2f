/*
 * Checks the sale-house screen of FenleiTestActivity, which holds an AbstractHouseBaseHoverFm in
 * `R.id.container`, against the test server. The area test reads the fragment's
 * `screenConditionEntity` and `tabLl1` fields directly. It waits for the conditions, opens the
 * first filter tab, finds the 城东 row, and clicks it; the pick is seen as a 城东 toast. The list test
 * waits for a house name and its price to appear. A tall window (w360dp-h2000dp) is set for the
 * class so that more of the page is laid out.
 */
package com.zalteno.ccoocity.ui.fenlei;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Houses for sale with their filters: the filter tabs open the server's conditions and a pick is taken. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FenleiTestActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void areaFilterShowsTheServersAreasAndTakesThePick() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FenleiTestActivity.class).setup().get();
        // The fragment placed in the activity's container is the one whose state is checked.
        AbstractHouseBaseHoverFm fragment = (AbstractHouseBaseHoverFm) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The filter conditions arrive asynchronously from the server, so the test waits for them.
        AppServer.settle(() -> fragment.screenConditionEntity != null);
        assertNotNull(fragment.screenConditionEntity);
        // Index 1 of the zone list is expected to be 城东, which is the entry picked below.
        assertEquals("城东", fragment.screenConditionEntity.getStrZone().get(1).getName());

        fragment.tabLl1.performClick();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "城北"));
        TextView east = Screen.find(decor, "城东");
        assertNotNull(Screen.texts(decor).toString(), east);
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "城北"));

        View item = east;
        // Climbs from the matched TextView to the direct child of the RecyclerView, so the click
        // goes to the row the adapter created.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The toast text is the only visible sign that the pick was taken.
        AppServer.settle(() -> "城东".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("城东", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void housesForSaleShowInTheList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FenleiTestActivity.class).setup().get();
        // A house name and its price, 60万, must both appear in the list.
        AppServer.settle(() -> Screen.shows(activity, "滨江花园 2室1厅"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "滨江花园 2室1厅"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "60万"));
    }
}
