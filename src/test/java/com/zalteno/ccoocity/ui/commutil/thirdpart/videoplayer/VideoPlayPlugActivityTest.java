/*
 * Opens the player the way a caller does, through jump() with a JSON string, under a network type
 * set on the shadow ConnectivityManager, and checks the data source, the confirmation dialog and
 * whether the screen finishes. network() replaces the active network info, so the player sees
 * Wi-Fi or mobile data. The JSON points at the release server address.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plug-in video player: plays on Wi-Fi, asks first on mobile data, closes without a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayPlugActivityTest {

    /**
     * Both %s are filled with the same server address in video(); the tests only check that the
     * video URL ends with its path.
     */
    private static final String VIDEO = "{\"videoUrl\":\"%sfiles/v.mp4\",\"thumbUrl\":\"%sfiles/v.jpg\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void videoIsSetUpOnWifi() {
        network(ConnectivityManager.TYPE_WIFI);
        VideoPlayPlugActivity player = open(video());
        assertFalse(player.isFinishing());
        JzvdStd jzvd = player.findViewById(R.id.mJzvdStd);
        assertTrue(String.valueOf(jzvd.jzDataSource.getCurrentUrl()).endsWith("files/v.mp4"));
        // On Wi-Fi no prompt may be showing: either no dialog was ever made or the latest one is
        // hidden.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mobileDataAsksFirstAndNoVideoCloses() {
        network(ConnectivityManager.TYPE_MOBILE);
        VideoPlayPlugActivity player = open(video());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前非WiFi环境，是否用流量看视频", ((TextView) ask.findViewById(R.id.title_tv)).getText().toString());
        // Accepting plays on mobile data: a toast warns of data use and a stamp above zero is
        // saved under 4G_NOTICE.
        ask.findViewById(R.id.ok_tv).performClick();
        assertEquals("当前为非WiFi环境，请注意流量消耗", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesManager.getLong("4G_NOTICE", "4G_NOTICE", 0) > 0);
        assertFalse(player.isFinishing());

        // Cancelling the prompt on a second player closes that player.
        VideoPlayPlugActivity refused = open(video());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        assertTrue(refused.isFinishing());

        // A JSON whose videoUrl is empty finishes the screen.
        assertTrue(open("{\"videoUrl\":\"\"}").isFinishing());
        // Leaves the network on Wi-Fi again at the end of the test.
        network(ConnectivityManager.TYPE_WIFI);
    }

    private static String video() {
        return String.format(VIDEO, com.zalteno.ccoocity.ui.commutil.tools.Constants.SERVER_ADDRESS_RELEASE,
                com.zalteno.ccoocity.ui.commutil.tools.Constants.SERVER_ADDRESS_RELEASE);
    }

    /** As a screen showing a video opens it: VideoPlayPlugActivity.jump(context, json). */
    private static VideoPlayPlugActivity open(String json) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // jump() only starts the intent; it is popped from the host's shadow and built into the
        // player here.
        VideoPlayPlugActivity.jump(from, json);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayPlugActivity.class, intent).setup().get();
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The given type, subtype 0, available and connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
