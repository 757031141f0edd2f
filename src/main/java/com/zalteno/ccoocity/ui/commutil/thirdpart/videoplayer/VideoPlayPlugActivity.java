/*
 * Plays one video described by a JSON string passed in the launching intent, using JzvdStd with
 * the JZMediaExo engine. onCreate parses the JSON and quits if the entity, the video URL or the
 * thumbnail URL is missing. It then sets the source, either directly when storage permissions are
 * lacking or through the app's HttpProxyCacheServer proxy URL, and loads the thumbnail into the
 * poster. Playback starts at once on Wi-Fi or when PublicUtils.is4GCanPlay allows mobile data;
 * otherwise a confirm dialog asks first, and with no network a hint view offers a retry button.
 * The cache listener registered in onCreate is unregistered in onDestroy.
 */
package com.zalteno.ccoocity.ui.commutil.thirdpart.videoplayer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.dialog.DialogCommon;
import com.zalteno.ccoocity.ui.commutil.util.CheckPermission;
import com.zalteno.ccoocity.ui.commutil.util.CustomToast;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.player.JZMediaExo;

import java.io.File;

public class VideoPlayPlugActivity extends AppCompatActivity {
    private JzvdStd jzvdStd;
    private View hint_view;
    private View wifi_play_btn;
    private String controlJson;
    private CacheListener cacheListener;

    /**
     * jsonStr : 控制视频播放json字符串格式
     */
    public static void jump(Context ctx, String jsonStr) {
        // Stores the JSON under the "json" extra, the same key onCreate reads back.
        Intent intent = new Intent(ctx, VideoPlayPlugActivity.class);
        intent.putExtra("json", jsonStr);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_play_plug);

        Jzvd.setVideoImageDisplayType(0);
        jzvdStd = this.findViewById(R.id.mJzvdStd);
        hint_view = this.findViewById(R.id.hint_view);
        wifi_play_btn = this.findViewById(R.id.wifi_play_btn);
        // Without an intent, controlJson stays null and is passed to parseFromJson as is.
        if (getIntent() != null) {
            controlJson = getIntent().getStringExtra("json");
        }

        VideoPlayControlEntity controlEntity = VideoPlayControlEntity.parseFromJson(controlJson);
        // Both URLs are required; without either the activity closes before player setup or
        // listener registration, so onDestroy later finds cacheListener null.
        if (controlEntity == null
                || TextUtils.isEmpty(controlEntity.getVideoUrl())
                || TextUtils.isEmpty(controlEntity.getThumbUrl())) {
            finish();
            return;
        }

        if (CheckPermission.lacksPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // 没有读写SD卡权限，不用缓存方式播放
            jzvdStd.setUp(controlEntity.getVideoUrl(), "", 0, JZMediaExo.class);
        } else {
            HttpProxyCacheServer proxy = CcooApp.getInstance().getProxy();
            // The listener is kept in a field so onDestroy can unregister it from the same shared
            // proxy; its callback does nothing.
            proxy.registerCacheListener(cacheListener = new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                }
            }, controlEntity.getVideoUrl());

            // The player gets the proxy's local URL instead of the remote one, so the stream is
            // read through the cache server.
            jzvdStd.setUp(proxy.getProxyUrl(controlEntity.getVideoUrl()), "", 0, JZMediaExo.class);
        }
        Glide.with(this).load(controlEntity.getThumbUrl()).into(jzvdStd.posterImageView);

        // The hint view is shown only when the network check fails; off Wi-Fi, is4GCanPlay decides
        // between starting at once and asking through the dialog.
        if (PublicUtils.isNetworkAvailable(this)) {
            hint_view.setVisibility(View.GONE);
            if (PublicUtils.isWifi()) {
                init();
            } else {
                if (PublicUtils.is4GCanPlay()) {
                    init();
                } else {
                    show4GNoticeDialog();
                }
            }
        } else {
            hint_view.setVisibility(View.VISIBLE);
        }
        // The retry button re-checks the network, hides the hint and starts playback without the
        // mobile-data dialog, only warning by toast when not on Wi-Fi.
        wifi_play_btn.setOnClickListener((v) -> {
            if (PublicUtils.isNetworkAvailable(this)) {
                hint_view.setVisibility(View.GONE);
                init();
                if (!PublicUtils.isWifi())
                    CustomToast.showToast(this, "当前为非WiFi环境，请注意流量消耗");
            } else {
                CustomToast.showToast(this, "网络连接失败，请重新加载~");
            }
        });
    }

    /**
     * Any exception thrown while starting is printed and swallowed, so the activity stays open
     * with the poster shown.
     */
    private void init() {
        try {
            jzvdStd.startVideoAfterPreloading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show4GNoticeDialog() {
        // Confirming stores the current time under the 4G_NOTICE key before starting playback;
        // cancelling closes the activity.
        DialogCommon d = new DialogCommon(this, "当前非WiFi环境，是否用流量看视频", "播放将使用流量", "暂停播放", "继续播放", new DialogCommon.CallBack() {
            @Override
            public void ok(Dialog dialog) {
                dialog.dismiss();
                CustomToast.showToast(VideoPlayPlugActivity.this, "当前为非WiFi环境，请注意流量消耗");
                PreferencesManager.putLong("4G_NOTICE", "4G_NOTICE", System.currentTimeMillis());
                VideoPlayPlugActivity.this.init();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
                VideoPlayPlugActivity.this.finish();
            }
        });
        d.notCancel();
        d.setRightBold();
        d.setContentColorAndBoldSize(R.color.red_text, 17);
        d.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 如果旋转了就全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every Jzvd player here stops playback and frees the player whenever the
        // activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // This is null when onCreate returned early or took the no-permission branch, since
        // registration only happens on the cache branch.
        if (cacheListener != null) {
            CcooApp.getInstance().getProxy().unregisterCacheListener(cacheListener);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, for example by leaving
        // fullscreen; the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
