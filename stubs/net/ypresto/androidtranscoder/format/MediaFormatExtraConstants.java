// Stand-in for android-transcoder's MediaFormatExtraConstants (plain stand-in).
package net.ypresto.androidtranscoder.format;

public class MediaFormatExtraConstants {
    public static final String MIMETYPE_VIDEO_AVC = "video/avc";
}
