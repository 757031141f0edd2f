/*
 * Keeps one MediaPlayer in a static field and shares it through static methods, so starting any
 * clip stops whatever was playing. Both playSound variants reset the player before reuse; one
 * prepares synchronously, the other asynchronously and reports errors to an ErrorListener. pause
 * rewinds to the start, resume continues after a pause, and release frees the player so the next
 * call creates a new one.
 */
package com.zalteno.ccoocity.ui.tieba.audio;

import android.media.MediaPlayer;

public class MediaManager {
    private static MediaPlayer mMediaPlayer;
    /**
     * Set by pause and cleared by resume, so resume only starts a player that pause stopped.
     */
    private static boolean isPause;
    ErrorListener errorListener;

    /**
     * Blocking variant: prepare() runs on the caller's thread, and errors are only printed. A new
     * player gets an error listener that resets it; an existing one is reset for the new source.
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mMediaPlayer.reset();
                    return false;
                }
            });

        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // Rewinding before pausing means resume starts from the beginning.
            mMediaPlayer.seekTo(0);
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            // The field is set to null so that later calls create a fresh player instead of using
            // a released one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Creates the player lazily, with a second null check inside a lock on MediaPlayer.class.
     */
    private static MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            synchronized (MediaPlayer.class) {
                if (mMediaPlayer == null) {
                    mMediaPlayer = new MediaPlayer();
                }
            }
        }
        return mMediaPlayer;
    }

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener, final ErrorListener errorListener) {
        if (mMediaPlayer != null) {
            // reset returns the player to its idle state, which setDataSource needs.
            mMediaPlayer.reset();
        }
        mMediaPlayer = getMediaPlayer();
        // The error listener is attached on every call, so errors go to the ErrorListener
        // of the most recent call.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After a playback error the player is released, so the next call builds a new
                    // one.
                    release();
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                    return false;
                }
            });
        try {
            mMediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            //准备是异步加载
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            // Returns at once; playback starts in onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures, such as a bad path, go to the same ErrorListener as playback errors.
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    public interface ErrorListener {
        public void onError();
    }
}
