/*
 * Builds H.264 MediaFormat presets for the transcoder at 5.5 Mbps, 20 frames per second and a key
 * frame every second, with surface input. The no-argument form returns 960x540 on every call. The
 * sized form first checks the input against a 960-pixel longer side and then keeps the input's own
 * width and height.
 */
package com.zalteno.ccoocity.ui.video.test;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import net.ypresto.androidtranscoder.format.MediaFormatExtraConstants;
import net.ypresto.androidtranscoder.format.OutputFormatUnavailableException;

/**
 * 自定义宽高
 */
public class MyMediaFormatPresets {

    private static final int LONGER_LENGTH_960x540 = 960;

    @Deprecated
    public static MediaFormat getExportPreset960x540() {
        final int longer = 960;
        final int shorter = 540;
        final int videoBitrate = 5500000;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatExtraConstants.MIMETYPE_VIDEO_AVC, longer, shorter);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        return format;
    }

    /**
     * Returns null when the longer side is 960 or less, and throws when the shorter side cannot
     * scale to a whole number at 960. For example, 1920x1080 gives 1080*960/1920 = 540 and passes,
     * while 1280x718 gives 538.5 and throws. The scaled value is computed, but the format is built
     * from width and height as given.
     */
    public static MediaFormat getExportPreset960x540(int width, int height, boolean isUse) {
        final int longer1 = Math.max(width, height);
        final int shorter1 = Math.min(width, height);
        if (longer1 <= LONGER_LENGTH_960x540) {
            return null;
        }
        final int shorter960 = shorter1 * LONGER_LENGTH_960x540;
        if (shorter960 % longer1 != 0) {
            throw new OutputFormatUnavailableException(String.format("Could not fit to integer, original: (%d, %d), scaled: (%d, %f)", longer1, shorter1, LONGER_LENGTH_960x540, (double) shorter1 * (double) LONGER_LENGTH_960x540 / (double) longer1));
        }
        final int shorter = shorter960 / longer1;

        // 输出保持原始宽高
        final int videoBitrate = 5500000;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatExtraConstants.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        return format;
    }


}
