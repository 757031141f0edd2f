/*
 * Full-screen portrait camera screen that takes a photo, records a video, or allows both, chosen
 * by the take type in the Intent. onCreate reads the extras, sets the duration and camera facing,
 * and then starts two chained permission requests. Only when both requests are granted does init
 * configure the JCameraView and attach its listeners. A finished photo or video is saved, checked
 * on disk and posted as a PhotoVideoTakeEntity on the default EventBus. AppManager is then asked
 * to finish activities by the names of TukuDetailActivity and this class. A denied permission
 * shows a dialog that can open the system settings, and the screen then closes.
 */
package com.zalteno.ccoocity.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.manager.AppManager;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.JCameraView;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener.ClickListener;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener.ErrorListener;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.listener.JCameraListener;
import com.zalteno.ccoocity.ui.commutil.thirdpart.video.util.FileUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.commutil.widget.MyProgressDialog;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频或拍照公用界面
 */
public class VideoTakeActivity extends BaseFragmentActivity {

    /**
     * Looked up in onCreate, but configured only in init once both permission requests pass.
     */
    private JCameraView jCameraView;
    /**
     * Any value other than 1 or 2, including the 0 used when the extra is missing, falls into
     * init's default branch.
     */
    private int taketype; //1:拍照，2:录像
    /**
     * Defaults to 30, both in the three-argument jump and in receiveData. onCreate passes one more
     * than this value to setDuration.
     */
    private int videoMaxLength; //录像最大时长
    private boolean isFront; //是否先显示前置

    /**
     * 打开这个界面
     */
    public static void jump(Context context, int takeType, boolean isFront) {
        // Same as the four-argument overload with videoMaxLength fixed at 30.
        Intent mIntent = new Intent(context, VideoTakeActivity.class);
        mIntent.putExtra("takeType", takeType);
        mIntent.putExtra("isFront", isFront);
        mIntent.putExtra("videoMaxLength", 30);
        context.startActivity(mIntent);
    }

    /**
     * 打开这个界面，可指定录像最大时长
     */
    public static void jump(Context context, int takeType, boolean isFront, int videoMaxLength) {
        Intent mIntent = new Intent(context, VideoTakeActivity.class);
        mIntent.putExtra("takeType", takeType);
        mIntent.putExtra("isFront", isFront);
        mIntent.putExtra("videoMaxLength", videoMaxLength);
        context.startActivity(mIntent);
    }


    private void receiveData() {
        Intent mIntent = getIntent();
        // Missing extras fall back to takeType 0 (photo and video), a max length of 30 and the
        // rear camera. If there is no Intent, the fields keep their Java defaults of 0, 0 and
        // false.
        if (mIntent != null) {
            taketype = mIntent.getIntExtra("takeType", 0);
            videoMaxLength = mIntent.getIntExtra("videoMaxLength", 30);
            isFront = mIntent.getBooleanExtra("isFront", false);
        }
    }

    @Override
    protected boolean isCurrentActivityCanSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.act_video_take_camera);
        // Must run before the lines below, because they read videoMaxLength and isFront.
        receiveData();

        jCameraView = (JCameraView) findViewById(R.id.jcameraview);

        // For example, jump's default of 30 gives setDuration(31).
        jCameraView.setDuration(videoMaxLength + 1);
        jCameraView.setCamera(isFront);
        // init is not called here; it runs only from checkRe's onAgreed. Until both permission
        // prompts pass, the take type, save path, features and listeners stay unset.
        permissionCameraAndRecordAuio();
    }

    private void init() {
        int taketype = this.taketype;

        jCameraView.setTakeType(taketype);
        jCameraView.setSaveVideoPath(StroageUtil.getCcooAppVideoPath());
        // Every branch of the switch below sets features again, so this value is always replaced.
        jCameraView.setFeatures(259);
        //257:仅拍照，258:仅录像，259:拍照和录像
        switch (taketype) {
            case 1:
                jCameraView.setTip("轻触拍照");
                jCameraView.setFeatures(257);
                break;
            case 2:
                jCameraView.setTip("长按摄像");
                jCameraView.setFeatures(258);
                break;
            default:
                jCameraView.setTip("轻触拍照，长按摄像");
                jCameraView.setFeatures(259);
                break;
        }
        jCameraView.setMediaQuality(2000000); //设置录像质量
        // onError posts its toast through runOnUiThread and then closes the screen.
        // AudioPermissionError only shows a toast and leaves the screen open.
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.showToast(activity, "拍摄出错了~");
                    }
                });
                finish();
            }

            @Override
            public void AudioPermissionError() {
                CustomToast.showToast(activity, "没有拍摄权限~");
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                if (null == bitmap) {
                    CustomToast.showToast(activity, "拍照出错了~");
                    finish();
                    return;
                }
                String imagePath = FileUtil.saveBitmap(StroageUtil.getCcooAppVideoPath(), bitmap);
                if (TextUtils.isEmpty(imagePath)) {
                    CustomToast.showToast(activity, "照片保存失败~");
                    finish();
                    return;
                }
                File imageFile = new File(imagePath);
                if (!imageFile.exists()) {
                    CustomToast.showToast(activity, "照片保存失败~");
                    finish();
                    return;
                }
                LogUtils.showErrorLog(this.getClass(), "图片路径：" + imagePath);


                // A photo result sets isVideo to false and fills only imagePath, leaving videoPath
                // null, so subscribers must branch on isVideo.
                PhotoVideoTakeEntity mPhotoVideoTakeEntity = new PhotoVideoTakeEntity();
                mPhotoVideoTakeEntity.setVideo(false);
                mPhotoVideoTakeEntity.setImagePath(imagePath);
                EventBus.getDefault().post(mPhotoVideoTakeEntity);

                sendNotice(imageFile);
                // The same closing step as in complateOnMain, taken after the event is posted and
                // sendNotice has the image file.
                AppManager.getAppManager().finishActivitysByName(TukuDetailActivity.class.getName(), VideoTakeActivity.class.getName());
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径

                if (TextUtils.isEmpty(url)) {
                    CustomToast.showToast(activity, "拍摄出错了~");
                    finish();
                    return;
                }

                //保存封面
                String imagePath = FileUtil.saveBitmap(StroageUtil.getCcooAppVideoPath(), firstFrame);
                LogUtils.showErrorLog(getClass(), "videoPath=" + url + "  imagePath=" + imagePath);
                if (TextUtils.isEmpty(imagePath)) {
                    CustomToast.showToast(activity, "拍摄保存出错了~");
                    finish();
                    return;
                }

                File videoFile = new File(url);
                if (!videoFile.exists()) {
                    CustomToast.showToast(activity, "拍摄保存出错了~");
                    finish();
                    return;
                }

                // complate handles the case where this callback arrives off the main thread.
                complate(url, imagePath);
            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Closes the screen without posting any result.
                finish();
            }
        });
    }

    /**
     * 完成视频拍摄
     */
    private void complate(final String videoPath, final String imagePath) {
        // Runs complateOnMain directly when already on the main thread and otherwise posts it
        // through runOnUiThread. Either way, the EventBus post and the finishing of activities
        // happen on the UI thread.
        if (PublicUtils.isMainThread()) {
            complateOnMain(videoPath, imagePath);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    complateOnMain(videoPath, imagePath);
                }
            });
        }
    }

    private void complateOnMain(String videoPath, String imagePath) {
        // A video result carries both paths: the video passed in, which compressVideo1 sets to the
        // compressed file when that succeeds, and its cover image.
        PhotoVideoTakeEntity mPhotoVideoTakeEntity = new PhotoVideoTakeEntity();
        mPhotoVideoTakeEntity.setVideo(true);
        mPhotoVideoTakeEntity.setImagePath(imagePath);
        mPhotoVideoTakeEntity.setVideoPath(videoPath);
        EventBus.getDefault().post(mPhotoVideoTakeEntity);

        // The video file, not the cover, is passed to sendNotice.
        sendNotice(new File(videoPath));

        AppManager.getAppManager().finishActivitysByName(TukuDetailActivity.class.getName(), VideoTakeActivity.class.getName());
    }

    private void compressVideo(final String videoPath, final String imagePath) {
        showPB();
        final String outVideoPath = StroageUtil.getCcooAppVideoPath() + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 压缩视频，ffmpeg压缩并输出为mp4
     */
    private void compressVideo1(final String videoPath, final String imagePath) {
        // The output name is the video directory string joined directly to the current
        // milliseconds and ".mp4". No separator is added, so the directory string must end with
        // one.
        showPB();
        final String outVideoPath = StroageUtil.getCcooAppVideoPath() + System.currentTimeMillis() + ".mp4";


        // The single emitted item only triggers the chain once; map ignores its value. The map
        // step runs on an io thread, and the result is delivered on the Android main thread.
        addDisposable(Flowable.just("")
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) throws Exception {
                        LogUtils.showLog("---apply---", "threadName=" + Thread.currentThread().getName());

                        // The thread count is the processor count plus one; for example, 4
                        // processors give "-threads 5".
                        int processor = Runtime.getRuntime().availableProcessors(); //获取处理器个数
                        String outFormatString = "";
                        //"-strict -2": 轨道问题
                        String commend = String.format("ffmpeg -threads %d -i %s -strict -2 %s -preset:v ultrafast -tune:v zerolatency -crf 30 -vcodec libx264 -acodec aac %s", processor + 1, videoPath, outFormatString, outVideoPath);
                        LogUtils.showLog("---ffmpeg---", commend);

                        // Success means ffmpegRun returned 0. Any other code maps to false and
                        // falls back to the uncompressed recording.
                        return PublicUtils.ffmpegRun(commend) == 0;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean subscription) throws Exception {
                        // The progress dialog is closed first on both the result path and the
                        // error path.
                        dismissPB();
                        LogUtils.showLog("---accept a---", subscription + "threadName=" + Thread.currentThread().getName());
                        if (subscription) {
                            //压缩成功
                            File oldFile = new File(videoPath);
                            // After a successful compression, the original recording is deleted
                            // and only the compressed file is reported. The result of delete is
                            // not checked.
                            if (oldFile.exists()) {
                                oldFile.delete();
                            }
                            complate(outVideoPath, imagePath);
                        } else {
                            //压缩失败
                            complate(videoPath, imagePath);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // An exception thrown inside map also ends here, and the original
                        // recording is reported.
                        dismissPB();
                        LogUtils.showLog("---accept e---", e + "threadName=" + Thread.currentThread().getName());
                        //压缩失败
                        complate(videoPath, imagePath);
                    }
                }));

    }

    /**
     * Created lazily by the first showPB call and reused afterwards.
     */
    private MyProgressDialog myProgressDialog;

    private void showPB() {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(activity);
        }
        myProgressDialog.show();
    }

    private void dismissPB() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
        // its window.
        dismissPB();
        super.onDestroy();
    }

    /**
     * 拍照,拍摄权限
     */
    private void permissionCameraAndRecordAuio() {
        // The first of two chained requests; only its grant leads to checkRe. Both denial and
        // never-ask go to showTip. onError does nothing, so the camera stays uninitialized and the
        // screen stays open.
        PermissionPopCheckUtil.getInstance().withActivity(activity)
                .withPermissionType(3)
                .withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        checkRe();
                    }

                    @Override
                    public void onDeAgreed(List<String> l) {
                        showTip(l);
                    }

                    @Override
                    public void onNeverAsk(List<String> l) {
                        showTip(l);
                    }

                    @Override
                    public void onError() {

                    }
                }).questPermission();
    }

    /**
     * 第二项权限检查，通过后初始化相机
     */
    private void checkRe() {
        // The second request; only its grant calls init. Its failure handling matches the first
        // request.
        PermissionPopCheckUtil.getInstance().withActivity(activity)
                .withPermissionType(4)
                .withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        init();
                    }

                    @Override
                    public void onDeAgreed(List<String> l) {
                        showTip(l);
                    }

                    @Override
                    public void onNeverAsk(List<String> l) {
                        showTip(l);
                    }

                    @Override
                    public void onError() {

                    }
                }).questPermission();
    }

    private void showTip(final List<String> l) {
        //拍照录像权限提醒
        DialogCommon mDialogCommon = new DialogCommon(activity, "", getString(R.string.permission_camera_audio), "取消", "去设置", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                //打开权限设置
                XXPermissions.startPermissionActivity(activity, l);
                finish();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        // Not cancelable, so the user must choose a button, and each button ends in finish.
        mDialogCommon.setCancelable(false);
        mDialogCommon.setRightBold();
        mDialogCommon.show();
    }


    /**
     * Event payload posted on EventBus when a photo or video is finished. Parcel fields are
     * written and read in a fixed order: isVideo as a byte, then videoPath, then imagePath.
     */
    public static class PhotoVideoTakeEntity implements Parcelable {
        private boolean isVideo;
        private String videoPath;
        private String imagePath;

        public boolean isVideo() {
            return isVideo;
        }

        public void setVideo(boolean video) {
            isVideo = video;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as a byte of 1 or 0 and read back as true for any non-zero
            // value.
            dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
            dest.writeString(this.videoPath);
            dest.writeString(this.imagePath);
        }

        public PhotoVideoTakeEntity() {
        }

        protected PhotoVideoTakeEntity(Parcel in) {
            // Must read in exactly the order that writeToParcel writes. Swapping only one side
            // would exchange the two paths or misread the flag.
            this.isVideo = in.readByte() != 0;
            this.videoPath = in.readString();
            this.imagePath = in.readString();
        }

        public static final Parcelable.Creator<PhotoVideoTakeEntity> CREATOR = new Parcelable.Creator<PhotoVideoTakeEntity>() {
            @Override
            public PhotoVideoTakeEntity createFromParcel(Parcel source) {
                return new PhotoVideoTakeEntity(source);
            }

            @Override
            public PhotoVideoTakeEntity[] newArray(int size) {
                return new PhotoVideoTakeEntity[size];
            }
        };
    }
}
