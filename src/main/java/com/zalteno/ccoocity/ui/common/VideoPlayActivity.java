/*
 * Plays one video full screen from a URI passed in the launching Intent, with an optional cover
 * image and size taken from a VideoData extra. onCreate configures the VideoShowView and hands it
 * the URL. onResume then starts playback, onPause pauses it and onDestroy stops it, so the player
 * follows the activity's lifecycle. Any touch on the player closes the screen.
 */
package com.zalteno.ccoocity.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.base.BaseActivity;
import com.zalteno.ccoocity.ui.tieba.audio.VideoShowView;
import com.zalteno.ccoocity.ui.tieba.entity.VideoData;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoShowView videShowView;

    private TextView hintTv;
    String uri;
    VideoData mVideoData;

    /**
     * 打开这个界面
     */
    public static void jump(Context mContext, String uri, VideoData mVideoData) {
        // The keys "uri" and "mVideoData" must match the keys that onCreate reads back.
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("mVideoData", mVideoData);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_video_play);
        uri = getIntent().getStringExtra("uri");
        // This extra is optional. When it is absent, mVideoData stays null and the thumbnail and
        // size setup below is skipped.
        if (getIntent().getSerializableExtra("mVideoData") != null) {
            mVideoData = (VideoData) getIntent().getSerializableExtra("mVideoData");
        }

        // Without a URI there is nothing to play, so the screen closes before any view is looked
        // up. Android then goes straight to onDestroy and skips onResume and onPause.
        if (TextUtils.isEmpty(uri)) {
            finish();
            return;
        }
        videShowView = findViewById(R.id.videShowView);
        hintTv = findViewById(R.id.hintTv);
        // The cast requires the player's parent in act_video_play to be a RelativeLayout. Forcing
        // both sides to MATCH_PARENT makes the player fill the screen whatever sizes the layout
        // declares.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videShowView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videShowView.setLayoutParams(lp);

        videShowView.setOpenSound(true);
        videShowView.setFullScreen(true);
        videShowView.setShowError(true);
        // The black window background fills any area that the video frame does not cover.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.black));
        videShowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is consumed and the screen closes on the first event delivered.
                finish();
                return true;
            }
        });
        if (mVideoData != null) {
            videShowView.setThumbImage(mVideoData.getVideoPic());
            videShowView.setVideoSize(mVideoData.getVideoSize());
        }

        // The URL is set after every option above. Playback itself is started later, in onResume.
        videShowView.setVideoUrl(uri);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videShowView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on each return to the foreground, pairing with the pause in
        // onPause.
        videShowView.startPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //uri为空时在onCreate中已提前结束，播放控件未初始化
        if (videShowView != null) {
            videShowView.stop();
        }
    }
}
