/*
 * Plays a local video file in a TextureView and toggles between an idle state, with thumbnail and
 * play icon visible, and a playing state. The thumbnail's visibility serves as the state flag: a
 * tap on the root stops playback when it is hidden and otherwise calls play after 300 ms. play
 * hides the overlays and starts the MediaPlayer at once if the surface exists; otherwise
 * onSurfaceTextureAvailable starts it when the surface arrives. The player is created in initUI,
 * bound to the surface when it appears, reset when the surface is destroyed or playback stops, and
 * released on detach.
 */
package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;

public class VideoSimpleView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private View rootView;


    private Context mContext;

    private SimpleDraweeView thumb_iv;
    private View play_iv;
    private MyTextureView textureView;

    private String videoPath = "";

    private String videoImagePath = "";

    private boolean isStartPlay = false;

    public VideoSimpleView(Context context) {
        super(context);
        init(context);
    }

    public VideoSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Decode size for the thumbnail; call initViewSize before setData, since setData reads these
     * values.
     */
    private int mWidth;
    private int mHeight;

    public void initViewSize(int width, int height){
        mWidth = width;
        mHeight = height;
    }

    private void init(Context context){
        mContext  = context;
        View view = LayoutInflater.from(context).inflate(R.layout.video_simple,null);
        rootView = view;
        initUI(view);
        // -1 is MATCH_PARENT for both dimensions, so the inflated layout fills this frame.
        this.addView(rootView,-1,-1);


        this.setBackgroundResource(android.R.color.black);
    }

         private void initUI(View rootView) {
                  // Created before any surface exists; onSurfaceTextureAvailable attaches the
                  // surface later.
                  mediaPlayer = new MediaPlayer();


                  textureView = (MyTextureView)rootView.findViewById(R.id.textureView);
                  textureView.setSurfaceTextureListener(this);
                  thumb_iv = (SimpleDraweeView) rootView.findViewById(R.id.thumb_iv);
                  play_iv = rootView.findViewById(R.id.play_iv);

                  this.rootView.     setOnClickListener(new OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              // A GONE thumbnail means playback is running: play hides it, while
                              // stop and playback errors show it again.
                              if (thumb_iv.getVisibility() == GONE) {
                                 stop();
                              } else {
                                  textureView.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              play();
                                          }
                                      }, 300);
                              }
                          }
                      });

          }

    public void setData(String videoPath,String videoImagePath){
        this.videoPath = videoPath;
        this.videoImagePath = videoImagePath;

        ImageLoaderTools.display(Uri.parse("file://" + videoImagePath),thumb_iv,mWidth,mHeight);
    }


    public void play(){
        thumb_iv.setVisibility(GONE);
        play_iv.setVisibility(GONE);
        textureView.setVisibility(View.VISIBLE);
        // Playback starts now if the surface already exists; otherwise onSurfaceTextureAvailable
        // starts it once the surface is attached.
        if (textureView.isAvailable()) {
            setMediaPlayer(videoPath);
        }
    }

    private void setMediaPlayer(String videoUrl) {
        LogUtils.showErrorLog(getClass(),"---setMediaPlayer---"+videoUrl);
        try {
            if (mediaPlayer != null) {

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The descriptor is handed to the player and the stream closed right away;
                // MediaPlayer allows closing it once setDataSource(FileDescriptor) returns.
                FileInputStream fis = new FileInputStream(new File(videoUrl));
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }

                mediaPlayer.setLooping(true);

                // prepare is synchronous, so start below runs on a ready player; any failure up to
                // start jumps to the catch block.
                mediaPlayer.prepare();
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                        @Override
                       public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                          int videoWidth = mp.getVideoWidth();

                                         int videoHeight = mp.getVideoHeight();

                                         // Zero sizes are skipped so the buffer is never sized 0
                                         // by 0; otherwise the texture buffer takes the video's
                                         // pixel size before the view is laid out again.
                                         if (videoWidth != 0 && videoHeight != 0) {

                                                 textureView.getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);

                                                 requestLayout();

                                                      textureView.transformVideo(videoWidth, videoHeight);
                                              }}
                                   }
                 });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                       public void onPrepared(MediaPlayer mp) {
                                 mp.setLooping(true);
                            }
                  });
                mediaPlayer.start();
                }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure returns the view to the idle state and resets the player to Idle, so a
            // later tap can set a data source again.
            thumb_iv.setVisibility(View.VISIBLE);
            play_iv.setVisibility(View.VISIBLE);
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        }

    }


    public void stop(){

        // Only acts while playing; an idle view with its thumbnail visible is left alone.
        if(thumb_iv.getVisibility() == View.VISIBLE){
            return;
        }

        thumb_iv.setVisibility(View.VISIBLE);
        play_iv.setVisibility(View.VISIBLE);

        if(mediaPlayer != null){
            try {
                mediaPlayer.stop();
                // reset after stop puts the player back to Idle, which setMediaPlayer needs before
                // setDataSource on the next play.
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MediaPlayer mediaPlayer;
    private Surface mSurface;
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        // Recreates the player if onDetachedFromWindow released it, then binds it to the new
        // surface.
        initMediaPlayer();
        // Covers play having been called before the surface existed.
        if (thumb_iv.getVisibility() == GONE) {
            setMediaPlayer(videoPath);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            // Released and nulled so a later onSurfaceTextureAvailable builds a fresh player
            // through initMediaPlayer.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            if (mediaPlayer != null) {
                // Resets the player because its surface is about to go away; the Surface wrapper
                // is released next.
                mediaPlayer.reset();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void initMediaPlayer(){
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setSurface(mSurface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
