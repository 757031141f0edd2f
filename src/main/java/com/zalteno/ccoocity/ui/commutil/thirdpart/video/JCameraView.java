package com.zalteno.ccoocity.ui.commutil.thirdpart.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener.ClickListener;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener.ErrorListener;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener.JCameraListener;

import java.io.File;

/**
 * Camera screen: the preview fills the view; a tap on the round button takes a photo, holding it
 * records a video (up to the duration, in seconds) until it is let go. Which of the two is
 * offered is set by setFeatures (BUTTON_STATE_ONLY_CAPTURE 257, BUTTON_STATE_ONLY_RECORDER 258,
 * BUTTON_STATE_BOTH 259). Results go to the JCameraListener, failures to the ErrorListener, and
 * the left button to its ClickListener.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private static final long LONG_PRESS_TIME = 500;
    private static final int MIN_RECORD_MS = 1500;

    private final SurfaceView surfaceView;
    private final TextView tipText;
    private final View captureButton;
    private final TextView leftButton;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Camera camera;
    private MediaRecorder mediaRecorder;
    private boolean isFront = false;
    private int features = BUTTON_STATE_BOTH;
    private int takeType = 0;
    private int durationSeconds = 10;
    private int mediaQuality = 1600000;
    private String saveVideoPath;
    private String videoFile;
    private boolean recording = false;
    private long recordStart;
    private JCameraListener jCameraListener;
    private ErrorListener errorListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(13);
        LayoutParams tipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipLp.bottomMargin = (int) (130 * density);
        addView(tipText, tipLp);

        captureButton = new View(context);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.WHITE);
        round.setStroke((int) (6 * density), 0xffcccccc);
        captureButton.setBackground(round);
        int size = (int) (72 * density);
        LayoutParams buttonLp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonLp.bottomMargin = (int) (40 * density);
        addView(captureButton, buttonLp);
        captureButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onCaptureTouch(event);
            }
        });

        leftButton = new TextView(context);
        leftButton.setText("取消");
        leftButton.setTextColor(Color.WHITE);
        leftButton.setTextSize(16);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        leftLp.leftMargin = (int) (50 * density);
        leftLp.bottomMargin = (int) (64 * density);
        addView(leftButton, leftLp);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
    }

    public void setDuration(int seconds) {
        durationSeconds = seconds;
    }

    public void setCamera(boolean isFront) {
        this.isFront = isFront;
    }

    public void setTakeType(int takeType) {
        this.takeType = takeType;
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void setFeatures(int state) {
        features = state;
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    public void setMediaQuality(int quality) {
        mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        leftClickListener = clickListener;
    }

    private final Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            startRecord();
        }
    };

    private final Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    private boolean onCaptureTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (features != BUTTON_STATE_ONLY_CAPTURE) {
                    handler.postDelayed(startRecordRunnable, features == BUTTON_STATE_ONLY_RECORDER ? 0 : LONG_PRESS_TIME);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startRecordRunnable);
                if (recording) {
                    stopRecord();
                } else if (features != BUTTON_STATE_ONLY_RECORDER && event.getAction() == MotionEvent.ACTION_UP) {
                    takePicture();
                }
                return true;
            default:
                return true;
        }
    }

    private int cameraId() {
        int wanted = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            camera = Camera.open(cameraId());
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(isFront ? 270 : 90);
                        if (isFront) {
                            matrix.postScale(-1, 1);
                        }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    if (jCameraListener != null) {
                        jCameraListener.captureSuccess(bitmap);
                    }
                }
            });
        } catch (Exception e) {
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private void startRecord() {
        if (camera == null || recording) {
            return;
        }
        try {
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncodingBitRate(mediaQuality);
            mediaRecorder.setOrientationHint(isFront ? 270 : 90);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            String dir = saveVideoPath != null ? saveVideoPath : getContext().getCacheDir().getAbsolutePath();
            videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            mediaRecorder.setOutputFile(videoFile);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            recordStart = System.currentTimeMillis();
            handler.postDelayed(stopRecordRunnable, durationSeconds * 1000L);
        } catch (SecurityException e) {
            releaseRecorder();
            if (errorListener != null) {
                errorListener.AudioPermissionError();
            }
        } catch (Exception e) {
            releaseRecorder();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    private void stopRecord() {
        if (!recording) {
            return;
        }
        handler.removeCallbacks(stopRecordRunnable);
        recording = false;
        boolean tooShort = System.currentTimeMillis() - recordStart < MIN_RECORD_MS;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            tooShort = true;
        }
        releaseRecorder();
        if (tooShort) {
            new File(videoFile).delete();
            setTip("录制时间过短");
            return;
        }
        Bitmap firstFrame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            firstFrame = retriever.getFrameAtTime(0);
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(videoFile, firstFrame);
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        handler.removeCallbacks(startRecordRunnable);
        if (recording) {
            recording = false;
            handler.removeCallbacks(stopRecordRunnable);
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
            }
            releaseRecorder();
        }
        releaseCamera();
    }
}
