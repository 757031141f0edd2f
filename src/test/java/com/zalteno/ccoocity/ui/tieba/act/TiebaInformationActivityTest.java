package com.zalteno.ccoocity.ui.tieba.act;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.common.share.ShareComActivity;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;
import com.zalteno.ccoocity.ui.tieba.audio.AudioView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post: its body, its like list, its replies and their floor replies (answered on the floor screen); liking it and replying to it (the reply joining a fully shown list), with a voice too; the edit menu on one's own post. */
@RunWith(RobolectricTestRunner.class)
public class TiebaInformationActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @Before
    public void startApp() {
        TiebaTesting.startLikeSplash();
    }

    /** Post 5001 opened as the feed opens it, with its data loaded. */
    private TiebaInformationActivity open() throws Exception {
        TiebaInformationActivity activity = open(5001, "20001");
        ListView list = activity.findViewById(R.id.listview);
        AppServer.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20
                && Screen.shows(activity.getWindow().getDecorView(), "人赞过"));
        return activity;
    }

    @Test
    public void showsThePostItsLikesAndAPageOfReplies() throws Exception {
        TiebaInformationActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertTrue(Screen.shows(root, "推荐几个好地方：城西湿地公园"));
        assertTrue(Screen.shows(root, "阳光男孩、花开半夏、老王 等3人赞过"));
        ListView list = activity.findViewById(R.id.listview);
        ListAdapter replies = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(20, replies.getCount());
        // (a reply sent by another test of this class comes first)
        View row = replies.getView(0, null, list);
        for (int i = 1; i < 3 && !Screen.shows(row, "城西湿地公园确实不错"); i++) {
            row = replies.getView(i, null, list);
        }
        assertTrue(Screen.texts(row).toString(), Screen.shows(row, "城西湿地公园确实不错"));
        View face = row.findViewById(R.id.head_imageview); // the replier's face
        assertTrue(Screen.sees(face) && face.getHeight() >= PublicUtils.dip2px(24));
        // the first reply's floor replies open the floor screen with that reply
        row.findViewById(R.id.reply_tv_1).performClick();
        Intent floor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TiebaReplyInformationActivity.class.getName(), floor.getComponent().getClassName());
        TiebaReplyInformationActivity floorScreen = Robolectric.buildActivity(TiebaReplyInformationActivity.class, floor).setup().get();
        ListView floorList = floorScreen.findViewById(R.id.listview);
        // laid out, the list's last row asks for the floor's replies
        floorList.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        floorList.layout(0, 0, 720, 1280);
        AppServer.settle(() -> floorList.getAdapter().getCount() > 3);
        // the floor itself, with its replier's face, then its three replies
        assertEquals(4, floorList.getAdapter().getCount());
        View floorFace = floorList.getChildAt(0).findViewById(R.id.head_imageview);
        assertTrue(Screen.sees(floorFace) && floorFace.getHeight() >= PublicUtils.dip2px(24));

        // a signed-in user answers on the floor, and the answer joins the floor's list
        TiebaTesting.signIn();
        EditText box = floorScreen.findViewById(R.id.reply_bottom_edittext);
        box.setText("我也去过，很漂亮");
        assertTrue(Screen.tap(floorScreen.findViewById(R.id.reply_bottom_submit)));
        AppServer.settle(() -> floorList.getAdapter().getCount() > 4);
        assertEquals("回帖成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, floorList.getAdapter().getCount());
        View sent = Screen.find(floorScreen.getWindow().getDecorView(), "我也去过，很漂亮"); // on the window, under the floor's other replies
        assertTrue(sent != null && Screen.sees(sent));
        String floorReplies = server.answer("{\"Method\":\"PHSocket_GetTieBaReplyToReplyList\",\"Param\":{\"curPage\":1,\"pageSize\":20}}").toString();
        assertTrue(floorReplies, floorReplies.contains("\"Body\":\"回复  花开半夏：我也去过，很漂亮\""));
        // the title bar's back control closes the floor screen
        assertTrue(Screen.tap(floorScreen.findViewById(R.id.btn_back)));
        assertTrue(floorScreen.isFinishing());
    }

    @Test
    public void aSignedInUserLikesThePostAndRepliesToIt() throws Exception {
        TiebaTesting.signIn();
        TiebaInformationActivity activity = open();
        View root = activity.getWindow().getDecorView();
        View zan = root.findViewById(R.id.zan_bdg);
        long t = SystemClock.uptimeMillis();
        zan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        zan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppServer.settle(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.shows(root, "等4人赞过"));

        // an empty reply is refused with the screen's message
        View send = root.findViewById(R.id.reply_bottom_submit);
        send.performClick();
        assertEquals("请说点什么吧~", ShadowToast.getTextOfLatestToast());

        EditText box = root.findViewById(R.id.reply_bottom_edittext);
        box.setText("周末一起去湿地公园");
        send.performClick();
        AppServer.settle(() -> "回帖成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("回帖成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", box.getText().toString());
        // the post's reply list now starts with what was sent
        String replies = server.answer("{\"Method\":\"PHSocket_GetTieBaReplyList\",\"Param\":{\"tID\":5001,\"curPage\":1,\"pageSize\":20}}").toString();
        assertTrue(replies, replies.contains("\"Body\":\"周末一起去湿地公园\",\"Ding\":\"0\",\"UserName\":\"ccoo_test\""));
        // and another post's list leaves it out
        String other = server.answer("{\"Method\":\"PHSocket_GetTieBaReplyList\",\"Param\":{\"tID\":5002,\"curPage\":1,\"pageSize\":20}}").toString();
        assertFalse(other, other.contains("周末一起去湿地公园"));
    }

    @Test
    public void aReplyToAPostWithAllItsRepliesShownJoinsTheList() throws Exception {
        TiebaTesting.signIn();
        int id = postOwn("谁知道附近哪里修自行车");
        try {
            TiebaInformationActivity activity = open(id, PublicUtils.getUserName());
            AppServer.settle(() -> Screen.shows(activity, "谁知道附近哪里修自行车") && Screen.shows(activity, "全部回复"));
            assertTrue(Screen.tap(activity.findViewById(R.id.content_hint_tv))); // the reply bar opens its box
            ((EditText) activity.findViewById(R.id.reply_bottom_edittext)).setText("东门菜市场旁边有一家");
            assertTrue(Screen.tap(activity.findViewById(R.id.reply_bottom_submit)));
            AppServer.settle(() -> "回帖成功".equals(ShadowToast.getTextOfLatestToast()));
            // the post's only reply, and the list's end, which asked for a first reply, asks for a second
            assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "东门菜市场旁边有一家"));
            assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "参与回复，抢占板凳~"));
        } finally { // the post goes again, as its delete menu sends
            server.answer(Parameter.createnewsParam("PHSocket_DeleteTopic", new JSONObject().put("topicId", id).put("type", 1)));
        }
    }

    @Test
    public void theEditMenuShowsOnOnesOwnPost() throws Exception {
        TiebaTesting.signIn();
        int id = postOwn("楼下新开了一家书店");
        try {
            TiebaInformationActivity activity = open(id, PublicUtils.getUserName());
            AppServer.settle(() -> Screen.shows(activity.getWindow().getDecorView(), "楼下新开了一家书店"));
            assertTrue(Screen.tap(activity.findViewById(R.id.btn_more))); // the title bar's more button
            Intent panel = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareComActivity.class.getName(), panel.getComponent().getClassName());
            ShareComActivity share = Robolectric.buildActivity(ShareComActivity.class, panel).setup().get();
            // the deal row shows one item at a time: bind each as the row would
            RecyclerView deals = share.findViewById(R.id.rv_deal_item_con);
            boolean edit = false;
            for (int i = 0; i < deals.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder item = deals.getAdapter().createViewHolder(deals, deals.getAdapter().getItemViewType(i));
                deals.getAdapter().bindViewHolder(item, i);
                edit |= Screen.shows(item.itemView, "编辑");
            }
            assertTrue(edit);
        } finally { // the post goes again, as its delete menu sends
            server.answer(Parameter.createnewsParam("PHSocket_DeleteTopic", new JSONObject().put("topicId", id).put("type", 1)));
        }
    }

    @Test
    public void aVoiceRecordedOnThePostIsSentWithTheReply() throws Exception {
        TiebaTesting.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TiebaInformationActivity activity = open();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.audio_iv).performClick();
        AudioView voice = TiebaTesting.find(root, AudioView.class);
        View touch = voice.findViewById(R.id.touch_view);
        long t = SystemClock.uptimeMillis();

        // a tap is too short for a recording
        touch.performLongClick();
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());

        // held for over a second, the recording is kept with its length
        touch.performLongClick();
        AppServer.settle(() -> voice.getmTime() > 1.2f);
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(Screen.texts(voice).toString(), Screen.shows(voice, "1''"));
        // (the microphone's sound, which the recorder stand-in does not write)
        Files.write(Paths.get(voice.getRecorder().getFilePath()), new byte[] {35, 33, 65, 77, 82, 10});

        // sending uploads the voice first, then the reply carries its address
        ((EditText) root.findViewById(R.id.reply_bottom_edittext)).setText("听听这段");
        root.findViewById(R.id.reply_bottom_submit).performClick();
        AppServer.settle(() -> "回帖成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("回帖成功", ShadowToast.getTextOfLatestToast());
        String replies = server.answer("{\"Method\":\"PHSocket_GetTieBaReplyList\",\"Param\":{\"tID\":5001,\"curPage\":1,\"pageSize\":20}}").toString();
        assertTrue(replies, replies.contains("\"Body\":\"听听这段\"") && replies.contains("\"Audio\":\"http"));
    }

    @Test
    public void aBodyWithALineBreakBeforeItsPictureKeepsItsLastCharacter() throws Exception {
        TiebaTesting.signIn();
        int id = postOwn("晚霞落在河面上\n[img]");
        try {
            TiebaInformationActivity activity = open(id, PublicUtils.getUserName());
            AppServer.settle(() -> Screen.shows(activity, "晚霞落在河面") && Screen.shows(activity, "全部回复"));
            assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "晚霞落在河面上"));
        } finally { // the post goes again, as its delete menu sends
            server.answer(Parameter.createnewsParam("PHSocket_DeleteTopic", new JSONObject().put("topicId", id).put("type", 1)));
        }
    }

    /** A post of the signed-in user's, kept by the stand-in as the publish screen sends it; its ID. */
    private static int postOwn(String content) throws Exception {
        JSONObject post = new JSONObject().put("uID", PublicUtils.getUserID()).put("userName", PublicUtils.getUserName()).put("content", content)
                .put("gambitID", 0); // as the publish screen sends it
        return new JSONObject(server.answer(Parameter.createnewsParam("PHSocket_SetTieBaAdd", post)).toString()).getJSONObject("ServerInfo").getInt("ID");
    }

    /** The post page, as a list row opens a post (ID, pos, fuserName). */
    private static TiebaInformationActivity open(int id, String fuserName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiebaInformationActivity.class)
                .putExtra("ID", id).putExtra("pos", 0).putExtra("fuserName", fuserName);
        return Robolectric.buildActivity(TiebaInformationActivity.class, intent).setup().get();
    }
}
