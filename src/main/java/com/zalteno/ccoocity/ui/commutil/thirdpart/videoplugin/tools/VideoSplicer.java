/*
 * Makes two passes over the segment list. The first opens each file only to register at most one
 * video and one audio output track, along with the rotation hint, which must all be set before
 * muxer.start. The second copies every sample of each matching track into the muxer. offsetUs is
 * the only state carried from one segment to the next in the second pass.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.tools;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Joins recorded MP4 segments, one after the other, into one MP4 file without re-encoding: the
 * video and audio samples of each segment are copied with their times moved to follow the
 * previous segment. The segments come from the same recorder, so their formats match.
 */
public class VideoSplicer {

    private final ArrayList<String> videoList;
    private final String outputPath;

    public VideoSplicer(ArrayList<String> videoList, String outputPath) {
        this.videoList = videoList;
        this.outputPath = outputPath;
    }

    /**
     * True when the joined file was written.
     */
    public boolean joinVideo() throws IOException {
        // A null or empty list returns false before any muxer is created.
        if (videoList == null || videoList.isEmpty()) {
            return false;
        }
        MediaMuxer muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            int videoTrack = -1;
            int audioTrack = -1;
            // The output tracks take the formats of the first segment that has them.
            for (String path : videoList) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        MediaFormat format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (mime == null) {
                            continue;
                        }
                        if (videoTrack < 0 && mime.startsWith("video/")) {
                            videoTrack = muxer.addTrack(format);
                            // Only the first video track's rotation becomes the hint for the whole
                            // output.
                            if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                                muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                            }
                        } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                            audioTrack = muxer.addTrack(format);
                        }
                    }
                } finally {
                    extractor.release();
                }
            }
            // With no video or audio track, the muxer is released unstarted and false is returned.
            if (videoTrack < 0 && audioTrack < 0) {
                return false;
            }
            muxer.start();
            // One buffer is reused for every sample.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (String path : videoList) {
                long segmentEndUs = 0;
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(path);
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                        // Tracks that are neither video nor audio are skipped.
                        int outTrack = mime == null ? -1 : mime.startsWith("video/") ? videoTrack : mime.startsWith("audio/") ? audioTrack : -1;
                        if (outTrack < 0) {
                            continue;
                        }
                        // One track is selected at a time, in track order, so the muxer gets all
                        // of one track's samples before the next track's.
                        extractor.selectTrack(i);
                        while (true) {
                            int size = extractor.readSampleData(buffer, 0);
                            if (size < 0) {
                                break;
                            }
                            info.offset = 0;
                            info.size = size;
                            // Example: if the first segment's latest sample is at 2,000,000 us,
                            // every sample of the second segment is shifted by 2,033,000 us.
                            info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                            // Only the sync flag is carried over, as the muxer's key-frame flag.
                            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                            muxer.writeSampleData(outTrack, buffer, info);
                            // The latest sample start time over all tracks of this segment, not
                            // the end of its last sample.
                            segmentEndUs = Math.max(segmentEndUs, extractor.getSampleTime());
                            extractor.advance();
                        }
                        extractor.unselectTrack(i);
                    }
                } finally {
                    extractor.release();
                }
                // The next segment starts one frame (about 1/30 s) after this one's last sample.
                offsetUs += segmentEndUs + 33000;
            }
            // stop finalises the MP4; an exception here or earlier still reaches release in the
            // finally block and goes on to the caller.
            muxer.stop();
            return true;
        } finally {
            muxer.release();
        }
    }
}
