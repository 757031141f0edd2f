package com.zalteno.ccoocity.ui.im;

import android.content.Intent;
import android.widget.EditText;

import com.tencent.imsdk.v2.V2TIMManager;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** One-to-one chat: the history from the server, a text sent through the IM replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void showsHistoryAndSendsText() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("toUserId", 1002);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "周末一起去龙门石窟吗？"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "好的，周六早上八点洛阳站见"));

        ((EditText) activity.findViewById(R.id.input)).setText("我带上相机");
        activity.findViewById(R.id.btn_send).performClick();
        AppServer.settle(() -> Screen.shows(activity, "我带上相机"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "我带上相机"));
    }

    @Test
    public void showsAMessageFromThePeer() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("toUserId", 1002);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "周末一起去龙门石窟吗？"));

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
}
