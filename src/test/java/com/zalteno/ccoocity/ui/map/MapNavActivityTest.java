/*
 * Checks the map navigation screen twice: once with a place handed over in the intent extras,
 * where the test waits for the route tabs and expects no toast, and once with no extras, where the
 * title keeps its default text.
 */
package com.zalteno.ccoocity.ui.map;

import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Map navigation: the place a screen hands over, the route tabs once the device is located. */
@RunWith(RobolectricTestRunner.class)
public class MapNavActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void showsThePlaceAndRoutesFromHere() throws Exception {
        SignedIn.started();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapNavActivity.class); // as jump() sends it
        intent.putExtra("lat", 34.6836);
        intent.putExtra("lon", 112.4540);
        intent.putExtra("name", "洛阳站");
        intent.putExtra("address", "洛阳市西工区道北路");
        intent.putExtra("type", 1);
        MapNavActivity activity = Robolectric.buildActivity(MapNavActivity.class, intent).setup().get();
        View tabs = activity.findViewById(R.id.mSegmentTabLayout);
        // The tabs become visible only once the device is located, so the test waits on their
        // visibility.
        AppServer.settle(() -> tabs.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertTrue(Screen.shows(activity, "洛阳站"));
        // No toast at all was shown, so no error about the driving route came up.
        assertNull(ShadowToast.getTextOfLatestToast()); // the driving route was found
    }

    @Test
    public void withoutANameTheTitleStaysGeneric() throws Exception {
        SignedIn.started();
        // Built without an intent, so no name extra reaches the screen.
        MapNavActivity activity = Robolectric.buildActivity(MapNavActivity.class).setup().get();
        assertTrue(Screen.shows(activity, "位置信息"));
    }
}
