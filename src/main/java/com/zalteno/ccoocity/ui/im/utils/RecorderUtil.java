package com.zalteno.ccoocity.ui.im.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message into a new temporary file and measures how long it ran, in seconds.
 */
public class RecorderUtil {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;
    private boolean isRecording;

    public void startRecording() {
        if (isRecording) {
            return;
        }
        // A recording that fails to start counts as no recording at all.
        timeInterval = 0;
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        if (file == null) {
            return;
        }
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            startTime = System.currentTimeMillis();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (!isRecording) {
            return;
        }
        isRecording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
    }

    /** The length of the last recording, in seconds. */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
