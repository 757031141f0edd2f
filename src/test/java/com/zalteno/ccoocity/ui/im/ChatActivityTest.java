/*
 * Runs ChatActivity against the test server and the IM replacement, signed in as the test user.
 * Most tests go through open, which signs in, opens a chat with a given peer, waits for a known
 * message and moves past the tap guard. Each test then sends text, voice, a sticker, an image or a
 * location, or pulls older pages, and checks the RecyclerView's rows or the messages kept on the
 * device. A peer's message is simulated by logging the IM manager in as 1002, sending, and logging
 * back in as 1001. Tests that do this therefore end logged in as 1001.
 */
package com.zalteno.ccoocity.ui.im;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.db.ChatMsgModel;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.im.activity.ImBaiduMapActivity;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one chat: the history from the server, oldest first when reopened, its older pages pulled in; a text row fitting its bubble; text, voice, an image, a sticker and a location sent through the IM replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void showsHistoryAndSendsText() throws Exception {
        ChatActivity activity = open();
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "好的，周六早上八点洛阳站见"));
        // a text message's row is as tall as its bubble, shows no other kind's views, and lies inside the list
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // density converts dp to pixels, so at a density of 3 the 160dp bound is 480px.
        float dp = activity.getResources().getDisplayMetrics().density;
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row stretched by the views of another message kind would exceed the 160dp bound
            // and fail here; the message gives the row's pixel height.
            assertTrue("row " + i + " is " + row.getHeight() + "px", row.getHeight() < 160 * dp);
            assertTrue(row.findViewById(R.id.textTv).isShown());
            assertFalse(row.findViewById(R.id.shareTitltTv).isShown());
            assertFalse(row.findViewById(R.id.positionNameTv).isShown());
            // Each row must lie between 0 and the list's height, so no row is laid out outside the
            // list.
            assertTrue(row.getTop() >= 0 && row.getBottom() <= list.getHeight());
        }

        ((EditText) activity.findViewById(R.id.input)).setText("我带上相机");
        activity.findViewById(R.id.btn_send).performClick();
        // Waits until the sent text shows before the order check reads the screen.
        AppServer.settle(() -> Screen.shows(activity, "我带上相机"));
        // the sent text shows under the message it answers, as a chat shows them
        String shown = Screen.texts(activity).toString();
        // The check relies on Screen.texts listing texts in the order they appear on screen, so a
        // smaller index means higher up.
        assertTrue(shown, shown.contains("好的，周六早上八点洛阳站见") && shown.indexOf("好的，周六早上八点洛阳站见") < shown.indexOf("我带上相机"));
    }

    @Test
    public void sendsALocationPickedOnTheMap() throws Exception {
        // The address set here is the text the sent location must show below; the finally clears
        // it so later tests in the same JVM do not see it.
        System.setProperty("ccoo.location.address", "河南省洛阳市洛龙区开元大道");
        try {
            ChatActivity activity = open();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            activity.findViewById(R.id.btn_location).performClick();
            // The map is started for a result, so the test waits for that pending intent and then
            // runs the map screen itself.
            AppServer.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(ImBaiduMapActivity.class.getName(), started.intent.getComponent().getClassName());

            // The map screen is built from the same intent as a separate activity; its result is
            // handed back by receiveResult below, as the system would deliver it.
            ImBaiduMapActivity map = Robolectric.buildActivity(ImBaiduMapActivity.class, started.intent).setup().get();
            // The condition never holds, so settle runs for as long as it allows before the test
            // goes on, letting the map's pending work finish before its texts are checked.
            AppServer.settle(() -> false);
            assertTrue(Screen.texts(map).toString(), Screen.shows(map, "位置信息") && Screen.shows(map, "返回"));
            assertTrue(Screen.click(map, "发送"));
            assertTrue(map.isFinishing());
            // receiveResult delivers the map's result code and intent to ChatActivity for the
            // intent it started.
            shadowOf(activity).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            // Waits for part of the address, then asserts the whole address below.
            AppServer.settle(() -> Screen.shows(activity, "开元大道"));
            assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "河南省洛阳市洛龙区开元大道"));
        } finally {
            System.clearProperty("ccoo.location.address");
        }
    }

    @Test
    public void sendsVoiceAndASticker() throws Exception {
        ChatActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // before holds the existing row count, so the checks below need no fixed history size.
        int before = list.getAdapter().getItemCount();
        activity.startSendVoice();
        long at = System.currentTimeMillis();
        // The recording is held for more than 1.1 seconds, so it lasts at least one whole second
        // and shows as 1''.
        AppServer.settle(() -> System.currentTimeMillis() - at > 1100);
        activity.endSendVoice();
        AppServer.settle(() -> Screen.shows(activity, "1''"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "1''"));

        activity.selectBigFace("ali_001.png", "ali", "http://127.0.0.1/ali_001.png");
        // Two more rows are expected: one for the voice message and one for the sticker.
        AppServer.settle(() -> list.getAdapter().getItemCount() == before + 2);
        assertEquals(before + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void sendsAnImageFromThePicker() throws Exception {
        ChatActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        int before = list.getAdapter().getItemCount();
        activity.findViewById(R.id.btn_image).performClick();
        assertEquals(TukuDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        File photo = File.createTempFile("longmen", ".jpg"); // what the picker hands back, as TukuDetailActivity posts it
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        MutiMediaUploadView.MutiMediaEntity picked = new MutiMediaUploadView.MutiMediaEntity();
        picked.setPath(photo.getPath());
        // ChatActivity takes the list posted on the EventBus as the picked pictures, and the
        // single entry must add exactly one row.
        EventBus.getDefault().post(new ArrayList<>(Collections.singletonList(picked)));
        AppServer.settle(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(before + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aReopenedChatListsItsMessagesOldestFirst() throws Exception {
        ChatActivity activity = open();
        for (String text : new String[]{"我带上相机", "顺便带点水"}) {
            ((EditText) activity.findViewById(R.id.input)).setText(text);
            activity.findViewById(R.id.btn_send).performClick();
            long at = System.currentTimeMillis(); // the server keeps it, a second or so after the last one
            AppServer.settle(() -> System.currentTimeMillis() - at > 1100);
        }
        // Finishing the first activity makes the second open build a new ChatActivity from the
        // kept history.
        activity.finish();

        ChatActivity again = open(); // as its row in the messages opens it again, from the history kept on the device
        AppServer.settle(() -> Screen.shows(again, "顺便带点水"));
        String shown = Screen.texts(again).toString();
        // Compares positions in the shown texts, so each message must appear after the one sent
        // before it, oldest first.
        assertTrue(shown, shown.indexOf("周末一起去龙门石窟吗？") < shown.indexOf("好的，周六早上八点洛阳站见")
                && shown.indexOf("好的，周六早上八点洛阳站见") < shown.indexOf("我带上相机")
                && shown.indexOf("我带上相机") < shown.indexOf("顺便带点水"));
    }

    @Test
    public void pullingDownBringsOlderPagesToTheFirstMessage() throws Exception {
        // From the first 10 messages, two pulls bring the count to 20 and then 25. The loop allows
        // up to four pulls and stops as soon as all 25 are in.
        ChatActivity activity = open(2001, "房子还在出租吗"); // 25 messages, 10 a page
        SwipeRefreshLayout pull = activity.findViewById(R.id.swipeRefreshLayout);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // what the layout calls once a pull at the top is let go and its spinner has turned (an animation that needs real frames)
        SwipeRefreshLayout.OnRefreshListener pulled = ReflectionHelpers.getField(pull, "mListener");
        for (int i = 0; i < 4 && list.getAdapter().getItemCount() < 25; i++) {
            int before = list.getAdapter().getItemCount();
            pulled.onRefresh();
            // Each pull waits until the count grows, so the next pull starts from the new oldest
            // message.
            AppServer.settle(() -> list.getAdapter().getItemCount() > before);
        }
        // Scrolling to position 0 lays out the first message so it can be found among the shown
        // texts.
        list.scrollToPosition(0);
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "你好，看到你发的租房信息了"));
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingDownBringsTheOlderMessagesOfTheOldestShownSecond() throws Exception {
        ChatActivity activity = open(2002, "同一秒的第12条"); // 12 messages of one second, 10 a page
        SwipeRefreshLayout pull = activity.findViewById(R.id.swipeRefreshLayout);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        SwipeRefreshLayout.OnRefreshListener pulled = ReflectionHelpers.getField(pull, "mListener");
        pulled.onRefresh();
        // Waits until the list holds more than the first page's 10 rows.
        AppServer.settle(() -> list.getAdapter().getItemCount() > 10);
        // every message of that second that the device holds shows, not only the first page's
        long held = ChatMsgModel.getUserIdDatas().stream().filter(m -> m.getToUserId() == 2002).count();
        assertTrue(held + " held", held > 10);
        assertEquals(held, list.getAdapter().getItemCount());
    }

    @Test
    public void aTextSentWhileThePeerIsAwayReachesThemWhenTheyLogIn() throws Exception {
        ChatActivity activity = open();
        ((EditText) activity.findViewById(R.id.input)).setText("明早七点出发");
        activity.findViewById(R.id.btn_send).performClick();
        AppServer.settle(() -> Screen.shows(activity, "明早七点出发"));

        // 1002 is not logged in as it is sent: the IM replacement hands it over when they log in
        List<String> received = new ArrayList<>();
        // Collects the text of each incoming text message; messages with no text element are
        // skipped.
        V2TIMAdvancedMsgListener peer = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (msg.getTextElem() != null) {
                    received.add(msg.getTextElem().getText());
                }
            }
        };
        // The listener is registered before logging in as 1002, so the held message is caught as
        // it is handed over.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(peer);
        V2TIMManager.getInstance().login("1002", "sig", null);
        AppServer.settle(() -> received.contains("明早七点出发"));
        // Removing the listener and logging back in as 1001 restores the state the other tests
        // expect.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(peer);
        V2TIMManager.getInstance().login("1001", "sig", null);
        assertTrue(received.toString(), received.contains("明早七点出发"));
    }

    @Test
    public void theAddButtonOpensTheMorePanelAgainAfterTheQuickPhrases() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("toUserId", 1002).putExtra("from", 5);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "周末一起去龙门石窟吗？"));
        activity.findViewById(R.id.btn_add).performClick();
        // After btn_add opens the more panel, btn_rcyy must show rcyyLl in its place and hide the
        // panel.
        activity.findViewById(R.id.btn_rcyy).performClick();
        AppServer.settle(() -> activity.findViewById(R.id.rcyyLl).isShown());
        assertFalse(activity.findViewById(R.id.morePanel).isShown());

        // A second press of btn_add must bring the more panel back rather than leave it hidden.
        activity.findViewById(R.id.btn_add).performClick();
        assertTrue(activity.findViewById(R.id.morePanel).isShown());
    }

    private static ChatActivity open() throws Exception {
        // The default chat is with 1002, recognised by its first history message.
        return open(1002, "周末一起去龙门石窟吗？");
    }

    private static ChatActivity open(int toUserId, String shown) throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("toUserId", toUserId);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Waiting for the given text means the history has loaded before the test acts.
        AppServer.settle(() -> Screen.shows(activity, shown));
        Screen.pastTapGuard(); // the sign-in's tap may be under half a second before: the first send would be dropped as a double tap
        return activity;
    }

    @Test
    public void showsAMessageFromThePeer() throws Exception {
        ChatActivity activity = open();

        // The peer writes from this device: the IM replacement keeps the message until 1001 is
        // logged in again and then hands it to the app's listeners.
        V2TIMManager im = V2TIMManager.getInstance();
        im.login("1002", "sig", null);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("我已经到洛阳站了"),
                "1001", null, 0, false, null, null);
        im.login("1001", "sig", null);
        AppServer.settle(() -> Screen.shows(activity, "我已经到洛阳站了"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "我已经到洛阳站了"));
    }

    @Test
    public void aMessageFromThePeerIsKeptOnThePhone() throws Exception {
        ChatActivity activity = open();
        V2TIMManager im = V2TIMManager.getInstance();
        im.login("1002", "sig", null);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("出站口见"),
                "1001", null, 0, false, null, null);
        im.login("1001", "sig", null);
        AppServer.settle(() -> Screen.shows(activity, "出站口见"));
        // The list kept for 1002 must not be empty, and the JSON of its first entry must hold the
        // peer's text.
        List<ChatMsgModel> kept = ChatMsgModel.getUserDataModels(0, 1002);
        assertTrue(kept.toString(), !kept.isEmpty() && kept.get(0).getJson().contains("出站口见"));
    }
}
