/*
 * Hosts the video trimming screen. It receives a local video and a maximum clip length in seconds,
 * configures a VideoTrimmerView with them, and turns the view's callbacks into a result. A trim
 * result can arrive in two ways: through the OnTrimVideoListener methods, or through a
 * VideoCompressEndEvent on EventBus. Successful results from either path go through onFinishTrim
 * to finishTrim, which posts a VideoEventbusResultBean and then a VideoEventbusFinishBean before
 * closing. The activity stays registered on EventBus from onCreate until onDestroy, and the static
 * IS_DESTORY flag records whether the last instance has been destroyed.
 */
package com.zalteno.ccoocity.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.commutil.entity.LocalVideoModel;
import com.zalteno.ccoocity.ui.commutil.event.VideoCompressEndEvent;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.util.FileUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.video.videocut.widget.VideoTrimmerView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoTrimmerActivity extends BaseActivity  implements OnTrimVideoListener{

    /**
     * Static, so every instance shares it. It is reset to false in onCreate once a model is
     * present and set to true in onDestroy.
     */
    public static boolean IS_DESTORY=false;////是否销毁标示
    private VideoTrimmerView trimmer_view;

    private LocalVideoModel localVideoModel;
    private VideoProgressDialog videoProgressDialog;
    /**
     * Upper bound in seconds on the trimmed clip; 18 stays in effect when the launching intent
     * carries no value.
     */
    private  int video_time_length=18;//视频时长

    /**
     * Packs the model under "bean" and the limit under "video_time_length"; onCreate reads back
     * these exact keys.
     */
    public static void jump(Context context,LocalVideoModel localVideoModel,int video_time_length){
        Bundle bundle=new Bundle();
        bundle.putParcelable("bean", localVideoModel);
        bundle.putInt("video_time_length",video_time_length);
        Intent intent = new Intent(context, VideoTrimmerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            localVideoModel = bundle.getParcelable("bean");
            video_time_length=bundle.getInt("video_time_length",video_time_length);
        }

        // Without a model there is nothing to trim, so the screen closes before any layout is set;
        // onDestroy still unregisters from EventBus.
        if (localVideoModel==null){
            finish();
            return;
        }

        String videoPath=localVideoModel.getPath();

        IS_DESTORY=false;
        setContentView(R.layout.act_trimmer);

        initView();
        if (trimmer_view!=null){
            // getDuration is divided by 1000 to get whole seconds, truncating. For example, 12500
            // gives 12, so the maximum becomes 12, while 25000 gives 25, which is capped at the
            // limit of 18.
            int duration=(int)(localVideoModel.getDuration()/1000);//视频时长
            if (duration<video_time_length){//如果视频时长小于最大裁剪时长
                trimmer_view.setMaxDuration(duration);
            }else{
                trimmer_view.setMaxDuration(video_time_length);
            }

            trimmer_view.videoWidth=localVideoModel.getWidth();//视频宽高
            trimmer_view.videoHeight=localVideoModel.getHeight();
            trimmer_view.setOnTrimVideoListener(this);
            trimmer_view.setVideoURI(Uri.parse(videoPath));

            // Compared in milliseconds, so a clip of exactly the limit counts as below it: 18000
            // <= 18 * 1000 is true.
            trimmer_view.isBelowLimitTime=localVideoModel.getDuration()<=video_time_length*1000? true:false;//最小时长——可根据需求控制
        }
    }

    /**
     * The first onResume follows onCreate directly, so playback is resumed only on later returns,
     * after onPause has paused the view and marked its state for restoring.
     */
    boolean isFirstEnter=true;


    private void showVideoProgress(){
        if (activity.isFinishing()) {
            return;
        }

        // The dialog is created once and reused; the isShowing checks let repeated show or dismiss
        // calls pass without effect.
        if(videoProgressDialog==null){
            videoProgressDialog=new VideoProgressDialog(this);
        }

        if(!videoProgressDialog.isShowing()){
            videoProgressDialog.show();
        }
    }

    private void dismissVideoProgress(){
        if (videoProgressDialog==null) {
            return;
        }

        if(videoProgressDialog.isShowing()){
            videoProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        trimmer_view.onPause();
        trimmer_view.setRestoreState(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirstEnter){
            trimmer_view.onResumePlay();
        }
        isFirstEnter=false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoCompressEndEvent(VideoCompressEndEvent event){
        // Any exception here is printed and swallowed, leaving the screen open.
        try {
            trimmer_view.clearData();
            File videoFile=new File(event.getVideoPath());
            File thumbFile=new File(event.getThumbPath());

            // A missing output file is treated as a failed compression: the screen toasts and
            // closes without posting any result or finish event.
            if (!videoFile.exists()){//判断视频文件是否存在，如果不存在，可能压缩失败
                CustomToast.showToast(activity,"裁剪失败~");
                finish();
                return;
            }

            if (thumbFile.exists()){//压缩封面是否已经生成
                onFinishTrim(event.getVideoPath(),event.getThumbPath());
            }else{
                // When no cover image exists yet, one is taken from the output video and written
                // to the expected thumbnail path, and the event's paths are then reported
                // unchanged. If extraction or saving fails, the trim is reported as failed.
                Bitmap bitmap= ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), 1);
                if (bitmap!=null){
                    boolean isTrue= FileUtil.saveBitmap(bitmap,thumbFile.getAbsolutePath());
                    if (isTrue){
                        onFinishTrim(event.getVideoPath(),event.getThumbPath());
                        return;
                    }
                }
                CustomToast.showToast(activity,"裁剪失败~");
                finish();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first so no further compression event is delivered during teardown;
        // the view is destroyed only after super.onDestroy.
        EventBus.getDefault().unregister(this);
        IS_DESTORY=true;
        dismissVideoProgress();
        super.onDestroy();
        if (trimmer_view!=null){
            trimmer_view.destroy();
        }
    }

    @Override
    public void onStartTrim() {
        showVideoProgress();
    }

    @Override
    public void onFinishTrim(final String outVideoPath, final String outVideoImagePath) {
        // Hops to the UI thread so that dismissing the dialog, posting results and finishing all
        // run on the main thread, whichever thread calls this.
        runOnUiThread(() -> {
           finishTrim(outVideoPath, outVideoImagePath);
        });

    }

    private void finishTrim(String outVideoPath, String outVideoImagePath) {
        dismissVideoProgress();
        // An empty output path means failure: only the toast is shown, but the finish event is
        // still posted and the screen still closes below.
        if (TextUtils.isEmpty(outVideoPath)){
            CustomToast.showToast(activity,"裁剪失败~");
        }else{
            VideoEventbusResultBean videoInfo=getVideoInfo(outVideoPath,outVideoImagePath);
            String[] sizeANdVideoTime = TrimVideoUtil.getVideoSizeAndVideoTime(outVideoPath);
            // Size and duration measured from the output replace the source values from
            // getVideoInfo only when exactly two values come back; otherwise the source video's
            // figures are sent.
            if(sizeANdVideoTime!=null && sizeANdVideoTime.length==2){
                videoInfo.setSize(sizeANdVideoTime[0]);
                videoInfo.setDuration(sizeANdVideoTime[1]);
            }

            EventBus.getDefault().post(videoInfo);

        }

        // Posted on success and failure alike, after any result bean, so subscribers receive the
        // result before the finish signal.
        EventBus.getDefault().post(new VideoEventbusFinishBean());
        finish();

    }

    /**
     * Fills the result from the source model, so size, duration and dimensions describe the
     * original video until finishTrim overwrites size and duration.
     */
    private VideoEventbusResultBean getVideoInfo(final String outVideoPath, final String outVideoImagePath) {
        VideoEventbusResultBean videoEventbusResultBean=new VideoEventbusResultBean();
        videoEventbusResultBean.setVideoPath(outVideoPath);
        videoEventbusResultBean.setVideoImagePath(outVideoImagePath);
        videoEventbusResultBean.setSize(String.valueOf(localVideoModel.getSize()));
        videoEventbusResultBean.setDuration(String.valueOf(localVideoModel.getDuration()));
        videoEventbusResultBean.setImageWidth(localVideoModel.getWidth());
        videoEventbusResultBean.setImageHeight(localVideoModel.getHeight());

        return videoEventbusResultBean;
    }

    private void initView() {

        trimmer_view=(VideoTrimmerView)findViewById(R.id.trimmer_view);
    }

    /**
     * Closes without posting any result or finish event.
     */
    @Override
    public void onCancel() {
        dismissVideoProgress();
        if (trimmer_view!=null){
            trimmer_view.destroy();
        }
        finish();
    }

    @Override
    public void onFaile() {
        dismissVideoProgress();
        CustomToast.showToast(activity,"裁剪失败~");
        if (trimmer_view!=null){
            trimmer_view.destroy();
        }
        finish();
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }
}
