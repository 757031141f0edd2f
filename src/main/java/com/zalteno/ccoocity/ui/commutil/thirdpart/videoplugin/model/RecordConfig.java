/*
 * Plain settings with defaults that RecorderClient reads in prepare and startRecording: a 640x480
 * target, 1,000,000 bit/s, 30 fps and one direction mode per camera. obtain returns a new instance
 * on each call, so callers never share one config.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.model;

/**
 * Settings for RecorderClient.prepare. The direction modes are a rotation flag (16: 0°, 32: 90°,
 * 64: 180°, 128: 270°) ORed with 1 when the picture is mirrored.
 */
public class RecordConfig {

    /**
     * Each flag is a single bit so they can be ORed; RecorderClient reads only the rotation bits.
     */
    public static final int FLAG_DIRECTION_FLIP_HORIZONTAL = 0x01;
    public static final int FLAG_DIRECTION_ROATATION_0 = 0x10;
    public static final int FLAG_DIRECTION_ROATATION_90 = 0x20;
    public static final int FLAG_DIRECTION_ROATATION_180 = 0x40;
    public static final int FLAG_DIRECTION_ROATATION_270 = 0x80;

    /**
     * RecorderClient uses only this size's short side to choose the preview size, and uses the
     * whole size when the camera lists no sizes.
     */
    private Size targetVideoSize = new Size(640, 480);
    private boolean square = false;
    private int bitRate = 1000 * 1000;
    private int videoFPS = 30;
    private int videoGOP = 1;
    private int renderingMode;
    /**
     * 0x81: rotate 270 degrees and mirror; the preview rotation comes out as 270.
     */
    private int frontCameraDirectionMode = FLAG_DIRECTION_ROATATION_270 | FLAG_DIRECTION_FLIP_HORIZONTAL;
    /**
     * 0x20, a 90-degree rotation.
     */
    private int backCameraDirectionMode = FLAG_DIRECTION_ROATATION_90;
    /**
     * null until set; prepare copies it into RecorderClient's filePath.
     */
    private String saveVideoPath;

    public static RecordConfig obtain() {
        return new RecordConfig();
    }

    public Size getTargetVideoSize() {
        return targetVideoSize;
    }

    public void setTargetVideoSize(Size targetVideoSize) {
        this.targetVideoSize = targetVideoSize;
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public int getVideoGOP() {
        return videoGOP;
    }

    public void setVideoGOP(int videoGOP) {
        this.videoGOP = videoGOP;
    }

    public int getRenderingMode() {
        return renderingMode;
    }

    public void setRenderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
    }

    public int getFrontCameraDirectionMode() {
        return frontCameraDirectionMode;
    }

    public void setFrontCameraDirectionMode(int frontCameraDirectionMode) {
        this.frontCameraDirectionMode = frontCameraDirectionMode;
    }

    public int getBackCameraDirectionMode() {
        return backCameraDirectionMode;
    }

    public void setBackCameraDirectionMode(int backCameraDirectionMode) {
        this.backCameraDirectionMode = backCameraDirectionMode;
    }

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }
}
