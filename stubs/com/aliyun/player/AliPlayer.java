// Stand-in for the Aliyun player's AliPlayer (plain stand-in: the real player is native code and
// nothing is decoded or drawn here). prepare() answers on the main thread: onLoadingBegin,
// onLoadingEnd, onPrepared, then, with auto-play on, onInfo(AutoPlayStart) and onRenderingStart.
// Without a data source it answers onError. The duration is unknown (0).
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private UrlSource source;
    private Surface surface;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private boolean autoPlay;
    private boolean loop;
    private boolean released;
    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnLoadingStatusListener onLoadingStatusListener;
    private IPlayer.OnRenderingStartListener onRenderingStartListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    AliPlayer() {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Looping is only stored in this stub, unlike the Aliyun player, which restarts the media when
     * it ends; here playback never reaches an end, so no completion is sent.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Always 0 in this stub, unlike the Aliyun player, which reports the media length in
     * milliseconds once prepared.
     */
    public long getDuration() {
        return 0;
    }

    public void prepare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (source == null || source.getUri() == null || source.getUri().isEmpty()) {
                    if (onErrorListener != null) {
                        ErrorInfo error = new ErrorInfo();
                        error.setCode(ErrorCode.ERROR_UNKNOWN);
                        error.setMsg("no data source");
                        error.setExtra("");
                        onErrorListener.onError(error);
                    }
                    return;
                }
                if (onLoadingStatusListener != null) {
                    onLoadingStatusListener.onLoadingBegin();
                    onLoadingStatusListener.onLoadingEnd();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    if (onInfoListener != null) {
                        InfoBean info = new InfoBean();
                        info.setCode(InfoCode.AutoPlayStart);
                        onInfoListener.onInfo(info);
                    }
                    if (onRenderingStartListener != null) {
                        onRenderingStartListener.onRenderingStart();
                    }
                }
            }
        });
    }

    /**
     * An empty body in this stub; the Aliyun player starts or resumes playback here.
     */
    public void start() {
    }

    /**
     * An empty body in this stub; the Aliyun player pauses playback here.
     */
    public void pause() {
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener l) {
        onLoadingStatusListener = l;
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener l) {
        onRenderingStartListener = l;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }
}
