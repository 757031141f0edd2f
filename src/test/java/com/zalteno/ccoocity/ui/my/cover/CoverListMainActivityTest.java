package com.zalteno.ccoocity.ui.my.cover;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Covers: the tabs the server configures for the cover pages; the replies under a reply. */
@RunWith(RobolectricTestRunner.class)
public class CoverListMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void showsTheConfiguredTabs() throws Exception {
        SignedIn.asTestUser();
        CoverListMainActivity activity = Robolectric.buildActivity(CoverListMainActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "封面女郎"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("最强亲友团") && shown.contains("封面女郎") && shown.contains("新人秀"));
    }

    @Test
    public void repliesToAReplyOfACover() throws Exception {
        SignedIn.asTestUser();
        CoverBean floor = new CoverBean();
        floor.setId("9501");
        floor.setUserID("1002");
        floor.setNick("同城小明");
        floor.setContent("这张照片在哪里拍的？");
        floor.setLastTime("2026-12-15 09:00");
        floor.setReplyCount("1");
        CoverBean answer = new CoverBean();
        answer.setId("9502");
        answer.setUserID("2001");
        answer.setNick("老街坊");
        answer.setContent("应该是洛邑古城");
        answer.setLastTime("2026-12-15 09:30");
        floor.getList().add(answer);
        Bundle bundle = new Bundle(); // as the show detail page opens a floor's replies
        bundle.putSerializable("bean", floor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverDiscussInfoActivity.class);
        intent.putExtra("coverId", 9300);
        intent.putExtra("louId", "1002");
        intent.putExtras(bundle);
        CoverDiscussInfoActivity activity = Robolectric.buildActivity(CoverDiscussInfoActivity.class, intent).setup().get();
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "应该是洛邑古城"));

        ((EditText) activity.findViewById(R.id.reply_bottom_edittext)).setText("对，就在东门口");
        activity.findViewById(R.id.reply_bottom_submit).performClick();
        AppServer.settle(() -> Screen.shows(activity, "对，就在东门口"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "对，就在东门口"));
    }
}
