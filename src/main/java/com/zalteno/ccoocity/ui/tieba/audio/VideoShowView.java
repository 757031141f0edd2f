/*
 * Wraps a video player in a RelativeLayout that shows a thumbnail, a play icon, a watch count, a
 * duration label and a retry or mobile-data panel, and draws the video onto a TextureView surface.
 * A caller supplies a URL, either through the full constructor or setVideoUrl, and the player is
 * built lazily once the URL is non-empty. startPlay then checks connectivity and network type, and
 * runs prePlay, play and a 100 ms delayed start to turn playback on. The player, the Surface and
 * the pending start timer are shared state: releasePlayer tears down the player and timer, while
 * the surface callbacks create or drop the Surface and hand it to whatever player exists. Player
 * state and errors come back through an AnalyticsListener and a VideoListener, which update the
 * views and an optional OnShowListener.
 */
package com.zalteno.ccoocity.ui.tieba.audio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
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
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.CheckPermission;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.CacheRoundProgressBar;
import com.zalteno.ccoocity.ui.commutil.widget.MyTextureView;
import com.zalteno.ccoocity.ui.commutil.widget.ProgressCircle;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Registers itself as the TextureView's SurfaceTextureListener in initUI, so the Surface the
 * player renders to follows the texture's lifecycle callbacks below.
 */
public class VideoShowView extends RelativeLayout implements TextureView.SurfaceTextureListener {

    private Context mContext;

    /**
     * Set only by the full constructor, before the layout is inflated. In list mode startPlay
     * records the request but never plays, and in list or detail mode the play icon gets no click
     * handler.
     */
    private boolean is_list = false;
    private boolean is_detail = false;
    private View mProgressBar;
    private SimpleDraweeView thumb_iv;
    private ImageView play_iv;
    /**
     * Read only when a player is built in setupPlayer, so changing it later leaves an existing
     * player's volume as it is.
     */
    private boolean isOpenSound = true;
    private String videoUrl = "";
    private TextView watch_num_tv;
    /**
     * Whether playback has been requested. initPlayer starts an existing player only while this is
     * true, and stop and showFailView clear it.
     */
    private boolean isStartPlay = false;
    private boolean isShowError = false;
    /**
     * When false, the buffering spinner stays hidden in every player state.
     */
    public boolean isShowPb = false;

    private SimpleExoPlayer simpleExoPlayer;

    private TextView video_time_tv;

    private String videoSize;

    private ClickBack mClickBack;

    private View circle_pb_layout;
    private MyTextureView mTextureView;
    private CacheRoundProgressBar progressBar;
    private ProgressCircle progress_circle;

    private OnShowListener mOnShowListener;

    private View rootView;
    private View not_wifi_view;
    private TextView wifi_hint_tv;
    private TextView wifi_play_btn;
    private String tId = "";
    private DialogCommon mDialogCommon;

    private boolean isFullScreen;

    /**
     * Pending delayed start. It is disposed in start and in releasePlayer so that a stale tick
     * cannot rebuild a player that was just released.
     */
    private Disposable playTimer;

    /**
     * Wraps the TextureView's SurfaceTexture. It is kept so that a player built later can be
     * handed the same surface, and it is released when the texture is replaced or destroyed.
     */
    private Surface mSurface;

    /**
     * Single listener shared by every player this view builds. It maps player states to the
     * spinner, the thumbnail and the OnShowListener callbacks.
     */
    private AnalyticsListener eventListener = new AnalyticsListener() {
        @Override
        public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
            try {
                // The spinner shows only while buffering and only when isShowPb is set. Any
                // failure to touch the view is printed and does not stop the state handling below.
                if (isShowPb) {
                    if (playbackState == Player.STATE_BUFFERING) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    // Buffering reported while paused, as after prepare with playWhenReady false,
                    // does not reach the listener.
                    if (playWhenReady) {
                        if (mOnShowListener != null) {
                            mOnShowListener.onBuffering();
                        }
                    }
                    break;
                case Player.STATE_READY:
                    // The thumbnail covers the texture until the player is first ready.
                    thumb_iv.setVisibility(GONE);
                    if (mOnShowListener != null) {
                        mOnShowListener.onPlaying();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
            error.printStackTrace();
            if (mOnShowListener != null) {
                mOnShowListener.onPlayError();
            }
            // Tears the player down and shows the reload panel, so a later retry builds a fresh
            // player.
            showFailView();
        }

        @Override
        public void onLoadingChanged(EventTime eventTime, boolean isLoading) {

        }
    };

    private boolean isAlreadyVideoSizeChanged = false;

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setOpenSound(boolean isOpenSound) {
        this.isOpenSound = isOpenSound;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Trims the URL and deletes every "%20", without putting a space in its place. For example, "
     * a%20b.mp4 " becomes "a.mp4" with "b" joined, that is "ab.mp4". The player is built at once,
     * but playback starts only if it was already requested.
     */
    public void setVideoUrl(String videoUrl) {
        play_iv.setVisibility(GONE);
        this.videoUrl = videoUrl.trim().replaceAll("%20", "");
        initPlayer();
    }

    /**
     * Installs a click toggle on the whole layout: a click stops and releases the player while
     * playing, and otherwise goes through the same network checks as startPlay. Calling
     * setCallBackListener later replaces this toggle.
     */
    public void setVideoStartOrStopListenerAndImage(String videoImageUrl) {
        setThumbImage(videoImageUrl);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStartPlay) {
                    isStartPlay = false;
                    stop();
                } else {
                    startPlay();
                }
            }
        });
    }

    public void setThumbImage(String thumbImage) {
        ImageLoaderTools.display(thumbImage, thumb_iv);
    }

    /**
     * Sets the list and detail flags before inflating, so initUI sees them, and mutes sound before
     * the player is built in receiveParams.
     */
    public VideoShowView(Context context, String url, String bgImgUrl, String play_time, int play_num, final String tId, boolean is_list, boolean is_detail) {
        super(context);
        this.is_list = is_list;
        this.is_detail = is_detail;
        isOpenSound = false;
        receiveParams(context, url, bgImgUrl, play_time, play_num, tId);
    }

    private void receiveParams(Context context, String url, String bgImgUrl, String play_time, int play_num, final String tId) {
        this.mContext = context;
        init(context);
        ImageLoaderTools.display(bgImgUrl, thumb_iv);
        // The watch count is shown only for positive numbers. The duration label keeps its layout
        // text when play_time is empty.
        if (play_num > 0) {
            watch_num_tv.setText("播放次数：" + PublicUtils.dealNumber(play_num + ""));
            watch_num_tv.setVisibility(VISIBLE);
        } else {
            watch_num_tv.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(play_time)) {
            video_time_tv.setText(play_time + "s");
        }
        this.videoUrl = url.trim().replaceAll("%20", "");
        this.tId = tId;
        initPlayer();
    }

    /**
     * Builds the player at most once while the URL is non-empty. This runs both after a URL
     * arrives and when the surface becomes available, so either order ends with a player that has
     * the surface.
     */
    private void initPlayer() {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (simpleExoPlayer == null) {
                simpleExoPlayer = setupPlayer();
            }
            if (isStartPlay) {
                start();
            }
        }
    }

    public VideoShowView(Context context) {
        super(context);
        init(context);
    }

    public VideoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        this.mContext = c;
        // The layout is inflated without a parent and then added as the single child, so its root
        // becomes rootView for click handling.
        View view = LayoutInflater.from(c).inflate(R.layout.video_show, null);
        initUI(view);
        addView(view);
        setBackgroundColor(getResources().getColor(android.R.color.black));
    }

    private void initUI(View view) {
        rootView = view;
        mProgressBar = view.findViewById(R.id.mProgressBar);
        thumb_iv = (SimpleDraweeView) view.findViewById(R.id.thumb_iv);
        play_iv = (ImageView) view.findViewById(R.id.play_iv);
        watch_num_tv = (TextView) view.findViewById(R.id.watch_num_tv);
        video_time_tv = (TextView) view.findViewById(R.id.video_time_tv);
        mTextureView = (MyTextureView) view.findViewById(R.id.textureView);
        mTextureView.setSurfaceTextureListener(this);
        progressBar = (CacheRoundProgressBar) view.findViewById(R.id.progressBar);
        circle_pb_layout = view.findViewById(R.id.circle_pb_layout);
        progress_circle = (ProgressCircle) view.findViewById(R.id.progress_circle);
        not_wifi_view = view.findViewById(R.id.not_wifi_view);
        wifi_hint_tv = (TextView) view.findViewById(R.id.wifi_hint_tv);
        wifi_play_btn = (TextView) view.findViewById(R.id.wifi_play_btn);
        // Tag "0" marks the panel as never dismissed by the user. The play button below sets it to
        // "1".
        not_wifi_view.setTag("0");
        wifi_play_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload with no connection or no URL only toasts and leaves the panel in place.
                if (!HttpParamsTool.isNetworkConnected(mContext)) {
                    CustomToast.showToastError1(mContext);
                    return;
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    CustomToast.showToast(mContext, "加载失败~");
                    return;
                }
                not_wifi_view.setVisibility(GONE);
                not_wifi_view.setTag("1");
                startPlay();
                setVisibility(VISIBLE);
            }
        });
        // Views in list or detail mode leave the play icon without a click handler, so playback
        // there must come from code or a root click listener.
        boolean isGuide = false;
        if (is_list || is_detail) {
            isGuide = true;
        }

        if (isGuide) {

        } else {
            play_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlay();
                }
            });
        }
    }

    /**
     * Records the request first, so even a list-mode or failed attempt can later be started by
     * initPlayer.
     */
    public void startPlay() {
        isStartPlay = true;

        if (is_list) {
            return;
        }

        // Offline, playback goes ahead only from a local copy larger than 100 * 1024 = 102400
        // bytes. That is the cache file named by the MD5 of an http URL, or the path itself for a
        // non-http URL. A 50 KB partial cache falls through to the failure panel.
        if (!PublicUtils.isNetworkAvailable(mContext)) { //无网络
            if (!TextUtils.isEmpty(videoUrl)) {
                File f = null;
                if (videoUrl.toLowerCase().startsWith("http")) {
                    //为网络地址
                    f = new File(StroageUtil.getCcooAppVideoCachePath() + Md5Util.md5(videoUrl));
                } else {
                    f = new File(videoUrl);
                }
                if (f.exists() && f.length() > 100 * 1024) {
                    prePlay();
                    return;
                }
            }

            showFailView(); // 请重新添加网络
            return;
        }
        // On Wi-Fi, or when PublicUtils allows mobile data, playback starts at once; otherwise the
        // user is asked first.
        if (PublicUtils.isWifi()) {//wifi
            prePlay();
        } else if (PublicUtils.is4GCanPlay()) {//非wifi
            prePlay();
        } else {
            show4GNoticeDialog();
        }
    }

    /**
     * The dialog is built once and reused, so its message keeps the size known at first display. A
     * videoSize of empty, "0" or "null" gives an empty size slot; "5MB" gives "播放将使用5MB流量".
     */
    private void show4GNoticeDialog() {
        if (mDialogCommon == null) {
            mDialogCommon = new DialogCommon(mContext, "当前非WiFi环境，是否用流量看视频", "播放将使用" + ((TextUtils.isEmpty(videoSize) || videoSize.equals("0") || videoSize.equals("null")) ? "" : videoSize) + "流量", "暂停播放", "继续播放", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dlg) {
                    dlg.dismiss();
                    CustomToast.showToast(mContext, "当前为非WiFi环境，请注意流量消耗");
                    // Confirming stores the current time under the "4G_NOTICE" preference before
                    // playing.
                    PreferencesManager.putLong("4G_NOTICE", "4G_NOTICE", System.currentTimeMillis());
                    prePlay();
                }

                @Override
                public void cancel(Dialog dlg) {
                    dlg.dismiss();
                }
            });
            mDialogCommon.setRightBold();
            mDialogCommon.setContentColorAndBoldSize(R.color.red_text, 17);
        }
        // Restores the thumbnail and, unless the reload panel is up, the play icon, so the view
        // looks idle while the dialog waits.
        thumb_iv.setVisibility(VISIBLE);
        if (not_wifi_view.getVisibility() != VISIBLE) {
            play_iv.setVisibility(VISIBLE);
        }
        // Skips showing the dialog over an Activity that is finishing.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
            return;
        mDialogCommon.show();
    }

    /**
     * Releases the player and swaps the play icon for the reload panel. The first-frame callback
     * is also sent, so a listener waiting on the first frame is told to stop waiting.
     */
    public void showFailView() {
        isStartPlay = false;
        releasePlayer();
        play_iv.setVisibility(GONE);
        not_wifi_view.setVisibility(VISIBLE);
        wifi_hint_tv.setText("网络连接失败，请重新加载");
        wifi_play_btn.setText("重新加载");
        thumb_iv.setVisibility(VISIBLE);
        if (mOnShowListener != null) {
            mOnShowListener.onFirstShowFrame();
        }
    }

    /**
     * Sets isStartPlay again because the dialog path can reach here after other code cleared it.
     */
    private void prePlay() {
        play_iv.setVisibility(GONE);
        isStartPlay = true;
        play();
    }

    public void setPlayIvSize(int size) {
        play_iv.getLayoutParams().width = PublicUtils.dip2px(size);
        play_iv.getLayoutParams().height = PublicUtils.dip2px(size);
    }

    /**
     * Hides every progress and overlay view except the thumbnail, which stays until the player
     * reports READY.
     */
    public void play() {
        circle_pb_layout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progress_circle.setVisibility(View.GONE);
        play_iv.setVisibility(View.GONE);
        watch_num_tv.setVisibility(View.GONE);
        mTextureView.setVisibility(View.VISIBLE);
        setMediaPlayer();
    }

    /**
     * Recreates the player if releasePlayer dropped it, then schedules the delayed start.
     */
    private void setMediaPlayer() {
        if (simpleExoPlayer == null) {
            simpleExoPlayer = setupPlayer();
        }
        start();
    }

    public void setShowError(boolean showError) {
        isShowError = showError;
    }

    /**
     * Returns the view to its idle look. The play icon stays hidden while the reload panel is
     * shown so the two do not overlap.
     */
    private void playError() {
        circle_pb_layout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progress_circle.setVisibility(View.GONE);
        thumb_iv.setVisibility(VISIBLE);
        if (not_wifi_view.getVisibility() != VISIBLE) {
            play_iv.setVisibility(VISIBLE);
        }
    }

    /**
     * Only stops the player from advancing. The player, its position and its buffer are kept,
     * unlike stop.
     */
    public void pause() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Goes back to the idle look with the watch count and no reload panel, then frees the player,
     * so the next start rebuilds it from videoUrl.
     */
    public void stop() {
        isStartPlay = false;
        playError();
        watch_num_tv.setVisibility(View.VISIBLE);
        not_wifi_view.setVisibility(View.GONE);
        releasePlayer();
    }

    /**
     * The timer is disposed first so that a queued start cannot call setupPlayer after the player
     * is nulled. The field is cleared so later calls rebuild the player instead of using a
     * released one.
     */
    private void releasePlayer() {
        if (playTimer != null) {
            playTimer.dispose();
        }
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    public void setOnShowListener(OnShowListener mOnShowListener) {
        this.mOnShowListener = mOnShowListener;
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces any click listener set by setVideoStartOrStopListenerAndImage, because a view keeps
     * only one OnClickListener.
     */
    public void setCallBackListener(ClickBack cb) {
        this.mClickBack = cb;
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoShowView.this.mClickBack != null) {
                    VideoShowView.this.mClickBack.click();
                }
            }
        });
    }

    /*
     * 视频点击统计请求参数
     */
    private String createParams(String tId) {

        // A tId that is not numeric throws inside the try, so siteID is kept but tId, type and
        // replyId are left out of the request.
        JSONObject params = new JSONObject();
        try {
            params.put("siteID", PublicUtils.getCityId());
            params.put("tId", Integer.parseInt(tId));
            params.put("type", 0);
            params.put("replyId", 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String model = "PHSocket_EditTieBaVideoHit";
        return Parameter.createnewsParam(model, params);
    }

    /**
     * Releases any previous Surface before wrapping the new texture. An existing player is pointed
     * at it, and otherwise initPlayer builds one that picks it up in setupPlayer.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(surface);
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVideoSurface(mSurface);
        }
        initPlayer();
    }

    /**
     * Does nothing with no URL. Each call cancels the previous pending tick, so rapid calls
     * coalesce into one start 100 ms after the last.
     */
    private void start() {
        if (TextUtils.isEmpty(videoUrl)) return;
        if (playTimer != null) {
            playTimer.dispose();
        }
        // Runs on the main thread, where the player was created, and rebuilds the player if it was
        // released in the meantime.
        playTimer = Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                aLong -> {
                    try {
                        if (!TextUtils.isEmpty(videoUrl)) {
                            if (simpleExoPlayer == null) {
                                simpleExoPlayer = setupPlayer();
                            }
                            simpleExoPlayer.setPlayWhenReady(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Frees the player before the Surface it renders into. Returning true lets the TextureView
     * release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releasePlayer();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Hooks both a VideoListener for size and first-frame events and the shared analytics listener
     * onto each newly built player.
     */
    private void addPlayerListener(SimpleExoPlayer exoPlayer) {
        if (exoPlayer != null) {
            exoPlayer.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    isAlreadyVideoSizeChanged = true;
                    // Resizes the texture buffer and reflows only in full-screen mode and for
                    // non-zero sizes; other modes keep the layout's own sizing.
                    if (isFullScreen && width != 0 && height != 0 && mTextureView != null) {
                        mTextureView.getSurfaceTexture().setDefaultBufferSize(width, height);
                        requestLayout();
                        mTextureView.transformVideo(width, height);
                    }
                }

                @Override
                public void onRenderedFirstFrame() {
                    // The first rendered frame hides the reload panel, even if a failure had shown
                    // it.
                    isAlreadyVideoSizeChanged = true;
                    if (mOnShowListener != null) {
                        mOnShowListener.onFirstShowFrame();
                    }
                    not_wifi_view.setVisibility(View.GONE);
                }
            });
            exoPlayer.addAnalyticsListener(eventListener);
        }
    }

    /**
     * The surface may still be null here; onSurfaceTextureAvailable attaches it later. The player
     * is prepared immediately but does not play until start sets playWhenReady.
     */
    private SimpleExoPlayer setupPlayer() {
        SimpleExoPlayer player = newSimpleExoPlayer();
        player.setVideoSurface(mSurface);
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        String playUrl = "";
        // Without storage permission the raw URL is played. With permission, a non-http URL
        // prefers a cache file named by its MD5, then the path itself, and then the raw string.
        if (CheckPermission.lacksPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            playUrl = videoUrl;
        } else {
            if (!videoUrl.toLowerCase().startsWith("http")) {
                File file = new File(StroageUtil.getCcooAppVideoCachePath() + Md5Util.md5(videoUrl));
                if (file.exists()) {
                    playUrl = file.getAbsolutePath();
                } else {
                    file = new File(videoUrl);
                    if (file.exists()) {
                        playUrl = file.getAbsolutePath();
                    } else playUrl = videoUrl;
                }
            } else {//网络地址通过代理播放
                // http URLs are played through the URL returned by the application's proxy.
                playUrl = CcooApp.getInstance().getProxy().getProxyUrl(videoUrl);
            }
        }
        player.prepare(newVideoSource(playUrl));
        // Looping every item means the player restarts rather than ending, so there is no end
        // state to handle.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        if (!isOpenSound) {
            player.setVolume(0);
        }
        addPlayerListener(player);
        return player;
    }

    private SimpleExoPlayer newSimpleExoPlayer() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(mContext, videoTrackSelectionFactory);
        // The allocator uses 64 KB segments and trims on reset. Buffering targets 360 to 600
        // seconds of media, begins playback after 1 second, resumes after a rebuffer once 5
        // seconds are buffered, and sets no byte target.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 64 * 1024))
                .setBufferDurationsMs(360 * 1000, 600 * 1000, 1000, 5000)
                .setPrioritizeTimeOverSizeThresholds(false)
                .setTargetBufferBytes(-1)
                .createDefaultLoadControl();
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(mContext).build();
        DefaultRenderersFactory factory = new DefaultRenderersFactory(mContext);
        return new SimpleExoPlayer.Builder(mContext, factory)
                .setTrackSelector(defaultTrackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(defaultBandwidthMeter)
                .build();
    }

    /**
     * Any URL containing ".m3u8", even in its query, is treated as HLS. For example, a path ending
     * in index.m3u8 gets an HlsMediaSource, and a plain .mp4 file gets a progressive source.
     */
    private MediaSource newVideoSource(String url) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "示例城市网"));
        return url.contains(".m3u8") ?
                new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)) :
                new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
    }

    public interface CallBack {
        void onPlayOver();
    }

    /**
     * onBuffering fires only while play is requested. onPlaying fires on every READY state,
     * onPlayError fires on player errors, and onFirstShowFrame fires on the first rendered frame
     * and also from showFailView.
     */
    public interface OnShowListener {
        void onPlayError();

        void onBuffering();

        void onPlaying();

        void onFirstShowFrame();
    }

    /**
     * Invoked on any click of the root layout once installed by setCallBackListener.
     */
    public interface ClickBack {
        void click();
    }


}
