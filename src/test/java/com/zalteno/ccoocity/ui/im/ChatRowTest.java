package com.zalteno.ccoocity.ui.im;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat rows: a text message's row is as tall as its bubble, shows no other kind's views, and lies inside the list. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void textRowsFitTheirContent() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("toUserId", 1002);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "好的，周六早上八点洛阳站见"));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        float dp = activity.getResources().getDisplayMetrics().density;
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue("row " + i + " is " + row.getHeight() + "px", row.getHeight() < 160 * dp);
            assertTrue(row.findViewById(R.id.textTv).isShown());
            assertFalse(row.findViewById(R.id.shareTitltTv).isShown());
            assertFalse(row.findViewById(R.id.positionNameTv).isShown());
            assertTrue(row.getTop() >= 0 && row.getBottom() <= list.getHeight());
        }
    }
}
