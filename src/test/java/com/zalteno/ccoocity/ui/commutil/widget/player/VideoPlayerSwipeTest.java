package com.zalteno.ccoocity.ui.commutil.widget.player;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.entity.tieba.TiebaDianzanEntity;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.tieba.tiebatool.VideoPlayJumpTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The player's pages are each a screen high, so a swipe up turns to the next video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerSwipeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void swipingUpPlaysTheNextVideo() throws Exception {
        SignedIn.started();
        // the user's setting that lets videos play on mobile data, so no data warning comes first
        PreferencesManager.putBoolean("Video", "4GCanPlay", true);
        List<TiebaDianzanEntity> videos = new ArrayList<>();
        for (String nick : new String[]{"洛阳老张", "城南小李", "河边老王"}) {
            TiebaDianzanEntity video = new TiebaDianzanEntity();
            video.setId(String.valueOf(40100 + videos.size()));
            video.setUserId("2001");
            video.setNick(nick);
            video.setTitle(nick + "的小视频");
            video.setDing("1");
            video.setIsLike("0");
            video.setIsFriend("0");
            video.setTchild("0");
            video.setVideoUrl("https://v.example/" + video.getId() + ".mp4");
            video.setVideoImageUrl("https://v.example/" + video.getId() + "_360x640.jpg");
            videos.add(video);
        }
        VideoPlayJumpTool.setAdapterData(videos);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayJumpTool.jump(list, "1", 0);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView nick = player.findViewById(R.id.nick_tv);
        assertEquals("@洛阳老张", nick.getText().toString());

        Screen.texts(player);
        RecyclerView pages = player.findViewById(R.id.mRecyclerView);
        long down = SystemClock.uptimeMillis();
        int[] ys = {900, 700, 500, 300};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pages.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, action, 360, ys[i], 0));
        }
        AppServer.settle(() -> nick.getText().toString().equals("@城南小李"));
        assertEquals("@城南小李", nick.getText().toString());
        assertEquals("城南小李的小视频", ((TextView) player.findViewById(R.id.content_tv)).getText().toString());
    }
}
