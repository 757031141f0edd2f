/*
 * Checks that the location helper, built on a plain activity, fills the app's shared position
 * fields from the test's system properties. With the location permission granted, the fix and the
 * nearby places arrive asynchronously, so the test waits on the place cache. With the permission
 * denied, nothing is filled. The static fields and the properties are shared across tests, which
 * is why they are reset after each one.
 */
package com.zalteno.ccoocity.ui.commutil.baiduloc;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.MainLocationTools;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LocationService, as MainLocationTools uses it, reports the position of the location setting. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @After
    public void clear() {
        System.clearProperty("ccoo.location.lat");
        System.clearProperty("ccoo.location.lng");
        System.clearProperty("ccoo.location.address");
        // The chained assignment sets all three static strings to empty, the value that the
        // denied-permission test expects lat to keep.
        CcooApp.lat = CcooApp.lon = CcooApp.address = "";
        CcooApp.mCachePoiList.clear();
    }

    @Test
    public void fixOfTheSettingIsKeptWithItsPlaces() throws Exception {
        System.setProperty("ccoo.location.lat", "31.2304");
        System.setProperty("ccoo.location.lng", "121.4737");
        System.setProperty("ccoo.location.address", "上海市黄浦区人民大道");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new MainLocationTools(activity);
        // The wait is on the place cache rather than on lat, so the checks run only once the
        // places around the fix are in as well.
        AppServer.settle(() -> !CcooApp.mCachePoiList.isEmpty());
        assertEquals("31.2304", CcooApp.lat);
        assertEquals("121.4737", CcooApp.lon);
        // the first place is the "don't show" choice, then the places around the fix
        assertEquals("不显示地址位置", CcooApp.mCachePoiList.get(0).getAddr());
        // More than one entry means the "don't show" choice plus at least one real place.
        assertTrue(CcooApp.mCachePoiList.size() > 1);
        assertTrue(CcooApp.address.length() > 0);
    }

    @Test
    public void withoutPermissionNothingIsAsked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new MainLocationTools(Robolectric.buildActivity(Activity.class).setup().get());
        // Idling runs any posted work first, so an empty lat means nothing was requested, not that
        // a request was still pending.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", CcooApp.lat);
    }
}
