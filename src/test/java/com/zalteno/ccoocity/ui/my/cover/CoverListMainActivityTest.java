/*
 * Checks the cover pages. The show tab on the main screen lists cover sections, each of which
 * starts a list activity, and the cover list shows the tabs the server configures. The discussion
 * page for one reply floor is built from a CoverBean passed as a serializable extra; its layout,
 * the level tag's contrast and posting a reply are checked. The last test fills a floor with 20 of
 * its 23 replies and drives the list's scroll listener to fetch the remaining ones from the
 * server.
 */
package com.zalteno.ccoocity.ui.my.cover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.my.cover.entity.CoverBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Covers: the 秀场 tab's covers, each section opening its list; the tabs the server configures for the cover pages; the replies under a reply. */
@RunWith(RobolectricTestRunner.class)
public class CoverListMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void theShowTabShowsTheCoversAndOpensTheirLists() throws Exception {
        // Opens the main screen on tab index 4, the show tab, with a signed-in user.
        MainCcooActivity main = SignedIn.onMainTab(4);
        View decor = main.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "牡丹仙子 西大街"));
        String shown = Screen.texts(decor).toString();
        // Texts from more than one cover section must be on screen.
        assertTrue(shown, shown.contains("美女") && shown.contains("老城区") && shown.contains("第12期"));
        Screen.tapAway(main.findViewById(R.id.guide_image1)); // the first-use guide, a step, then the next
        Screen.tapAway(main.findViewById(R.id.guide_image3));
        assertTrue(Screen.tap(main.findViewById(R.id.girl_submit1))); // the first cover
        // Only the started intent's class is checked; the list activity itself is not built.
        assertEquals(CoverListMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The men's section lies below the visible area, so the scroll view is scrolled to its
        // title before its more button is tapped.
        assertTrue(Screen.scrollTo(main.findViewById(R.id.scrollView), "帅男"));
        assertTrue(Screen.tap(main.findViewById(R.id.boy_more)));
        assertEquals(ManCoverListMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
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
        // A floor as the show detail page passes it: the comment itself, with its replies held in
        // getList().
        CoverBean floor = new CoverBean();
        floor.setId("9501");
        floor.setUserID("1002");
        floor.setNick("同城小明");
        floor.setContent("这张照片在哪里拍的？");
        floor.setLastTime("2026-12-15 09:00");
        floor.setReplyCount("1");
        floor.setLevel("12");
        CoverBean answer = new CoverBean();
        answer.setId("9502");
        answer.setUserID("2001");
        answer.setNick("老街坊");
        answer.setContent("应该是洛邑古城");
        answer.setLastTime("2026-12-15 09:30");
        floor.getList().add(answer);
        CoverBean second = new CoverBean();
        second.setId("9503");
        second.setUserID("2002");
        second.setNick("小雨");
        second.setContent("东门口就能拍到");
        second.setLastTime("2026-12-15 09:40");
        floor.getList().add(second);
        Bundle bundle = new Bundle(); // as the show detail page opens a floor's replies
        bundle.putSerializable("bean", floor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverDiscussInfoActivity.class);
        // coverId is passed as an int, while louId is a string.
        intent.putExtra("coverId", 9300);
        intent.putExtra("louId", "1002");
        intent.putExtras(bundle);
        CoverDiscussInfoActivity activity = Robolectric.buildActivity(CoverDiscussInfoActivity.class, intent).setup().get();
        // The first reply comes straight from the bean, with no server wait.
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "应该是洛邑古城"));
        View face = activity.findViewById(R.id.head_image);
        // The face must be on screen and over 20 pixels each way; its size is the failure message.
        assertTrue(face.getWidth() + "x" + face.getHeight(), Screen.sees(face) && face.getWidth() > 20 && face.getHeight() > 20);
        // the first row: the name beside the face, the comment under them, its reply under the comment
        View decor = activity.getWindow().getDecorView();
        Rect faceAt = Screen.box(face);
        Rect nameAt = Screen.box(Screen.find(decor, "同城小明"));
        // The name starts at or right of the face's right edge and above the face's bottom, so the
        // two share a line.
        assertTrue(nameAt.left >= faceAt.right && nameAt.top < faceAt.bottom);
        assertTrue(Screen.box(Screen.find(decor, "应该是洛邑古城")).top > Screen.box(Screen.find(decor, "这张照片在哪里拍的")).top);
        // a later row shows its reply alone: no face or blank space above it
        View reply = Screen.find(decor, "东门口就能拍到");
        View row = reply;
        // Climbs from the reply text to the list's direct child, which is its row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        // The reply starts less than half a face height below its row's top, so that row has no
        // face or blank space above the reply.
        assertTrue(Screen.box(reply).top - Screen.box(row).top < face.getHeight() / 2);
        // the level tag's white text reads on its ground
        TextView tag = activity.findViewById(R.id.level_text);
        // The top-left pixel of the tag's bitmap is taken as its ground colour.
        int ground = ((BitmapDrawable) tag.getBackground()).getBitmap().getPixel(0, 0);
        // The contrast ratio (text luminance + 0.05) / (ground luminance + 0.05) must reach 4.5;
        // for white text, luminance 1, on a ground of luminance 0.18 it is 1.05 / 0.23, about
        // 4.57.
        assertTrue(Integer.toHexString(ground), (Color.luminance(tag.getCurrentTextColor()) + 0.05) / (Color.luminance(ground) + 0.05) >= 4.5);

        ((EditText) activity.findViewById(R.id.reply_bottom_edittext)).setText("对，就在东门口");
        // Submitting sends the reply to the server, and the reply shows once the answer adds it to
        // the list.
        activity.findViewById(R.id.reply_bottom_submit).performClick();
        AppServer.settle(() -> Screen.shows(activity, "对，就在东门口"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "对，就在东门口"));
    }

    @Test
    public void scrollingAReplysRepliesLoadsTheSecondPage() throws Exception {
        SignedIn.asTestUser();
        CoverBean floor = new CoverBean();
        floor.setId("9501");
        floor.setUserID("1002");
        floor.setNick("同城小明");
        floor.setContent("这张照片在哪里拍的？");
        floor.setLastTime("2026-12-15 09:00");
        floor.setReplyCount("23"); // the server holds 23: the first 20 come with the floor
        floor.setLevel("12");
        // Ids 96001 to 96020, with contents numbered 1 to 20.
        for (int i = 1; i <= 20; i++) {
            CoverBean answer = new CoverBean();
            answer.setId(String.valueOf(96000 + i));
            answer.setUserID("2001");
            answer.setNick("老街坊");
            answer.setContent("第" + i + "条回复");
            answer.setLastTime("2026-12-15 09:30");
            floor.getList().add(answer);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", floor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverDiscussInfoActivity.class);
        intent.putExtra("coverId", 9300);
        intent.putExtra("louId", "1002");
        intent.putExtras(bundle);
        CoverDiscussInfoActivity activity = Robolectric.buildActivity(CoverDiscussInfoActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < 2; i++) { // the first stop at the end adds the footer, the next one asks for more
            list.setSelection(list.getCount() - 2); // the footer itself cannot be selected
            Screen.texts(activity);
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // ListView's wrapped adapter counts the footer row as well, so the check is at least 20 +
        // 3.
        AppServer.settle(() -> list.getAdapter().getCount() >= 20 + 3);
        // Moves to the last rows, so the second page's replies are laid out on screen.
        list.setSelection(list.getCount() - 2);
        // replies 21 to 23, the server's second page
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "求拍照地点"));
    }
}
