/*
 * Checks what each screen inherits from its base activity, using two real screens built from
 * intents. Screens join the app manager's stack on setup and leave it on destroy. The progress
 * dialog shows and hides on request. The GPS dialog starts the location settings only when
 * confirmed. A city command copied to the clipboard is read when a screen is set up, and only a
 * command whose city matches the saved city opens a page.
 */
package com.zalteno.ccoocity.ui.commutil.base;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.video.VideoPreviewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every screen gets from its base: the app's screen stack, the progress dialog, the location
 * dialogs, and a copied city command read when a screen comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void fresco() {
        Screen.startFresco();
    }

    @Test
    public void screensJoinTheStackAndShowProgress() {
        ActivityController<PhotoShowActivity> photo = Robolectric.buildActivity(PhotoShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoShowActivity.class).putExtra("imgUrl", "/sdcard/DCIM/a.jpg")).setup();
        ActivityController<VideoPreviewActivity> video = Robolectric.buildActivity(VideoPreviewActivity.class, videoIntent()).setup();
        // The screen set up last becomes the current one, and the photo screen stays below it in
        // the stack.
        assertSame(video.get(), AppManager.getAppManager().currentActivity());
        assertTrue(AppManager.getAppManager().isContains(PhotoShowActivity.class));

        video.get().showProgress();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        video.get().dismissProgress();
        assertFalse(progress.isShowing());

        // The screen goes through pause and stop before destroy, as in a normal teardown.
        // Afterwards the photo screen is current again.
        video.pause().stop().destroy();
        assertSame(photo.get(), AppManager.getAppManager().currentActivity());
        photo.pause().stop().destroy();
        // After its own teardown the photo screen leaves the stack too, so isContains turns false.
        assertFalse(AppManager.getAppManager().isContains(PhotoShowActivity.class));
    }

    @Test
    public void locationDialogsSendToTheSettingsOnlyWhenAsked() {
        VideoPreviewActivity screen = Robolectric.buildActivity(VideoPreviewActivity.class, videoIntent()).setup().get();
        screen.showPositionGPSDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.permission_location_gps),
                ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        // Cancel only closes the dialog and starts no activity.
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.showPositionGPSDialog();
        // The variable is refreshed because the second call shows a new dialog, and the first one
        // is already dismissed.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("去设置", ((TextView) dialog.findViewById(R.id.ok_tv)).getText().toString());
        dialog.findViewById(R.id.ok_tv).performClick();
        // Confirming starts the system's location-source settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aCopiedCommandOfThisCityOpensItsPageOnce() {
        // City 789 is the value that each clipboard command's first field is compared with.
        PublicUtils.saveCity(new City(789, "洛阳", "luoyang", "洛阳城市网", ""));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);

        // a command of another city is ignored
        clipboard.setText("老城美食节开幕 #ccoo#101,13,1,5000,0");
        // The command's first field, 101, differs from the saved 789, so the screen starts
        // nothing.
        Robolectric.buildActivity(VideoPreviewActivity.class, videoIntent()).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        clipboard.setText("城区新增三条公交线路 #ccoo#789,13,1,5000,0");
        Robolectric.buildActivity(VideoPreviewActivity.class, videoIntent()).setup();
        // In "789,13,1,5000,0" the first field matches the saved city, and the fourth field, 5000,
        // becomes the page's id extra.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("5000", page.getStringExtra("id"));
        // The clipboard is emptied once the page opens, so the same command does not open the page
        // again on the next screen.
        assertEquals("", clipboard.getText().toString());
    }

    private static Intent videoIntent() {
        LocalVideoModel video = new LocalVideoModel();
        video.setPath("/sdcard/DCIM/v.mp4");
        video.setDuration(20_000);
        video.setVideo(true);
        // The cast selects the Parcelable overload of putExtra for the video model, with the path,
        // duration 20_000 and video flag set above.
        return new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class).putExtra("bean", (android.os.Parcelable) video);
    }
}
