/*
 * Wraps one platform Camera and, while a segment records, one MediaRecorder that borrows it.
 * prepare opens a camera and fixes videoSize, and startPreview binds that camera to a
 * SurfaceTexture. startRecording unlocks the camera to the recorder, and stopRecording through
 * releaseRecorder hands it back. swapCamera closes the camera and reopens the other facing,
 * restarting preview on the saved texture. filePath is shared state: set from the config, replaced
 * by updatePath before a segment, and read by startRecording. destroy ends any segment and frees
 * the camera.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.client;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;

import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.core.listener.IVideoChange;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.filter.softaudiofilter.SetVolumeAudioFilter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.model.RecordConfig;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.model.Size;

import java.util.List;

/**
 * Camera preview on a SurfaceTexture and recording of segments to MP4 files, one file per
 * startRecording/stopRecording (the path set by updatePath). Built on the platform camera and
 * MediaRecorder; the recorder encodes the microphone itself, so the soft audio filter is kept
 * for the settings only (at its default volume it would change nothing).
 */
public class RecorderClient {

    private Context context;
    private RecordConfig config;
    private Camera camera;
    private int cameraId;
    /**
     * Facing of the open camera; it picks the direction mode and keeps the torch off the front
     * camera.
     */
    private boolean isFront = false;
    private boolean flashOn = false;
    private Size videoSize;
    /**
     * Kept so that swapCamera can restart preview on the new camera.
     */
    private SurfaceTexture surfaceTexture;
    private MediaRecorder mediaRecorder;
    private String filePath;
    /**
     * True only between a successful MediaRecorder.start and stopRecording.
     */
    private boolean recording = false;
    private IVideoChange videoChangeListener;
    private SetVolumeAudioFilter softAudioFilter;

    /**
     * Opens the back camera (or the front one when there is no other) and picks the preview size
     * nearest the target size; false when no camera could be opened.
     */
    public boolean prepare(Context context, RecordConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        filePath = config.getSaveVideoPath();
        // The argument is true only when cameras exist but none faces back, so a device with both
        // opens the back camera.
        return openCamera(Camera.getNumberOfCameras() > 0 && findCamera(Camera.CameraInfo.CAMERA_FACING_BACK) < 0);
    }

    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private boolean openCamera(boolean front) {
        // Takes the first camera index with that facing.
        int id = findCamera(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        if (id < 0) {
            return false;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            return false;
        }
        // These fields change only after the open succeeded, so a failed open leaves isFront as it
        // was, with camera null.
        cameraId = id;
        isFront = front;
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            // The camera's sizes are landscape; the recording stands upright, so they swap.
            videoSize = new Size(best.height, best.width);
        } else {
            // With no list of supported sizes, videoSize falls back to the config's target size,
            // not swapped.
            videoSize = config.getTargetVideoSize();
        }
        // Preview rotation comes from the direction mode; with the default modes the back camera
        // turns 90 degrees and the front camera 270.
        camera.setDisplayOrientation(rotationOf(currentDirectionMode()));
        return true;
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Size target = config.getTargetVideoSize();
        // Only the short side of each size is compared with the target's short side, and earlier
        // sizes win ties. Example: a 640x480 target against 1280x720 and 640x480 gives differences
        // 240 and 0, so 640x480 is chosen.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(Math.min(size.width, size.height) - Math.min(target.getWidth(), target.getHeight()))
                    < Math.abs(Math.min(best.width, best.height) - Math.min(target.getWidth(), target.getHeight()))) {
                best = size;
            }
        }
        return best;
    }

    private int currentDirectionMode() {
        return isFront ? config.getFrontCameraDirectionMode() : config.getBackCameraDirectionMode();
    }

    private static int rotationOf(int directionMode) {
        // Flags are tested from 90 upward, so a mode with several rotation flags gets the smallest
        // angle; the mirror flag and ROATATION_0 give 0.
        if ((directionMode & RecordConfig.FLAG_DIRECTION_ROATATION_90) != 0) return 90;
        if ((directionMode & RecordConfig.FLAG_DIRECTION_ROATATION_180) != 0) return 180;
        if ((directionMode & RecordConfig.FLAG_DIRECTION_ROATATION_270) != 0) return 270;
        return 0;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public void setVideoChangeListener(IVideoChange listener) {
        videoChangeListener = listener;
    }

    public void setSoftAudioFilter(SetVolumeAudioFilter filter) {
        softAudioFilter = filter;
    }

    public boolean isFrontCamera() {
        return isFront;
    }

    public void startPreview(SurfaceTexture surface, int width, int height) {
        // Saved before the null check, so swapCamera can reuse it.
        surfaceTexture = surface;
        if (camera == null) {
            return;
        }
        try {
            // Failures while binding or starting preview are printed and dropped; the caller gets
            // no signal.
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePreview(int width, int height) {
    }

    public void stopPreview(boolean releaseTexture) {
        if (camera != null) {
            camera.stopPreview();
        }
        // Passing false keeps the texture for a restart by swapCamera.
        if (releaseTexture) {
            surfaceTexture = null;
        }
    }

    /**
     * Turns the back camera's torch on or off; returns whether it is now on.
     */
    public boolean toggleFlashLight() {
        // flashOn is tracked here rather than read back from the camera.
        if (camera == null || isFront) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return false;
        }
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return flashOn;
    }

    /**
     * Switches between the front and back camera; the preview moves over and the size listener
     * hears the new video size.
     */
    public void swapCamera() {
        // Swapping is refused during a segment because the recorder holds the unlocked camera.
        if (recording || camera == null) {
            return;
        }
        boolean front = !isFront;
        // Checked before the release, so a device with only one facing keeps its open camera.
        if (findCamera(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK) < 0) {
            return;
        }
        releaseCamera();
        // The new camera starts with its torch off.
        flashOn = false;
        if (openCamera(front) && surfaceTexture != null) {
            startPreview(surfaceTexture, 0, 0);
        }
        // If the reopen failed, videoSize is unchanged and that older size is the one sent.
        if (videoChangeListener != null && videoSize != null) {
            videoChangeListener.onVideoSizeChanged(videoSize.getWidth(), videoSize.getHeight());
        }
    }

    public void updatePath(String path) {
        filePath = path;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Starts a segment at the path set by updatePath; returns whether a segment is recording.
     */
    public boolean startRecording() {
        // With no camera this returns false; a second call during a segment returns true and
        // starts nothing.
        if (camera == null || recording) {
            return recording;
        }
        try {
            // The camera must be unlocked before MediaRecorder.setCamera so the recorder can drive
            // it; releaseRecorder locks it back.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs sources, then the output format, then encoders and settings,
            // then prepare and start; another order throws.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (videoSize != null) {
                // videoSize is upright, so it is swapped back to the camera's landscape order; for
                // example, 480x640 is set as 640x480.
                mediaRecorder.setVideoSize(videoSize.getHeight(), videoSize.getWidth());
            }
            mediaRecorder.setVideoEncodingBitRate(config.getBitRate());
            mediaRecorder.setVideoFrameRate(config.getVideoFPS());
            // The file gets the same angle as the preview, as a hint stored in the MP4 rather than
            // by turning pixels.
            mediaRecorder.setOrientationHint(rotationOf(currentDirectionMode()));
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
        return recording;
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        // Cleared before stop, so a stop that throws still leaves the client ready for the next
        // segment.
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // A segment stopped before any frame was written has no usable file.
            e.printStackTrace();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset then release frees the recorder, and the camera lock is taken back; a failed
            // lock is ignored.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Preview stops before release, and camera is nulled so that the other methods see no
            // camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void destroy() {
        // stopRecording runs first so the recorder lets go of the camera before the camera is
        // released.
        stopRecording();
        releaseCamera();
        videoChangeListener = null;
        softAudioFilter = null;
        context = null;
    }
}
