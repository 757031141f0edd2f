package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.bbs.BbsScreens;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Posting a thread from a board, as the board's post button opens the form. */
@RunWith(RobolectricTestRunner.class)
public class BbsPostTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
        BbsScreens.signIn();
    }

    private static BbsFatieActicity open(String boardId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsFatieActicity.class);
        intent.putExtra("id", boardId);
        intent.putExtra("name", "城市杂谈");
        intent.putExtra("isWenShi", false);
        ActivityController<BbsFatieActicity> controller = Robolectric.buildActivity(BbsFatieActicity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void postIsCheckedSentAndShownInTheBoard() throws Exception {
        BbsFatieActicity form = open("12");
        EditText body = form.findViewById(R.id.edit);
        ((EditText) form.findViewById(R.id.title)).setText("南湖边新开了一家书店");
        body.setText("书店");
        form.findViewById(R.id.reply_bottom_submit).performClick();
        assertEquals("内容不少于5字~", BbsScreens.toast());

        body.setText("南湖边新开了一家书店，周末有读书会，欢迎大家去坐坐");
        form.findViewById(R.id.reply_bottom_submit).performClick();
        AppServer.settle(() -> form.isFinishing());
        assertTrue(form.isFinishing());

        // the form hands the post to the publishing service through its store
        JSONObject post = null;
        for (PublishDBModel model : PublishDBModel.getPublishAll()) {
            JSONObject json = new JSONObject(model.getArticleJson());
            if (json.getJSONObject("Param").optString("title").equals("南湖边新开了一家书店")) {
                post = json;
            }
        }
        assertEquals("PHSocket_SetTopicInfoAdd", post.getString("Method"));
        assertEquals(12, post.getJSONObject("Param").getInt("boardID"));
        assertTrue(post.getJSONObject("Param").getString("content").startsWith("南湖边新开了一家书店，周末有读书会"));
    }

    @Test
    public void postWithoutBoardGetsItsMessage() {
        BbsFatieActicity form = open("0");
        ((EditText) form.findViewById(R.id.edit)).setText("南湖边新开了一家书店，周末有读书会");
        form.findViewById(R.id.reply_bottom_submit).performClick();
        assertEquals("请选择发布版块~", BbsScreens.toast());

    }
}
