/*
 * Chat-list model for a voice message whose URL and duration come from a JSON payload, such as the
 * actionParam string CustomMessage passes in for audio. The constructor extracts that payload into
 * audioNewEntity. showMessage binds the bubble, duration label and a click toggle. On play,
 * playAudio tries a stored local path, then a cached download, then downloads, and hands the file
 * to playLocal. isPlay is the shared flag read and written by the click handler, the download
 * callback and the player's stop listener.
 */
package com.zalteno.ccoocity.ui.im.model;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.net.tool.CcooDownCallBack;
import com.zalteno.ccoocity.ui.commutil.net.tool.HttpParamsTool;
import com.zalteno.ccoocity.ui.commutil.util.GsonUtils;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.im.ChatAdapter;
import com.zalteno.ccoocity.ui.im.object.AudioNewEntity;
import com.zalteno.ccoocity.ui.im.utils.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioNewMessage extends Message {

    /**
     * Raw text passed to the constructor, kept unparsed.
     */
    public String content;
    /**
     * True from a play click until a stop click, a player stop event or a failed start; a download
     * that finishes while this is false is not played.
     */
    private boolean isPlay = false;
    public AudioNewEntity audioNewEntity;
    /**
     * Optional custom message whose SDK send status showStatus reads when tmpStatus is 1.
     */
    private CustomMessage mCustomMessage;


    public void setCustomMessage(CustomMessage customMessage) {
        mCustomMessage = customMessage;
    }

    public CustomMessage getCustomMessage() {
        return mCustomMessage;
    }

    public AudioNewMessage(String text) {
        message = V2TIMManager.getMessageManager().createTextMessage(text);
        this.content = text;
        audioNewEntity = GsonUtils.parseData(text, AudioNewEntity.class);
        // Fallback when Gson finds no url but the text looks like a custom envelope: the url and
        // duration are read from the actionParam field instead.
        if ((audioNewEntity == null || TextUtils.isEmpty(audioNewEntity.getUrl())) && text.contains("actionParam")) {
            audioNewEntity = new AudioNewEntity();
            try {
                JSONObject jsonObject = new JSONObject(text);
                // actionParam holds JSON text, so it is parsed a second time; a missing url
                // becomes an empty string and a missing duration becomes 0.
                String actionParam = jsonObject.getString("actionParam");
                JSONObject actionParamObj = new JSONObject(actionParam);
                audioNewEntity.setUrl(actionParamObj.optString("url"));
                audioNewEntity.setDuration(actionParamObj.optInt("duration"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {
    }

    @Override
    public void showMessage(RecyclerView.ViewHolder viewHolder, Context context) {
        View audioLl;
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
        // Replayed records place the bubble by isRight; live messages use the SDK's isSelf flag.
        // The same rule picks the text colour below.
        if (isRecord) {
            int res = isRight ? R.drawable.right_voice : R.drawable.left_voice;
            audioIv.setBackgroundResource(res);
        } else {
            int res = message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice;
            audioIv.setBackgroundResource(res);
        }

        // The cast assumes both voice drawables are frame animations; the click handler captures
        // this instance to start and stop it.
        final AnimationDrawable frameAnimatio = (AnimationDrawable) audioIv.getBackground();
        // Duration is shown in seconds followed by two apostrophes, so 5 becomes 5''.
        audioTv.setText(audioNewEntity.getDuration() + "''");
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
        audioLl.setVisibility(View.VISIBLE);
        // The click toggles playback: stopping resets isPlay at once, and starting sets it before
        // any download so the callback can tell if the user stopped in the meantime.
        audioLl.setOnClickListener(v -> {
            if (isPlay) {
                isPlay = false;
                MediaUtil.getInstance().stop();
            } else {
                isPlay = true;
                playAudio(frameAnimatio);
            }
        });
        showStatus(viewHolder);

    }

    @Override
    public void showStatus(RecyclerView.ViewHolder viewHolder) {
        if (audioNewEntity == null) {
            return;
        }
        // Only right-side, own bubbles have status views; left holders are left unchanged.
        if (viewHolder instanceof ChatAdapter.RightHolder) {
            View sendStatus = ((ChatAdapter.RightHolder) viewHolder).sendStatus;
            View sendError = ((ChatAdapter.RightHolder) viewHolder).sendError;
            View sending = ((ChatAdapter.RightHolder) viewHolder).sending;
            if (isRecord) {
                sendStatus.setVisibility(View.GONE);
                sendError.setVisibility(View.GONE);
                sending.setVisibility(View.GONE);
            } else {
                // When tmpStatus is 1 the view follows the wrapped SDK message's status, 2 shows
                // the error state, and any other value shows sending.
                if (tmpStatus == 1) {
                    if (getCustomMessage() != null) {
                        int status = getCustomMessage().message.getStatus();
                        switch (status) {
                            case V2TIMMessage.V2TIM_MSG_STATUS_SENDING:
                                sendError.setVisibility(View.GONE);
                                sending.setVisibility(View.VISIBLE);
                                sendStatus.setVisibility(View.VISIBLE);
                                break;
                            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC:
                                sendStatus.setVisibility(View.GONE);
                                break;
                            case V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL:
                                sendStatus.setVisibility(View.VISIBLE);
                                sendError.setVisibility(View.VISIBLE);
                                sending.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        sendStatus.setVisibility(View.GONE);
                    }
                } else if (tmpStatus == 2) {
                    sendError.setVisibility(View.VISIBLE);
                    sending.setVisibility(View.GONE);
                    sendStatus.setVisibility(View.VISIBLE);
                } else {
                    sendError.setVisibility(View.GONE);
                    sending.setVisibility(View.VISIBLE);
                    sendStatus.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Lookup order: a stored local path that still exists, then a cached file named by the URL's
     * MD5, then a download. With neither a path nor a URL, nothing happens and isPlay stays true.
     */
    private void playAudio(AnimationDrawable frameAnimatio) {
        String localPath = audioNewEntity.getLocalPath();
        String url = audioNewEntity.getUrl();
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            if (file.exists()) {
                playLocal(frameAnimatio, file, url);
                return;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Cache name is the MD5 of the URL plus the URL's extension, so a URL ending in
            // clip.mp3 maps to the video folder plus md5(url) plus .mp3.
            final String path = StroageUtil.getCcooAppVideoPath();
            final String name = Md5Util.md5(url);
            try {
                // A URL with no dot makes substring throw here, which is caught and moves on to
                // the download step.
                String arc = url.substring(url.lastIndexOf("."));
                File file = new File(path + name + arc);
                if (file.exists()) {
                    playLocal(frameAnimatio, file, url);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (url.contains("http") || url.contains("https")) {
                final String arc = url.substring(url.lastIndexOf("."));
                HttpParamsTool.downloadFile(url, path + name, new CcooDownCallBack() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Playback starts only if the user has not clicked stop while the download
                        // ran.
                        if (isPlay) {
                            playLocal(frameAnimatio, new File(path + name + arc), url);
                        }
                    }

                });
            } else {
                // Without an http scheme the URL cannot be fetched, so playback is marked stopped
                // and a short toast is shown.
                isPlay = false;
                Toast.makeText(CcooApp.getInstance(), "语音消息异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Plays the file from a stream and resets isPlay and the animation when the player stops. If
     * the stream cannot be played, it retries with the URL.
     */
    private void playLocal(AnimationDrawable frameAnimatio, File file, String url) {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                MediaUtil.getInstance().play(inputStream);
                frameAnimatio.start();
            } catch (IOException e) {
                e.printStackTrace();
                MediaUtil.getInstance().play(url);
            }
            // The stop listener is set on the shared player, so it is replaced by whichever
            // message played last.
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
                MediaUtil.getInstance().play(url);
            } catch (Exception ex) {
                ex.printStackTrace();
                isPlay = false;
                frameAnimatio.stop();
                frameAnimatio.selectDrawable(0);
            }
        }
    }

}
