/*
 * Tests the photo screen (VideoTakeActivity) in Robolectric as a page's photo action opens it.
 * open() starts it through VideoTakeActivity.jump from a plain activity, and a permission dialog
 * with the reason appears. answer() then delivers the system's permission result to the fragment
 * tagged "XXPermissions". With the permissions granted, the camera view appears, and a tap on its
 * button posts a PhotoVideoTakeEntity on the default EventBus, which onTaken collects. Without the
 * permissions, a tip leads to the app's settings page. In both cases the screen finishes.
 */
package com.zalteno.ccoocity.ui.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.JCameraView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo screen as a page's "拍照" opens it: the camera permission asked with its reason, then the camera; refused, the settings. */
@RunWith(RobolectricTestRunner.class)
public class VideoTakeActivityTest {

    /**
     * Filled by onTaken only while this instance is registered on the bus. JUnit makes a new
     * instance for each test, so each test starts with an empty list.
     */
    private final List<VideoTakeActivity.PhotoVideoTakeEntity> taken = new ArrayList<>();

    @Subscribe
    public void onTaken(VideoTakeActivity.PhotoVideoTakeEntity entity) {
        taken.add(entity);
    }

    @Test
    public void cameraIsAskedForWithItsReasonThenTheCameraTakes() {
        VideoTakeActivity take = open();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(reason.getWindow().getDecorView()).contains("相机权限申请说明"));

        // The permissions are granted before the result is delivered. The result is then read as
        // granted, and the reason dialog must close.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answer(take);
        assertFalse(reason.isShowing());
        JCameraView camera = take.findViewById(R.id.jcameraview);
        assertTrue(Screen.texts(camera).contains("轻触拍照"));

        // the preview comes up and the round button is tapped: the photo goes to the page that asked
        EventBus.getDefault().register(this);
        SurfaceView preview = (SurfaceView) camera.getChildAt(0);
        // The preview surface's creation is signalled by hand, with the holder of the camera
        // view's first child.
        camera.surfaceCreated(preview.getHolder());
        // Child index 2 is the round button, and index 0 is the preview, in JCameraView's child
        // order.
        View button = camera.getChildAt(2);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The up event comes 100 ms after the down, at the same point, as a short tap. Idling the
        // main looper then runs the work the tap posted.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertEquals(1, taken.size());
        assertFalse(taken.get(0).isVideo());
        // The posted entity is a photo, not a video, and its image path must name a file that
        // exists.
        assertTrue(new File(taken.get(0).getImagePath()).isFile());
        assertTrue(take.isFinishing());
    }

    @Test
    public void refusedCameraSendsToTheSettings() {
        VideoTakeActivity take = open();
        // No permissions are granted before the result, so the screen shows the tip that sends the
        // user to settings.
        answer(take);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(tip.getWindow().getDecorView()).contains("需要相机和录音权限，请到设置中开启"));
        Screen.click(tip.getWindow().getDecorView(), "去设置");
        // "去设置" opens the app details settings page, and the photo screen finishes.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(take).getNextStartedActivity().getAction());
        assertTrue(take.isFinishing());
    }

    /** As PermissionUtils.jumpTakePhotoVideo opens it for a photo. */
    private static VideoTakeActivity open() {
        // A plain activity stands in for the page that asks. jump starts the Intent from it, and
        // the photo screen is built from that Intent.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VideoTakeActivity.jump(page, 1, false, 30);
        Intent intent = shadowOf(page).getNextStartedActivity();
        VideoTakeActivity take = Robolectric.buildActivity(VideoTakeActivity.class, intent).setup().get();
        // Idling lets the work posted during setup run, so the permission request and its dialog
        // exist before the tests look for them.
        shadowOf(Looper.getMainLooper()).idle();
        return take;
    }

    /** The system's answer to the permission request, as the granted permissions stand. */
    private static void answer(VideoTakeActivity take) {
        // The request is held by a platform (android.app) fragment, so it is looked up through
        // getFragmentManager, not a support manager.
        Fragment asking = take.getFragmentManager().findFragmentByTag("XXPermissions");
        // The arrays name only CAMERA, with result 0 (PackageManager.PERMISSION_GRANTED).
        // RECORD_AUDIO is not named in them. Idling then runs what the fragment posts in reply.
        asking.onRequestPermissionsResult(0x4850, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
    }
}
