/*
 * Shows a local video in a full-screen TextureView preview, where each touch toggles playback, and
 * either passes the video on or sends it to the trimmer. In onCreate the video's duration is
 * compared with a per-call limit, capped at 60 seconds, to choose whether the complete bar or the
 * edit-only bar is shown. Completing builds a cover image, sometimes after trimming, then posts a
 * VideoEventbusResultBean and a VideoEventbusFinishBean on the default EventBus and finishes. The
 * MediaPlayer is created in initView. It gets its data source and surface only when the
 * TextureView's SurfaceTexture becomes available, and it is released in onDestroy.
 */
package com.zalteno.ccoocity.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.util.FileUtil;
import com.zalteno.ccoocity.ui.commutil.tools.AsyncTask;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.MyTextureView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能介绍预览界面
 */

public class VideoPreviewActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    /**
     * Custom TextureView that shows the frames. This activity is its surface listener, and
     * transformVideo is given the video size once it is known.
     */
    private MyTextureView textureView;

    /**
     * Wraps the SurfaceTexture passed to onSurfaceTextureAvailable and is attached to the player
     * in initMediaPlayer.
     */
    private Surface mSurface;
    /**
     * The one preview player. It is created in initTextureView, reset when the surface is
     * destroyed, and released and nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer;


    private ImageView back_iv;
    private TextView cancel_tv, edit_tv;
    private RelativeLayout top_layout;
    private TextView complate_tv;
    private LinearLayout complate_view;
    private RelativeLayout only_edit_view;
    private TextView only_edit_tv;
    private FrameLayout bottom_view;
    private View video_play;
    private TextView hintTv;
    private SimpleDraweeView thumb_iv;
    /**
     * True when the video fits within videoMaxTimeLength plus 600 ms. It is computed in initView,
     * so the default of true holds only before that call.
     */
    private boolean isBelowLimitTime = true;
    /**
     * Used by both showAnim and hideAnim as the animator duration in milliseconds.
     */
    private int animDuration = 200;//动画时间
    /**
     * bottom_view's bottom and top, read 100 ms after onCreate. Until that post runs both stay 0.
     */
    private int defaultBottomY = 0;
    private int defaultTopY = 0;
    /**
     * Created on first use by showVideoProgress and reused after that.
     */
    private VideoProgressDialog videoProgressDialog;

    /**
     * Creates the dialog only on the first call, so the several callers that show progress share
     * one instance.
     */
    private void showVideoProgress() {
        if (videoProgressDialog == null) {
            videoProgressDialog = new VideoProgressDialog(this);
        }
        videoProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void dismissVideoProgress() {
        if (videoProgressDialog != null) {
            videoProgressDialog.dismiss();
        }
    }

    /**
     * Stores the model under "bean" and the limit under "videoMaxTimeLength", the keys onCreate
     * reads back. Limits above 60 are later capped.
     */
    public static void jump(Context activity, LocalVideoModel localVideoModel, int videoMaxTimeLength) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", localVideoModel);
        bundle.putInt("videoMaxTimeLength", videoMaxTimeLength);
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private LocalVideoModel localVideoModel;
    private int videoMaxTimeLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the early finish below gives onDestroy's unregister a matching
        // registration even when no model was passed.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            localVideoModel = bundle.getParcelable("bean");
            // The default of 60 applies only when the key is missing from the bundle.
            videoMaxTimeLength = bundle.getInt("videoMaxTimeLength", 60);
        }

        // Caps the limit, so jump with 90 becomes 60 and both the hint and the threshold in
        // initView use 60. Smaller values pass through unchanged.
        if (videoMaxTimeLength > 60) {
            videoMaxTimeLength = 60;
        }

        // With no model there is nothing to preview. Returning before setContentView also keeps
        // initView from reading a null model.
        if (localVideoModel == null) {
            finish();
            return;
        }
        setContentView(R.layout.act_video_pewview);
        initView();
        // isBelowLimitTime is assigned inside initView, so this check must come after it.
        if (isBelowLimitTime) {
            hintTv.setText("");
        } else {
            hintTv.setText("示例社区只能分享" + videoMaxTimeLength + "秒内的视频，请先编辑");
        }
        // The delay lets layout run first, so getTop and getBottom return real positions. These
        // become the targets of showAnim and hideAnim.
        bottom_view.postDelayed(() -> {
            defaultBottomY = bottom_view.getBottom();
            defaultTopY = bottom_view.getTop();
        }, 100);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here also brings back the bars and the play icon when the activity leaves the
        // foreground.
        stop();
    }


    /**
     * Needs localVideoModel and videoMaxTimeLength already set. It binds views and click handlers,
     * chooses the bottom bar, then sets up the player.
     */
    private void initView() {

        textureView = (MyTextureView) findViewById(R.id.texture_view);
        thumb_iv = (SimpleDraweeView) findViewById(R.id.thumb_iv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        cancel_tv = (TextView) findViewById(com.zalteno.ccoocity.ui.R.id.cancel_tv);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        edit_tv = (TextView) findViewById(R.id.edit_tv);

        complate_tv = (TextView) findViewById(R.id.complate_tv);
        complate_view = (LinearLayout) findViewById(R.id.complate_view);

        only_edit_tv = (TextView) findViewById(R.id.only_edit_tv);
        only_edit_view = (RelativeLayout) findViewById(R.id.only_edit_view);

        bottom_view = (FrameLayout) findViewById(R.id.bottom_view);
        video_play = findViewById(R.id.video_play);
        hintTv = (TextView) findViewById(R.id.hintTv);


        back_iv.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        edit_tv.setOnClickListener(this);
        complate_tv.setOnClickListener(this);
        only_edit_tv.setOnClickListener(this);

        //是否是原始限定时长视频
        isBelowLimitTime = localVideoModel.getDuration() <= ((videoMaxTimeLength * 1000) + 600);
        // The threshold is limit × 1000 + 600 ms. With 60 s it is 60600, so a 60500 ms clip still
        // counts as within the limit, while a 61000 ms clip shows only the edit bar.
        if (isBelowLimitTime) {
            complate_view.setVisibility(View.VISIBLE);
            only_edit_view.setVisibility(View.GONE);
        } else {
            complate_view.setVisibility(View.GONE);
            only_edit_view.setVisibility(View.VISIBLE);
        }

        // Must run after the views are bound, because it sets listeners on textureView.
        initTextureView();
    }


    /**
     * Creates the player here but waits for onSurfaceTextureAvailable before giving it a data
     * source and a surface.
     */
    private void initTextureView() {
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(this);

        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch toggles between pause and play. Returning false leaves the touch
                // event unconsumed.
                if (null != mediaPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        stop();
                    } else {
                        play();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Loads the file through its FileDescriptor, sets looping and prepares synchronously. Any
     * exception is only printed, which leaves the player unprepared.
     */
    private void setMediaPlayer(String path) {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                FileInputStream fis = new FileInputStream(new File(path));
                try {
                    // The finally block closes the stream right after setDataSource, whether or
                    // not that call throws.
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();


                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Size changes are ignored below ICE_CREAM_SANDWICH_MR1.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            //视频宽高
                            int videoWidth = mp.getVideoWidth();
                            int videoHeight = mp.getVideoHeight();

                            // A zero width or height means the size is not known yet, so the
                            // buffer and the transform are left alone.
                            if (videoWidth == 0 || videoHeight == 0) {
                                //不处理
                            } else {
                                // Matches the texture buffer to the video resolution, asks the
                                // parent to lay out again, then passes the size to transformVideo.
                                textureView.getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
                                textureView.getParent().requestLayout();
                                //变换工具
                                textureView.transformVideo(videoWidth, videoHeight);
                            }

                        }
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
            case com.zalteno.ccoocity.ui.R.id.cancel_tv:
                finish();
                break;


            case R.id.edit_tv:
            case R.id.only_edit_tv:
                // A 2500 ms clip shows a toast and stays on this screen. A clip of 3000 ms or more
                // opens VideoTrimmerActivity with the same limit and closes this screen.
                if (localVideoModel.getDuration() < 3 * 1000) {
                    CustomToast.showToast(activity, "视频过短（小于3秒）不支持编辑");
                    return;
                }
                VideoTrimmerActivity.jump(activity, localVideoModel, videoMaxTimeLength);
                finish();
                break;


            case R.id.video_play:
                play();
                break;

            case R.id.complate_tv:
                complate();
                break;
        }
    }


    /**
     * Hides the bars, the play icon and the thumbnail, and starts the player only when it is not
     * already playing.
     */
    private void play() {
        hideAnim();
        video_play.setVisibility(View.GONE);
        thumb_iv.setVisibility(View.GONE);
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Pauses instead of stopping, so play resumes from the same position. The thumbnail stays
     * hidden after the first play.
     */
    private void stop() {
        showAnim();
        video_play.setVisibility(View.VISIBLE);
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }


    /**
     * 【视频信息】
     */
    private VideoEventbusResultBean getVideoInfo(String outVideoPath, String outVideoImagePath) {

        // Size and duration are first copied from the model as strings. Callers overwrite them
        // with values measured from the output file when TrimVideoUtil returns exactly two
        // entries.
        VideoEventbusResultBean videoEventbusResultBean = new VideoEventbusResultBean();
        videoEventbusResultBean.setVideoPath(outVideoPath);
        videoEventbusResultBean.setVideoImagePath(outVideoImagePath);
        videoEventbusResultBean.setSize(localVideoModel.getSize() + "");
        videoEventbusResultBean.setDuration(localVideoModel.getDuration() + "");
        videoEventbusResultBean.setImageWidth(localVideoModel.getWidth());
        videoEventbusResultBean.setImageHeight(localVideoModel.getHeight());
        return videoEventbusResultBean;
    }


    /**
     * 生成视频封面并回传视频信息
     */
    private void compressByCodec(final String videoDegree) throws IOException {
        // Only a cover image is produced here. A thumbnail of the source is saved under a path
        // named by a yyyyMMdd_HHmmss timestamp, and the source path itself is reported.
        showVideoProgress();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        TrimVideoUtil.getOutVideoPath(timeStamp);
        String outVideoImagePath = TrimVideoUtil.getVideoThumbPath(timeStamp);
        System.currentTimeMillis();
        // If the source is missing or unreadable, this throws FileNotFoundException, which
        // complate catches and treats as failure.
        FileInputStream fis = new FileInputStream(new File(localVideoModel.getPath()));
        fis.getFD();
        fis.close();



        // Kind 1 is MINI_KIND. A null bitmap means no frame could be extracted, and then no result
        // is posted.
        android.graphics.Bitmap bitmap = android.media.ThumbnailUtils.createVideoThumbnail(localVideoModel.getPath(), 1);

        if (bitmap != null) {
            boolean isSuccess = FileUtil.saveBitmap(bitmap, outVideoImagePath);
            if (isSuccess) {
                VideoEventbusResultBean videoEventbusResultBean = getVideoInfo(localVideoModel.getPath(), outVideoImagePath);
                String[] videoSizeAndVideoTime = TrimVideoUtil.getVideoSizeAndVideoTime(localVideoModel.getPath());

                if (videoSizeAndVideoTime != null && videoSizeAndVideoTime.length == 2) {
                    videoEventbusResultBean.setSize(videoSizeAndVideoTime[0]);
                    videoEventbusResultBean.setDuration(videoSizeAndVideoTime[1]);
                }
                EventBus.getDefault().post(videoEventbusResultBean);
            }

        }

        // Posted whether or not a result was sent. This activity is subscribed too, so
        // trimmerVideoFinish also receives it. The progress dialog is dismissed in onDestroy.
        EventBus.getDefault().post(new VideoEventbusFinishBean());
        finish();
    }

    /**
     * 完成
     */
    private void complate() {


        // Both early checks show a toast, close the screen and skip all processing.
        if (localVideoModel == null) {
            CustomToast.showToast(activity, "裁剪失败~");
            finish();
            return;
        }
        File file = new File(localVideoModel.getPath());
        if (!file.exists()) {
            CustomToast.showToast(activity, "裁剪失败~");
            finish();
            return;
        }


        // The dialog is shown before the metadata read and before any of the branches below.
        showVideoProgress();
        String degress = "";
        try {
            // degress becomes " -vf transpose=1 " only when the rotation tag is "90". A null tag
            // or any retriever error falls into the catch and leaves it empty. It is then passed
            // to compressByCodec.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(localVideoModel.getPath());
                String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION); // 视频旋转方向
                if (rotation.equals("90")) {
                    degress = " -vf transpose=1 ";
                }
            } finally {
                retr.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Three routes. If compression is needed and isUseCodec accepts the size, compressByCodec
        // runs on this thread. If compression is needed and isUseCodec does not accept it,
        // trimVideo runs. Otherwise only a cover is built in a background task.
        if (PublicUtils.isNeedCompress(file.length(), localVideoModel.getDuration())) {
            if (TrimVideoUtil.isUseCodec(localVideoModel.getWidth(), localVideoModel.getHeight())) {
                try {
                    compressByCodec(degress);
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissVideoProgress();
                    CustomToast.showToast(activity, "裁剪失败~");
                    finish();
                }
            } else {
                // Trims the whole range from 0 to the full duration into the trimmer cache
                // directory, and results come back through onTrimVideoListener.
                TrimVideoUtil.trimVideo(activity, localVideoModel.getPath(), StroageUtil.getVideoTrimmerCachePath(), 0, localVideoModel.getDuration(), onTrimVideoListener, localVideoModel.getWidth(), localVideoModel.getHeight());

            }
        } else {

            // The original file is reported as it is. The cover is named with a millisecond
            // timestamp in the trimmer cache directory.
            String finalName = localVideoModel.getPath();
            String finalImageName = StroageUtil.getVideoTrimmerCachePath() + System.currentTimeMillis() + ".jpg";
            // The thumbnail is extracted and saved in doInBackground. Posting the events and
            // finishing happen in onPostExecute on the UI thread.
            new AsyncTask<String, Void, Boolean>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showVideoProgress();
                }

                @Override
                protected Boolean doInBackground(String... strings) {

                    android.graphics.Bitmap bitmap = android.media.ThumbnailUtils.createVideoThumbnail(finalName, 1);
                    if (bitmap != null) {
                        return FileUtil.saveBitmap(bitmap, finalImageName);
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean isSuccess) {
                    super.onPostExecute(isSuccess);
                    dismissVideoProgress();
                    // On failure only a toast is shown and no finish event is posted. The activity
                    // closes in both cases.
                    if (isSuccess) {
                        VideoEventbusResultBean videoEventbusResultBean = getVideoInfo(finalName, finalImageName);
                        String[] videoSizeAndVideoTime = TrimVideoUtil.getVideoSizeAndVideoTime(finalName);

                        if (videoSizeAndVideoTime != null && videoSizeAndVideoTime.length == 2) {
                            videoEventbusResultBean.setSize(videoSizeAndVideoTime[0]);
                            videoEventbusResultBean.setDuration(videoSizeAndVideoTime[1]);
                        }
                        EventBus.getDefault().post(videoEventbusResultBean);
                        EventBus.getDefault().post(new VideoEventbusFinishBean());
                    } else {
                        CustomToast.showToast(activity, "裁剪失败~");
                    }
                    finish();

                }
            }.execute();


        }

    }

    /**
     * Receives the trimVideo callbacks. onFinishTrim and onFaile close the activity, while
     * onCancel only hides the dialog.
     */
    OnTrimVideoListener onTrimVideoListener = new OnTrimVideoListener() {
        @Override
        public void onStartTrim() {
            showVideoProgress();
        }

        @Override
        public void onFinishTrim(String outVideoPath, String outVideoImagePath) {
            dismissVideoProgress();
            // An empty output path counts as failure, but the finish event below is still posted.
            if (TextUtils.isEmpty(outVideoPath)) {
                CustomToast.showToast(activity, "裁剪失败~");
            } else {
                VideoEventbusResultBean videoEventbusResultBean = getVideoInfo(outVideoPath, outVideoImagePath);
                String[] videoSizeAndVideoTime = TrimVideoUtil.getVideoSizeAndVideoTime(outVideoPath);
                if (videoSizeAndVideoTime != null && videoSizeAndVideoTime.length == 2) {
                    videoEventbusResultBean.setSize(videoSizeAndVideoTime[0]);
                    videoEventbusResultBean.setDuration(videoSizeAndVideoTime[1]);
                }
                EventBus.getDefault().post(videoEventbusResultBean);
            }
            EventBus.getDefault().post(new VideoEventbusFinishBean());
            finish();

        }

        @Override
        public void onCancel() {
            dismissVideoProgress();
        }

        @Override
        public void onFaile() {
            dismissVideoProgress();
            CustomToast.showToast(activity, "裁剪失败~");
            finish();
        }
    };


    /**
     * Any VideoEventbusFinishBean on the default bus, including those this activity posts, closes
     * it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trimmerVideoFinish(VideoEventbusFinishBean bean) {
        if (bean != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event arrives during teardown. The player is nulled after
        // release so the null checks in play, stop and the touch listener skip it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        dismissVideoProgress();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Order matters: the source is loaded and prepared, the surface is attached, and then
        // seeking to 1 ms shows a still frame before playback starts.
        setMediaPlayer(localVideoModel.getPath());
        mSurface = new Surface(surface);
        initMediaPlayer();
        mediaPlayer.seekTo(1);//to update to first frame
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // reset puts the player back in its idle state, so if the surface becomes available again,
        // setMediaPlayer can load the source from the start.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    /**
     * Recreates the player if it is null, then attaches mSurface, which must already be set, as
     * onSurfaceTextureAvailable does.
     */
    public void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.setSurface(mSurface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Slides the top bar back to y 0 and the bottom bar back to its recorded top.
     */
    private void showAnim() {
        top_layout.animate().y(0).setDuration(animDuration).start();
        bottom_view.animate().y(defaultTopY).setDuration(animDuration).start();
    }

    /**
     * Moves the top bar up by its own height, and puts the bottom bar's top where its bottom was.
     * For a bar spanning 1700 to 1900 this sets y to 1900, sliding it down 200 px.
     */
    private void hideAnim() {
        top_layout.animate().y(-top_layout.getMeasuredHeight()).setDuration(animDuration).start();
        bottom_view.animate().y(defaultBottomY).setDuration(animDuration).start();
    }
}
