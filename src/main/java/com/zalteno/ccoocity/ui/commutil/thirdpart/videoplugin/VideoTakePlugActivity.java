/*
 * Records a square video as a series of press-and-hold segments and then delivers it as one MP4
 * file. onCreate reads the requested length, builds the screen and prepares a RecorderClient, and
 * the TextureView surface callbacks start and stop its camera preview. Each press on the capture
 * button records a numbered segment into a temporary folder while a timer task updates the
 * progress bar and stops at the limit. Releasing the button keeps only segments longer than one
 * second. On completion, a single segment is renamed and several are merged on a background task;
 * a media scan is then requested, a TakeVideoPlugEvent is posted and the screen closes.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.commutil.event.TakeVideoPlugEvent;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.client.RecorderClient;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.core.listener.IVideoChange;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.filter.softaudiofilter.SetVolumeAudioFilter;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.model.RecordConfig;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.model.Size;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.tools.TimeHandler;
import com.zalteno.ccoocity.ui.commutil.thirdpart.videoplugin.tools.VideoSplicer;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.video.VideoProgressDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the preview surface listener, the click handler for the toolbar buttons and
 * the recorder's video-size listener. The lists mp4List and durationList, plus totalTime and
 * mFileIdx, must stay in step: each kept segment adds one path, one duration and its length to the
 * total.
 */
public class VideoTakePlugActivity extends BaseFragmentActivity implements TextureView.SurfaceTextureListener, View.OnClickListener, IVideoChange {

    /**
     * Callbacks from Mp4MergeTask, both delivered on the main thread through AsyncTask's pre- and
     * post-execute hooks.
     */
    private interface IMergeListener {
        void onMergeBegin(boolean begin);

        void onMergeEnd(boolean res);
    }

    private static final int MAX_DURATION = 60000;
    /**
     * Not final: onCreate overwrites it with the clamped requested length, and the progress bar,
     * the minimum-time marker and the timer limit all read it.
     */
    private static int MAX_RECORD_DURATION = 60000;//最大录制时长
    private static final String TAG = "VideoTakePlugActivity";
    private static final int MIN_RECORD_DURATION = 3000;//最小录制时长

    private Activity activity;
    private View cancelView, imageFlash, imageSwitch, deleteView, capView, complateView;
    private TextView mTimeView;
    private ProgressBar mTimeProgressBar;
    private RecorderClient mRecorderClient;
    private AspectTextureView mTextureView;
    private String mSaveVideoPath = null;
    /**
     * Length of the segment now being recorded, refreshed by the timer task. pauseRecording reads
     * it to decide whether the segment is kept.
     */
    private long mCurrentDuration = 0;
    private long totalTime = 0;//总时长
    private long mStartTime = 0;
    private boolean isRecording = false;
    /**
     * Number of the last segment file; segment files are named 1.mp4, 2.mp4 and so on in the
     * temporary folder. It is decremented when a segment fails or is discarded, so the next press
     * reuses the number.
     */
    private int mFileIdx = 0;
    boolean isOpenFlash = false;
    private ArrayList<String> mp4List;
    private ArrayList<Long> durationList;
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private VideoProgressDialog videoProgressDialog;
    private int timeLength;
    private String serverPath;
    private RecordConfig recordConfig;

    /**
     * Starts the screen with the requested length in seconds and a server path. The server path is
     * only passed through to the posted event.
     */
    public static void jump(Context context, int timeLength, String serverPath) {
        Intent intent = new Intent(context, VideoTakePlugActivity.class);
        intent.putExtra("timeLength", timeLength);
        intent.putExtra("serverPath", serverPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_video_take_plug);
        if (getIntent() != null) {
            // The extra is in seconds and is turned into milliseconds here, so 15 becomes 15000.
            timeLength = getIntent().getIntExtra("timeLength", 0) * 1000;
            serverPath = getIntent().getStringExtra("serverPath");
        }

        // Requests longer than MAX_DURATION are clamped, so a 90-second request becomes 60000 ms.
        // A zero or missing length also falls back to MAX_DURATION.
        if (timeLength <= 0 || timeLength > MAX_DURATION) {
            timeLength = MAX_DURATION;
        }
        MAX_RECORD_DURATION = timeLength;

        activity = this;
        cancelView = findViewById(R.id.cancelView);
        imageFlash = findViewById(R.id.imageFlash);
        imageSwitch = findViewById(R.id.imageSwitch);
        deleteView = findViewById(R.id.deleteView);
        // The tag "0" or "1" records whether the delete button has been armed by a first tap; see
        // the deleteView case in onClick.
        deleteView.setTag("0");
        capView = findViewById(R.id.capView);
        complateView = findViewById(R.id.complateView);
        mTimeView = (TextView) findViewById(R.id.timeview);
        mTimeProgressBar = (ProgressBar) findViewById(R.id.pbTimeline);
        mTimeProgressBar.setMax(MAX_RECORD_DURATION);
        mTimeProgressBar.setProgress(0);

        //最小时间区域
        int width = getScreenBounds(getApplicationContext()).width();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.divideView).getLayoutParams();
        // Places the minimum-length marker at the point on the bar where 3 seconds falls. With a
        // 1080-pixel screen and a 60000 ms limit that is 1080 * 3000 / 60000 = 54 pixels; with a
        // 15000 ms limit it becomes 216.
        params.leftMargin = width * MIN_RECORD_DURATION / MAX_RECORD_DURATION;

        mTextureView = (AspectTextureView) findViewById(R.id.previewTextureView);
        ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
        // The preview is made a square as wide as the screen, matching the square recording set up
        // in prepareStreamingClient.
        layoutParams.width = layoutParams.height = CcooApp.getScreenWidth(this);
        mTextureView.setLayoutParams(layoutParams);
        mTextureView.setKeepScreenOn(true);
        mTextureView.setSurfaceTextureListener(this);

        cancelView.setOnClickListener(this);
        imageFlash.setOnClickListener(this);
        imageSwitch.setOnClickListener(this);
        imageSwitch.setVisibility(View.GONE);
        deleteView.setOnClickListener(this);
        complateView.setOnClickListener(this);
        // Press-and-hold recording: touching down starts a segment, and lifting or a cancelled
        // gesture ends it. Returning false leaves the event to the view's normal handling.
        capView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    resumeRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    pauseRecording();
                }
                return false;
            }
        });

        // Final output path, named after the current time in milliseconds. prepareStreamingClient
        // needs it, so it must be set first.
        mSaveVideoPath = StroageUtil.getCcooAppVideoPath() + System.currentTimeMillis() + ".mp4";
        prepareStreamingClient();
        onSetFilters();
        // 录制器初始化失败时页面已关闭
        if (mRecorderClient == null) {
            return;
        }
        // The flash button is hidden for the front camera and shown for the back camera. The
        // camera-switch button stays hidden.
        imageFlash.setVisibility(mRecorderClient.isFrontCamera() ? View.GONE : View.VISIBLE);
        // The timer is created only after the recorder prepared successfully.
        mTimeHandle = new TimeHandler(Looper.getMainLooper(), mTimeTask);
        mp4List = new ArrayList<String>();
        durationList = new ArrayList<Long>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelView:
                finish();
                break;

            // Completing is ignored while a segment is still being recorded.
            case R.id.complateView:
                if (isRecording)
                    return;
                mergeFile();
                break;

            case R.id.deleteView:
                if (isRecording)
                    return;
                // Two-tap delete: the first tap arms the button and switches the progress bar to
                // its delete look, and the second tap calls fallBack, which drops every recorded
                // segment. Starting or stopping a segment disarms it again.
                if (deleteView.getTag().toString().equals("1")) {
                    fallBack();
                } else {
                    deleteView.setTag("1");
                    deleteView.setBackgroundResource(R.drawable.video_back_sel);
                    mTimeProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.layer_video_take_pb_del));
                }
                break;

            case R.id.imageFlash:
                // The flash icon changes only when the recorder reports that the light was
                // toggled.
                if (mRecorderClient.toggleFlashLight()) {
                    isOpenFlash = !isOpenFlash;
                    if (isOpenFlash) {
                        imageFlash.setBackgroundResource(R.drawable.video_flash_sel);
                    } else {
                        imageFlash.setBackgroundResource(R.drawable.video_flash);
                    }
                }
                break;

            case R.id.imageSwitch:
                mRecorderClient.swapCamera();
                imageFlash.setVisibility(mRecorderClient.isFrontCamera() ? View.GONE : View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Hook for subclasses to install filters. It is called right after the recorder is prepared
     * and does nothing here.
     */
    protected void onSetFilters() {

    }

    private void addScaleSmallAnim(View v) {
        v.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    private void addScaleBigAnim(View v) {
        v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start();
    }

    /**
     * Starts a new segment. Nothing is recorded once totalTime has reached the limit, but the
     * delete button is still disarmed first.
     */
    private void resumeRecording() {
        deleteView.setTag("0");
        deleteView.setBackgroundResource(R.drawable.video_back_disable);
        mTimeProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.layer_video_take_pb));
        if (totalTime >= MAX_RECORD_DURATION)
            return;
        mFileIdx++;
        // The recorder writes each segment to the next numbered file in the temporary folder. The
        // path must be set before startRecording.
        mRecorderClient.updatePath(getTmpFolderPath() + "/" + mFileIdx + ".mp4");
        // A recorder that fails to start (e.g. microphone refused) records nothing: no timer, number given back.
        if (!mRecorderClient.startRecording()) {
            mFileIdx--;
            CustomToast.showToast(activity, "视频录制失败~");
            return;
        }
        isRecording = true;
        mStartTime = System.currentTimeMillis();
        // The timer loop starts only after the start time is taken, so the first tick measures
        // from this moment.
        mTimeHandle.sendLoopMsg(0, 100);
        addScaleBigAnim(capView);
    }

    /**
     * Ends the current segment. A segment is kept only if it ran longer than 1000 ms and the
     * recorder reports a file. For example, an 800 ms tap deletes its file, gives back its number
     * and redraws the bar and time from totalTime alone.
     */
    private void pauseRecording() {
        deleteView.setTag("0");
        deleteView.setBackgroundResource(R.drawable.video_back_disable);
        mTimeProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.layer_video_take_pb));
        if (!isRecording) {
            return;
        }
        addScaleSmallAnim(capView);
        mRecorderClient.stopRecording();
        isRecording = false;
        // The timer is stopped before mCurrentDuration is read, so no later tick can change the
        // value being judged.
        stopTimeTask();
        String filePath = mRecorderClient.getFilePath();
        if (mCurrentDuration > 1000 && !TextUtils.isEmpty(filePath)) {
            totalTime += mCurrentDuration;
            durationList.add(mCurrentDuration);
            mp4List.add(filePath);
        } else {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists())
                    file.delete();
            }
            mFileIdx--;
            mTimeProgressBar.setProgress((int) totalTime);
            mTimeView.setText(decimalFormat.format(totalTime / 1000F) + "s");
            if (totalTime < MIN_RECORD_DURATION) {
                complateView.setEnabled(false);
                complateView.setBackgroundResource(R.drawable.video_finish_disable);
            } else {
                complateView.setBackgroundResource(R.drawable.video_finish);
            }
        }
        // Delete is allowed only while at least one segment number is in use.
        deleteView.setEnabled(mFileIdx > 0);
    }

    // ---------------------------------------------------------------------------
    // 计时器
    private TimeHandler mTimeHandle;
    /**
     * Runs on the main looper. Each tick measures the current segment from mStartTime and shows
     * totalTime plus that amount. At the limit it ends the segment and triggers the complete
     * button. Otherwise it enables completion once 3000 ms is reached: for example, 2000 ms
     * already kept plus 1200 ms now makes 3200 ms, which enables it.
     */
    private TimeHandler.Task mTimeTask = new TimeHandler.Task() {
        @Override
        public void run() {
            long duration = System.currentTimeMillis() - mStartTime;
            mCurrentDuration = duration;
            LogUtils.showLog(TAG, "duration=" + mCurrentDuration);
            mTimeProgressBar.setProgress((int) (totalTime + duration));
            mTimeView.setText(decimalFormat.format((totalTime + duration) / 1000F) + "s");
            if (totalTime + duration >= MAX_RECORD_DURATION) {
                pauseRecording();
                complateView.performClick();
            } else if (totalTime + duration >= MIN_RECORD_DURATION) {
                complateView.setEnabled(true);
                complateView.setBackgroundResource(R.drawable.video_finish);
            } else {
                complateView.setEnabled(false);
                complateView.setBackgroundResource(R.drawable.video_finish_disable);
            }
        }
    };

    /**
     * Exceptions from clearing the timer are only printed, so stopping a segment always goes on.
     */
    private void stopTimeTask() {
        try {
            mTimeHandle.clearMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the segment folder under the app video path, creating it and any missing parents
     * first.
     */
    private String getTmpFolderPath() {
        File videoFolder = new File(StroageUtil.getCcooAppVideoPath() + "tmpVideoRecord/");
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        return videoFolder.toString();
    }

    /**
     * The preview starts only once the surface exists. The recorder is null only when prepare
     * failed, and in that case the screen is already finishing.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mRecorderClient != null)
            mRecorderClient.startPreview(surface, width, height);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mRecorderClient != null)
            mRecorderClient.updatePreview(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mRecorderClient != null) {
            mRecorderClient.stopPreview(true);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Keeps the preview's aspect matched to the recorder's video size, for example 1.0 for 480 by
     * 480.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        mTextureView.setAspectRatio(1, (double) width / height);
    }

    private void mergeFile() {//合并文件
        finishRecording(mSaveVideoPath);
    }

    /**
     * Deletes every segment file and resets the count, lists, total, buttons and progress bar to
     * their starting state.
     */
    private void fallBack() {
        mFileIdx = 0;
        for (String str : mp4List) {
            File file = new File(str);
            if (file.exists())
                file.delete();
        }
        mp4List.clear();
        durationList.clear();
        totalTime = 0;
        deleteView.setTag("0");
        deleteView.setBackgroundResource(R.drawable.video_back_disable);
        deleteView.setEnabled(false);
        complateView.setEnabled(false);
        complateView.setBackgroundResource(R.drawable.video_finish_disable);
        mTimeProgressBar.setProgress(0);
        mTimeProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.layer_video_take_pb));
        mTimeView.setText("0.0s");
    }

    /**
     * Undoes only the last segment: it deletes its file, subtracts its stored duration from
     * totalTime and redraws the bar, time and buttons. The last entries of mp4List and
     * durationList are removed together, which keeps them in step.
     */
    private void fallBackBak() {
        if (mFileIdx > 0) {
            mFileIdx--;
        }
        if (mp4List.size() > 0) {
            String str = mp4List.remove(mp4List.size() - 1);
            File file = new File(str);
            if (file.exists())
                file.delete();
            long duration = durationList.remove(durationList.size() - 1);
            totalTime -= duration;
            mTimeProgressBar.setProgress((int) totalTime);
            mTimeView.setText(decimalFormat.format(totalTime / 1000F) + "s");
            if (totalTime < MIN_RECORD_DURATION) {
                complateView.setEnabled(false);
                complateView.setBackgroundResource(R.drawable.video_finish_disable);
            } else {
                complateView.setBackgroundResource(R.drawable.video_finish);
            }

            boolean isEnabled = true;
            if (mFileIdx <= 0) {
                isEnabled = false;
            }
            deleteView.setBackgroundResource(R.drawable.video_back_disable);
            deleteView.setEnabled(isEnabled);
        }
    }

    /**
     * Asks the media scanner to index the saved file. Any failure is only printed.
     */
    protected void sendNotice(String filePath) {
        try {
            Uri data = Uri.fromFile(new File(filePath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the result on the default EventBus with the local file, the server path from the
     * starting intent and the kept total length in milliseconds.
     */
    private void sendEvent(String filePath) {
        TakeVideoPlugEvent takeVideoPlugEvent = new TakeVideoPlugEvent();
        takeVideoPlugEvent.setLocalPath(filePath);
        takeVideoPlugEvent.setServerPath(serverPath);
        takeVideoPlugEvent.setDuration(totalTime);
        EventBus.getDefault().post(takeVideoPlugEvent);
    }

    /**
     * Any old file at the target path is removed first, so that a rename or merge can write there.
     */
    public void finishRecording(final String path) {
        mFileIdx = 0;
        File file = new File(path);
        if (file.exists())
            file.delete();
        // With one segment no merge is needed: the file is moved to the output path and everything
        // is reported and closed at once.
        if (mp4List.size() == 1) {
            File outFile = new File(mp4List.get(0));
            outFile.renameTo(new File(mSaveVideoPath));
            sendNotice(mSaveVideoPath);
            sendEvent(mSaveVideoPath);
            mp4List.clear();
            durationList.clear();
            finish();
            return;
        }
        // The task is handed mp4List itself, and the lists are cleared only in onMergeEnd after
        // the merge has finished. Both outcomes close the screen; only on success are the scan and
        // the event sent.
        Mp4MergeTask task = new Mp4MergeTask(mp4List, mSaveVideoPath, new IMergeListener() {
            @Override
            public void onMergeBegin(boolean res) {
                showProgressDialog();
            }

            @Override
            public void onMergeEnd(boolean res) {
                hideProgressDialog();
                if (res) {
                    sendNotice(mSaveVideoPath);
                    sendEvent(mSaveVideoPath);
                } else {
                    CustomToast.showToast(activity, "视频文件保存失败");
                }
                mp4List.clear();
                durationList.clear();
                finish();
            }
        });
        // The merge runs on the shared thread pool rather than the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void hideProgressDialog() {
            if (videoProgressDialog != null) {
                videoProgressDialog.dismiss();
            }
    }

    /**
     * Reuses a single dialog and shows it only if it is not already visible.
     */
    private void showProgressDialog() {
            if (null == videoProgressDialog) {
                videoProgressDialog = new VideoProgressDialog(activity);
            }

            if (!videoProgressDialog.isShowing()) {
                videoProgressDialog.show();
            }
        }

    /**
     * Static, so it holds no hidden reference to the activity; it reaches it only through the
     * listener.
     */
    private static class Mp4MergeTask extends AsyncTask<Object, Object, Boolean> {
        private IMergeListener listener;
        private ArrayList<String> list;
        private String path;

        public Mp4MergeTask(ArrayList<String> list, String path, IMergeListener listener) {
            this.list = list;
            this.path = path;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null)
                listener.onMergeBegin(true);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            boolean res;
            try {
                VideoSplicer splicer = new VideoSplicer(list, path);
                res = splicer.joinVideo();
            } catch (Exception e) {
                e.printStackTrace();
                res = false;
            }
            return res;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (listener != null)
                listener.onMergeEnd(result);
        }
    }

    /**
     * Returns the full display size in pixels, or null when no context is given.
     */
    private static Rect getScreenBounds(Context context) {
        if (context == null)
            return null;
        Rect rectLcd = new Rect();
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
        rectLcd.set(0, 0, displaysMetrics.widthPixels, displaysMetrics.heightPixels);
        return rectLcd;
    }

    /**
     * Configures a 480 by 480 square recording at 768 kbps and 20 frames per second, plus GOP and
     * rendering-mode settings. On failure it nulls the client, shows a message and finishes, which
     * onCreate detects through the null client.
     */
    private void prepareStreamingClient() {
        mRecorderClient = new RecorderClient();
        recordConfig = RecordConfig.obtain();
        recordConfig.setTargetVideoSize(new Size(480, 480));
        recordConfig.setSquare(true);
        recordConfig.setBitRate(768 * 1000);
        recordConfig.setVideoFPS(20);
        recordConfig.setVideoGOP(1);
        recordConfig.setRenderingMode(2);
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The same CameraInfo is reused, so each orientation is read right after its query.
        // The first camera found for each facing is used.
        int frontDirection = -1;
        int backDirection = -1;
        // The sensor orientation of the first camera facing each way is kept. A facing that is
        // missing stays at -1.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && frontDirection == -1) {
                frontDirection = cameraInfo.orientation;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && backDirection == -1) {
                backDirection = cameraInfo.orientation;
            }
        }

        // The direction mode for each camera depends on whether the screen is portrait and whether
        // that sensor's orientation is 90. A missing camera, at -1, takes the non-90 value.
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            recordConfig.setFrontCameraDirectionMode((frontDirection == 90 ? 128 : 32) | 1);
            recordConfig.setBackCameraDirectionMode(backDirection == 90 ? 32 : 128);
        } else {
            recordConfig.setBackCameraDirectionMode(backDirection == 90 ? 16 : 64);
            recordConfig.setFrontCameraDirectionMode((frontDirection == 90 ? 64 : 16) | 1);
        }

        // The output path must be set on the config before prepare reads it.
        recordConfig.setSaveVideoPath(mSaveVideoPath);
        if (!mRecorderClient.prepare(this, recordConfig)) {
            mRecorderClient = null;
            LogUtils.showLog(TAG, "prepare,failed!!");
            CustomToast.showToast(activity, "视频录制初始化失败~");
            finish();
            return;
        }

        Size videoSize = mRecorderClient.getVideoSize();
        // Sets the preview's aspect from the size the recorder actually chose, which may differ
        // from the requested 480 by 480.
        mTextureView.setAspectRatio(1, (double) videoSize.getWidth() / videoSize.getHeight());
        mRecorderClient.setVideoChangeListener(this);
        mRecorderClient.setSoftAudioFilter(new SetVolumeAudioFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            hideProgressDialog();
            if (isRecording) {
                mRecorderClient.stopRecording();
            }
            if (mRecorderClient != null) {
                mRecorderClient.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
