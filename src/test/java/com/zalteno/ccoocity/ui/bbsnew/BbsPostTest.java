/*
 * Tests the thread-posting form (BbsFatieActicity) in Robolectric against a server that is started
 * once for the class, with a test user signed in before each test. Every test gets the form from
 * open(), which launches it with a board id, board name and isWenShi flag, dismisses the first-use
 * guide, then fills the title and body and taps submit. The first test checks the five-character
 * body rule. It then finds the accepted post in the local publish queue (PublishDBModel),
 * publishes it through AppServer, and reads it back from the server's topic list for the board.
 * The other tests cover a mention of a friend picked from the picker, and the message shown when
 * no board is chosen.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.bbs.BbsScreens;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;
import com.zalteno.ccoocity.ui.tieba.act.TiebaAiteActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaFriendInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a thread from a board, as the board's post button opens the form, through to the board's list on the server. */
@RunWith(RobolectricTestRunner.class)
public class BbsPostTest {

    /**
     * Set once in startServer and shared by every test. Only the first test reads it, to ask for
     * the board's topic list.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @Before
    public void setUp() throws Exception {
        SignedIn.asTestUser();
    }

    /**
     * Builds the form the way the board's post button launches it and returns the running
     * activity. The guide overlay is tapped away first so that later taps reach the form's own
     * views.
     */
    private static BbsFatieActicity open(String boardId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsFatieActicity.class);
        intent.putExtra("id", boardId);
        intent.putExtra("name", "城市杂谈");
        intent.putExtra("isWenShi", false);
        ActivityController<BbsFatieActicity> controller = Robolectric.buildActivity(BbsFatieActicity.class, intent).setup();
        Screen.tapAway(controller.get().findViewById(R.id.guide_relay)); // the first-use guide
        return controller.get();
    }

    @Test
    public void postIsCheckedSentAndShownInTheBoard() throws Exception {
        BbsFatieActicity form = open("12");
        EditText title = form.findViewById(R.id.title);
        EditText body = form.findViewById(R.id.edit);
        assertTrue(Screen.tap(title));
        title.setText("南湖边新开了一家书店");
        assertTrue(Screen.tap(body));
        body.setText("书店");
        assertTrue(Screen.tap(form.findViewById(R.id.submit_tv)));
        // The body "书店" has 2 characters, fewer than the 5 the message asks for. Submit is refused
        // with this toast and the form stays open, so the same form is reused below.
        assertEquals("内容不少于5字~", BbsScreens.toast());

        body.setText("南湖边新开了一家书店，周末有读书会，欢迎大家去坐坐");
        assertTrue(Screen.tap(form.findViewById(R.id.submit_tv)));
        // AppServer.settle gets the same condition that the next assertion checks: a body long
        // enough to pass makes the form finish.
        AppServer.settle(() -> form.isFinishing());
        assertTrue(form.isFinishing());

        // the form hands the post to the publishing service, which sends it to the board
        String article = null;
        // Finds the queued post by its title text. If several match, the file id of the last one
        // is kept; if none match, article stays null.
        for (PublishDBModel model : PublishDBModel.getPublishAll()) {
            if (model.getArticleJson().contains("南湖边新开了一家书店")) {
                article = model.getArticleFileId();
            }
        }
        AppServer.publish(article, 0);
        // Asks for page 1 of board 12, the same id the form was opened with, and expects the new
        // post's body among the topics. The reply is also the failure message.
        String board = server.answer("{\"Method\":\"PHSocket_GetBBSTopicList\",\"Param\":{\"boardID\":12,\"curPage\":1}}").toString();
        assertTrue(board, board.contains("南湖边新开了一家书店，周末有读书会"));
    }

    @Test
    public void postMentioningAFriendWhoseNameHasABracketIsSent() throws Exception {
        BbsFatieActicity form = open("12");
        assertTrue(Screen.tap(form.findViewById(R.id.reply_aite_imageview)));
        // The mention button starts the friend picker. Its Intent is kept so the picker's answer
        // can be delivered against it.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(TiebaAiteActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<TiebaFriendInfo> friends = new ArrayList<>();
        // The friend's display name ends in ":)", and the body below mentions exactly that name.
        friends.add(new TiebaFriendInfo("1", "xiaowang", "小王:)", "", "1", "1", "20", ""));
        Intent picked = new Intent();
        picked.putExtra("data", friends);
        // Hands back the picked friends under "data" with result code 100, as the picker would.
        shadowOf(form).receiveResult(picker, 100, picked);

        ((EditText) form.findViewById(R.id.title)).setText("周末一起去湿地公园");
        ((EditText) form.findViewById(R.id.edit)).setText("@小王:) 周末一起去湿地公园看鸟吧");
        assertTrue(Screen.tap(form.findViewById(R.id.submit_tv)));
        AppServer.settle(() -> form.isFinishing());
        assertTrue(form.isFinishing());
    }

    @Test
    public void postWithoutBoardGetsItsMessage() {
        // With board id "0" and a body long enough to pass the length check, submit is still
        // refused, this time with the message asking for a board.
        BbsFatieActicity form = open("0");
        ((EditText) form.findViewById(R.id.edit)).setText("南湖边新开了一家书店，周末有读书会");
        assertTrue(Screen.tap(form.findViewById(R.id.submit_tv)));
        assertEquals("请选择发布版块~", BbsScreens.toast());
    }
}
