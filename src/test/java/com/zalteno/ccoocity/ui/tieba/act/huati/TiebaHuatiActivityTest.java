package com.zalteno.ccoocity.ui.tieba.act.huati;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A topic's page, as the square's topic strip opens it: its head over a pager whose list shows the topic's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TiebaHuatiActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void topicShowsItsHeadAndPosts() throws Exception {
        Screen.startFresco();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiebaHuatiActivity.class)
                .putExtra("ID", 302).putExtra("URL", "").putExtra("TITLE", "洛阳美食");
        Activity topic = Robolectric.buildActivity(TiebaHuatiActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(topic, "分享一道家常菜做法"));

        // the head of the topic asked for (not the first topic's)
        assertTrue(Screen.texts(topic).toString(), Screen.shows(topic, "#洛阳美食#"));
        assertTrue(Screen.texts(topic).toString(), Screen.shows(topic, "参与 2993"));
        assertFalse(Screen.texts(topic).toString(), Screen.shows(topic, "#晒晒洛阳#"));
        assertTrue(Screen.texts(topic).toString(), Screen.shows(topic, "分享一道家常菜做法"));
        // the post's row: the poster's face sized beside the name, and its 赞 control
        View row = Screen.find(topic.getWindow().getDecorView(), "分享一道家常菜做法");
        while (row.findViewById(R.id.head_imageview) == null) {
            row = (View) row.getParent();
        }
        View face = row.findViewById(R.id.head_imageview);
        assertTrue(Screen.sees(face) && face.getHeight() >= PublicUtils.dip2px(30));
        assertTrue(row.findViewById(R.id.zan_layout).getHeight() > 0);
    }
}
