/*
 * Drives an ExoPlayer for one Jzvd view. prepare releases any earlier player, then builds a new
 * one on the main thread, picks HLS or progressive loading from the url and starts playing into
 * the saved texture; onSurfaceTextureAvailable is what first triggers prepare. Player and video
 * callbacks are reposted to the main-thread handler, where they become Jzvd state changes, while
 * OnBufferingUpdate polls the buffered percentage during buffering. release hands the old player
 * to a posted task so it is freed after any work already queued.
 */
package com.zalteno.ccoocity.ui.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * JiaoZi player engine over ExoPlayer: plays the data source's current url (HLS for ".m3u8",
 * a progressive file otherwise) into the player's texture, and reports preparing, buffering,
 * progress, size, completion and errors to the Jzvd on the main thread.
 */
public class JZMediaExo extends JZMediaInterface implements Player.EventListener, VideoListener {

    private SimpleExoPlayer simpleExoPlayer;
    /**
     * The buffering poller; made in prepare and posted each time the player enters buffering.
     */
    private Runnable callback;
    /**
     * Last seek target, so seeking to the same time again is ignored; it starts at 0, so seekTo(0)
     * before any other seek does nothing.
     */
    private long previousSeek = 0;

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void prepare() {
        final Context context = jzvd.getContext();
        // Frees an earlier player before its replacement is built.
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        // ExoPlayer is driven from the main thread; the thread above only keeps the interface's
        // contract.
        mMediaHandler = new Handler(context.getMainLooper());
        handler = new Handler(Looper.getMainLooper());
        // The player is built in a posted task, so simpleExoPlayer is still null right after
        // prepare returns.
        mMediaHandler.post(() -> {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
            // Buffer durations in ms: keep at least 360000 and at most 600000 buffered, start
            // playing after 1000, and resume after 5000 following a rebuffer.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                    .setBufferDurationsMs(360000, 600000, 1000, 5000)
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .setTargetBufferBytes(C.LENGTH_UNSET)
                    .createDefaultLoadControl();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            simpleExoPlayer = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context))
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setBandwidthMeter(bandwidthMeter)
                    .build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, context.getPackageName()));
            String currUrl = jzvd.jzDataSource.getCurrentUrl().toString();
            MediaSource videoSource;
            // Any url containing ".m3u8", even in its query, is loaded as HLS; e.g. "a.m3u8?t=1"
            // is HLS and "a.mp4" is progressive.
            if (currUrl.contains(".m3u8")) {
                videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(currUrl));
            } else {
                videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(currUrl));
            }
            simpleExoPlayer.addVideoListener(this);
            simpleExoPlayer.addListener(this);
            simpleExoPlayer.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            simpleExoPlayer.prepare(videoSource);
            simpleExoPlayer.setPlayWhenReady(true);
            callback = new OnBufferingUpdate();
            // onSurfaceTextureAvailable stores the texture before calling prepare, so on that path
            // it is set by the time this task runs.
            if (SAVED_SURFACE != null) {
                simpleExoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Width is scaled by the pixel aspect ratio: 720 wide at ratio 1.5 is reported as 1080,
        // height unchanged.
        handler.post(() -> jzvd.onVideoSizeChanged((int) (width * pixelWidthHeightRatio), height));
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void pause() {
        simpleExoPlayer.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        // Reports the intent to play, so it is also true while buffering.
        return simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer == null) {
            return;
        }
        if (time != previousSeek) {
            // A target past the buffered position shows the preparing state until data arrives.
            if (time >= simpleExoPlayer.getBufferedPosition()) {
                jzvd.onStatePreparingPlaying();
            }
            simpleExoPlayer.seekTo(time);
            previousSeek = time;
            jzvd.seekToInAdvance = time;
        }
    }

    @Override
    public void release() {
        // Only acts when a player exists; nulling simpleExoPlayer here makes the getters return 0
        // at once, while the real release runs in the posted task.
        if (mMediaHandler != null && mMediaHandlerThread != null && simpleExoPlayer != null) {
            final HandlerThread tmpHandlerThread = mMediaHandlerThread;
            final SimpleExoPlayer tmpMediaPlayer = simpleExoPlayer;
            // Clearing the saved texture makes the next onSurfaceTextureAvailable call prepare
            // again.
            JZMediaInterface.SAVED_SURFACE = null;
            mMediaHandler.post(() -> {
                tmpMediaPlayer.release();
                tmpHandlerThread.quit();
            });
            simpleExoPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return simpleExoPlayer != null ? simpleExoPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        simpleExoPlayer.setVolume(leftVolume);
        simpleExoPlayer.setVolume(rightVolume);
    }

    @Override
    public void setSpeed(float speed) {
        // Changes speed with pitch held at 1.0.
        simpleExoPlayer.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));
    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        handler.post(() -> {
            // Each state is reported on the main thread; IDLE and unknown states report nothing.
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_BUFFERING:
                    jzvd.onStatePreparingPlaying();
                    // Starts the buffer poller; it stops itself once 100% is buffered.
                    handler.post(callback);
                    break;
                case Player.STATE_READY:
                    // READY while paused is not reported as playing.
                    if (playWhenReady) {
                        jzvd.onStatePlaying();
                    }
                    break;
                case Player.STATE_ENDED:
                    jzvd.onCompletion();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Every player error is reported with the same fixed pair of codes.
        handler.post(() -> jzvd.onError(1000, 1000));
    }

    @Override
    public void onSeekProcessed() {
        handler.post(() -> jzvd.onSeekComplete());
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture is kept and starts preparation; later textures are replaced by the
        // kept one, so the same player surface keeps rendering in the new view.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the texture alive after the view lets go of it, so SAVED_SURFACE
        // stays usable.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Reports the buffered percentage until the whole media is buffered.
     */
    private class OnBufferingUpdate implements Runnable {
        @Override
        public void run() {
            // Stops quietly once the player has been released.
            if (simpleExoPlayer != null) {
                final int percent = simpleExoPlayer.getBufferedPercentage();
                jzvd.setBufferProgress(percent);
                // Polls every 300 ms while under 100%; at 100 it removes pending runs and stops.
                if (percent < 100) {
                    handler.postDelayed(callback, 300);
                } else {
                    handler.removeCallbacks(callback);
                }
            }
        }
    }
}
