/*
 * Robolectric tests of the floating publish notice drawn over the forum feed. Before each test the
 * feed screen is opened signed in, its guide is dismissed, and the phone's running task list is
 * set with the feed on top. FloatingViewManager then adds its panel and shows the first, sending
 * state. Tests call showSuccess or showError on the same manager and check the card's layout, its
 * text, and the intent its link starts. After each test the panel is removed and PublishUtils'
 * shared picture queue is cleared, so no state carries into the next test.
 */
package com.zalteno.ccoocity.ui.publishserver.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;
import com.zalteno.ccoocity.ui.my.page.PageActivity;
import com.zalteno.ccoocity.ui.publishserver.PublishUtils;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.zalteno.ccoocity.ui.Screen.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish notice over the feed, as PublishMuliService reports a publish through FloatingViewManager: its card, and where its link leads. */
@RunWith(RobolectricTestRunner.class)
public class PFloatingViewNewTest {

    /**
     * Set before each test and read by every test. The panel's views are looked up through it.
     */
    private FragmentActivity feed;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void openFeed() throws Exception {
        TiebaTesting.startLikeSplash();
        TiebaTesting.signIn();
        feed = Robolectric.buildActivity(MainAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        // Taps the feed's guide overlay away so it does not sit over the notice.
        Screen.tapAway(feed.findViewById(R.id.guide_relay));
        // the phone's running task, the feed on top, which the notice asks for on a failure
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = feed.getComponentName();
        // A single running task with the feed as top activity, which the notice reads when it
        // shows a failure.
        shadowOf((ActivityManager) feed.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The manager is a singleton, so the panel added here is the one every test then changes.
        FloatingViewManager.get().add().first();
        // The panel counts as showing once the sending image is visible.
        AppServer.settle(() -> Screen.sees(feed.findViewById(R.id.iv_publish_send_image))); // sending
    }

    @After
    public void removePanel() {
        // Removing the panel and clearing the shared queue keeps one test's notice or pictures out
        // of the next test.
        FloatingViewManager.get().remove();
        PublishUtils.mPublishImageList.clear();
    }

    @Test
    public void aPublishedPostsNoticeReadsOnOneCardAndItsDetailOpensThePost() throws Exception {
        // while it sends, the post's picture under its cover on the card
        for (int id : new int[] {R.id.iv_publish_img_icon, R.id.iv_publish_img_icon_mark}) {
            // The picture and its cover are both visible and both lie inside the card's bounds.
            assertTrue(Screen.sees(feed.findViewById(id)) && box(feed.findViewById(R.id.ll_publish_part)).contains(box(feed.findViewById(id))));
        }
        // The fourth argument, "5001", comes back below as the int extra "ID" with the value 5001
        // on the post screen's intent.
        FloatingViewManager.get().showSuccess("发布成功", "", "502", "5001", 2);
        TextView detail = feed.findViewById(R.id.tv_publish_see_detail);
        AppServer.settle(() -> Screen.sees(detail));
        // the success mark, then the title and 查看详情 beside it, each on one line, all on the card inside the window
        Rect card = box(feed.findViewById(R.id.ll_publish_part));
        Rect mark = box(feed.findViewById(R.id.iv_publish_success_image));
        TextView title = feed.findViewById(R.id.tv_publish_state_title);
        assertEquals("发布成功", title.getText().toString());
        for (TextView text : Arrays.asList(title, detail)) {
            assertEquals(1, text.getLineCount());
            // Each text starts at or right of the success mark's right edge and stays within the
            // card.
            assertTrue(mark.right <= box(text).left && card.contains(box(text)));
        }
        // The title ends at or above the top of the detail link, so the two stack vertically.
        assertTrue(box(title).bottom <= box(detail).top);
        // The card fits inside the 720×1280 window.
        assertTrue(card.contains(mark) && new Rect(0, 0, 720, 1280).contains(card));

        assertTrue(Screen.click(feed, "查看详情"));
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(TiebaInformationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5001, opened.getIntExtra("ID", 0));
    }

    @Test
    public void aFailedPublishNoticeOpensTheUsersPostsToTryAgain() throws Exception {
        // The failure state carries a title and a reason, and the card shows the reason text.
        FloatingViewManager.get().showError("发布失败", "网络连接异常");
        AppServer.settle(() -> Screen.shows(feed, "立即查看"));
        assertTrue(Screen.shows(feed, "网络连接异常"));
        assertTrue(Screen.sees(feed.findViewById(R.id.iv_publish_error_image)));

        assertTrue(Screen.click(feed, "立即查看"));
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), opened.getComponent().getClassName());
        // The user's page screen is opened with TYPE set to "ERROR".
        assertEquals("ERROR", opened.getStringExtra("TYPE"));
    }

    @Test
    public void aPublishedPostWithPicturesDropsItsQueuedPictures() {
        // Entries carry a publish id before "--": two belong to 501 and one to 777.
        PublishUtils.mPublishImageList.addAll(Arrays.asList("501--/a.jpg", "501--/b.jpg", "777--/c.jpg"));

        FloatingViewManager.get().showSuccess("发布成功", "", "501", "3", 1);

        // Of the three queued entries only 777's remains, because the success for 501 dropped both
        // of 501's.
        assertEquals(Collections.singletonList("777--/c.jpg"), PublishUtils.mPublishImageList);
    }
}
