package com.zalteno.ccoocity.ui.im;

import android.content.Intent;
import android.widget.EditText;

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
}
