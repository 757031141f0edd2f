// Stand-in for android-transcoder's MediaFormatStrategy (plain stand-in: the interface the app's
// presets implement; no transcoder runs here).
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {
    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
