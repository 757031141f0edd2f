/*
 * Drives the splash-ad screen the way an intent opens it, with a full-size flag and an ad type.
 * For type 2, the tests check that the ad fills the container, a countdown label starts at 5 s,
 * and exactly one shown record with picType 11 is stored through LitePal. That screen finishes on
 * a skip tap or once its countdown runs out, while a type-5 ad finishes by itself within 6 s. Each
 * test builds its screen through open, so main-looper work posted during setup has run before any
 * check.
 */
package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.db.BayesAdModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash ad as MainWelcomeTool opens it: the ad shows, is counted, and closes on skip or after 5 s. */
@RunWith(RobolectricTestRunner.class)
public class TTSplashActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept, because these tests check only screen state and the
        // local LitePal table.
        AppServer.start();
    }

    @Test
    public void adShowsWithItsCountdownAndSkipCloses() throws Exception {
        TTSplashActivity splash = open(2);
        assertEquals(1, ((FrameLayout) splash.findViewById(R.id.fl_ad_container)).getChildCount());
        TextView skip = splash.findViewById(R.id.tv_finish_time);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("5秒跳过", skip.getText().toString());
        // The shown record may be written after setup returns, so settle polls until one exists;
        // the exact count of 1 that follows then rules out a second write.
        AppServer.settle(() -> LitePal.where("picType = ? and isShow = 1", "11").count(BayesAdModel.class) > 0);
        assertEquals(1, LitePal.where("picType = ? and isShow = 1", "11").count(BayesAdModel.class));

        assertTrue(Screen.tap(skip));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void countdownAndTheOtherAdNetworkCloseBySelf() {
        TTSplashActivity splash = open(2);
        // Three seconds of looper time take the 5 s countdown down to 2, and the screen stays
        // open; three more seconds (6 in all) pass the 5 s mark and finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2秒跳过", ((TextView) splash.findViewById(R.id.tv_finish_time)).getText().toString());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        // type 5: the GroMore splash, closed when it is dismissed
        TTSplashActivity gm = open(5);
        assertEquals(1, ((FrameLayout) gm.findViewById(R.id.fl_ad_container)).getChildCount());
        assertFalse(gm.isFinishing());
        // Six seconds of looper time with no tap are enough for the type-5 ad to close the screen
        // by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(gm.isFinishing());
    }

    private static TTSplashActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSplashActivity.class);
        intent.putExtra("is_half_size", false);
        intent.putExtra("is_splash_type", type);
        TTSplashActivity splash = Robolectric.buildActivity(TTSplashActivity.class, intent).setup().get();
        // Runs tasks the activity posted during setup, such as the ad container filling, before
        // callers assert on them.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }
}
