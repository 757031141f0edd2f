/*
 * Records a voice clip while the user long-presses a touch area, then turns into a player with a
 * play/stop button, a round progress bar and a re-record button. Recording runs through
 * AudioManager: once it reports it is ready, the handler starts a background ticker that adds 0.1
 * s to mTime every 100 ms. Lifting the finger or passing limitTime calls recordOver, which wraps
 * the duration and file path in a Recorder, tells the RecordListener and switches the UI to
 * playback mode. Playback goes through the static MediaManager, and reset or delRecord return the
 * view to recording mode. The main thread and the ticker thread share isRecording and mTime.
 */
package com.zalteno.ccoocity.ui.tieba.audio;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.XXPermissions;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionListener;
import com.zalteno.ccoocity.ui.commutil.popwindow.PermissionPopCheckUtil;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.ImageUtils;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

import java.io.File;
import java.util.List;

/**
 * Registered as the round progress bar's update listener in setListener, so update() receives the
 * bar's second count while a clip plays.
 */
public class AudioView extends LinearLayout implements RoundProgressBar.UpdateListener {
    private final static int STATE_NORMAL = 1;// 默认的状态
    private final static int STATE_RECORDING = 2;//正在录音
    private final static int STATE_WANT_TO_CANCEL = 3;// 取消
    /**
     * Chooses what ACTION_UP does: STATE_RECORDING keeps the clip and STATE_WANT_TO_CANCEL throws
     * it away.
     */
    private int mCurrentState = STATE_NORMAL;// 当前的状态
    /**
     * Volatile because the ticker thread reads it in its loop while the main thread writes it;
     * setting it to false ends that loop.
     */
    private volatile boolean isRecording = false;// 已经开始录音
    private TextView top_time_tv, audio_time_tv;
    private ImageView play_iv;
    private RoundProgressBar round_pb;
    private TextView hint_tv, re_record;
    private Context mContext;
    private final static int MSG_AUDIO_PREPARED = 0x110;
    private final static int MSG_VOICE_CHANGED = 0x111;
    private final static int MSG_DIALOG_DIMISS = 0x112;
    private AudioManager mAudioManager;
    /**
     * Recorded length in seconds, built from 0.1 s steps; reset() sets it back to 0 and
     * setNativeAudioInfo sets it directly.
     */
    private float mTime;
    // 是否触发OnLongClick事件
    private boolean mReady;
    private RelativeLayout main_layout;
    private Recorder recorder;
    private RecordListener recordListener;
    /**
     * Compared with mTime, so the default 60 ends a recording after about 600 ticks.
     */
    private int limitTime = 60;
    private View touch_view;
    private DialogCommon dialogCommon, reRecordDialog;
    /**
     * Together with mNetAudioTime, set by setAudioInfo for a clip that already exists on the
     * network; a non-zero mNetAudioTime makes the time label and progress bar use that value
     * instead of the recorder's.
     */
    private String mNetAudioUrl;
    private int mNetAudioTime = 0;
    private boolean isPermissionDialogShowing = false;

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioView(Context context) {
        super(context);
        init(context);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The dialog is built on first use and reused; confirming stops the progress bar, pauses
     * playback and then deletes the recording.
     */
    private void showReRecordDialog() {
        if (reRecordDialog == null) {
            reRecordDialog = new DialogCommon(mContext, "重录", "重录将会删除刚才录音", "取消", "确定", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    dialog.dismiss();
                    round_pb.stop();
                    MediaManager.pause();
                    delRecord();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            reRecordDialog.setLeftBold();
        }
        reRecordDialog.show();
    }

    /**
     * Deletes the local file of the current recording, if there is one, and drops both local and
     * network clip data. File errors are only printed, so the listener is still told and the view
     * is still reset.
     */
    public void delRecord() {
        try {
            if (recorder != null) {
                File file = new File(recorder.getFilePath());
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recorder = null;
        mNetAudioTime = 0;
        // With the URL empty, playListener goes back to playing local recordings.
        mNetAudioUrl = "";
        if (recordListener != null) {
            recordListener.delAudio();
        }
        reset();
    }

    /**
     * 设置最大录制时间,单位 ： 秒
     */
    public void setLimitTime(int time) {
        limitTime = time;
    }

    /**
     * Inflates the layout, wires the touch area, adds the layout at screen width by 200 dp, then
     * sets up the recorder and the listeners.
     */
    private void init(Context context) {
        mContext = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.audio_view, null);
        top_time_tv = layout.findViewById(R.id.top_time_tv);
        round_pb = layout.findViewById(R.id.round_pb);
        play_iv = layout.findViewById(R.id.play_iv);
        audio_time_tv = layout.findViewById(R.id.audio_time_tv);
        hint_tv = layout.findViewById(R.id.hint_tv);
        re_record = layout.findViewById(R.id.re_record);
        main_layout = layout.findViewById(R.id.main_layout);
        touch_view = layout.findViewById(R.id.touch_view);
        touch_view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Recording starts only when the microphone permission is granted and an
                // AudioManager exists; mAudioManager is null when the temp storage path is
                // missing.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                if (mAudioManager == null) {
                    return false;
                }
                mCurrentState = STATE_RECORDING;
                mReady = true;
                isRecording = true;
                // Timing does not start here; it starts when AudioManager reports wellPrepared and
                // the handler receives MSG_AUDIO_PREPARED.
                mAudioManager.prepareAudio();
                hint_tv.setText("松开结束录音");
                round_pb.setProgress(100);
                top_time_tv.setVisibility(View.VISIBLE);
                top_time_tv.setText(Math.round(mTime) + "''");
                return false;
            }
        });

        // Without the microphone permission, every touch event asks for it and is consumed.
        // Otherwise only ACTION_UP is handled, and it ends the recording that the long press
        // started.
        touch_view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    permissionRecordAudio();
                    return true;
                }
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    // mReady is false when the long press never fired, as on a short tap, so there
                    // is nothing to stop.
                    if (!mReady) {
                        return false;
                    }
                    // The handler's limit check has already passed, so the clip is kept.
                    if (mTime > limitTime) {
                        recordOver();
                        return false;
                    }
                    // Example: releasing after 5 ticks leaves mTime at 0.5, below 0.6, so the clip
                    // is cancelled and the view reset.
                    if (!isRecording || mTime < 0.6f) {
                        CustomToast.showToast(mContext, "录音时间过短");
                        mAudioManager.cancel();
                        reset();
                    } else if (mCurrentState == STATE_RECORDING) {// 正常录制结束
                        recordOver();
                    } else if (mCurrentState == STATE_WANT_TO_CANCEL) {// 取消
                        mAudioManager.cancel();
                        reset();
                    }
                }
                // Returning false lets the view's own touch handling run, and that handling is
                // what detects the long press.
                return false;
            }
        });


        addView(layout, new LayoutParams(CcooApp.mScreenWidth, PublicUtils.dip2px(mContext, 200)));
        initAudio();
        setListener();
    }

    private void permissionRecordAudio() {
        // Stops every touch event from opening another request. The flag is cleared in onAgreed,
        // onError or by a button of the tip dialog.
        if (isPermissionDialogShowing) {
            // Details of the request are handled by PermissionPopCheckUtil. Denied and never-ask
            // results show the settings dialog, whose buttons clear the flag.
            return;
        }
        isPermissionDialogShowing = true;
        //申请录音权限
        PermissionPopCheckUtil.getInstance().withActivity(PublicUtils.scanForActivity(mContext))
                .withPermissionType(4)
                .withListener(new PermissionListener() {
                    @Override
                    public void onAgreed() {
                        isPermissionDialogShowing = false;
                    }

                    @Override
                    public void onDeAgreed(List<String> permissionDenied) {
                        showTip(permissionDenied);
                    }

                    @Override
                    public void onNeverAsk(List<String> permissionAskNever) {
                        showTip(permissionAskNever);
                    }

                    @Override
                    public void onError() {
                        isPermissionDialogShowing = false;
                    }
                })
                .questPermission();
    }

    /**
     * The dialog is built only once, so its settings button uses the permission list from the
     * first call. It cannot be cancelled, so only its two buttons clear isPermissionDialogShowing.
     */
    private void showTip(List<String> permissions) {
        if (dialogCommon == null) {
            dialogCommon = new DialogCommon(mContext, "", mContext.getString(R.string.permission_audio), "取消", "去设置", new DialogCommon.CallBack() {
                @Override
                public void ok(Dialog dialog) {
                    isPermissionDialogShowing = false;
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(mContext, permissions);
                }

                @Override
                public void cancel(Dialog dialog) {
                    isPermissionDialogShowing = false;
                    dialog.dismiss();
                }

            });
        }
        dialogCommon.setCancelable(false);
        dialogCommon.setRightBold();
        // Avoids showing the same dialog twice when several denials arrive.
        if (!dialogCommon.isShowing()) {
            dialogCommon.show();
        }
    }

    /**
     * Finishes a recording and switches to playback mode. The Recorder must be created before
     * reset(), because reset() sets mTime to 0.
     */
    private void recordOver() {
        mAudioManager.release();
        recorder = new Recorder(mTime, mAudioManager.getCurrentFilePath());
        if (recordListener != null) {
            recordListener.recordAudio();
        }
        LogUtils.showErrorLog(getClass(), "recorder---" + recorder.toString());
        reset();
        top_time_tv.setVisibility(View.INVISIBLE);
        audio_time_tv.setVisibility(View.VISIBLE);
        // A network clip shows its given seconds; a local one shows the recorder's rounded time,
        // so 12.3 s shows as 12''.
        if (mNetAudioTime != 0) {
            audio_time_tv.setText(mNetAudioTime + "''");
        } else {
            setAuduiText();
        }

        play_iv.setBackgroundResource(R.drawable.audio_play);
        hint_tv.setText("点击播放");
        re_record.setVisibility(View.VISIBLE);
        touch_view.setVisibility(View.GONE);
        play_iv.setOnClickListener(playListener);
    }


    /**
     * Bound to the play button in playback mode and replaced by stopListener while a clip is
     * playing.
     */
    private OnClickListener playListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 只播放本地录音,网络音频在这里不播放
            if (TextUtils.isEmpty(mNetAudioUrl) || mNetAudioTime == 0) {
                playAudio();
            }
        }
    };


    /**
     * Maps the URL to a local cache path and plays that file if it already exists; otherwise it
     * downloads the file and then plays it. Example: a URL ending in /b.mp3 becomes SDCardpath +
     * city id + "b.mp3". A failed download returns the view to recording mode.
     */
    private void downLoadAudio() {
        try {
            if (TextUtils.isEmpty(mNetAudioUrl)) {
                return;
            }
            if (isHaveAudio(mNetAudioUrl)) {
                playAudio();
                return;
            }
            String fileName = mNetAudioUrl.substring(mNetAudioUrl.lastIndexOf("/") + 1);
            final String filePath = ImageUtils.SDCardpath + PublicUtils.getCityId() + fileName;
            HttpParamsTool.downloadFile(mNetAudioUrl, filePath, new CcooDownCallBack() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    //下载成功
                    playAudio();
                }

                @Override
                public void onError(Throwable msg) {
                    super.onError(msg);
                    reset();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when the cache file derived from the URL exists; any exception counts as absent.
     */
    public boolean isHaveAudio(String mImageUrl) {
        try {
            File file = new File(getAudioPath(mImageUrl));
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Uses the same path rule as downLoadAudio. If the URL cannot be split, the exception is
     * caught and the URL itself is returned.
     */
    private String getAudioPath(String url) {
        String fileName = "";
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
            return ImageUtils.SDCardpath + PublicUtils.getCityId() + fileName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Goes back to recording mode when nothing is recorded, otherwise to the stopped playback
     * view.
     */
    public void resetState() {
        if (recorder == null) {
            reset();
        } else {
            initPlayStatue();
        }
    }

    private void playAudio() {
        // Resets when there is neither a local recording nor a complete network clip.
        if (recorder == null && (TextUtils.isEmpty(mNetAudioUrl) || mNetAudioTime == 0)) {
            reset();
        } else {
            // The progress bar runs for the network seconds when set, otherwise the rounded
            // recording length, so a 7.6 s recording counts 8.
            round_pb.setTime(mNetAudioTime == 0 ? Math.round(recorder.getTime()) : mNetAudioTime);
            round_pb.start();
            initPlaying();
            // A local recording is played from the recorder's file; a network clip is played from
            // its cache path. Finishing returns to the stopped view, and an error shows a toast
            // and resets.
            MediaManager.playSound(TextUtils.isEmpty(mNetAudioUrl) ? recorder.getFilePath() : getAudioPath(mNetAudioUrl), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    initPlayStatue();
                }
            }, new MediaManager.ErrorListener() {
                @Override
                public void onError() {
                    CustomToast.showToast(mContext, "播放出错了~");
                    reset();
                }
            });
        }
    }

    /**
     * MediaManager.pause also rewinds to the start, so the next play starts from the beginning.
     */
    public void stopPlayAudio() {
        MediaManager.pause();
        initPlayStatue();
    }


    /**
     * Stopped playback view: the progress bar is cleared and the play button goes back to
     * playListener.
     */
    private void initPlayStatue() {
        round_pb.stop();
        round_pb.setProgress(0);
        top_time_tv.setVisibility(View.INVISIBLE);
        play_iv.setBackgroundResource(R.drawable.audio_play);
        hint_tv.setText("点击播放");
        re_record.setVisibility(View.VISIBLE);
        touch_view.setVisibility(View.GONE);
        play_iv.setOnClickListener(playListener);
        audio_time_tv.setVisibility(View.VISIBLE);
        setAuduiText();
    }


    /**
     * Playing view: the button becomes a stop button through stopListener.
     */
    private void initPlaying() {
        touch_view.setVisibility(View.GONE);
        play_iv.setOnClickListener(stopListener);
        play_iv.setBackgroundResource(R.drawable.audio_stop);
        top_time_tv.setVisibility(View.INVISIBLE);
        hint_tv.setText("点击停止");
        audio_time_tv.setVisibility(View.VISIBLE);
        setAuduiText();
    }

    /**
     * When recorder is null, as for a network clip, the exception is caught and the label keeps
     * its previous text.
     */
    private void setAuduiText() {
        try {
            audio_time_tv.setText(Math.round(recorder.time) + "''");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private OnClickListener stopListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaManager.pause();
            initPlayStatue();
        }
    };

    private void setListener() {
        round_pb.setUpdateListener(this);
        // Re-recording is offered only once a recording exists.
        re_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recorder != null) {
                    showReRecordDialog();
                }
            }
        });
    }

    /**
     * 初始化录音
     */
    private void initAudio() {
        // The AudioManager is created only when the temp audio path exists; otherwise long presses
        // do nothing.
        if (StroageUtil.isTempAudioPathExist()) {
            mAudioManager = AudioManager.getInstance(CcooApp.TEMP_AUDIO_PATH);
            mAudioManager.setOnAudioStateListener(new AudioManager.AudioStateListener() {
                @Override
                public void wellPrepared() {
                    // Goes through the handler, so the ticker is started from the handler's
                    // thread.
                    mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                }
            });
        } else {
            CustomToast.showToast(mContext, "存储卡不能使用");
        }

    }

    /**
     * 恢复状态
     */
    public void reset() {
        // Puts the UI back into recording mode without touching recorder; clearing isRecording
        // stops the ticker thread.
        isRecording = false;
        mTime = 0;
        mReady = false;
        round_pb.setProgress(0);
        round_pb.stop();
        hint_tv.setText("长按开始录音");
        top_time_tv.setVisibility(View.INVISIBLE);
        re_record.setVisibility(View.INVISIBLE);
        audio_time_tv.setVisibility(View.GONE);
        play_iv.setBackgroundResource(R.drawable.audio);
        play_iv.setOnClickListener(null);
        touch_view.setVisibility(View.VISIBLE);
    }


    /**
     * Uses the Looper of the thread that creates the view, so the UI updates below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // 录音准备完成后开始计时
                    isRecording = true;
                    // 这里用一个线程
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;

                case MSG_VOICE_CHANGED:
                    // Ticks that arrive after recording stopped are ignored.
                    if (!isRecording) {
                        break;
                    }
                    mTime += 0.1f;
                    // 超过最大录制时间则结束录音
                    if (mTime > limitTime) {
                        isRecording = false;
                        recordOver();
                    } else {
                        top_time_tv.setText(String.valueOf(Math.round(mTime)) + "''");
                    }
                    break;
            }
        }
    };

    /**
     * 初始化重录按钮
     *
     * @param ctx
     */
    private void initRecordTv(Context ctx) {
        // Builds a 40 dp round re-record button that replaces the re_record field. getHeight() is
        // 0 before layout, so the margins are then only the 58 dp and 26 dp offsets.
        re_record = new TextView(ctx);
        re_record.setBackgroundResource(R.drawable.circle_shape);
        re_record.setText("重录");
        re_record.setTextColor(ctx.getResources().getColor(R.color.color_333));
        re_record.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        int size = PublicUtils.dip2px(ctx, 40);
        int left_margin = getHeight() / 2 + PublicUtils.dip2px(ctx, 58);
        int top_margin = getHeight() / 2 + PublicUtils.dip2px(ctx, 26);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = left_margin;
        params.topMargin = top_margin;
        main_layout.addView(re_record, params);
    }

    /**
     * Background ticker that signals every 100 ms while isRecording is true, so a 60 s limit is
     * about 600 ticks. The handler adds 0.1 s to mTime on the main thread for each tick while
     * recording.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked only between sleeps, so one extra tick can arrive after
            // recording ends; the handler drops it. An interrupt is printed and the loop goes on
            // while the flag is true.
            while (isRecording) {

                try {
                    Thread.sleep(100);
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void update(int current) {
        // The label follows the bar's count only while the bar is running and the count is
        // positive.
        if (round_pb.isStart && current > 0) {
            audio_time_tv.setText(current + "''");
        }
    }

    public Recorder getRecorder() {
        return recorder;
    }

    public void setRecordListener(RecordListener rl) {
        recordListener = rl;
    }

    /**
     * 录音内存组件回调
     */
    public interface RecordListener {
        void recordAudio();

        void delAudio();
    }

    /**
     * Shows an existing network clip in playback mode through recordOver, which also notifies the
     * listener; the label uses the given seconds instead of the recorder's.
     */
    public void setAudioInfo(String url, int time) {
        mNetAudioUrl = url;
        mNetAudioTime = time;
        recordOver();
    }

    /**
     * Loads a local file: mTime and the file path are set first so that recordOver builds the
     * Recorder from them.
     */
    public void setNativeAudioInfo(String path, float time) {
        mTime = time;
        mAudioManager.setmCurrentFilePath(path);
        recordOver();
    }

    public float getmTime() {
        return mTime;
    }

    /**
     * Returns an empty string when no AudioManager was created.
     */
    public String getAudioPath() {
        return mAudioManager != null ? mAudioManager.getCurrentFilePath() : "";
    }
}
