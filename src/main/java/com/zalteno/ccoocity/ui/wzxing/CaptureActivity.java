/*
 * Builds the scanner in code: a camera preview, a FinderView overlay and a tip, plus decode hints
 * read from the intent and a "decode" HandlerThread. Frames move one at a time in a loop.
 * surfaceCreated opens the camera and asks for a single preview frame; decode runs on the
 * background thread on that frame's middle square; the outcome is posted back to the main thread,
 * which either asks for the next frame or hands the result to handleDecode. The volatile decoded
 * flag ends the loop once a code is read. surfaceDestroyed releases the camera, and onDestroy
 * quits the decode thread.
 */
package com.zalteno.ccoocity.ui.wzxing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.HybridBinarizer;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.wzxing.result.ResultHandler;
import com.zalteno.ccoocity.ui.wzxing.result.ResultHandlerFactory;

import java.util.Map;

/**
 * The QR scanner: the camera preview with a frame in the middle; preview frames are decoded on a
 * background thread until a code is read, then the code's ResultHandler runs and the scanner
 * closes (for a text, when its dialog closes). Decode hints may come in the starting intent's extras.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler();
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Volatile because it is read by requestFrame and handleDecode and set once in handleDecode;
     * once true, no further frames are requested.
     */
    private volatile boolean decoded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView);
        root.addView(new FinderView(this));
        TextView tip = new TextView(this);
        tip.setText("将二维码放入框内，即可自动扫描");
        tip.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams tipLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipLp.bottomMargin = (int) (80 * getResources().getDisplayMetrics().density);
        root.addView(tip, tipLp);
        setContentView(root);
        surfaceView.getHolder().addCallback(this);

        Map<DecodeHintType, Object> hints = DecodeHintManager.parseDecodeHints(getIntent());
        reader.setHints(hints);
        // The decode thread is started here, before any surface exists, so decodeHandler is ready
        // when the first frame arrives.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates the preview for portrait display. Continuous focus is set only when the
            // camera lists it, so other cameras keep their default mode.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            // Any failure while opening or starting the camera shows a toast and closes the
            // scanner.
            CustomToast.showToast(this, "相机打开失败~");
            finish();
        }
    }

    private void requestFrame() {
        if (camera == null || decoded) {
            return;
        }
        // A one-shot callback delivers exactly one frame. The next one is requested only after the
        // decode has finished, so frames never pile up on the decode thread.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                // The surface may have been destroyed while this frame was in flight; camera is
                // then null, and the frame is dropped.
                if (camera == null) {
                    return;
                }
                final Camera.Size size = cam.getParameters().getPreviewSize();
                decodeHandler.post(() -> decode(data, size.width, size.height));
            }
        });
    }

    /**
     * Tries to read a code from the middle of a preview frame (NV21); asks for the next frame
     * when there is none.
     */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // Only the centred square covering 3/4 of the shorter side is read. Example: for a
        // 1280×720 preview, side is 540 and the crop starts at x 370, y 90.
        int side = Math.min(width, height) * 3 / 4;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    (width - side) / 2, (height - side) / 2, side, side, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
        } finally {
            // decodeWithState keeps state between calls, so the reader is reset after every
            // attempt, whether it succeeded or failed.
            reader.reset();
        }
        final Result found = result;
        // The outcome goes back to the main thread, which owns the camera and shows the result's
        // UI.
        mainHandler.post(() -> {
            if (found == null) {
                requestFrame();
            } else {
                handleDecode(found);
            }
        });
    }

    private void handleDecode(Result rawResult) {
        // Guards against a second result that was already posted before the first one set the
        // flag.
        if (decoded) {
            return;
        }
        decoded = true;
        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult);
        resultHandler.execute();
        // A web address closes the scanner at once; for other results, TextResultHandler closes it
        // when its dialog is dismissed.
        if (resultHandler.getResult().getType() == ParsedResultType.URI) {
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The one-shot callback is cleared before the camera is released, so no late frame
            // arrives; nulling the field also stops requestFrame and onPreviewFrame.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending result or frame request posted to the main thread, then ends the
        // decode loop.
        mainHandler.removeCallbacksAndMessages(null);
        if (decodeThread != null) {
            decodeThread.quit();
        }
    }

    /**
     * Dims the screen around the square the scanner reads.
     */
    private static class FinderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect frame = new Rect();

        FinderView(android.content.Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Uses the same 3/4-of-the-shorter-side square as decode, but measured in view pixels.
            // Four rectangles dim everything around it, and a blue outline marks its edge.
            int side = Math.min(getWidth(), getHeight()) * 3 / 4;
            frame.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x60000000);
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(0xff0099ff);
            canvas.drawRect(frame, paint);
        }
    }
}
