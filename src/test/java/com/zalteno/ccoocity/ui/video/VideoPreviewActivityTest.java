/*
 * Tests of the preview screen for a picked video, opened the way the picker opens it: open gives a
 * model to VideoPreviewActivity.jump, takes the intent that was started and builds the preview
 * from it. The duration in milliseconds, compared with the limit in seconds, decides which choices
 * the preview offers. The server starts once for the class and Fresco starts before each test,
 * ahead of any activity.
 */
package com.zalteno.ccoocity.ui.video;

import android.app.Activity;
import android.content.Intent;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preview of a picked video, used by taps: a long one is sent to the trimmer, which opens with it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void fresco() {
        // Runs before each test, so Fresco is ready before any activity inflates its views.
        Screen.startFresco();
    }

    @Test
    public void longVideoMustBeTrimmedAndTheTrimmerOpens() {
        // 90,000 ms is 90 s, over the 60 s limit, so the video must be trimmed before it can be
        // shared.
        VideoPreviewActivity preview = open(90_000, 60);
        // on the window: the top bar's back, the reason and the one choice; not the choices of a short video
        assertTrue(Screen.sees(preview.findViewById(R.id.back_iv)));
        assertTrue(Screen.texts(preview).toString(), Screen.shows(preview, "示例社区只能分享60秒内的视频，请先编辑"));
        assertFalse(Screen.texts(preview).toString(), Screen.shows(preview, "完成"));

        // Choosing edit-only closes the preview and starts the trimmer.
        assertTrue(Screen.click(preview, "仅编辑"));
        assertTrue(preview.isFinishing());
        Intent trim = shadowOf(preview).getNextStartedActivity();
        assertEquals(VideoTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        // The model reaches the trimmer as the parcelable "bean" and keeps its path.
        LocalVideoModel bean = trim.getParcelableExtra("bean");
        assertEquals("/sdcard/DCIM/v.mp4", bean.getPath());

        VideoTrimmerActivity trimmer = Robolectric.buildActivity(VideoTrimmerActivity.class, trim).setup().get();
        assertNotNull(trimmer.findViewById(R.id.trimmer_view));
    }

    @Test
    public void shortVideoIsReadyAndTooShortOrMissingOnesAreRefused() {
        VideoPreviewActivity preview = open(20_000, 60);
        // 20,000 ms is 20 s, within the limit, so the three choices show; comparing the whole list
        // also checks their order and that nothing else is shown.
        assertEquals(Arrays.asList("取消", "编辑", "完成"), Screen.texts(preview));
        // the picked file is not there
        assertTrue(Screen.click(preview, "完成"));
        // No file exists at the picked path in the test, so finishing reports a failed trim and
        // closes the preview.
        assertEquals("裁剪失败~", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());

        // 2,000 ms is under the 3 s minimum, so editing is refused with a toast and the preview
        // stays open.
        VideoPreviewActivity tiny = open(2_000, 60);
        assertTrue(Screen.click(tiny, "编辑"));
        assertEquals("视频过短（小于3秒）不支持编辑", ShadowToast.getTextOfLatestToast());
        assertFalse(tiny.isFinishing());
        assertTrue(Screen.tap(tiny.findViewById(R.id.back_iv)));
        assertTrue(tiny.isFinishing());
    }

    /** As the video picker opens it: VideoPreviewActivity.jump(context, model, max seconds). */
    private static VideoPreviewActivity open(long duration, int maxSeconds) {
        LocalVideoModel video = new LocalVideoModel();
        video.setPath("/sdcard/DCIM/v.mp4");
        video.setDuration(duration);
        video.setVideo(true);
        video.setWidth(720);
        video.setHeight(1280);
        // A plain activity acts as the caller, so the started intent is recorded on its shadow.
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPreviewActivity.jump(picker, video, maxSeconds);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }
}
