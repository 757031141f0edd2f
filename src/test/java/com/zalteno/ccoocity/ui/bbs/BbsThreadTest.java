package com.zalteno.ccoocity.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A thread as a board's list opens it: body, vote, sign-up, replies, a floor's replies, and replying. */
@RunWith(RobolectricTestRunner.class)
public class BbsThreadTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @Before
    public void setUp() {
        BbsScreens.startImages();
        BbsScreens.signIn();
    }

    private static Activity openThread() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsTieInformation.class);
        intent.putExtra("id", 5001);
        Activity activity = Robolectric.buildActivity(BbsTieInformation.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        AppServer.settle(() -> BbsScreens.text(activity.getWindow().getDecorView(), "湿地公园亲子观鸟活动") != null
                && list.getAdapter() != null && list.getAdapter().getCount() > 10);
        return activity;
    }

    @Test
    public void threadShowsBodyVoteSignUpRepliesAndFloorReplies() throws Exception {
        Activity activity = openThread();
        android.view.View root = activity.getWindow().getDecorView();
        assertNotNull(BbsScreens.text(root, "木栈道"));
        assertNotNull(BbsScreens.text(root, "30人参与投票"));
        assertNotNull(BbsScreens.text(root, "报名截止时间：2026-12-19"));
        ListView list = activity.findViewById(R.id.listview);
        TextView reply = null;
        TextView floorReply = null;
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount() - list.getFooterViewsCount(); row++) {
            android.view.View replyRow = list.getAdapter().getView(row, null, list);
            reply = reply != null ? reply : BbsScreens.text(replyRow, "说得对，我也这么觉得");
            floorReply = floorReply != null ? floorReply : BbsScreens.text(replyRow, "同意楼上");
        }
        assertNotNull(reply);
        floorReply.performClick();
        Intent floor = shadowOf(activity).getNextStartedActivity();
        assertEquals(BbsChildMore.class.getName(), floor.getComponent().getClassName());
        Activity floorScreen = Robolectric.buildActivity(BbsChildMore.class, floor).setup().get();
        AppServer.settle(() -> BbsScreens.text(floorScreen.getWindow().getDecorView(), "下次叫上我") != null);
        assertNotNull(BbsScreens.text(floorScreen.getWindow().getDecorView(), "下次叫上我"));
    }

    @Test
    public void replyIsSentAndKeptForTheThread() throws Exception {
        Activity activity = openThread();
        EditText box = activity.findViewById(R.id.reply_bottom_edittext);
        activity.findViewById(R.id.reply_bottom_submit).performClick();
        assertEquals("内容不能为空~", BbsScreens.toast());

        box.setText("周六上午去，带上望远镜");
        activity.findViewById(R.id.reply_bottom_submit).performClick();
        AppServer.settle(() -> "回帖成功".equals(BbsScreens.toast()) || box.getText().length() == 0);
        assertEquals("", box.getText().toString());

        JSONObject list = new JSONObject();
        list.put("topicID", 5001);
        list.put("curPage", 1);
        list.put("pageSize", 20);
        JSONObject first = new JSONObject(server.answer(Parameter.createnewsParam("PHSocket_GetBBSReplyList", list)).toString())
                .getJSONArray("ServerInfo").getJSONObject(0);
        assertEquals("周六上午去，带上望远镜", first.getString("ReplyMemo"));
        assertTrue(first.getString("ReplyID").length() > 0);
    }

    @Test
    public void signUpChecksItsFieldsAndIsSent() throws Exception {
        Activity thread = openThread();
        thread.findViewById(R.id.huodong_submit).performClick();
        Intent intent = shadowOf(thread).getNextStartedActivity();
        assertEquals(BbsHuodongBmActivity.class.getName(), intent.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(BbsHuodongBmActivity.class, intent).setup().get();

        form.findViewById(R.id.submit).performClick();
        assertEquals("请填写姓名", BbsScreens.toast());
        ((EditText) form.findViewById(R.id.name)).setText("王小满");
        ((EditText) form.findViewById(R.id.tel)).setText("12345");
        form.findViewById(R.id.submit).performClick();
        assertEquals("请填写正确手机号", BbsScreens.toast());

        ((EditText) form.findViewById(R.id.tel)).setText("13800000001");
        form.findViewById(R.id.submit).performClick();
        AppServer.settle(() -> "报名成功~".equals(BbsScreens.toast()));
        assertEquals("报名成功~", BbsScreens.toast());
    }
}
