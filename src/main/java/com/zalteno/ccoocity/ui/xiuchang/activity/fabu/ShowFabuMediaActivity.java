/*
 * Lets the user gather photos and videos for a post, preview one item at a time, and move on to
 * the final screen once every item has uploaded. onCreate registers with EventBus and at once
 * opens either the camera or the gallery picker, depending on the launch type. Results come back
 * as EventBus events; each one appends entities to mData and pushes the list into the upload
 * strip. Tapping the play overlay or the texture switches the preview between a still image and a
 * looping MediaPlayer drawn on the TextureView surface. Playback may wait, through
 * isNeedSatrtPlay, until the surface texture exists. The player is reset when playback stops or
 * the surface is destroyed, and released in onDestroy.
 */
package com.zalteno.ccoocity.ui.xiuchang.activity.fabu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.common.VideoTakeActivity;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.entity.ImageEditPostEntity;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageLoaderTools;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PermissionUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.MyTextureView;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;
import com.zalteno.ccoocity.ui.video.VideoEventbusResultBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowFabuMediaActivity extends BaseFragmentActivity implements View.OnClickListener,
        TextureView.SurfaceTextureListener{
    /**
     * Launch mode read from the intent. A value of 1 opens the camera; any other value, including
     * the default 0 when the extra is missing, opens the gallery picker.
     */
    private int fabuType;
    private View closeView ;
    private MyTextureView mMyTextureView;
    private SimpleDraweeView thumbIv;
    private View videoPlayView;
    private TextView nextBtn;
    private MutiMediaUploadView mutiMediaUploadView;
    /**
     * Selected media in display order. setmData hands this same list to the upload strip, and the
     * onClick checks and the delete callback read it.
     */
    private ArrayList<MutiMediaUploadView.MutiMediaEntity> mData = new ArrayList<>();
    private DialogCommon returnDialog;

    /**
     * Path of the video in the preview, or null when the current item is an image. startPlay and
     * onSurfaceTextureAvailable pass it to setMediaPlayer.
     */
    private String curVideoPath;

    //surface和MediaPlayer
    private Surface mSurface;
    /**
     * Created in initView, recreated in initMediaPlayer only if null, reset after each stop, and
     * released and set to null in onDestroy.
     */
    private MediaPlayer mMediaPlayer;

    //是否需要在surface生成后播放视频
    private boolean isNeedSatrtPlay;
    /**
     * Index of the previewed item. It is set on tap, and set back to 0 when the first item is
     * added or after a delete that leaves items.
     */
    private int curPosition;
    /**
     * True when the previewed item is a video. It gates startPlay, the overlay choice in stopPlay,
     * and the play toggle in onClick.
     */
    private boolean isVideo;
    //true female；false male
    private boolean mSex;

    /**
     * Entry point for this screen; fabuType travels as an intent extra and is read back in
     * receiveData.
     */
    public static void jump(Context context,int fabuType) {
        Intent in = new Intent(context, ShowFabuMediaActivity.class);
        in.putExtra("fabuType",fabuType);
        context.startActivity(in);
    }

    /**
     * Runs from onCreate before initView, so the camera or picker is launched before any view is
     * bound. Its results arrive later through the EventBus subscribers below.
     */
    private void receiveData(){
        if (getIntent() != null) {
            fabuType = getIntent().getIntExtra("fabuType",0);
        }
        if(fabuType == 1){
            PermissionUtils.jumpTakePhotoVideo(activity,0);
        }else{
            TukuDetailActivity.jump(activity,9,0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before receiveData launches the picker, so the subscribers are
        // already registered when results are posted. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_show_fabu_media);
        if (PublicUtils.getUserInfo().getSex().equals("女")){
            mSex = true;
        }else{
            mSex =false;
        }
        receiveData();
        initView();
    }

    private void initView(){
        closeView = findViewById(com.zalteno.ccoocity.ui.R.id.closeView);
        thumbIv = (SimpleDraweeView) findViewById(R.id.thumbIv);
        videoPlayView = findViewById(R.id.videoPlayView);
        nextBtn = (TextView) findViewById(R.id.nextBtn);
        mutiMediaUploadView = (MutiMediaUploadView) findViewById(R.id.mutiMediaUploadView);
        mMyTextureView = (MyTextureView) findViewById(R.id.mMyTextureView);
        // With the activity as listener, onSurfaceTextureAvailable binds the player to the texture
        // as soon as it exists.
        mMyTextureView.setSurfaceTextureListener(this);
        // The player is created before any surface exists; initMediaPlayer attaches the surface
        // later.
        mMediaPlayer = new MediaPlayer();
        nextBtn.setOnClickListener(this);
        closeView.setOnClickListener(this);
        mMyTextureView.setOnClickListener(this);
        videoPlayView.setOnClickListener(this);
        initUploadView();
    }

    /**
     * Stopping here puts the preview back to the thumbnail and resets the player whenever the
     * screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
    }

    /**
     * Does nothing for images. For a video it hides the play overlay and shows the texture. If the
     * texture is already available, playback starts at once. Otherwise the flag makes
     * onSurfaceTextureAvailable start it once the surface is created.
     */
    private void startPlay(){
        //设置播放的view surface
        if(isVideo){
            videoPlayView.setVisibility(View.GONE);
            mMyTextureView.setVisibility(View.VISIBLE);
            if(mMyTextureView.isAvailable()){
                isNeedSatrtPlay = false;
                setMediaPlayer(curVideoPath);
            }else{
                isNeedSatrtPlay = true;
            }
        }
    }

    /**
     * Shows the thumbnail and hides the texture. The play overlay shows only when the current item
     * is a video.
     */
    private void stopPlay(){
        if(isVideo){
            videoPlayView.setVisibility(View.VISIBLE);
        }else{
            videoPlayView.setVisibility(View.GONE);
        }
        mMyTextureView.setVisibility(View.GONE);
        thumbIv.setVisibility(View.VISIBLE);
        // stop() only runs when the player was playing. reset() always returns the player to the
        // idle state so setDataSource can be called on the next startPlay.
        if(mMediaPlayer != null){
            try{
                if(mMediaPlayer.isPlaying()){
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets up the thumbnail strip with 70dp square items, delete buttons, and no dragging or
     * previewing. setMaxSizeAndSelectType(9,0) caps the strip at nine items. The callback keeps
     * the large preview in step with taps and deletes in the strip.
     */
    private void initUploadView(){
        mutiMediaUploadView.setAllowDrag(false);
        mutiMediaUploadView.setRvItemWidth(PublicUtils.dip2px(70.0F));
        mutiMediaUploadView.setRvItemHeight(PublicUtils.dip2px(70.0F));
        mutiMediaUploadView.horizontalStyle(5);
        mutiMediaUploadView.setShowDeleteView(true);
        mutiMediaUploadView.setDeleteTypeIn(false);
        mutiMediaUploadView.setAllowPreview(false);
        mutiMediaUploadView.setAddRID(R.drawable.photo_video);
        mutiMediaUploadView.setIsShowFabu(true);
        mutiMediaUploadView.setUploadDir("app_cover", 1);

        mutiMediaUploadView.setMaxSizeAndSelectType(9,0);
        mutiMediaUploadView.setItemCliclBack(new MutiMediaUploadView.ItemCliclBack() {
            @Override
            public void itemClick(int position, MutiMediaUploadView.MutiMediaEntity bean) {
                curPosition = position;
                if(bean.isVideo()){
                    curVideoPath = bean.getPath();
                    isVideo = true;
                    stopPlay();
                    ImageLoaderTools.setShowFabuImageSize(thumbIv,mMyTextureView,"file://" + bean.getVideoImagePath());
                }else{
                    curVideoPath = null;
                    isVideo = false;
                    stopPlay();
                    ImageLoaderTools.setShowFabuImageSize(thumbIv,mMyTextureView,"file://" + bean.getPath());
                }
                mutiMediaUploadView.refreshUIByData();

            }

            @Override
            public void deleteClick() {
                if(mData.size() == 0){
                    curVideoPath = null;
                    isVideo = false;
                    stopPlay();
                    ImageLoaderTools.setShowFabuImageSize(thumbIv,mMyTextureView,"res:///2131233280");
                }else{
                    curPosition = 0;
                    stopPlay();
                    mutiMediaUploadView.setShowIngPosition(curPosition);
                    mutiMediaUploadView.refreshUIByData();
                    // refreshUi applies the same video or image switch as a tap, and also shows
                    // the play overlay for a video.
                    refreshUi(mData.get(curPosition));
                }
            }
        });

    }

    /**
     * Null is ignored. Unlike the tap handler, this does not stop playback itself; deleteClick
     * calls stopPlay before it, and the event handlers call it only when the list was empty.
     */
    private void refreshUi(MutiMediaUploadView.MutiMediaEntity bean){
        if(bean == null){
            return;
        }
        if(bean.isVideo()){
            videoPlayView.setVisibility(View.VISIBLE);
            curVideoPath = bean.getPath();
            isVideo = true;
            ImageLoaderTools.setShowFabuImageSize(thumbIv,mMyTextureView,"file://" + bean.getVideoImagePath());
        }else{
            isVideo = false;
            curVideoPath = null;
            videoPlayView.setVisibility(View.GONE);
            ImageLoaderTools.setShowFabuImageSize(thumbIv,mMyTextureView,"file://" + bean.getPath());
        }
    }

    /**
     * With no items the screen closes at once. Otherwise a confirmation dialog is built on the
     * first press and reused on later presses; its ok button finishes the activity.
     */
    private void returnBack(){
        //说明没有数据直接退出
        if(mData.size() <= 0){
            finish();
            return;
        }

        if(returnDialog == null){
            returnDialog = new DialogCommon(activity,"","发布未完成，确定要退出吗？","取消","退出", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            returnDialog.setLeftBold();
        }
        // Set on every show, so a touch outside the dialog never dismisses it.
        returnDialog.setCanceledOnTouchOutside(false);
        returnDialog.show();
    }

    /**
     * Back goes through the same confirmation path as the close button.
     */
    @Override
    public void onBackPressed() {
        returnBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zalteno.ccoocity.ui.R.id.closeView:
                returnBack();
                break;
            // The overlay and the texture share one toggle. A visible overlay means nothing is
            // playing, so playback starts; otherwise it stops. Taps are ignored for images.
            case R.id.videoPlayView:
            case R.id.mMyTextureView:
                if(!isVideo){
                    return;
                }
                if(videoPlayView.getVisibility() == View.VISIBLE){
                    startPlay();
                }else{
                    stopPlay();
                }
                break;
            // Checks run in order: fast repeat tap, user phone check, a non-empty list, then all
            // uploads finished. Only after all of them does mData go to the final screen.
            case R.id.nextBtn:
                if (PublicUtils.isFastClick()) {
                    return;
                }
                if (!PublicUtils.checkUserTel(this)) {
                    return;
                }
                if(mData.size() <= 0){
                    CustomToast.showToast(activity,"请选择一张照片");
                    return;
                }
                if(!isVideoOrImageUploadOver()){
                    CustomToast.showToast(activity,"正在上传中，请稍后~");
                    return;
                }
                ShowFabuFinalActivity.jump(activity,mData);
                break;
        }
    }

    /**
     * 是否视频都已经上传完毕
     * @return
     */
    private boolean isVideoOrImageUploadOver(){
        // Per the comments on setType, 1 means the upload succeeded and 0 means it is still
        // uploading. Any item of another type ends the loop with false; for example, types [1,0,1]
        // return false at the second item. An empty list returns true, but onClick rejects an
        // empty list before calling this.
        for (MutiMediaUploadView.MutiMediaEntity bean : mData) {
            if(bean.getType() != 1){
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the new texture in a Surface and binds it to the player. If startPlay was waiting for
     * the surface, the current video plays now and the flag is cleared.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        initMediaPlayer();
        if(isNeedSatrtPlay){
            setMediaPlayer(curVideoPath);
            isNeedSatrtPlay = false;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Resets the player when the texture goes away. Returning true tells the TextureView to
     * release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try{
            if(mMediaPlayer != null){
                mMediaPlayer.reset();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Makes a new player only if none exists, then points it at the latest surface. A failure is
     * logged and does not propagate.
     */
    private void initMediaPlayer(){
        if(mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
        }
        try{
            mMediaPlayer.setSurface(mSurface);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Unregisters first so no event reaches a released player. The player and surface are released
     * and set to null, so the later null checks skip them.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if(mSurface != null){
            mSurface.release();
            mSurface = null;
        }
        super.onDestroy();
    }

    /**
     * Gallery results. A null or empty list is ignored. If the list was empty before, the first
     * incoming item becomes the preview; all items are then appended and the strip scrolls to its
     * end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageInfo(ArrayList<MutiMediaUploadView.MutiMediaEntity> datas) {
        if (datas != null && datas.size() > 0) {
            if(mData.size() == 0){
                curPosition = 0;
                thumbIv.setVisibility(View.VISIBLE);
                refreshUi(datas.get(0));
            }
            mData.addAll(datas);
            mutiMediaUploadView.setmData(mData);
            mutiMediaUploadView.scrollToRightEnd();
        }
    }

    //视频录制完成的eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoInfo(VideoEventbusResultBean bean) {
        // Result of a recorded video. It is dropped unless both the video path and the cover path
        // are non-empty and the video file exists.
        if(bean == null
                || TextUtils.isEmpty(bean.getVideoPath())
                || TextUtils.isEmpty(bean.getVideoImagePath())){
            return;
        }
        if(!new File(bean.getVideoPath()).exists()){
            return;
        }
        MutiMediaUploadView.MutiMediaEntity videoAddBean = new MutiMediaUploadView.MutiMediaEntity();
        videoAddBean.setPath(bean.getVideoPath());

        videoAddBean.setVideoImagePath(bean.getVideoImagePath());
        videoAddBean.setVideo(true);
        videoAddBean.setType(0);//0 上传中 1：上传成功
        videoAddBean.setProgress(0);

        videoAddBean.setVideoSize(bean.getSize());
        // Dimensions are stored as "width,height"; a 720 by 1280 video gives "720,1280".
        videoAddBean.setVideoScale(bean.getImageWidth() + "," + bean.getImageHeight());
        videoAddBean.setVideoTime(bean.getDuration());

        // The preview is chosen before the add, so a size of 0 marks this as the first item.
        if(mData.size() == 0){
            curPosition = 0;
            refreshUi(videoAddBean);
        }

        mData.add(videoAddBean);
        mutiMediaUploadView.setmData(mData);
        mutiMediaUploadView.scrollToRightEnd();
    }

    /**
     * 图片编辑完成之后的逻辑处理
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveImageEditData(ImageEditPostEntity bean) {
        // Edit results are handled only while the upload strip reports it is the current view.
        if(!mutiMediaUploadView.isCurView()){
            return;
        }
        if (bean != null) {
            if(mData.size() > bean.getPreviewPos()
                    && bean.getPreviewPos() >= 0){//防止角标越位
                MutiMediaUploadView.MutiMediaEntity editedEntity = mData.get(bean.getPreviewPos());
                // The entity is matched by its uploaded url. On a match its path becomes the
                // edited file, progress and url are cleared, and type 0 marks it as uploading
                // again, so the next button stays blocked until the re-upload finishes.
                if(editedEntity.getUrl().equals(bean.getPreviewUrl())){
                    //说明传递过来的是一个数据
                    editedEntity.setPath(bean.getAfterPath());
                    editedEntity.setProgress(0);
                    editedEntity.setUrl("");
                    editedEntity.setType(0);
                    //重新上传下
                    mutiMediaUploadView.reUploadAfterImgEdit(bean.getPreviewPos());
                }
            }
        }
    }

    /**
     * 拍照或者录像完成之后的事件处理
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTakePhotoVideo(VideoTakeActivity.PhotoVideoTakeEntity bean) {
        // Camera results: a video is checked for an existing file, while a photo is added without
        // such a check.
        if(bean == null){
            return;
        }
        if(bean.isVideo()){
            File videoFile = new File(bean.getVideoPath());
            if(!videoFile.exists()){
                return;
            }
            MutiMediaUploadView.MutiMediaEntity videoAddBean = new MutiMediaUploadView.MutiMediaEntity();
            videoAddBean.setPath(bean.getVideoPath());
            videoAddBean.setVideoImagePath(bean.getImagePath());
            videoAddBean.setVideo(true);
            videoAddBean.setType(0);//0 上传中 1：上传成功
            videoAddBean.setProgress(0);
            // Size comes from the file length in bytes. No dimensions or duration are available
            // here, so zeros are stored for scale and time.
            videoAddBean.setVideoSize("" + videoFile.length());
            videoAddBean.setVideoScale("0,0");
            videoAddBean.setVideoTime("0");
            if(mData.size() == 0){
                curPosition = 0;
                refreshUi(videoAddBean);
            }
            mData.add(videoAddBean);
            mutiMediaUploadView.setmData(mData);
            mutiMediaUploadView.scrollToRightEnd();

        }else{
            MutiMediaUploadView.MutiMediaEntity entity = new MutiMediaUploadView.MutiMediaEntity();
            entity.setVideo(false);
            entity.setPath(bean.getImagePath());
            entity.setType(0); //0 上传中 1：上传成功
            entity.setProgress(0);
            // Same first-item rule as above: the preview is set before the add, while the list is
            // still empty.
            if(mData.size() == 0){
                curPosition = 0;
                refreshUi(entity);
            }
            mData.add(entity);
            mutiMediaUploadView.setmData(mData);
            mutiMediaUploadView.scrollToRightEnd();
        }
    }

    /**
     * Logs the path and ignores an empty one. If the player is already playing it returns early,
     * so the data source is not set a second time. The file stream is closed in finally right
     * after setDataSource hands its descriptor to the player. The player is set to loop and
     * prepared, and any exception is caught and logged.
     */
    private void setMediaPlayer(String path){
        LogUtils.showErrorLog(getClass(),"---setMediaPlayer---" + path);
        if(TextUtils.isEmpty(path)){
            return;
        }
        try{
            if(mMediaPlayer != null){
                if(mMediaPlayer.isPlaying()){
                    return;
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                FileInputStream fileInputStream = new FileInputStream(new File(path));
                try{
                    mMediaPlayer.setDataSource(fileInputStream.getFD());
                }finally{
                    fileInputStream.close();
                }
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                        // When the video size is known, the texture buffer is set to the video's
                        // own width and height, and transformVideo fits it to the view. Zero sizes
                        // are skipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {// API 15
                            int videoWidth = mediaPlayer.getVideoWidth();
                            int videoHeight = mediaPlayer.getVideoHeight();
                            if (videoWidth == 0 || videoHeight == 0) {
                            } else {
                                mMyTextureView.getSurfaceTexture().setDefaultBufferSize(videoWidth, videoHeight);
                                mMyTextureView.requestLayout();
                                mMyTextureView.transformVideo(videoWidth, videoHeight);
                            }
                        }
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setLooping(true);
                        // Playback starts and the thumbnail is hidden, so the texture shows
                        // through.
                        mMediaPlayer.start();
                        thumbIv.setVisibility(View.GONE);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Every exit, from the dialog, the empty-list path or elsewhere, uses the slide-bottom
     * animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Returns false for this screen in the base class's swipe-back check.
     */
    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }
}
