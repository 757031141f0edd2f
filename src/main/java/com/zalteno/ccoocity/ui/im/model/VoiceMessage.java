/*
 * Represents one voice chat message that wraps an IM SDK sound message, binds it into a left or
 * right chat row, and plays it when the row is tapped. showMessage fills the duration label, text
 * colour and a frame-animation icon, then sets a click listener that calls playAudio with that
 * row's animation. playAudio picks an audio source: an HTTP download cached under an MD5 file name
 * when isRecord is set, otherwise the sound element's local path or an SDK download into a temp
 * file. Every successful path streams the file into the shared MediaUtil player, starts the
 * animation, and registers a stop listener that rewinds it to frame 0. The isPlay flag is shared
 * by these paths; an HTTP download started by playAudio plays only if isPlay is still true when it
 * completes.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.util.LogUtils;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.utils.FileUtil;
import com.zalteno.ccoocity.ui.im.utils.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {


    /**
     * Passed to createSoundMessage as an int and shown as the label only when isRecord is set; the
     * wrapping constructor leaves it at 0.
     */
    public long duration;
    public String filePath;
    /**
     * Set to true before an HTTP download and back to false when playback stops or fails.
     */
    private boolean isPlay = false;

    /**
     * Wraps an existing SDK message, so duration and filePath keep their defaults and the label
     * reads the duration from the sound element instead.
     */
    public VoiceMessage(V2TIMMessage message) {
        super();
        this.message = message;
    }

    /**
     * Builds a new outgoing sound message; the long duration is truncated to int for the SDK call.
     */
    public VoiceMessage(long duration, String filePath) {
        this.duration = duration;
        this.filePath = filePath;
        message = V2TIMManager.getMessageManager().createSoundMessage(filePath, (int) duration);
    }

    /**
     * Any holder that is not a RightHolder is cast to LeftHolder, so a third holder type would
     * throw ClassCastException here.
     */
    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {
        LinearLayout audioLl;
        TextView audioTv;
        ImageView audioIv;
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            audioLl = ((ChatAdapter.RightHolder) viewHolder).audioLl;
            audioTv = ((ChatAdapter.RightHolder) viewHolder).audioTv;
            audioIv = ((ChatAdapter.RightHolder) viewHolder).audioIv;
        } else {
            audioLl = ((ChatAdapter.LeftHolder) viewHolder).audioLl;
            audioTv = ((ChatAdapter.LeftHolder) viewHolder).audioTv;
            audioIv = ((ChatAdapter.LeftHolder) viewHolder).audioIv;
        }
        // With isRecord the side comes from the isRight field, otherwise from whether the SDK
        // marks the message as sent by the current user.
        if (isRecord) {
            audioIv.setBackgroundResource(isRight ? R.drawable.right_voice : R.drawable.left_voice);
        } else {
            audioIv.setBackgroundResource(message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice); // 语音消息动画
        }
        // The cast assumes both voice drawables are frame animations; this instance is captured by
        // the click listener below.
        AnimationDrawable frameAnimatio = (AnimationDrawable) audioIv.getBackground();
        if (isRecord) {
            // For example, a duration of 5 is shown as 5''.
            audioTv.setText(duration + "''");
        } else {
            audioTv.setText(message.getSoundElem().getDuration() + "''");
        }
        if (isRecord) {
            if (isRight) {
                audioTv.setTextColor(CcooApp.getInstance().getResources().getColor(R.color.white));
            } else {
                audioTv.setTextColor(CcooApp.getInstance().getResources().getColor(R.color.color_333));
            }
        } else {
            if (message.isSelf()) {
                audioTv.setTextColor(CcooApp.getInstance().getResources().getColor(R.color.white));
            } else {
                audioTv.setTextColor(CcooApp.getInstance().getResources().getColor(R.color.color_333));
            }
        }

        // The listener is replaced on every bind because holders are recycled, so a tap always
        // drives the animation of the message currently bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudio(frameAnimatio);
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A revoke summary, when present, replaces the normal voice summary.
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        return CcooApp.getInstance().getString(R.string.summary_voice);
    }

    @Override
    public void save() {

    }


    /**
     * A null sound element fails the instanceof test, so messages without one return without
     * playing.
     */
    private void playAudio(final AnimationDrawable frameAnimatio) {
        if (! (message.getSoundElem() instanceof V2TIMSoundElem)) {
            return;
        }
        final V2TIMSoundElem v2TIMSoundElem = message.getSoundElem();

        // Cache file name is the MD5 of the element path inside the app storage folder, so a
        // repeat tap on the same message plays the saved file without downloading.
        if (isRecord) {
            try {
                final String path = StroageUtil.getCcooAppVideoPath();
                final String name = Md5Util.md5(v2TIMSoundElem.getPath());
                File file = new File(path + name);
                if (file.exists()) {
                    playLocal(frameAnimatio, file);
                } else {
                    isPlay = true;
                    HttpParamsTool.downloadFile(v2TIMSoundElem.getPath(), path + name, new CcooDownCallBack() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // If isPlay was cleared while downloading, the file stays cached but
                            // is not played.
                            if (isPlay) {
                                playLocal(frameAnimatio, new File(path + name));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Resets the icon to its first frame so it does not look like it is still
                    // playing.
                    frameAnimatio.stop();
                    frameAnimatio.selectDrawable(0);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        } else {
            final File file = new File(v2TIMSoundElem.getPath());
            if (file.exists()) {
                LogUtils.showLog("---IM---", "playAudio local");
                playLocal(frameAnimatio, file);
            } else {
                // A null temp file is only logged, so nothing plays and the animation is not
                // started.
                final File tempAudio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
                if (tempAudio == null) {
                    LogUtils.showLog("---IM---", "playAudio tempAudio:i=" + tempAudio);
                } else {
                    v2TIMSoundElem.downloadSound(tempAudio.getAbsolutePath(), new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {

                        }

                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void onSuccess() {
                            try {
                                // Same play, animate and listen sequence as playLocal, applied to
                                // the downloaded temp file.
                                FileInputStream fis = new FileInputStream(tempAudio);
                                try {
                                    MediaUtil.getInstance().play(fis);
                                    frameAnimatio.start();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    isPlay = false;
                                    frameAnimatio.stop();
                                    frameAnimatio.selectDrawable(0);
                                }
                                MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                                    @Override
                                    public void onStop() {
                                        isPlay = false;
                                        frameAnimatio.stop();
                                        frameAnimatio.selectDrawable(0);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    isPlay = false;
                                    frameAnimatio.stop();
                                    frameAnimatio.selectDrawable(0);
                                }catch (Exception e1){
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Opening the file can throw FileNotFoundException, which the outer catch handles; an
     * IOException from play is caught inside and still rewinds the animation.
     */
    private void playLocal(final AnimationDrawable frameAnimatio, final File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                MediaUtil.getInstance().play(fis);
                frameAnimatio.start();
            } catch (IOException e) {
                e.printStackTrace();
                isPlay = false;
                frameAnimatio.stop();
                frameAnimatio.selectDrawable(0);
            }
            // Registered after play even when play failed; it replaces any listener a previous
            // message set on the shared player.
            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                @Override
                public void onStop() {
                    isPlay = false;
                    frameAnimatio.stop();
                    frameAnimatio.selectDrawable(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            try {
                isPlay = false;
                frameAnimatio.stop();
                frameAnimatio.selectDrawable(0);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

}
