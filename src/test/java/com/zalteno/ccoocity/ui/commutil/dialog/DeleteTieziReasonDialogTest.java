/*
 * Drives the delete-reason dialog and the head-picture source dialog. The first test fills the
 * reason list, opens the picker, picks a row and types a remark. It then checks what OK hands to
 * the callback and that only cancel closes the dialog. The second test signs in a test user,
 * grants camera and storage permissions, and taps the head-picture row on the personal info
 * screen. It then checks that the source dialog's entries start the camera screen with takeType 1
 * or the album screen, and that cancel closes the dialog. click finds a dialog entry by its exact
 * text.
 */
package com.zalteno.ccoocity.ui.commutil.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs a post's manager and a user see: the delete reason, the head picture's source (PersonInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class DeleteTieziReasonDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void pickedAndEditedReasonIsHandedOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = new String[2];
        DeleteTieziReasonDialog dialog = new DeleteTieziReasonDialog(activity, (reason, remark) -> {
            result[0] = reason;
            result[1] = remark;
        });
        dialog.setData(new String[]{"广告帖", "重复发帖", "内容违规"});
        dialog.show();

        View choose = dialog.findViewById(R.id.xuanze_click);
        choose.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.select_view).getVisibility());
        ListView reasons = dialog.findViewById(R.id.lv);
        // Position 1 is the second entry, so the shown reason becomes the second of the three
        // reasons set.
        reasons.performItemClick(null, 1, 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.select_view).getVisibility());
        // Picking a row hides the list again and copies the chosen text into the reason field.
        assertEquals("重复发帖", ((TextView) dialog.findViewById(R.id.reason_tv)).getText().toString());
        ((EditText) dialog.findViewById(R.id.reason_et)).setText("  重复发帖三次 ");

        dialog.findViewById(R.id.ok_tv).performClick();
        // The remark arrives trimmed of its leading and trailing spaces, while the reason is the
        // picked text unchanged.
        assertEquals("重复发帖", result[0]);
        assertEquals("重复发帖三次", result[1]);
        // closing is left to the owner
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void headPictureSourceOpensTheCameraOrTheAlbum() throws Exception {
        SignedIn.asTestUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        Screen.pastTapGuard();
        person.findViewById(R.id.updateimage_relay).performClick();
        // the page may be showing its loading dialog too
        ShowPhotoChoseDialog dialog = (ShowPhotoChoseDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ShowPhotoChoseDialog).findFirst().get();
        click(dialog, "拍照");
        // The camera entry must close the dialog before the started activity is checked.
        assertFalse(dialog.isShowing());
        Intent camera = shadowOf(person).getNextStartedActivity();
        assertEquals(VideoTakeActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("takeType", 0));

        Screen.pastTapGuard();
        person.findViewById(R.id.updateimage_relay).performClick();
        // The second round reuses the dialog found earlier, so the tap has to show that same
        // instance again.
        click(dialog, "从相册选取");
        Intent album = shadowOf(person).getNextStartedActivity();
        assertEquals(TukuDetailActivity.class.getName(), album.getComponent().getClassName());
        // Cancel closes the dialog. Whether the album choice also closes it is not checked.
        click(dialog, "取消");
        assertFalse(dialog.isShowing());
    }

    private static void click(ShowPhotoChoseDialog dialog, String text) {
        // The search starts at the window's decor view, so it covers every view in the dialog.
        android.view.ViewGroup root = (android.view.ViewGroup) dialog.getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match is required, so a label that appears twice fails the test instead of
        // clicking the wrong view.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
