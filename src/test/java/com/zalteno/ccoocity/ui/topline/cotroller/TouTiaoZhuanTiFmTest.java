/*
 * A Robolectric test that opens ZhuantiActivity for topic 3, whose banner has no SpecialInfo
 * block, and checks that the topic's articles still appear.
 */
package com.zalteno.ccoocity.ui.topline.cotroller;

import android.content.Intent;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.news.citynews.zhuanti.ZhuantiActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The article list of a special topic (link 25,2), the fragment ZhuantiActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoZhuanTiFmTest {

    /**
     * Runs once, before any test of the class, so the activity's requests are answered.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void agreed() {
        // Screen.startFresco runs before each test, ahead of building the activity.
        Screen.startFresco();
    }

    @Test
    public void topicWithoutTopicInfoShowsItsArticles() throws Exception {
        // topic 3's banner carries no SpecialInfo block (no forum, no people)
        ZhuantiActivity special = Robolectric.buildActivity(ZhuantiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuantiActivity.class).putExtra("id", 3)).setup().get();
        // Waiting for an article's title means the list was loaded and drawn even though the topic
        // lacks its info block; the assertion then repeats the check with the screen's texts as
        // its message.
        AppServer.settle(() -> Screen.shows(special, "老街区雨污分流工程完工"));
        assertTrue(Screen.texts(special).toString(), Screen.shows(special, "老街区雨污分流工程完工"));
    }
}
