/*
 * Checks, on the main screen's forum tab, that the red packet's caption and sender line sit on
 * their own painted backing below the packet image. The test signs in and waits until the sender
 * name shows. It then walks up from the caption to the nearest ancestor that has a background. It
 * asserts that this ancestor contains the sender line but not the packet, and that its top edge
 * lies at or below the packet's bottom edge. The holds helper decides containment by walking
 * parents.
 */
package com.zalteno.ccoocity.ui.hongbao.views;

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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The red packet that floats over the lists of the main screen once the server finds one for the user. */
@RunWith(RobolectricTestRunner.class)
public class HongBaoViewsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void thePacketsCaptionReadsOnItsOwnBackingUnderThePacket() throws Exception {
        SignedIn.asTestUser();
        MainCcooActivity main = SignedIn.onMainTab(3); // the forum tab, over its list
        AppServer.settle(() -> Screen.shows(main, "城南家居"));
        View caption = Screen.find(main.getWindow().getDecorView(), "送你一个现金红包，快来抢");
        View from = Screen.find(main.getWindow().getDecorView(), "城南家居");
        View packet = main.findViewById(R.id.ivCatchHongBao);
        assertNotNull(Screen.texts(main).toString(), caption);
        assertNotNull(Screen.texts(main).toString(), from);

        // the nearest view behind the caption that paints a backing holds both lines, and not the packet
        View backing = caption;
        // The walk also stops at fl_hongbao_part even when that view has no background, so a
        // missing backing ends at the red packet's container and fails the assertion below instead
        // of climbing further.
        while (backing.getBackground() == null && backing.getId() != R.id.fl_hongbao_part) {
            backing = (View) backing.getParent();
        }
        assertTrue(backing.getBackground() != null && holds(backing, from) && !holds(backing, packet));
        int[] packetAt = new int[2];
        int[] backingAt = new int[2];
        packet.getLocationInWindow(packetAt);
        backing.getLocationInWindow(backingAt);
        // Index 1 is the y coordinate in window pixels. For example, a packet at y 300 that is 120
        // high needs the backing at y 420 or lower. The message prints both y values when the
        // check fails.
        assertTrue(packetAt[1] + " " + backingAt[1], Screen.sees(packet) && backingAt[1] >= packetAt[1] + packet.getHeight());
    }

    private static boolean holds(View group, View view) {
        // Steps from the view through each parent that is a View; the root's parent is not a View,
        // so the loop ends there with null.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }
}
