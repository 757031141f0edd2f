package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ProgressBar;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** As the publish screens open it: VideoTakePlugActivity.jump(context, seconds, serverPath). */
    private static VideoTakePlugActivity open(int seconds) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTakePlugActivity.jump(from, seconds, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(VideoTakePlugActivity.class, intent).setup().get();
    }
}
