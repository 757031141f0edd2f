/*
 * Drives the user page screens against the local AppServer with a signed-in test user: the
 * received-gifts list and its summary band, the gift chooser with its count dialog, sending,
 * recreation and tabs, the impressions list and following, the photo album with paging and
 * deletion, posts and replies, and the article and video tabs of MyPageMainActivity across a
 * failed page, tab switches and recreation. Screens are opened with the extras the app passes,
 * TYPE, UID and BID. Checks on server data follow AppServer.settle on the same condition. The
 * follow test resets the server's follow state in finally, so later tests start from the same
 * data.
 */
package com.zalteno.ccoocity.ui.userpersonal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.baby.BabyHomeActivity;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.userpersonal.article.MyPageArticleFragment;
import com.zalteno.ccoocity.ui.userpersonal.article.MyPageVideoFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gifts a user received and sending one, a user's impressions, my album with its deletion, and my posts with the replies I wrote. */
@RunWith(RobolectricTestRunner.class)
public class MyPagePersonActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listsTheGiftsAUserReceived() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPagePersonActivity.class);
        // TYPE 2 opens the received-gifts view for user 1002; the impressions tests below open the
        // same screen with TYPE 4.
        intent.putExtra("TYPE", 2);
        intent.putExtra("UID", 1002);
        MyPagePersonActivity activity = Robolectric.buildActivity(MyPagePersonActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "城南老李"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("礼物") && shown.contains("城南老李") && shown.contains("晴天小雨"));
        // the gift's picture shows on the sender's line, right of the name
        View row = Screen.find(activity.getWindow().getDecorView(), "城南老李");
        // Climbs from the name's text view to the row directly under the ListView, so the name and
        // gift views are then found within that one row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View name = row.findViewById(R.id.name);
        View gift = row.findViewById(R.id.imageview);
        int[] at = new int[2];
        int[] giftAt = new int[2];
        name.getLocationInWindow(at);
        gift.getLocationInWindow(giftAt);
        // The gift must be visible, start to the right of the name's left edge and overlap it
        // vertically; the last two comparisons are the overlap test on the two y ranges, [at[1],
        // at[1]+name height) and [giftAt[1], giftAt[1]+gift height).
        assertTrue(Screen.sees(gift) && giftAt[0] > at[0] && giftAt[1] < at[1] + name.getHeight() && at[1] < giftAt[1] + gift.getHeight());
        // the summary over the list, and the top givers' names in their colour, read on its band
        TextView band = Screen.find(activity.getWindow().getDecorView(), "最土豪");
        // The band's background must be a plain ColorDrawable, since its colour is read through
        // this cast.
        int ground = ((ColorDrawable) band.getBackground()).getColor();
        // The first ForegroundColorSpan marks the top givers' names; its start and end cut exactly
        // that text out of the band.
        ForegroundColorSpan givers = ((Spanned) band.getText()).getSpans(0, band.length(), ForegroundColorSpan.class)[0];
        assertEquals("张姐,城南老李,清风徐来", band.getText().subSequence(((Spanned) band.getText()).getSpanStart(givers),
                ((Spanned) band.getText()).getSpanEnd(givers)).toString());
        // calculateContrast gives the luminance contrast ratio, from 1 to 21; the coloured names
        // need at least 3 against the ground and the rest of the text at least 4.5.
        assertTrue(ColorUtils.calculateContrast(givers.getForegroundColor(), ground) >= 3);
        assertTrue(ColorUtils.calculateContrast(band.getCurrentTextColor(), ground) >= 4.5);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the count's digits are drawn
    public void sendsAGiftToABaby() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPageGiftChoseActivity.class);
        intent.putExtra("UID", 1002); // as a baby's home page opens it
        intent.putExtra("BID", 3001);
        intent.putExtra("TYPE", 4);
        MyPageGiftChoseActivity activity = Robolectric.buildActivity(MyPageGiftChoseActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "玫瑰花"));
        assertTrue(Screen.click(activity, "蛋糕")); // a gift of the second row
        Dialog gift = ShadowDialog.getLatestDialog();
        // The count field belongs to the dialog the click opened, so it is looked up in the
        // dialog, not in the activity.
        EditText count = gift.findViewById(R.id.count_text2);
        assertTrue(Screen.tap(gift.findViewById(R.id.add_image))); // the count row's plus: 1 becomes 2, then 3
        assertTrue(Screen.tap(gift.findViewById(R.id.add_image)));
        assertTrue(Screen.tap(gift.findViewById(R.id.delete_image))); // its minus: 2 again
        assertEquals("2", count.getText().toString());
        // the digits are drawn in the box in their dark grey, and the picture shows, on its placeholder till it comes
        Bitmap box = Bitmap.createBitmap(count.getWidth(), count.getHeight(), Bitmap.Config.ARGB_8888);
        count.draw(new Canvas(box));
        int ink = 0;
        for (int x = 0; x < box.getWidth(); x++) {
            for (int y = 0; y < box.getHeight(); y++) {
                int c = box.getPixel(x, y);
                // A pixel counts as ink when its red is under 110 and red and blue differ by under
                // 16: 0x333333, at 51 each, counts, while white or orange, with red 255, does not.
                // More than 20 such pixels means digits were drawn.
                ink += Color.red(c) < 110 && Math.abs(Color.red(c) - Color.blue(c)) < 16 ? 1 : 0;
            }
        }
        assertTrue("dark pixels " + ink, ink > 20);
        SimpleDraweeView picture = gift.findViewById(R.id.image);
        assertTrue(Screen.sees(picture) && picture.getHierarchy().hasPlaceholderImage());
        assertTrue(Screen.click(gift.getWindow().getDecorView(), "赠送"));
        // Sending finishes the chooser. BID went in as the int 3001 and must come back as the
        // string extra bbid on the BabyHomeActivity intent.
        AppServer.settle(activity::isFinishing);
        assertEquals("成功送出", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("bbid"));
    }

    @Test
    public void aGiftSentAfterTheChooserIsRecreatedStillGoesToTheBaby() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPageGiftChoseActivity.class);
        intent.putExtra("UID", 1002);
        intent.putExtra("BID", 3001);
        intent.putExtra("TYPE", 4);
        ActivityController<MyPageGiftChoseActivity> controller = Robolectric.buildActivity(MyPageGiftChoseActivity.class, intent).setup();
        AppServer.settle(() -> Screen.shows(controller.get(), "玫瑰花"));
        // recreate saves state, destroys the chooser and builds a new instance with the same
        // intent; that new instance must still send to the baby page with bbid 3001.
        MyPageGiftChoseActivity activity = controller.recreate().get(); // as after a rotation
        AppServer.settle(() -> Screen.shows(activity, "玫瑰花"));
        assertTrue(Screen.click(activity, "蛋糕"));
        assertTrue(Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赠送"));
        AppServer.settle(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The null guard turns a missing started intent into an assertion failure rather than an
        // exception.
        assertEquals(BabyHomeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("bbid"));
    }

    @Test
    public void giftChooserTurnsToMyGiftsByItsTabAndGoesBack() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPageGiftChoseActivity.class);
        intent.putExtra("UID", 1002);
        intent.putExtra("TYPE", 2);
        MyPageGiftChoseActivity activity = Robolectric.buildActivity(MyPageGiftChoseActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "玫瑰花"));
        // the grid fills the page: its third row is seen as it opens, and it scrolls to the last of the 14 gifts
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "钻戒"));
        View grid = Screen.find(activity.getWindow().getDecorView(), "玫瑰花");
        // Climbs from the first gift's text to the GridView that holds it.
        while (!(grid instanceof GridView)) {
            grid = (View) grid.getParent();
        }
        // scrollTo must bring the last gift, 皇冠, into view, and the adapter must hold all 14
        // gifts.
        assertTrue(Screen.scrollTo(grid, "皇冠"));
        assertEquals(14, ((GridView) grid).getAdapter().getCount());
        assertTrue(Screen.click(activity, "我的礼物"));
        // The 我的礼物 tab is pager page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // the chosen tab's word takes the colour, the other's loses it
        assertEquals(activity.getColor(R.color.orange), Screen.find(activity.getWindow().getDecorView(), "我的礼物").getCurrentTextColor());
        // The tab left behind must return to color_333 while the chosen one takes orange.
        assertEquals(activity.getColor(R.color.color_333), Screen.withText(activity.getWindow().getDecorView(), "礼物").getCurrentTextColor());
        assertTrue(Screen.tap(activity.findViewById(R.id.btn_back)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsWhatOthersThinkOfAUser() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPagePersonActivity.class);
        intent.putExtra("TYPE", 4);
        intent.putExtra("UID", 1002);
        MyPagePersonActivity activity = Robolectric.buildActivity(MyPagePersonActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "热心肠"));
        String shown = Screen.texts(activity).toString();
        assertTrue(shown, shown.contains("网友对TA的印象") && shown.contains("热心肠") && shown.contains("幽默"));
    }

    @Test
    public void aSecondTapOnFollowSaysTheUserIsFollowedAlready() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPagePersonActivity.class);
        intent.putExtra("TYPE", 4);
        intent.putExtra("UID", 1002);
        MyPagePersonActivity activity = Robolectric.buildActivity(MyPagePersonActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "热心肠"));
        TextView state = activity.findViewById(R.id.guanzhu_state_textview);
        try {
            assertTrue(Screen.tap(activity.findViewById(R.id.guanzhu_layout)));
            // The first tap follows; once 已关注 shows, a second tap must only toast that the user is
            // followed already.
            AppServer.settle(() -> "已关注".contentEquals(state.getText()));
            assertTrue(Screen.tap(activity.findViewById(R.id.guanzhu_layout)));
            assertEquals("已关注此好友~", ShadowToast.getTextOfLatestToast());
        } finally {
            // no follows, as the other tests find them
            AppServer.start().answer("{\"Method\": \"PHSocket_SetAddFriend\", \"Param\": {\"userName\": \"ccoo_test\", \"fUserName\": \"13800000000\", \"status\": 1}}");
        }
    }

    @Test
    public void albumListsMyPhotosAndDeletesTheChosenOne() throws Exception {
        SignedIn.asTestUser();
        MyPagePhotoManageActivity activity = Robolectric.buildActivity(MyPagePhotoManageActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        AppServer.settle(() -> grid.getAdapter().getCount() > 0);
        // 21 cells on the first page, seven rows of three.
        assertEquals(21, grid.getAdapter().getCount());
        // three a row, the first page's end is in view: the next page comes
        assertTrue(Screen.sees(grid));
        AppServer.settle(() -> grid.getAdapter().getCount() > 21);
        int shown = grid.getAdapter().getCount();
        // 25 is the 21 of the first page plus 4 from the next.
        assertEquals(25, shown);

        // Tapping the first cell chooses it, 删除 asks, the dialog's ok_tv confirms; the toast marks
        // the server's answer and the count drops by exactly one.
        assertTrue(Screen.tap(grid.getChildAt(0)));
        assertTrue(Screen.click(activity, "删除"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        AppServer.settle(() -> "删除成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除成功~", ShadowToast.getTextOfLatestToast());
        assertEquals(shown - 1, grid.getAdapter().getCount());
        assertTrue(Screen.tap(activity.findViewById(R.id.btn_back)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myPostsAndMyReplies() throws Exception {
        SignedIn.asTestUser();
        UsernameInvitationActivity activity = Robolectric.buildActivity(UsernameInvitationActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "老城区新开了一家浆面条"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "我的帖子"));
        assertTrue(Screen.click(activity, "帖子回复"));
        AppServer.settle(() -> Screen.shows(activity, "支持一下楼主"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "支持一下楼主"));
        // Once replies have loaded, the empty-list text must not show.
        assertTrue(Screen.texts(activity).toString(), !Screen.shows(activity, "暂无帖子~"));
    }

    @Test
    public void articlesPageOnAfterAPageThatFailedToLoad() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPageMainActivity.class).putExtra("UID", 1002);
        MyPageMainActivity activity = Robolectric.buildActivity(MyPageMainActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "文章"));
        assertTrue(Screen.click(activity, "文章"));
        AppServer.settle(() -> Screen.shows(activity, "洛阳地铁3号线最新进展")); // the first 20 of the server's 23
        View row = Screen.find(activity.getWindow().getDecorView(), "洛阳地铁3号线最新进展");
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row;
        // The wrapped adapter's count leaves out header and footer views, so it counts articles
        // only.
        ListAdapter articles = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        Constants.setServerAddress("http://127.0.0.1:9/"); // nothing answers there, so the next page fails
        try {
            // The failing page request is awaited and its callback run on the main looper before
            // the address is restored, so only that one page fails.
            scrollToEnd(list);
            AppServer.awaitAnswers();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The address goes back to the local server in finally, since every later request and
            // test reads it from Constants.
            Constants.setServerAddress(AppServer.start().url());
        }
        scrollToEnd(list); // the finger scrolls to the end again
        scrollToEnd(list);
        // After the failure, scrolling to the end must ask for the page again: 23 is the first 20
        // plus the server's remaining 3.
        AppServer.settle(() -> articles.getCount() == 23);
        assertEquals(23, articles.getCount());
    }

    @Test
    public void theArticleTabKeepsItsListWhenTheUserTurnsAwayAndBack() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPageMainActivity.class).putExtra("UID", 1002);
        MyPageMainActivity activity = Robolectric.buildActivity(MyPageMainActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "文章"));
        assertTrue(Screen.click(activity, "文章"));
        AppServer.settle(() -> Screen.shows(activity, "洛阳地铁3号线最新进展"));
        assertTrue(Screen.click(activity, "资料")); // two tabs away: the pager lets the article tab's view go
        // The never-true conditions give settle no state to stop on; they are used to let queued
        // work run between the steps.
        AppServer.settle(() -> false);
        ((ViewPager) activity.findViewById(R.id.id_viewpager)).computeScroll(); // the pager's scroll comes to rest, as on a drawn frame
        AppServer.settle(() -> false);
        assertTrue(Screen.click(activity, "文章"));
        AppServer.settle(() -> false);
        View row = Screen.find(activity.getWindow().getDecorView(), "洛阳地铁3号线最新进展");
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row;
        // After coming back the list must have exactly one header and the same first 20 articles,
        // with no second header added and no extra page.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(20, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void theArticleTabOfAUserWithNoArticlesStopsLoading() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPageMainActivity.class).putExtra("UID", 1003);
        MyPageMainActivity activity = Robolectric.buildActivity(MyPageMainActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "文章"));
        assertTrue(Screen.click(activity, "文章"));
        View tab = null;
        // Takes the view of the MyPageArticleFragment among the manager's fragments; tab stays
        // null if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            tab = f instanceof MyPageArticleFragment ? f.getView() : tab;
        }
        View articles = tab;
        // User 1003 has no articles: the loading area must end GONE and the list VISIBLE, rather
        // than showing loading forever.
        AppServer.settle(() -> articles.findViewById(R.id.load_lay).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, articles.findViewById(R.id.load_lay).getVisibility()); // no endless loading
        assertEquals(View.VISIBLE, articles.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void aRecreatedVideoTabStillListsTheUsersItems() throws Exception {
        SignedIn.asTestUser();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so it exists before recreate; it is given user id
        // 1003 through its constructor, and the instance rebuilt by recreate must still list that
        // user's items.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyPageVideoFragment(1003)).commitNow();
        FragmentActivity activity = controller.recreate().get(); // as after a rotation
        AppServer.settle(() -> Screen.shows(activity, "龙门石窟的雪景"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "龙门石窟的雪景"));
    }

    /** Scrolls the list to its end and lets it come to rest, as a finger does. */
    private static void scrollToEnd(ListView list) {
        // At most 50 half-height steps, stopping early once the list cannot scroll further down or
        // shows no text.
        for (int i = 0; i < 50 && !Screen.texts(list).isEmpty() && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        // The listener is read from AbsListView's mOnScrollListener field and told the scroll went
        // idle, because scrollListBy reports no scroll-state change of its own.
        Screen.texts(list);
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
