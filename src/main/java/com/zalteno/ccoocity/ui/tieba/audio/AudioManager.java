/*
 * Keeps one recorder for each folder. getInstance returns the held instance, or replaces it when a
 * different folder is asked for. prepareAudio creates the folder if needed, names a new file with
 * a random UUID and starts a MediaRecorder on the microphone. wellPrepared runs only after start
 * succeeds, and any exception releases the recorder instead. release stops and frees the recorder
 * but keeps the file, while cancel also deletes the current file and clears its path.
 */
package com.zalteno.ccoocity.ui.tieba.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records the voice of a post into a new file of its folder (AMR), and tells the listener when the
 * recording has started.
 */
public class AudioManager {

    public interface AudioStateListener {
        void wellPrepared();
    }

    private static AudioManager mInstance;

    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private AudioStateListener mListener;

    private AudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        // A different folder creates a new instance, so the listener has to be set again on it.
        if (mInstance == null || !mInstance.mDir.equals(dir)) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The AMR narrowband format and encoder match the .amr file name chosen above.
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the file path stays set, so a later cancel can still delete whatever file
            // was created.
            release();
        }
    }

    /**
     * Stops recording and keeps the file.
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop throws when nothing valid was recorded, for example right after start or
                // after a failed prepare. Catching the exception lets release and the null reset
                // still run.
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Stops recording and deletes the file.
     */
    public void cancel() {
        // The recorder is released first, so recording has stopped before its file is deleted.
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * Sets the path that getCurrentFilePath returns and that cancel deletes.
     */
    public void setmCurrentFilePath(String path) {
        mCurrentFilePath = path;
    }
}
