/*
 * Shows a preview screen that plays a looping, muted sample video on a TextureView, with a
 * thumbnail shown until playback starts. Playback begins only once the texture's surface is
 * available: a Surface is made and bound to the player, and then downloadAndPlay picks between a
 * cached file and the network stream. The cache file is named by the MD5 of the URL and is fetched
 * again when its stored timestamp is more than three days old. The activity lifecycle pauses,
 * resumes, resets and releases the one shared MediaPlayer. The next button offers taking or
 * selecting media, then opens ShowFabuMediaActivity and closes this screen.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.fabu;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.popwindow.VideoPhotoPublishPopupWindowXiu;
import com.zalteno.ccoocity.ui.commutil.util.CheckPermission;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.MyTextureView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

public class ShowFabuPreActivity extends BaseFragmentActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    /**
     * Used both as the stream source and, through its MD5, as the name of the cache file.
     */
    public static final String VIDEO_URL = "http://media.example/mp4/show.mp4";

    private MyTextureView mVideoShowView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private SimpleDraweeView thumbIv;
    private TextView closeView;
    private TextView nextBtn;

    /**
     * The handler holds only a weak reference to the activity, so queued messages don't keep it
     * alive; onDestroy also clears the queue.
     */
    private MyHandler myHandler = new MyHandler(this);



    static class MyHandler extends Handler {
        WeakReference<ShowFabuPreActivity> ref;

        public MyHandler(ShowFabuPreActivity activity) {
            ref = new WeakReference<ShowFabuPreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShowFabuPreActivity activity = ref.get();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_fabu_pre);
        initView();
    }

    private void initView() {
        mVideoShowView = (MyTextureView) findViewById(R.id.mVideoShowView);
        thumbIv = (SimpleDraweeView) findViewById(R.id.thumbIv);
        closeView = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.closeView);
        nextBtn = (TextView) findViewById(R.id.nextBtn);
        closeView.setOnClickListener(this);
        nextBtn.setOnClickListener(this);


        // Created here and bound to a surface later; initMediaPlayer makes a new one if this is
        // null.
        mMediaPlayer = new MediaPlayer();
        mVideoShowView.setSurfaceTextureListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.closeView:
                finish();
                break;
            case R.id.nextBtn:
                // The popup is shown only when checkUserTel returns true.
                if (!PublicUtils.checkUserTel(this)) {
                    return;
                }
                new VideoPhotoPublishPopupWindowXiu(activity, new VideoPhotoPublishPopupWindowXiu.CallBack() {
                    @Override
                    public void take() {
                        // take passes 1 and select passes 0 to ShowFabuMediaActivity.
                        ShowFabuMediaActivity.jump(activity,1);
                        ShowFabuPreActivity.this.finish();
                    }

                    @Override
                    public void select() {
                        ShowFabuMediaActivity.jump(activity,0);
                        ShowFabuPreActivity.this.finish();
                    }
                }).showPop();
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface must exist before initMediaPlayer binds it, and binding must come before any
        // data source is played.
        mSurface = new Surface(surface);
        initMediaPlayer();
        downloadAndPlay();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                // reset returns the player to idle, so a later onSurfaceTextureAvailable can set a
                // new source on it.
                mMediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            myHandler.removeCallbacksAndMessages(null);
            if (mMediaPlayer != null) {
                try {
                    // release sits in finally so it runs even if stop throws in an unstartable
                    // state; the outer catch only logs.
                    mMediaPlayer.stop();
                } finally {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void downloadAndPlay() {
        // Without storage read and write permission the video is streamed straight from the URL
        // and never cached.
        if (CheckPermission.lacksPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            //没有sd读写权限，就直接从网址播放，不缓存
            playUrl(VIDEO_URL);
        } else {
            final String fileName = Md5Util.md5(VIDEO_URL);
            final String path = StroageUtil.getCcooAppVideoCachePath();
            final File videoFile = new File(path + fileName);
            if (videoFile.exists()) {//本地有缓存
                long lastCacheTime = PreferencesManager.getLong("CCOO_CACHE_CONF", "SHOW_FABU_PRE_VIDEO_KEY", 0L);
                // 3*24*60*60*1000 = 259,200,000 ms. A file stamped four days ago is deleted and
                // fetched again. With no stored stamp (0L), any existing file counts as stale.
                if (System.currentTimeMillis() - lastCacheTime > 3 * 24 * 60 * 60 * 1000L) {//三天时间
                    videoFile.delete();
                    HttpParamsTool.downloadFile(VIDEO_URL, path + fileName, new CcooDownCallBack() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            File f = new File(path + fileName);
                            if (f.exists()) {
                                // The timestamp is written only after a download completes and the
                                // file exists, so a failed download leaves no fresh stamp.
                                PreferencesManager.putLong("CCOO_CACHE_CONF", "SHOW_FABU_PRE_VIDEO_KEY", System.currentTimeMillis());
                                play(f);
                            }
                        }
                    });
                } else {
                    play(videoFile);
                }
            } else {
                HttpParamsTool.downloadFile(VIDEO_URL, path + fileName, new CcooDownCallBack() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        File f = new File(path + fileName);
                        if (f.exists()) {
                            PreferencesManager.putLong("CCOO_CACHE_CONF", "SHOW_FABU_PRE_VIDEO_KEY", System.currentTimeMillis());
                            play(f);
                        }
                    }
                });
            }
        }

    }

    private void playUrl(String url) {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    // A player that is already playing is left alone.
                    return;
                }
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(true);
                // Prepares asynchronously; the listener starts playback and hides the thumbnail,
                // and volume 0 keeps the preview silent.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                        thumbIv.setVisibility(View.GONE);
                    }
                });

                mMediaPlayer.setVolume(0f, 0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void play(File videoFile) {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    return;
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The stream is closed right after its descriptor is handed to setDataSource.
                FileInputStream fis = new FileInputStream(videoFile);
                try {
                    mMediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                mMediaPlayer.setLooping(true);
                // prepare runs synchronously and blocks until the local file is ready.
                mMediaPlayer.prepare();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        try {
                            mp.setLooping(true);
                            mMediaPlayer.start();
                            thumbIv.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                mMediaPlayer.setVolume(0f, 0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Restarts only when a surface exists and the view is available; an
            // IllegalStateException from an unprepared player is logged.
            if (mSurface != null && mVideoShowView.isAvailable()) {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        try {
            mMediaPlayer.setSurface(mSurface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }
}
