/*
 * Drives ImageCreateActivity with a JPEG written to the app cache and measures what it produces. A
 * photo with flag true and degree 90 comes back upright, with result code 200 and the path of the
 * rotated file. A preview edit posts an ImageEditPostEntity on the EventBus, which this class
 * receives in onEdited, and returns 201. A path with no file behind it makes the activity finish
 * with a toast. Native graphics mode makes bitmaps really encode and decode, so sizes can be
 * measured.
 */
package com.zalteno.ccoocity.ui.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture about to be uploaded: a photo just taken comes back upright, an edited one is handed to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCreateActivityTest {

    /**
     * Collects each entity posted while this instance is registered; JUnit builds a new instance
     * for each test, so the list starts empty in every test.
     */
    private final List<ImageEditPostEntity> edited = new ArrayList<>();

    @Subscribe
    public void onEdited(ImageEditPostEntity entity) {
        edited.add(entity);
    }

    @Test
    public void photoJustTakenIsSavedUpright() throws Exception {
        // as BabyDataActivity does with the camera's picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCreateActivity.class);
        // The picture is 400 wide and 300 high, so a quarter turn must give 300 by 400.
        intent.putExtra("imagefile", picture(400, 300).getPath());
        intent.putExtra("degree", 90);
        intent.putExtra("flag", true);
        ImageCreateActivity create = Robolectric.buildActivity(ImageCreateActivity.class, intent).setup().get();

        click(create, "完成");
        assertTrue(create.isFinishing());
        assertEquals(200, shadowOf(create).getResultCode());
        BitmapFactory.Options size = size(shadowOf(create).getResultIntent().getStringExtra("file"));
        // The file named in the result must decode as 300 wide and 400 high, which is the 400 by
        // 300 picture turned a quarter.
        assertEquals(300, size.outWidth);
        assertEquals(400, size.outHeight);
    }

    @Test
    public void editedPictureGoesBackToItsPlaceAndAMissingOneCloses() throws Exception {
        // Registering this instance lets onEdited receive the entity, and the finally unregisters
        // it so it receives no posts from other tests.
        EventBus.getDefault().register(this);
        try {
            // as MutiMediaUploadView.jumpImageEdit opens it for the second chosen picture
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCreateActivity.class);
            intent.putExtra("imagefile", picture(400, 300).getPath());
            intent.putExtra("degree", 0);
            intent.putExtra("flag", false);
            intent.putExtra("preview", true);
            intent.putExtra("previewPos", 1);
            intent.putExtra("previewUrl", "https://img.example/b.jpg");
            ImageCreateActivity create = Robolectric.buildActivity(ImageCreateActivity.class, intent).setup().get();
            // Rotate must turn the 400 by 300 picture so that the edited file is 300 wide, which
            // the last assertion checks.
            click(create, "旋转");
            click(create, "完成");

            assertEquals(201, shadowOf(create).getResultCode());
            assertEquals(1, edited.size());
            assertEquals(1, edited.get(0).getPreviewPos());
            assertEquals("https://img.example/b.jpg", edited.get(0).getPreviewUrl());
            assertEquals(300, size(edited.get(0).getAfterPath()).outWidth);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // Only imagefile is given, and no file exists at that path.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), ImageCreateActivity.class)
                .putExtra("imagefile", "/sdcard/DCIM/gone.jpg");
        assertTrue(Robolectric.buildActivity(ImageCreateActivity.class, missing).setup().get().isFinishing());
        assertEquals("图片读取失败~", ShadowToast.getTextOfLatestToast());
    }

    private static void click(ImageCreateActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        ((ViewGroup) activity.getWindow().getDecorView()).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding the pixels; decodeFile
        // then returns null and only the options are used.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    private static File picture(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid colour is enough, since only the picture's size is checked.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // Every call writes the same photo.jpg in the cache, replacing the previous file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
