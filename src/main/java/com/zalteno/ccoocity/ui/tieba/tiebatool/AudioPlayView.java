/*
 * A compound view that plays one audio clip and shows audioTime followed by two single quotes. A
 * text tag on the play icon records whether the view is stopped or playing, and each tap toggles
 * it. Starting notifies the callback, switches the icon and the waveform animation, and hands the
 * URL to MediaManager. Completion, an error, or a tap while playing returns the view to stopped.
 * Each callback receives playPos so a list can track which item is playing.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.tieba.audio.MediaManager;

public class AudioPlayView extends LinearLayout {
    private Context context;
    ImageView play_iv;
    ImageView hz_iv;
    TextView audio_time_tv;
    AnimationDrawable animationDrawable;
    /**
     * The position reported to every callback, which stays -1 until setPlayPos is called.
     */
    private int playPos = -1;
    private String url;
    private int audioTime = 0;

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
        // Shows the value with a '' suffix, e.g. 15 becomes 15''. Works at any time after
        // construction, because init has already found the text view.
        audio_time_tv.setText(audioTime + "''");
    }

    public AudioPlayView(Context context) {
        super(context);
        init(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * url and audioTime are assigned before init so initUI shows this duration. The other
     * constructors show 0'' until setAudioTime is called.
     */
    public AudioPlayView(Context context, String url, int audioTime) {
        super(context);
        this.context = context;
        this.url = url;
        this.audioTime = audioTime;
        init(context);

    }


    private void init(Context context) {
        this.context = context;
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied. The inflated view is then added as a child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.audio_play_view, null);
        initUI(view);
        addView(view);

    }

    private void initUI(View view) {
        play_iv = (ImageView) view.findViewById(R.id.play_iv);
        // Tag "1" marks stopped and "2" marks playing; onClick reads the tag to decide which way
        // to toggle.
        play_iv.setTag("1");
        hz_iv = (ImageView) view.findViewById(R.id.hz_iv);
        hz_iv.setImageResource(R.drawable.audio_play_anim);
        // The waveform animation is stopped at once so it stays still until playback starts.
        animationDrawable = (AnimationDrawable) hz_iv.getDrawable();
        animationDrawable.stop();
        audio_time_tv = (TextView) view.findViewById(R.id.audio_time_tv);
        audio_time_tv.setText(audioTime + "''");
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (play_iv.getTag().toString().equals("1")) {
                    if (playCallBack != null) {
                        playCallBack.callBack(playPos);
                    }
                    changePlayStatus(2);
                    // Completion and error both pause MediaManager, send complateBack and switch
                    // back to stopped. Either outcome leaves the view ready for the next tap.
                    MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaManager.pause();
                            if (playCallBack != null) {
                                playCallBack.complateBack(playPos);
                            }
                            changePlayStatus(1);
                        }
                    }, new MediaManager.ErrorListener() {
                        @Override
                        public void onError() {
                            MediaManager.pause();
                            CustomToast.showToast(context, "播放出错了~");
                            if (playCallBack != null) {
                                playCallBack.complateBack(playPos);
                            }
                            changePlayStatus(1);
                        }
                    });

                } else {
                    // Any tag other than "1" counts as playing, so this branch sends cancelBack
                    // and stops.
                    if (playCallBack != null) {
                        playCallBack.cancelBack(playPos);
                    }
                    changePlayStatus(1);
                    MediaManager.pause();
                }
            }
        });
    }

    /**
     * Created when the view is constructed, so it posts to the looper of the constructing thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    };

    //1停止，2播放
    public void changePlayStatus(int status) {
        // Any status other than 2 is handled as stopped but still written to the tag. For example,
        // 3 stores "3", and the next tap then takes the stop branch because the tag is not "1".
        play_iv.setTag(status + "");
        if (status == 2) {
            //播放音频
            play_iv.setBackgroundResource(R.drawable.detail_stop);
            // The animation start is queued rather than run inline. removeCallbacks below drops a
            // queued start that has not run yet, so stopping right after starting does not leave
            // the waveform moving.
            handler.post(runnable);
        } else {
            //播放暂停
            handler.removeCallbacks(runnable);
            play_iv.setBackgroundResource(R.drawable.detail_play);
            animationDrawable.stop();
        }
    }

    PlayCallBack playCallBack;

    public void setPlayCallBack(PlayCallBack callBack) {
        this.playCallBack = callBack;
    }

    /**
     * Three events, each given playPos: callBack when playback starts, cancelBack when the user
     * stops it, and complateBack when it finishes or fails.
     */
    public interface PlayCallBack {
        void callBack(int pos);

        void cancelBack(int pos);

        void complateBack(int pos);
    }
}
