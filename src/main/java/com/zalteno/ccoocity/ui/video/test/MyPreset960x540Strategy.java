/*
 * Transcoder strategy that downscales video so its longer side becomes 960 pixels, keeping the
 * orientation, and re-encodes it as H.264 at 1.92 Mbps and 27 fps. createVideoOutputFormat reads
 * the input dimensions and delegates to getExportPreset960x540. Audio gets null on every call.
 */
package com.zalteno.ccoocity.ui.video.test;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import net.ypresto.androidtranscoder.format.MediaFormatExtraConstants;
import net.ypresto.androidtranscoder.format.MediaFormatStrategy;
import net.ypresto.androidtranscoder.format.OutputFormatUnavailableException;

/**
 * 自定义宽高
 */
public class MyPreset960x540Strategy implements MediaFormatStrategy {
    private static final int LONGER_LENGTH_960x540 = 960;

    private int width=540;
    private int height=960;
    private boolean isUse=false;
    public MyPreset960x540Strategy(){
    }

    public MyPreset960x540Strategy(int w,int h,boolean isu){
        width=w;
        height=h;
        isUse=isu;
    }

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        MediaFormat format;

        // Dimensions come from the decoded input track.
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);

        format = getExportPreset960x540(width, height);
        // A null format is returned as is; in android-transcoder this passes the video track
        // through without re-encoding.
        if (format == null) {
            return null;
        }

        int finalWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        int finalHeight = format.getInteger(MediaFormat.KEY_HEIGHT);


        LogUtils.showErrorLog(MyPreset960x540Strategy.class, String.format("inputFormat: %dx%d => outputFormat: %dx%d", width, height, finalWidth, finalHeight));


        return format;
    }

    /**
     * Returns null for videos whose longer side is at most 960, and throws if the scaled shorter
     * side is not a whole number. For example, 1920x1080 gives 1080*960/1920 = 540, so the output
     * is 960x540. A portrait 1080x1920 gives 540x960, because width < height swaps the pair.
     */
    public static MediaFormat getExportPreset960x540(int width, int height) {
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

        final int longer = LONGER_LENGTH_960x540;
        final int wid = width < height ? shorter : longer;
        final int high = width < height ? longer : shorter;
        final int vBitRate = 1920 * 1000;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatExtraConstants.MIMETYPE_VIDEO_AVC, wid, high);
        format.setInteger(MediaFormat.KEY_BIT_RATE, vBitRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 27);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        format.setInteger(MediaFormat.KEY_IS_ADTS,1);
        return format;
    }



    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        return null;
    }
}
