/*
 * Tests the full-screen player for a chat video message in Robolectric. It marks the active
 * network as a connected Wi-Fi, opens VideoPlayActivity with a VideoData holding the picture and
 * size plus the video's uri, and checks that the view is already in its playing state. A single
 * touch-down on the player view then finishes the activity.
 */
package com.zalteno.ccoocity.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat's video message played full screen: it plays at once on Wi-Fi and a touch closes it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void videoPlaysOnWifiAndATouchCloses() {
        Screen.startFresco();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of type TYPE_WIFI, set before the activity is built, so the player
        // sees Wi-Fi from the start.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // as VideoMessage opens it
        VideoData video = new VideoData();
        video.setVideoPic("https://img.example/v.jpg");
        video.setVideoSize("2.3M");
        // Extras named as VideoMessage sends them: the VideoData under "mVideoData" and the video
        // address under "uri".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("mVideoData", video).putExtra("uri", "https://v.example/chat.mp4");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        View screen = player.findViewById(R.id.videShowView);
        // play() hides the counts and spinners over the picture
        assertEquals(View.GONE, screen.findViewById(R.id.watch_num_tv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.play_iv).getVisibility());
        // the picture fills the player until the video plays
        View thumb = screen.findViewById(R.id.thumb_iv);
        assertTrue(Screen.sees(thumb));
        // The sizes are compared as "WxH" strings, so a failure shows both sizes at once.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), thumb.getWidth() + "x" + thumb.getHeight());
        assertFalse(player.isFinishing());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10), with no ACTION_UP after it, is enough to close the
        // player.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(player.isFinishing());
    }
}
