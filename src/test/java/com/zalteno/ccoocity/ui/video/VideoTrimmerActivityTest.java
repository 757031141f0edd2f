/*
 * Tests the video cutter opened as the picker opens it. Robolectric's player does not really play,
 * so prepared registers a 20,000 ms file for PATH and fires the VideoView's prepared listener by
 * hand, and completion is fired the same way. Touches on the range strip choose the part, and the
 * test checks that the chosen start survives both the end of playback and a second prepare.
 */
package com.zalteno.ccoocity.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cutter of a picked video: the part the user chooses plays again and again. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerActivityTest {

    /**
     * The model's path and the media info registered in prepared must match, or the shadow player
     * cannot find the file.
     */
    private static final String PATH = "/sdcard/DCIM/v.mp4";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void fresco() {
        Screen.startFresco();
    }

    @Test
    public void chosenPartPlaysAgainAtItsEndAndWhenTheUserComesBack() throws Exception {
        LocalVideoModel model = new LocalVideoModel();
        model.setPath(PATH);
        model.setDuration(20_000);
        model.setVideo(true);
        model.setWidth(720);
        model.setHeight(1280);
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTrimmerActivity.jump(picker, model, 60);
        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        View root = trimmer.getWindow().getDecorView();
        // Takes the first VideoView in the view tree.
        VideoView video = Screen.first(root, VideoView.class, v -> true);
        assertTrue(Screen.sees(video));
        prepared(video);
        // A 20 s video under a 60 s limit starts fully selected.
        assertTrue(Screen.texts(trimmer).toString(), Screen.shows(trimmer, "已选取20秒"));

        // the left handle dragged to the middle of the strip
        View range = Screen.first(root, View.class, v -> v.getClass().getSimpleName().equals("RangeView"));
        // All three events share the same down time, with event times 50 ms apart, so the view
        // reads them as one drag.
        long now = SystemClock.uptimeMillis();
        // x = 2 lands at the strip's left edge, which grabs the left handle.
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, range.getWidth() / 2f, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, range.getWidth() / 2f, 10, 0));
        // Moving the left handle to half of a 20 s strip leaves 10 s selected.
        assertTrue(Screen.texts(trimmer).toString(), Screen.shows(trimmer, "已选取10秒"));
        int left = video.getCurrentPosition();
        // The player moves to the new start, so its position is past 0.
        assertTrue(String.valueOf(left), left > 0);

        // the part reaches the video's end: playback stops there and the part starts over
        video.seekTo(20_000);
        video.pause();
        // Completion is fired by hand at the video's end, as the player would fire it.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isPlaying());
        // Playback restarts at the chosen part's start, not at 0.
        assertEquals(left, video.getCurrentPosition());

        // the user leaves and comes back: the video is prepared again, the chosen part stays
        video.seekTo(20_000);
        prepared(video);
        assertTrue(Screen.texts(trimmer).toString(), Screen.shows(trimmer, "已选取10秒"));
        assertEquals(left, video.getCurrentPosition());
        assertTrue(video.isPlaying());
    }

    /** The video view's player has opened the file. */
    private static void prepared(VideoView video) throws Exception {
        // MediaInfo takes a 20,000 ms duration and no preparation delay; it must be registered
        // before setDataSource so the shadow player knows the file and prepare returns at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(PATH);
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
    }
}
