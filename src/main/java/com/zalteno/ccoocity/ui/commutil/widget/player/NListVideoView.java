/*
 * Plays one video URL inside a full-size texture view using the Aliyun player. setVideoPath
 * releases any current player, then posts creation of a new one to a Handler on the calling
 * thread's looper; there the player is configured, wired to forward its events to an
 * OnVideoListener, given the URL and prepared, and onPrepared calls start. The texture listener
 * attaches or detaches the player's surface whenever the texture appears or goes away, so either
 * may come first. release and stop hand the old player to that Handler for teardown and null the
 * field at once. The isPlaying flag is kept by hand from these calls and from player callbacks.
 */
package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import cn.jzvd.JZTextureView;
import cn.jzvd.Jzvd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.zalteno.ccoocity.ui.commutil.util.CheckPermission;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

public class NListVideoView extends FrameLayout{

    /**
     * Target the player renders into; init adds it as a centered child that fills the frame.
     */
    public JZTextureView mTextureView;
    public HandlerThread mMediaHandlerThread;
    public Handler mMediaHandler;
    private Context mContext;
    public AliPlayer aliyunMediaPlayer;
    OnVideoListener mOnVideoListener;
    /**
     * Not read from the player: set true by start and the AutoPlayStart info, false by pause,
     * completion, error, release and stop.
     */
    boolean isPlaying = false;

    /**
     * Static, so it is shared by every NListVideoView. createPlayer renders onto the view's own
     * texture, and stop() clears this field for all instances.
     */
    public static android.graphics.SurfaceTexture SAVED_SURFACE;

    public NListVideoView(Context context) {
        this(context,null);
    }

    /**
     * Both constructors reach init, so the texture view exists before any player is created.
     */
    public NListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        mTextureView = new JZTextureView(mContext);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Clearing first means that after this callback the shared field holds this view's
                // newly available texture.
                SAVED_SURFACE = null;
                if (SAVED_SURFACE == null) {
                    SAVED_SURFACE = surfaceTexture;
                } else {
                    mTextureView.setSurfaceTexture(SAVED_SURFACE);
                }
                // Covers a player created before the texture existed; createPlayer attaches the
                // texture itself when the texture already exists.
                if (aliyunMediaPlayer != null) {
                    aliyunMediaPlayer.setSurface(new Surface(surfaceTexture));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets TextureView release the texture itself.
                if (aliyunMediaPlayer != null) {
                    // Detach first so the player no longer draws into a texture that is about to
                    // be released.
                    aliyunMediaPlayer.setSurface(null);
                }
                // Only clear the shared field when it still points at this texture, so a texture
                // saved by another view is kept.
                if (SAVED_SURFACE == surfaceTexture) {
                    SAVED_SURFACE = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.addView(mTextureView, lp);
    }

    private void createPlayer(final String path) {
        // Besides releasing the old player, release clears mOnVideoListener when a player existed,
        // so a listener must be set after setVideoPath to keep receiving events.
        release();
        // The no-argument Handler binds to the calling thread's Looper, so setVideoPath must run
        // on a looper thread; the posted block runs later, after this call returns.
        mMediaHandler = new Handler();
        mMediaHandler.post(() -> {
            // Releases any player that was assigned after release() ran but before this block
            // executes.
            if (aliyunMediaPlayer != null) {
                aliyunMediaPlayer.setSurface(null);
                aliyunMediaPlayer.release();
            }
            aliyunMediaPlayer = AliPlayerFactory.createAliPlayer(mContext);
            com.aliyun.player.nativeclass.PlayerConfig plconfig = aliyunMediaPlayer.getConfig();
            //最大网络重试超时间5000 ms为超时
            plconfig.mNetworkTimeout = 5000;
            //最大网络重试次数，超过最大次数则回调network error。
            plconfig.mNetworkRetryCount = 2;
            //最大延迟
            plconfig.mMaxDelayTime = 5000;
            //最大缓冲区时长。播放器每次最多加载这么长时间的缓冲数据。
            plconfig.mMaxBufferDuration = 50000;
            //高缓冲时长。当网络不好导致加载数据时，如果加载的缓冲时长到达这个值，结束加载状态。
            plconfig.mHighBufferDuration = 3000;
            //起播缓冲区时长。这个时间设置越短，起播越快。但也可能会导致后续播放出现卡顿。
            plconfig.mStartBufferDuration = 500;
            aliyunMediaPlayer.setConfig(plconfig);
            // Without both storage permissions caching is turned off; with them, the cache is
            // enabled only if a cache path exists, otherwise the player's default cache settings
            // stay.
            if (CheckPermission.lacksPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                CacheConfig aliyunCacheConfig = new com.aliyun.player.nativeclass.CacheConfig();
                //关闭缓存功能
                aliyunCacheConfig.mEnable = false;
                aliyunMediaPlayer.setCacheConfig(aliyunCacheConfig);
            } else {
                //启用缓存功能
                if (!TextUtils.isEmpty(StroageUtil.getCcooAppVideoCachePath())){
                    CacheConfig aliyunCacheConfig = new com.aliyun.player.nativeclass.CacheConfig();
                    //启用缓存功能
                    aliyunCacheConfig.mEnable = true;
                    //缓存失效时间，这个表示缓存失效时间为500秒
                    aliyunCacheConfig.mMaxDurationS = 500;
                    //设置缓存的文件路径
                    aliyunCacheConfig.mDir = StroageUtil.getCcooAppVideoCachePath();
                    //缓存文件最大占用空间(MB)，这个代表最大可以用到200M的空间来做缓存
                    aliyunCacheConfig.mMaxSizeMB = 200;
                    //配置是否开启和配置缓存
                    aliyunMediaPlayer.setCacheConfig(aliyunCacheConfig);
                }
            }
            // Playback begins on its own once prepared and repeats the video.
            aliyunMediaPlayer.setAutoPlay(true);
            aliyunMediaPlayer.setLoop(true);
            aliyunMediaPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
                @Override
                public void onLoadingBegin() {
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onLoading();
                    }
                }

                @Override
                public void onLoadingProgress(int i, float v) {

                }

                @Override
                public void onLoadingEnd() {
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onLoadingEnd();
                    }
                }
            });
            aliyunMediaPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // start sets isPlaying and fires onStart before the listener hears onPrepared.
                    start();
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onPrepared();
                    }
                }
            });
            aliyunMediaPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onVideoSizeChange(width,height);
                    }
                }
            });
            aliyunMediaPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Clearing the flag here and on error keeps isPlaying false after playback
                    // ends or fails.
                    isPlaying = false;
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onCompletion();
                    }
                }
            });
            aliyunMediaPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    isPlaying = false;
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onError(errorInfo.getCode(),errorInfo.getMsg(),errorInfo.getExtra());
                    }
                }
            });

            aliyunMediaPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
                @Override
                public void onInfo(InfoBean infoBean) {
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onInfo(infoBean);
                    }
                    // Only AutoPlayStart changes state here; every info code is still forwarded
                    // above.
                    if (infoBean.getCode() == InfoCode.AutoPlayStart) {
                        isPlaying = true;
                    }else if (infoBean.getCode() == InfoCode.BufferedPosition) {
                        long bufferedPosition = infoBean.getExtraValue();
                    }
                    else if(infoBean.getCode() == InfoCode.CurrentPosition){
                    }
                }
            });
            aliyunMediaPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete() {

                }
            });
            aliyunMediaPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
                @Override
                public void onRenderingStart() {
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onRenderingStart();
                    }
                }
            });
            aliyunMediaPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
                @Override
                public void onLoadingBegin() {
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onLoading();
                    }
                }
                @Override
                public void onLoadingProgress(int i, float v) {

                }

                @Override
                public void onLoadingEnd() {
                    if (mOnVideoListener!=null){
                        mOnVideoListener.onLoadingEnd();
                    }
                }
            });
            Jzvd.setVideoImageDisplayType(2);
            try {
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(path);
                aliyunMediaPlayer.setDataSource(urlSource);
                // If no texture has become available yet, the surface is attached once it does.
                SurfaceTexture texture = mTextureView.getSurfaceTexture();
                if (texture != null) {
                    aliyunMediaPlayer.setSurface(new Surface(texture));
                }
                // Preparing leads to the onPrepared callback above. If the source or prepare
                // throws, the exception is only printed and the listener gets no error callback
                // from this path.
                aliyunMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fits the whole frame inside the view while keeping its aspect ratio.
            aliyunMediaPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        });
    }

    public void setVideoPath(String path){
        createPlayer(path);
    }

    public void release(){
        // No-op unless both exist: called between setVideoPath and the posted block running, the
        // player is still null, so nothing is released and the block then creates the new player.
        if (mMediaHandler != null && aliyunMediaPlayer != null) {
            // Captured in a local because the field is nulled below, before the posted teardown
            // runs.
            final AliPlayer tmpPlayer = aliyunMediaPlayer;
            isPlaying = false;
            mMediaHandler.post(() -> {
                tmpPlayer.setSurface(null);
                tmpPlayer.release();
            });
            aliyunMediaPlayer = null;
            if (mOnVideoListener!=null){
                mOnVideoListener = null;
            }
        }
    }

    /**
     * Does nothing when no player exists; otherwise marks playing, starts the player and notifies
     * onStart.
     */
    public void start(){
        if (aliyunMediaPlayer!=null){
            isPlaying = true;
            aliyunMediaPlayer.start();
            if (mOnVideoListener!=null){
                mOnVideoListener.onStart();
            }
        }
    }

    /**
     * Does nothing when no player exists; otherwise marks not playing, pauses and notifies
     * onPause.
     */
    public void pause(){
        if (aliyunMediaPlayer!=null){
            isPlaying = false;
            aliyunMediaPlayer.pause();
            if (mOnVideoListener!=null){
                mOnVideoListener.onPause();
            }
        }
    }

    /**
     * Reports the tracked flag, which can lag the player's real state between callbacks.
     */
    public boolean isPlaying(){
        return isPlaying;
    }

    /**
     * Returns 0 when no player exists, otherwise whatever the player reports.
     */
    public long getDuration(){
        if (aliyunMediaPlayer!=null){
            return aliyunMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Only forwards to the listener; the player is left untouched.
     */
    public void onPrepared(){
        if (mOnVideoListener!=null){
            mOnVideoListener.onPrepared();
        }
    }

    /**
     * Same teardown as release, but it also clears the texture shared by every instance and keeps
     * the listener.
     */
    public void stop(){
        if (SAVED_SURFACE != null) {
            SAVED_SURFACE = null;
        }
        if (mMediaHandler != null && aliyunMediaPlayer != null) {
            final AliPlayer tmpPlayer = aliyunMediaPlayer;
            isPlaying = false;
            mMediaHandler.post(() -> {
                tmpPlayer.setSurface(null);
                tmpPlayer.release();
            });
            aliyunMediaPlayer = null;
        }
    }

    /**
     * release clears this, so call it after each setVideoPath.
     */
    public void setmOnVideoListener(OnVideoListener mOnVideoListener) {
        this.mOnVideoListener = mOnVideoListener;
    }

    /**
     * Package-private; every callback is skipped while no listener is set.
     */
    interface OnVideoListener{
        void onInfo(InfoBean info); // 播放信息回调，比如缓冲进度等
        void onError(ErrorCode errorCode,String msg,String extra); //播放错误
        void onPrepared();  //播放准备完毕回调
        void onRenderingStart();    //开始渲染回调
        void onCompletion();  //播放完毕回调
        void onVideoSizeChange(int width, int heigh);//当前视频的分辨率
        void onLoading();//开始缓冲
        void onLoadingEnd(); //缓冲结束
        void onStart();
        void onPause();
    }
}
