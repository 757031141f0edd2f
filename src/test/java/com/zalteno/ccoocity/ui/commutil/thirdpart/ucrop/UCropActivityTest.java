/*
 * Drives the crop screen through UCrop's builder and then reads back the result intent and the
 * file written to the output address. open() builds a request with a 1:1 ratio and a 300 px cap,
 * takes the intent that start() queues on a plain host activity and builds the crop activity from
 * it. click() measures and lays out the window at a fixed phone size, then presses the first view
 * carrying a given text. picture() writes a solid-colour JPEG to the cache folder, and native
 * graphics mode lets real bitmaps be encoded and decoded.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cropping a head picture as PersonInfoActivity asks for it: square, at most 300 px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UCropActivityTest {

    @Test
    public void croppedPictureIsSquareAndNoBiggerThanAsked() throws Exception {
        Activity person = Robolectric.buildActivity(Activity.class).setup().get();
        // An 800×600 source is neither square nor under 300 px, so a 300×300 result shows that
        // both the 1:1 ratio and the size cap were applied.
        File source = picture(person, 800, 600);
        File output = new File(person.getCacheDir(), "head.jpg");
        UCropActivity crop = open(person, Uri.fromFile(source), Uri.fromFile(output));

        // The confirm button is found by its label, not by an id.
        click(crop, "完成");
        assertTrue(crop.isFinishing());
        // The error from the result intent is the failure message, so a failed crop reports its
        // cause and not only the result code.
        assertEquals(String.valueOf(UCrop.getError(shadowOf(crop).getResultIntent())), Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(Uri.fromFile(output), UCrop.getOutput(shadowOf(crop).getResultIntent()));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeStream reads only the header into outWidth and outHeight
        // and decodes no pixels.
        size.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(output)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        assertEquals(300, size.outWidth);
        assertEquals(300, size.outHeight);
    }

    @Test
    public void missingPictureIsAnErrorAndCancelGivesNothing() throws Exception {
        Activity person = Robolectric.buildActivity(Activity.class).setup().get();
        File output = new File(person.getCacheDir(), "none.jpg");
        // gone.jpg is never written, so the screen finishes during setup with RESULT_ERROR and an
        // IllegalArgumentException as its error.
        UCropActivity missing = open(person, Uri.fromFile(new File(person.getCacheDir(), "gone.jpg")), Uri.fromFile(output));
        assertTrue(missing.isFinishing());
        assertEquals(UCrop.RESULT_ERROR, shadowOf(missing).getResultCode());
        assertTrue(UCrop.getError(shadowOf(missing).getResultIntent()) instanceof IllegalArgumentException);

        // The same output address as the failed run, so the final exists check covers both runs.
        UCropActivity cancelled = open(person, Uri.fromFile(picture(person, 400, 400)), Uri.fromFile(output));
        click(cancelled, "取消");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(!output.exists());
    }

    /**
     * Robolectric does not launch started activities itself: the queued intent is popped from the
     * host's shadow and built with setup, which runs create, start and resume.
     */
    private static UCropActivity open(Activity from, Uri source, Uri output) {
        UCrop.of(source, output)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(300, 300)
                .withOptions(CropConfig.initUropOptions())
                .start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(UCropActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        // Measures the decor view exactly at 720×1280 and lays it out before the text search, so
        // views are sized as on a phone.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ((ViewGroup) root).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Presses the first match; if no view carries the text, get(0) throws.
        found.get(0).performClick();
    }

    private static File picture(Activity activity, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        // The size is part of the name, so pictures of different sizes never overwrite each other.
        File file = new File(activity.getCacheDir(), "src" + w + "x" + h + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
