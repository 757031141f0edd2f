/*
 * Checks the place picker against a located position given through system properties: the address
 * and coordinates are set once for the class, while a failure type or a lack of places is set
 * inside single tests and cleared in finally. Results are read from CcooApp's static fields and
 * from the activity's result code, 12 for a chosen place and 11 for hiding it. The offline tests
 * cut the network through the ConnectivityManager shadow, then pause and resume the activity to
 * see that earlier places are still offered and that the hide row shows only once.
 */
package com.zalteno.ccoocity.ui.mapposition;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a place: the located address is offered, and choosing it (or "don't show") is kept. */
@RunWith(RobolectricTestRunner.class)
public class CurrentPositionActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
        // The located address and coordinates every test expects; they stay set for the whole
        // class.
        System.setProperty("ccoo.location.address", "河南省洛阳市西工区中州中路");
        System.setProperty("ccoo.location.lat", "34.6690");
        System.setProperty("ccoo.location.lng", "112.4430");
    }

    @Test
    public void picksTheLocatedPlace() throws Exception {
        SignedIn.started();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION); // the user allowed locating
        CurrentPositionActivity activity = Robolectric.buildActivity(CurrentPositionActivity.class).setup().get();
        // The located places arrive asynchronously, so this waits for part of the address.
        AppServer.settle(() -> Screen.shows(activity, "中州中路"));
        assertTrue(Screen.shows(activity, "不显示地址位置"));

        assertTrue(Screen.texts(activity).toString(), Screen.click(activity, "河南省洛阳市西工区中州中路"));
        // 12 is the result code for a chosen place, as against 11 for hiding it.
        assertEquals(12, shadowOf(activity).getResultCode());
        assertEquals("河南省洛阳市西工区中州中路", CcooApp.address);
        // The latitude is stored as a string with the trailing zero dropped: 34.6690 becomes
        // 34.669.
        assertEquals("34.669", CcooApp.lat);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedFixKeepsNoPlaceAndStopsLoading() throws Exception {
        SignedIn.started();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Emptied first, so an empty latitude afterwards shows that nothing new was stored.
        CcooApp.lat = "";
        System.setProperty("ccoo.location.type", "63"); // the network failed: no fix
        try {
            CurrentPositionActivity activity = Robolectric.buildActivity(CurrentPositionActivity.class).setup().get();
            // Waits for the loading text to go, which must happen even without a fix.
            AppServer.settle(() -> !Screen.shows(activity, "正在定位"));
            assertFalse(Screen.shows(activity, "正在定位"));
            assertEquals("", CcooApp.lat);
        } finally {
            // Cleared in finally, so later tests get a normal fix.
            System.clearProperty("ccoo.location.type");
        }
    }

    @Test
    public void aFixWithoutPlacesStopsLoading() throws Exception {
        SignedIn.started();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fix with no places found near it.
        System.setProperty("ccoo.location.pois", "false");
        try {
            CurrentPositionActivity activity = Robolectric.buildActivity(CurrentPositionActivity.class).setup().get();
            AppServer.settle(() -> !Screen.shows(activity, "正在定位"));
            assertFalse(Screen.shows(activity, "正在定位"));
            // The hide row is still offered when no place was found.
            assertTrue(Screen.shows(activity, "不显示地址位置"));
        } finally {
            System.clearProperty("ccoo.location.pois");
        }
    }

    @Test
    public void choosingNotToShowClearsThePlace() throws Exception {
        SignedIn.started();
        // No location permission is granted here, yet the hide row still shows.
        CurrentPositionActivity activity = Robolectric.buildActivity(CurrentPositionActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "不显示地址位置"));
        assertTrue(Screen.click(activity, "不显示地址位置"));
        assertEquals(11, shadowOf(activity).getResultCode());
        assertEquals("", CcooApp.lat);
        // Hiding stores an empty latitude and 不显示地理位置 as the address, which differs from the row's
        // own text.
        assertEquals("不显示地理位置", CcooApp.address);
    }

    @Test
    public void comingBackOfflineStillOffersTheLocatedPlace() throws Exception {
        SignedIn.started();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<CurrentPositionActivity> controller = Robolectric.buildActivity(CurrentPositionActivity.class).setup();
        AppServer.settle(() -> Screen.shows(controller.get(), "中州中路"));
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null); // the user leaves, goes offline and comes back
        // Pausing and resuming runs the screen's resume path while there is no network.
        controller.pause().resume();
        assertTrue(Screen.texts(controller.get()).toString(), Screen.shows(controller.get(), "中州中路"));
    }

    @Test
    public void comingBackWithNoPlaceFoundOffersHidingOnce() throws Exception {
        SignedIn.started();
        CcooApp.mCachePoiList.clear(); // nothing was located before
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is gone before the screen is even built.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityController<CurrentPositionActivity> controller = Robolectric.buildActivity(CurrentPositionActivity.class).setup();
        controller.pause().resume();
        // Exactly one hide row after resuming: counting the row catches it being added again on
        // resume.
        assertEquals(1, Collections.frequency(Screen.texts(controller.get()), "不显示地址位置"));
    }
}
