/*
 * A FrameLayout that plays one video URL at a time with ExoPlayer, drawing into a texture view it
 * rebuilds for each URL. setVideoPath first tears down any earlier player. It then adds a fresh
 * texture view and posts the player build to a Handler on the main looper. That posted task builds
 * the player, picks an HLS or progressive source, attaches listeners and starts looping playback.
 * Player events go to the single OnVideoListener, and state changes are re-posted through handler.
 * A static SurfaceTexture is shared by all instances, and release and stop clear it.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZTextureView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

public class ListVideoView extends FrameLayout{

    /**
     * Null until the posted build task runs, and set back to null by release and stop, so every
     * public control checks it first.
     */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Buffer-polling runnable, assigned only inside the build task after prepare. It is posted
     * when the player enters the buffering state.
     */
    Runnable callback;
    /**
     * Replaced on each createTextView. The video size listener passes the decoded dimensions to
     * it.
     */
    public JZTextureView mTextureView;
    /**
     * Every callback is raised from player listeners: onPrepared on entering buffering, onStart on
     * ready, onPause whenever playback stops being active.
     */
    interface OnVideoListener
    {
        void onRenderingStart(); //当视频第一帧加载出来会调用此接口方法

        void onPrepared();

        void onPause();

        void onStart();

        void onCompletion();

        void onError(int what, String msg, String extra); //错误回调

        void onLoading();

        void onLoadingEnd();

        void onVideoSizeChange(int width, int height);
    }

    /**
     * Each call site null-checks this single listener, so it may be set or cleared at any time.
     */
    OnVideoListener mOnVideoListener;


    /**
     * Created in createPlayer on the calling thread's looper. Player state changes and buffer
     * polling run through it.
     */
    public Handler handler;



    /**
     * Static, so every instance shares it. The first texture that becomes available is stored
     * here, and later texture views are pointed at it.
     */
    public static SurfaceTexture SAVED_SURFACE;
    /**
     * Carries both the build task and the teardown tasks. It is bound to the main looper.
     */
    public Handler mMediaHandler;
    /**
     * A new one is started for each player and quit by the teardown task. The build task compares
     * against it to drop stale builds.
     */
    public HandlerThread mMediaHandlerThread;
    private Context mContext;
    /**
     * Wraps the texture the player renders to. It is released when replaced or on teardown.
     */
    private Surface mSurface;

    public SimpleExoPlayer getSimpleExoPlayer() {
        return simpleExoPlayer;
    }

    public ListVideoView(Context context) {
        this(context,null);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {

    }

    /**
     * Drops the previous texture view and all child views, then adds a new JZTextureView centred
     * at full width and content height.
     */
    private void createTextView() {
        if (mTextureView != null) {
            mTextureView = null;
        }
        // Clearing every child keeps at most one texture view attached.
        removeAllViews();
        mTextureView = new JZTextureView(mContext);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // The first texture to appear in any instance becomes the shared one. Later views
                // swap their own texture for it, so rendering continues on the same texture across
                // views.
                if (SAVED_SURFACE == null) {
                    SAVED_SURFACE = surfaceTexture;
                }else{
                    mTextureView.setSurfaceTexture(SAVED_SURFACE);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false tells TextureView not to release the SurfaceTexture itself,
                // which keeps it usable as SAVED_SURFACE.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mTextureView, layoutParams);
    }


    private void createPlayer(String currUrl) {
        // Tearing down first means any running player, surface and thread are released before new
        // ones are made.
        release();
        createTextView();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        // Captured so the posted task can tell whether a later call replaced the thread before it
        // ran. With two quick setVideoPath calls, the first task sees a different thread and
        // returns, and only the second builds a player.
        final HandlerThread creationThread = mMediaHandlerThread;
        mMediaHandler = new Handler(mContext.getMainLooper());
        // A no-argument Handler binds to the current thread's looper, so createPlayer must be
        // called on a thread that has one.
        handler = new Handler();
        mMediaHandler.post(() -> {
            if (creationThread != mMediaHandlerThread) return;
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(mContext, new AdaptiveTrackSelection.Factory());
            // Buffers at least 360000 ms (6 min) and at most 600000 ms (10 min). Playback starts
            // after 1000 ms is buffered and resumes after 5000 ms following a rebuffer. Memory is
            // allocated in 64 KB segments.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 64 * 1024))
                    .setBufferDurationsMs(360000, 600000, 1000, 5000)
                    .setPrioritizeTimeOverSizeThresholds(false)
                    .setTargetBufferBytes(-1)//自动优化
                    .createDefaultLoadControl();

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(mContext).build();
            DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(mContext);
            simpleExoPlayer = new SimpleExoPlayer.Builder(mContext, defaultRenderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setBandwidthMeter(bandwidthMeter)
                    .build();
            // Renders into the shared static texture first, when one exists. The check at the end
            // switches to this view's own texture when it already has one.
            if (SAVED_SURFACE != null) setPlayerSurface(SAVED_SURFACE);

            DefaultDataSourceFactory fact = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "邻水信息港"));
            BaseMediaSource videoSource;

            // A URL containing ".m3u8" anywhere, query string included, is treated as HLS, and all
            // others as progressive. For example, "a.mp4?f=.m3u8" takes the HLS path.
            if (currUrl.contains(".m3u8")) {
                videoSource = new HlsMediaSource.Factory(fact).createMediaSource(Uri.parse(currUrl));
            } else {
                videoSource = new ProgressiveMediaSource.Factory(fact).createMediaSource(Uri.parse(currUrl));
            }
            simpleExoPlayer.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    if (mTextureView != null){
                        mTextureView.setVideoSize(width,height);
                    }
                    if (mOnVideoListener != null){
                        mOnVideoListener.onVideoSizeChange(width,height);
                    }
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    // On surface size changes the listener is given the current video size again.
                    Format format = simpleExoPlayer != null ? simpleExoPlayer.getVideoFormat() : null;
                    if (mOnVideoListener != null && format != null && format.width > 0 && format.height > 0){
                        mOnVideoListener.onVideoSizeChange(format.width,format.height);
                    }
                }

                @Override
                public void onRenderedFirstFrame() {
                    if (mOnVideoListener != null){
                        mOnVideoListener.onRenderingStart();
                    }
                }
            });
            simpleExoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    if (isLoading) {
                        if (mOnVideoListener != null){
                            mOnVideoListener.onLoading();
                        }
                    } else {
                        if (mOnVideoListener != null){
                            mOnVideoListener.onLoadingEnd();
                        }
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.EventListener.super.onIsPlayingChanged(isPlaying);
                    if (!isPlaying){
                        if (mOnVideoListener != null){
                            mOnVideoListener.onPause();
                        }
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Posting defers the listener calls until after the current event dispatch, on
                    // handler's thread.
                    handler.post(() -> {
                        switch (playbackState) {
                            //状态编码
                            case Player.STATE_IDLE:
                                break;
                            case Player.STATE_BUFFERING:

                                if (mOnVideoListener != null){
                                    mOnVideoListener.onPrepared();
                                }
                                // Starts the polling loop. Each new entry into buffering posts it
                                // again.
                                handler.post(callback);
                                break;

                            case Player.STATE_READY:
                                if (mOnVideoListener != null){
                                    mOnVideoListener.onStart();
                                }
                                break;

                            case Player.STATE_ENDED:
                                if (mOnVideoListener != null){
                                    mOnVideoListener.onCompletion();
                                }
                                break;

                            default:
                                break;
                        }
                    });

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    if (mOnVideoListener != null){
                        // The same fixed code and strings are reported for every kind of playback
                        // error.
                        mOnVideoListener.onError(1000,"error","1000");
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    Player.EventListener.super.onPositionDiscontinuity(reason);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
                }

                @Override
                public void onSeekProcessed() {
                    Player.EventListener.super.onSeekProcessed();
                }
            });

            // Repeat-one restarts the item when it finishes, so playback loops.
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            simpleExoPlayer.prepare(videoSource);
            simpleExoPlayer.setPlayWhenReady(true);
            callback = new onBufferingUpdate();

            // If the texture view already holds its texture when this task runs, that texture
            // replaces SAVED_SURFACE as the render target.
            if (mTextureView != null) {
                SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
                if (surfaceTexture != null) {
                    setPlayerSurface(surfaceTexture);
                }
            }

        });
    }

    // 缓冲未满时每 300ms 重新检查一次
    private class onBufferingUpdate implements Runnable {
        @Override
        public void run() {
            if (simpleExoPlayer != null) {
                if (simpleExoPlayer.getBufferedPercentage() < 100) {
                    handler.postDelayed(callback, 300);
                } else {
                    handler.removeCallbacks(callback);
                }
            }
        }
    }

    /**
     * Hands the player the new Surface before releasing the old one, so the player is never left
     * holding a released surface.
     */
    private void setPlayerSurface(SurfaceTexture texture) {
        Surface old = mSurface;
        mSurface = new Surface(texture);
        simpleExoPlayer.setVideoSurface(mSurface);
        if (old != null) old.release();
    }

    public void setVideoPath(String url) {
        createPlayer(url);
    }

    /**
     * Reflects the play-when-ready request, so it returns true while buffering as well as while
     * frames are playing.
     */
    public boolean isPlaying() {
        return simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady();
    }

    public void start() {
        if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(false);
    }

    /**
     * With no player, this only quits the thread. Otherwise the field is cleared at once, so later
     * calls see no player, while the player, surface and thread are released later on
     * mMediaHandler's looper.
     */
    public void release() {
        if (mMediaHandler == null || mMediaHandlerThread == null || simpleExoPlayer == null) {
            if (mMediaHandlerThread != null) mMediaHandlerThread.quit();
            return;
        }

        // Clears the shared texture for every instance, so the next view to get a texture stores
        // its own.
        SAVED_SURFACE = null;
        SimpleExoPlayer vp = simpleExoPlayer;
        final HandlerThread threadTemp = mMediaHandlerThread;
        final Surface surfaceTemp = mSurface;
        mSurface = null;
        mMediaHandler.post(() -> {
            vp.release();
            if (surfaceTemp != null) surfaceTemp.release();
            threadTemp.quit();
        });
        simpleExoPlayer = null;
    }

    /**
     * Clears the shared texture even when no player exists. It then runs the same deferred
     * teardown as release but leaves the thread running when the player is already gone.
     */
    public void stop() {
        if (SAVED_SURFACE != null) {
            SAVED_SURFACE = null;
        }

        if (mMediaHandler == null || mMediaHandlerThread == null || simpleExoPlayer == null)
            return;
        final SimpleExoPlayer vpTemp = simpleExoPlayer;
        final HandlerThread threadTemp = mMediaHandlerThread;
        final Surface surfaceTemp = mSurface;
        mSurface = null;
        mMediaHandler.post(() -> {
            vpTemp.release();
            if (surfaceTemp != null) surfaceTemp.release();
            threadTemp.quit();
        });
        simpleExoPlayer = null;

    }

    /**
     * Returns 0 when no player exists, and otherwise the player's position in milliseconds.
     */
    public long getCurrentPosition() {
        if (simpleExoPlayer != null) return simpleExoPlayer.getCurrentPosition();
        else return 0;
    }

    /**
     * Returns 0 when no player exists.
     */
    public long getDuration() {
        if (simpleExoPlayer != null) return simpleExoPlayer.getDuration();
        else return 0;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (simpleExoPlayer == null) return;
        simpleExoPlayer.setVolume(leftVolume);
        simpleExoPlayer.setVolume(rightVolume);
    }


    /**
     * Scales speed while keeping pitch at 1.0. For example, 2.0 plays twice as fast at the
     * original pitch.
     */
    public void setSpeed(float speed) {
        if (simpleExoPlayer == null) return;
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0f);
        simpleExoPlayer.setPlaybackParameters(playbackParameters);
    }

    /**
     * Replaces any earlier listener. Passing null silences every callback.
     */
    public void setmOnVideoListener(OnVideoListener mOnVideoListener) {
        this.mOnVideoListener = mOnVideoListener;
    }
    
}
