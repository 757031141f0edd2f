package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.common.share.ShareComActivity;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The swiping video player as a post's video opens it: the post shows, the videos near it load after it, and it shares. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void fresco() {
        Screen.startFresco();
    }

    @Test
    public void postVideoShowsAndTheNearVideosFollow() throws Exception {
        SignedIn.started();
        // the user's setting that lets videos play on mobile data, so no data warning holds the next video back
        PreferencesManager.putBoolean("Video", "4GCanPlay", true);
        TiebaDianzanEntity post = post();
        VideoPlayerActivity player = open(post);
        assertTrue(Screen.texts(player).toString(), Screen.shows(player, "@洛阳老张"));
        assertTrue(Screen.shows(player, "龙门石窟的夜景"));
        assertEquals("https://v.example/40100_720x640.jpg", post.getVideoImageUrl());

        // the share mark opens the share panel for this post, once the first-use guide is tapped away
        Screen.tapAway(player.findViewById(R.id.fl_first_little_video));
        assertTrue(Screen.tap(player.findViewById(R.id.share_v)));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareComActivity.class.getName(), share.getComponent().getClassName());

        // the near videos follow, each a page a screen high: a swipe up brings the first of those the server sends near this post
        RecyclerView pages = player.findViewById(R.id.mRecyclerView);
        AppServer.settle(() -> pages.getAdapter().getItemCount() > 1);
        assertFalse(Screen.shows(player, "周末带娃逛王城公园，牡丹开得正好"));
        swipeUp(pages);
        AppServer.settle(() -> Screen.shows(player, "周末带娃逛王城公园，牡丹开得正好"));
        assertTrue(Screen.texts(player).toString(), Screen.shows(player, "周末带娃逛王城公园，牡丹开得正好"));
        assertTrue(Screen.shows(player, "@老城小马"));
    }

    @Test
    public void onMobileDataTheNextVideoShowsItsOwnPostUntilPlayIsConfirmed() throws Exception {
        SignedIn.started();
        VideoPlayerActivity player = open(post());
        // mobile data: each video waits for 继续播放
        AppServer.settle(() -> dataNotice() != null);
        assertTrue(Screen.tap(Screen.withText(dataNotice(), "继续播放")));
        RecyclerView pages = player.findViewById(R.id.mRecyclerView);
        AppServer.settle(() -> pages.getAdapter().getItemCount() > 1);
        Screen.tapAway(player.findViewById(R.id.fl_first_little_video));
        // the first video is on the device by now; the next, which is not, still asks
        File kept = new File(StroageUtil.getCcooAppVideoCachePath() + Md5Util.md5(post().getVideoUrl()));
        Files.write(kept.toPath(), new byte[200 * 1024]);
        swipeUp(pages);
        AppServer.settle(() -> dataNotice() != null);
        // the page swiped to shows its own poster and title, not the first video's
        assertTrue(Screen.texts(player).toString(), Screen.shows(player, "@牡丹仙子"));
        assertTrue(Screen.shows(player, "洛河边晨跑，空气真不错"));
        assertFalse(Screen.shows(player, "@洛阳老张"));
        assertFalse(Screen.shows(player, "龙门石窟的夜景"));
        assertTrue(Screen.tap(Screen.withText(dataNotice(), "继续播放")));
        assertNull(dataNotice());
    }

    @Test
    public void noVideoHandedOverIsADataError() {
        VideoPlayJumpTool.setAdapterData(new ArrayList<>());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayJumpTool.jump(from, "1", 0);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("数据错误~", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    private static TiebaDianzanEntity post() {
        TiebaDianzanEntity post = new TiebaDianzanEntity();
        post.setId("40100");
        post.setUserId("2001");
        post.setNick("洛阳老张");
        post.setTitle("龙门石窟的夜景");
        post.setDing("8");
        post.setIsLike("0");
        post.setIsFriend("0");
        post.setTchild("2");
        post.setVideoUrl("https://v.example/40100.mp4");
        post.setVideoImageUrl("https://v.example/40100_360x640.jpg");
        return post;
    }

    private static void swipeUp(RecyclerView pages) {
        long down = SystemClock.uptimeMillis();
        int[] ys = {900, 700, 500, 300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, 360, ys[i], 0));
        }
    }

    /** The shown notice that a video would play on mobile data, or null. */
    private static View dataNotice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
        return window != null && Screen.withText(window, "继续播放") != null ? window : null;
    }

    /** As a post list's video does (TiebaListImageTools): the one video handed over, then the post id. */
    private static VideoPlayerActivity open(TiebaDianzanEntity post) {
        VideoPlayJumpTool.setAdapterData(new ArrayList<>(Collections.singletonList(post)));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayJumpTool.jump(list, Integer.parseInt(post.getId()));
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }
}
