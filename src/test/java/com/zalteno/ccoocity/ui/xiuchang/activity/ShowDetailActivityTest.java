package com.zalteno.ccoocity.ui.xiuchang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.xiuchang.activity.gift.ShowSendGiftActivity;

import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.ui.my.cover.CoverDiscussInfoActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuFinalActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuMediaActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuPreActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A show, as the cover-men list opens it (its "id"): the photo's words, its gift ticker and the reply bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShowDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void showOpensWithItsTickerAndReplyBar() throws Exception {
        SignedIn.started();
        // the show's gift ticker and danmu run endless animations: frames come with the clock
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("id", "901");
        Activity activity = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "白马寺下送了一朵玫瑰"));

        // its gift and like ticker passes in moments, so whether it is still in view depends on the run's pace
        // the first-use swipe guide covers the page until tapped; the photo comes first, its words lie below it
        Screen.tapAway(activity.findViewById(R.id.flShow));
        // the show is a photo, not a video: its picture is seen, with no player laid over it
        assertTrue(Screen.sees(activity.findViewById(R.id.background_iv)));
        assertEquals(View.GONE, activity.findViewById(R.id.video_show_view).getVisibility());
        Screen.scrollTo(activity.findViewById(R.id.recyclerView), "今天的秀场照片1");
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "今天的秀场照片1"));
        assertNotNull(activity.findViewById(R.id.reply_bottom_edittext));
    }

    @Test
    public void theGiftIconStopsShakingOnceTheShowIsLeft() throws Exception {
        SignedIn.started();
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("id", "901");
        ActivityController<ShowDetailActivity> show = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup();
        AppServer.settle(() -> Screen.shows(show.get(), "白马寺下送了一朵玫瑰"));
        View gift = show.get().findViewById(R.id.giftIconView);
        show.pause().stop().destroy();
        // one shake and its pause take about 3.6 s
        Set<String> poses = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            poses.add(gift.getScaleX() + " " + gift.getTranslationX());
        }
        assertEquals(poses.toString(), 1, poses.size());
    }

    @Test
    public void replyingFromAChildLineOpensItsOwnFloor() throws Exception {
        SignedIn.started();
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("id", "901");
        Activity activity = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "白马寺下送了一朵玫瑰"));
        Screen.tapAway(activity.findViewById(R.id.flShow));
        Screen.scrollTo(activity.findViewById(R.id.recyclerView), "谢谢喜欢~");
        // a long press on the child line under 城南老李's reply, then 回复
        assertTrue(Screen.find(decor, "谢谢喜欢~").performLongClick());
        assertTrue(Screen.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "回复"));
        Intent floor = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoverDiscussInfoActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("城南老李", floor.getStringExtra("loucengUserNick"));
    }

    @Test
    public void theGiftButtonOpensTheGiftsTheServerOffers() throws Exception {
        SignedIn.asTestUser();
        ShadowChoreographer.setPaused(true); // while the page opens, frames come with the clock
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDetailActivity.class).putExtra("id", "901");
        Activity show = Robolectric.buildActivity(ShowDetailActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(show, "白马寺下送了一朵玫瑰"));
        Screen.tapAway(show.findViewById(R.id.flShow));
        // the gift icon shakes again each time its shake ends, frame after frame as the looper runs, also while the user taps it
        ShadowChoreographer.setPaused(false);
        assertTrue(Screen.tap(show.findViewById(R.id.gift_view)));
        ShadowChoreographer.setPaused(true);
        Intent gifts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowSendGiftActivity.class.getName(), gifts.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ShowSendGiftActivity.class, gifts).setup().get();
        View decor = activity.getWindow().getDecorView();
        // the first page is the cash gift; the user taps the gifts' tab
        assertTrue(Screen.tap(activity.findViewById(R.id.ll1)));
        AppServer.settle(() -> Screen.shows(decor, "玫瑰花"));

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "玫瑰花"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "棒棒糖"));
    }

    @Test
    public void showToPublishAsksForAChannelFromTheServersList() throws Exception {
        SignedIn.asTestUser();
        // as ShowFabuMediaActivity hands on its photos once they are uploaded
        MutiMediaUploadView.MutiMediaEntity photo = new MutiMediaUploadView.MutiMediaEntity();
        photo.setPath("/sdcard/DCIM/show1.jpg");
        photo.setUrl("http://img.example.invalid/show1.jpg");
        photo.setType(1);
        ArrayList<MutiMediaUploadView.MutiMediaEntity> media = new ArrayList<>();
        media.add(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFabuFinalActivity.class).putExtra("data", media);
        Activity activity = Robolectric.buildActivity(ShowFabuFinalActivity.class, intent).setup().get();
        View channels = activity.findViewById(R.id.recyclerView);
        AppServer.settle(() -> Screen.shows(channels, "型男"));

        activity.findViewById(R.id.fabu_btn).performClick();
        assertEquals("请选择展示频道~", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.click(channels, "型男"));
        // publishing itself hands over to PublishMuliService, whose static floating view outlives a test
        assertTrue(Screen.shows(channels, "型男"));
    }

    @Test
    public void showPublishingGoesOnToTheAlbumFromItsChooser() throws Exception {
        SignedIn.asTestUser();
        // as a 3,9 link opens it
        Activity activity = Robolectric.buildActivity(ShowFabuPreActivity.class).setup().get();
        assertTrue(Screen.click(activity, "下一步"));
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screen.texts(chooser).toString(), Screen.shows(chooser, "拍摄"));
        assertTrue(Screen.click(chooser, "从相册中选择"));

        Intent media = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowFabuMediaActivity.class.getName(), media.getComponent().getClassName());
        assertEquals(0, media.getIntExtra("fabuType", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShowTheServerRefusesShowsItsMessageAndCloses() throws Exception {
        SignedIn.asTestUser();
        // she publishes straight from this screen
        UserInfo me = PublicUtils.getUserInfo();
        me.setSex("女");
        PublicUtils.saveUserInfo(me);
        Activity activity = Robolectric.buildActivity(ShowFabuActivity.class).setup().get();
        // as the album hands on a photo once it is uploaded
        MutiMediaUploadView.MutiMediaEntity photo = new MutiMediaUploadView.MutiMediaEntity();
        photo.setPath("/sdcard/DCIM/show1.jpg");
        photo.setUrl("http://img.example.invalid/show1.jpg");
        photo.setType(1);
        ArrayList<MutiMediaUploadView.MutiMediaEntity> media = new ArrayList<>();
        media.add(photo);
        EventBus.getDefault().post(media);
        ((EditText) activity.findViewById(R.id.content_et)).setText("again");

        assertTrue(Screen.click(activity, "发布"));
        AppServer.settle(activity::isFinishing);
        assertEquals("今天已发布过秀场照片", ShadowToast.getTextOfLatestToast());
    }
}
