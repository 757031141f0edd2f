/*
 * Opens the video capture screen through jump() with a length in seconds and checks the timeline
 * bar's maximum in milliseconds, the cancel button, and what a press does when recording cannot
 * start. cameras() registers a back and a front camera before each test. MicrophoneRefused is
 * applied as a shadow to one test only, through its Config annotation. open() builds the screen
 * from the intent jump() queues on a plain host activity.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

/** The video taking screen opens for the length asked, at most a minute, and cancel leaves it. */
@RunWith(RobolectricTestRunner.class)
public class VideoTakePlugActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void cameras() {
        // the phone's back and front cameras
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Orientations 90 and 270 are the usual sensor mountings of back and front phone cameras.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    @Test
    public void opensForTheAskedLengthAtMostAMinute() {
        VideoTakePlugActivity take = open(15);
        assertFalse(take.isFinishing());
        // 15 seconds gives a maximum of 15,000 ms; 90 seconds is capped at 60,000, one minute.
        assertEquals(15_000, ((ProgressBar) take.findViewById(R.id.pbTimeline)).getMax());

        assertEquals(60_000, ((ProgressBar) open(90).findViewById(R.id.pbTimeline)).getMax());

        take.findViewById(R.id.cancelView).performClick();
        assertTrue(take.isFinishing());
    }

    @Test
    public void opensForAMinuteWhenNoLengthIsAsked() {
        // a page's openRecordVideoPlug may pass 0 seconds
        VideoTakePlugActivity take = open(0);
        assertFalse(take.isFinishing());
        assertEquals(60_000, ((ProgressBar) take.findViewById(R.id.pbTimeline)).getMax());
    }

    @Test
    @Config(shadows = MicrophoneRefused.class)
    public void aPressThatCannotRecordRunsNoTimer() {
        VideoTakePlugActivity take = open(15);
        TextView time = take.findViewById(R.id.timeview);
        String before = time.getText().toString();
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, never an up, so the press stays held while the main looper
        // runs 2 s of virtual time; any timer that had started would have moved the text or the
        // progress.
        take.findViewById(R.id.capView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(before, time.getText().toString());
        assertEquals(0, ((ProgressBar) take.findViewById(R.id.pbTimeline)).getProgress());
    }

    /** A phone where the app may not use the microphone: the recorder refuses its audio source. */
    @Implements(MediaRecorder.class)
    public static class MicrophoneRefused extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void setAudioSource(int source) {
            // Any recording setup that reaches the audio source fails here with a
            // RuntimeException.
            throw new RuntimeException("setAudioSource failed.");
        }
    }

    /** As the publish screens open it: VideoTakePlugActivity.jump(context, seconds, serverPath). */
    private static VideoTakePlugActivity open(int seconds) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty server path is passed.
        VideoTakePlugActivity.jump(from, seconds, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(VideoTakePlugActivity.class, intent).setup().get();
    }
}
