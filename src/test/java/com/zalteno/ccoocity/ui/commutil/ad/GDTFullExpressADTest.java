/*
 * Checks that the full-screen ad requested through the builder chain (unit id, hosting activity,
 * listener, then requestAD) comes up as a non-cancelable, full-height dialog that carries the ad
 * label. It also checks that the skip label closes that dialog. Idling the main looper lets the
 * load and show callbacks run before the latest dialog is inspected. The listener appends each
 * callback's name to heard, so the order of events is checked as a single string.
 */
package com.zalteno.ccoocity.ui.commutil.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zalteno.ccoocity.ui.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen open ad as MainWelcomeTool asks for it: shown over the whole screen, counted, and skipped. */
@RunWith(RobolectricTestRunner.class)
public class GDTFullExpressADTest {

    /**
     * Callback names in arrival order. JUnit creates a new test instance for each test method, so
     * the list starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void adShowsFullScreenAndSkipCloses() {
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
        GDTFullExpressAD.getInstance().withADID("3052597574912276").withActivity(welcome).withListener(new TTADListener() {
            @Override
            public void onAdLoaded(Object object) {
                heard.add("loaded");
            }

            @Override
            public void onAdShow() {
                heard.add("shown");
            }

            @Override
            public void onAdClick() {
                heard.add("clicked");
            }

            @Override
            public void onAdClose() {
                heard.add("closed");
            }

            @Override
            public void onAdError() {
                heard.add("error");
            }
        }).requestAD();
        // Runs the work posted to the main looper, so the loaded and shown callbacks fire before
        // the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Because the dialog is not cancelable, neither back nor an outside touch closes it, which
        // leaves the skip label as the way out.
        assertFalse(shadowOf(ad).isCancelable());
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ad.getWindow().getAttributes().height);
        assertTrue(Screen.texts(ad.getWindow().getDecorView()).contains("广告"));
        assertEquals("[loaded, shown]", heard.toString());

        // The click must report success, and the second idle lets the dismissal and the close
        // callback run before the checks.
        assertTrue(Screen.click(ad.getWindow().getDecorView(), "跳过"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        assertEquals("[loaded, shown, closed]", heard.toString());
    }
}
