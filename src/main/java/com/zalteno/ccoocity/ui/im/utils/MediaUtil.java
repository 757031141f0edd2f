package com.zalteno.ccoocity.ui.im.utils;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays one voice message at a time; starting another stops the one playing. The listener hears
 * when playback stops, whether it ended or was stopped.
 */
public class MediaUtil {

    private static MediaUtil instance = new MediaUtil();

    private MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void play(FileInputStream inputStream) throws IOException {
        stop();
        player = newPlayer();
        player.setDataSource(inputStream.getFD());
        player.prepare();
        player.start();
    }

    /** Streams the voice at the address; a failure ends as a stop. */
    public void play(String url) {
        stop();
        player = newPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
            if (eventListener != null) {
                eventListener.onStop();
            }
        }
    }

    private MediaPlayer newPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                return true;
            }
        });
        return mediaPlayer;
    }

    public interface EventListener {
        void onStop();
    }
}
