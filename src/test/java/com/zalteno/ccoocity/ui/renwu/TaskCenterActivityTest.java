package com.zalteno.ccoocity.ui.renwu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.ShownText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre: the server's tasks with their rewards, and the count of tasks waiting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskCenterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        ShownText.startFresco();
    }

    @Test
    public void taskCenterShowsTheServersTasks() throws Exception {
        Activity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> ShownText.shows(decor, "每日签到"));

        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "每日签到"));
        assertTrue(ShownText.texts(decor), ShownText.shows(decor, "发表一篇帖子"));
        assertEquals("3", ((TextView) activity.findViewById(R.id.num_text1)).getText().toString());
        // a full first page (20 of the 25 tasks) leaves more to load
        assertFalse(ShownText.texts(decor), ShownText.shows(decor, "观看视频"));
    }

    @Test
    public void aTappedTaskOpensItsDetails() throws Exception {
        Activity center = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(center, "发表一篇帖子"));
        assertTrue(Screen.click(center, "发表一篇帖子"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(info, "发表一篇帖子"));
        assertTrue(Screen.texts(info).toString(), Screen.shows(info, "发表一篇帖子"));
    }
}
