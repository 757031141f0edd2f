/*
 * Drives the app's QR reading three ways: the image popup on a PNG holding a zxing-encoded code,
 * CaptureActivity fed a synthetic camera preview frame, and DiscernQrcode on a blank picture and
 * on an empty path. The helpers qrPicture and qrFrame encode the text with QRCodeWriter, and save
 * writes bitmaps into the activity's cache dir. Native graphics mode gives real bitmap pixels,
 * which setPixel, PNG compression and decoding need. The decoded text is expected to show as an
 * AlertDialog message, and errors to come back through DiscernQrcodeCallBack.error.
 */
package com.zalteno.ccoocity.ui.wzxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.popwindow.ImageIdentifyPop;
import com.zalteno.ccoocity.ui.commutil.util.qrcode.DiscernQrcode;
import com.zalteno.ccoocity.ui.commutil.util.qrcode.DiscernQrcodeCallBack;
import com.zalteno.ccoocity.ui.wzxing.result.ResultHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A QR code in a picture is found by the image popup and its text shown when tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeFromImageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per class, before any activity is built.
        AppServer.start();
    }

    @Test
    public void codeInThePictureIsOfferedAndItsTextShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The text mixes Chinese and ASCII, which is why the encoder is given a utf-8 character
        // set.
        String picture = qrPicture(activity, "城市通 ccoo 2026");
        ImageIdentifyPop pop = new ImageIdentifyPop(activity, picture);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView identify = pop.getContentView().findViewById(R.id.video_tv);
        // Waits for the option to become visible rather than asserting at once, since it only
        // shows after the popup has looked at the picture.
        AppServer.settle(() -> identify.getVisibility() == View.VISIBLE);
        assertEquals("识别图中二维码", identify.getText().toString());

        identify.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message must equal the encoded text exactly, so the characters have to
        // survive encoding and decoding.
        assertEquals("城市通 ccoo 2026", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void scannedTextStaysShownUntilItsDialogIsClosed() throws Exception {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Relies on the layout order: the content view's first child is the root, whose first
        // child is the camera preview.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceView preview = (SurfaceView) root.getChildAt(0);
        // Robolectric's fake surface holder never reports a surface on its own, so each registered
        // callback is told directly that one exists; the camera field is read next.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The activity's camera is a private field, read by reflection so its shadow can be
        // driven.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // Delivers the synthetic frame as if the camera had produced it, which is what starts
        // decoding.
        shadowOf(camera).invokePreviewCallback(qrFrame(camera, "城市通 ccoo 2026"));
        AppServer.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("城市通 ccoo 2026", shadowOf(dialog).getMessage().toString());
        // While the result dialog is open, the scanner must stay open too.
        assertFalse(capture.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal's follow-up work is posted, so the main looper is run before checking that
        // the activity finishes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(capture.isFinishing());
    }

    @Test
    public void pictureWithoutCodeOrPathGivesItsMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain white 200x200 image has nothing to decode, so the error path is taken.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals("未识别到二维码", discern(activity, save(activity, blank, "blank.png")));
        // An empty path is turned away with its own message rather than the not-found one.
        assertEquals("图片地址为空", discern(activity, ""));
    }

    /**
     * Runs DiscernQrcode and returns the error it reports; one-slot arrays carry the callback
     * results out of the anonymous class. The method waits until either slot is set and fails if a
     * code was found.
     */
    private static String discern(Activity activity, String path) throws InterruptedException {
        String[] error = new String[1];
        ResultHandler[] found = new ResultHandler[1];
        new DiscernQrcode(activity, path, new DiscernQrcodeCallBack() {
            @Override
            public void success(ResultHandler resultHandler) {
                found[0] = resultHandler;
            }

            @Override
            public void error(String e) {
                error[0] = e;
            }
        }).startDiscernQrcode();
        AppServer.settle(() -> error[0] != null || found[0] != null);
        assertNull(found[0]);
        return error[0];
    }

    /** A QR code made with zxing's encoder, saved as a PNG. */
    private static String qrPicture(Activity activity, String text) throws Exception {
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
        // Produces a 300x300 module grid, which the loop below copies pixel for pixel into a
        // bitmap of the same size.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set bit is a dark module and is drawn black; everything else is white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return save(activity, bitmap, "qr.png");
    }

    /** A preview frame (NV21) of the camera's size with a QR code in its middle. */
    private static byte[] qrFrame(Camera camera, String text) throws Exception {
        // The frame takes the camera's own preview size, so its byte layout matches what the
        // preview callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<>();
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
        // The code spans half the shorter side, e.g. a 640x480 preview gives a 240-pixel square.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        // NV21 holds a full-size Y plane followed by interleaved chroma at a quarter of the size,
        // giving width*height*3/2 bytes (640*480*3/2 = 460800).
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 255 makes the luminance white; the code is then drawn into the Y plane only.
        java.util.Arrays.fill(frame, (byte) 255);
        // Centres the square, e.g. left (640-240)/2 = 200 and top (480-240)/2 = 120.
        int left = (size.width - side) / 2, top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Y-plane index is row times width plus column; dark modules become 0.
                frame[(top + y) * size.width + left + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    private static String save(Activity activity, Bitmap bitmap, String name) throws Exception {
        // A fixed name in the cache dir, so a later save with the same name overwrites the earlier
        // file.
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the pixels written are the ones
            // decoded.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
