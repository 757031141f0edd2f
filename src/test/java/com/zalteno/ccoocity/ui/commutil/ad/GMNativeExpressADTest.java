/*
 * Drives the shared in-feed ad loader the way the post lists do. Calling quest with withAdd(false)
 * only prefetches and must raise no callback. A later quest without that flag delivers an ad to
 * the listener, which renders it and stores its view so the view can be attached and produce
 * render and show events. The second test resets the singleton by reflection, binds it to an
 * activity and destroys that activity, then checks that the loader has dropped its activity, ad
 * client and listener references.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.zalteno.ccoocity.ui.AppServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An in-feed ad as the post lists ask for it: fetched ahead, then served from the cache, rendered and shown. */
@RunWith(RobolectricTestRunner.class)
public class GMNativeExpressADTest {

    private final List<String> heard = new ArrayList<>();
    /**
     * Express views stored by onAdLoaded in load order, so index 0 holds the first ad served.
     */
    private final List<View> views = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void feedAdIsFetchedAheadThenServedRenderedAndShown() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(list);
        list.setContentView(slot);

        // the list's first pass only fills the cache
        GMNativeExpressAD.getInstance().withADID("feed-unit").withAdd(false).withWidth(720).withActivity(list)
                .withListener(listener()).quest();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list shows that the prefetch pass raised no callback at all, not even an error.
        assertTrue(heard.isEmpty());

        // a row with an ad slot: an ad from the cache, rendered into the row
        GMNativeExpressAD.getInstance().withADID("feed-unit").withWidth(720).withActivity(list)
                .withListener(listener()).quest();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", heard.get(0));
        // The view is placed in the activity's content slot, and the following idle lets the
        // render and show callbacks arrive.
        slot.addView(views.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Passing heard as the message shows on failure what did arrive. Only presence is checked,
        // not the order of the two events.
        assertTrue(heard.toString(), heard.contains("rendered") && heard.contains("shown"));
    }

    @Test
    public void closedScreenIsNotKeptByTheSharedAdLoader() throws Exception {
        // a fresh singleton, as a new process has, so it watches this test's application
        Field single = GMNativeExpressAD.class.getDeclaredField("instace");
        single.setAccessible(true);
        // The field is static, so the target object given to set is null.
        single.set(null, null);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        GMNativeExpressAD.getInstance().withADID("feed-unit").withActivity(screen.get()).withListener(listener());
        // No release call is made, so only the activity's destroy can make the loader drop its
        // references.
        screen.destroy();
        // The fields are looked up by exact name, so renaming any of them fails here with
        // NoSuchFieldException.
        for (String name : new String[]{"mActivity", "mTTAdNative", "mGMADListener"}) {
            Field field = GMNativeExpressAD.class.getDeclaredField(name);
            field.setAccessible(true);
            // The field name is the assertion message, so a failure names the reference that is
            // still held.
            assertNull(name, field.get(GMNativeExpressAD.getInstance()));
        }
    }

    /** What BbsKantieFragment2's ad rows do with an ad. */
    private GMADListener listener() {
        // render is called inside onAdLoaded and the express view is taken right away; the test
        // attaches that view later.
        return new GMADListener() {
            @Override
            public void onAdLoaded(Object object) {
                heard.add("loaded");
                GMNativeAd ad = (GMNativeAd) object;
                ad.render();
                views.add(ad.getExpressView());
            }

            @Override
            public void onAdShow() {
                heard.add("shown");
            }

            @Override
            public void onAdRenderSuccess(Float width, Float height) {
                heard.add("rendered");
            }

            @Override
            public void onAdClick() {
                heard.add("clicked");
            }

            @Override
            public void onAdError() {
                heard.add("error");
            }
        };
    }
}
