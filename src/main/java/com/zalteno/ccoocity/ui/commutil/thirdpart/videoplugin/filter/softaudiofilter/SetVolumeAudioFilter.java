package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.filter.softaudiofilter;

/**
 * Scales the loudness of 16-bit PCM audio frames by volumeScale (1 leaves them as they are).
 */
public class SetVolumeAudioFilter {

    private float volumeScale = 1.0f;

    public void setVolumeScale(float scale) {
        volumeScale = scale;
    }

    /**
     * Writes origin's samples, scaled and clipped to 16 bits, into target; true when target was
     * written.
     */
    public boolean onFrame(byte[] origin, byte[] target, long presentationTimeMs, int sequenceNum) {
        for (int i = 0; i + 1 < origin.length && i + 1 < target.length; i += 2) {
            short sample = (short) ((origin[i] & 0xff) | (origin[i + 1] << 8));
            int scaled = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int) (sample * volumeScale)));
            target[i] = (byte) (scaled & 0xff);
            target[i + 1] = (byte) ((scaled >> 8) & 0xff);
        }
        return true;
    }
}
