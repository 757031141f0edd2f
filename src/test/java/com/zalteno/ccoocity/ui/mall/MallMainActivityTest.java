/*
 * Drives the mall screens under Robolectric against a local server started once for the class. The
 * tests cover the goods grid, the ad banner, a goods detail page, the my-exchanges tabs, a full
 * review with a rating and two uploaded pictures, rebuilding the main screen, and retrying a
 * failed page. Each test builds its activity from an intent, or from one the previous screen
 * started, then waits with AppServer.settle until the condition it asserts holds, because answers
 * arrive off the main thread. The review test shares PhoneMedia's path list with
 * TukuDetailActivityTest. The retry test points Constants at an unreachable address and restores
 * it in a finally block.
 */
package com.zalteno.ccoocity.ui.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivityTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points mall: the server's recommended goods with their price in city coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MallMainActivityTest {

    /**
     * Kept so the review test can ask the server for the saved review and compare picture URLs
     * with its url().
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any test, so every activity built below fetches from the same
        // server.
        server = AppServer.start();
    }

    @Before
    public void setUp() {
        // Runs before each test, so every screen is built with the image loader already started.
        Screen.startFresco();
    }

    @Test
    public void mallShowsTheServersGoods() throws Exception {
        Activity activity = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The goods arrive asynchronously, so this blocks until the first good's name is on
        // screen.
        AppServer.settle(() -> Screen.shows(decor, "保温杯"));

        // The screen's collected texts serve as the failure message, so a failing run shows what
        // was on screen instead.
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "保温杯"));
        // The second good lies further down the grid, so the grid is scrolled until that name
        // comes into view.
        assertTrue(Screen.texts(decor).toString(), Screen.scrollTo(activity.findViewById(R.id.gv), "洗衣液"));
    }

    @Test
    public void theBannerShowsEachOfTheMallsAdsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        ViewPager banner = activity.findViewById(R.id.topViewPager); // the stand-in has two mall ads
        // A good and the banner caption must both show before the ads are counted.
        AppServer.settle(() -> Screen.shows(activity, "保温杯") && Screen.shows(activity, "城市币兑好礼"));
        AppServer.awaitAnswers(); // every ad request is answered
        // Running the main looper dry after every answer lets late adapter updates land, so an ad
        // added twice would show in the count.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "城市币兑好礼"));
        // The server has two mall ads, so any count above 2 means an ad was added more than once.
        assertEquals(2, banner.getAdapter().getCount());
    }

    @Test
    public void goodsOpenWithTheirDetails() throws Exception {
        Activity mall = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(mall, "保温杯"));
        // Under Robolectric the click only records the intent it starts; the detail activity is
        // built from that intent next.
        assertTrue(Screen.click(mall.findViewById(R.id.gv), "保温杯"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(MallInfoActivity.class, intent).setup().get();
        // The price text carries its coin unit, here 300 followed by 币.
        AppServer.settle(() -> Screen.shows(info, "300币"));
        assertTrue(Screen.texts(info).toString(), Screen.shows(info, "保温杯"));
        assertTrue(Screen.texts(info).toString(), Screen.shows(info, "300币"));
        // The picture inside the detail pager must be visible on screen, not merely present in the
        // layout.
        assertTrue(Screen.sees(info.findViewById(R.id.viewpager).findViewById(R.id.image)));
        ListView reviews = info.findViewById(R.id.listview);
        // Reviews load later than the details, so the list is scrolled until the known review
        // shows.
        AppServer.settle(() -> Screen.scrollTo(reviews, "东西收到了，质量不错，保温效果很好"));
        assertTrue(Screen.texts(info).toString(), Screen.scrollTo(reviews, "东西收到了，质量不错，保温效果很好"));
    }

    @Test
    public void myExchangesTabsSitInOneRowAndTheTappedOneIsUnderlined() throws Exception {
        // The my-exchanges screen is opened as the signed-in test user.
        SignedIn.asTestUser();
        Activity mine = Robolectric.buildActivity(MallMyChangeActivity.class).setup().get();
        // The first and fourth tabs have the same top, so the tabs sit in one row.
        assertEquals(mine.findViewById(R.id.relay1).getTop(), mine.findViewById(R.id.relay4).getTop());
        assertTrue(Screen.texts(mine).toString(), Screen.click(mine, "优惠券"));
        // Tapping the third tab moves the pager to index 2, counting from 0.
        assertEquals(2, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
        int red = mine.getResources().getColor(R.color.red_text);
        assertEquals(red, ((TextView) mine.findViewById(R.id.text3)).getCurrentTextColor());
        View line = mine.findViewById(R.id.redline3);
        // The underline under the tapped tab must be visible and drawn in the same red as its
        // text.
        assertTrue(Screen.sees(line) && ((ColorDrawable) line.getBackground()).getColor() == red);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the window Screen lays out (720x1280), so a frame keeps the row that is tapped
    public void anExchangeIsReviewedWithFourStarsAndTwoPictures() throws Exception {
        SignedIn.asTestUser();
        Application app = RuntimeEnvironment.getApplication();
        List<String> phone = TukuDetailActivityTest.PhoneMedia.PATHS; // the phone's two pictures
        // Cleared first so that pictures left by another test do not join the two added here.
        phone.clear();
        for (String name : new String[] {"cup", "box"}) {
            File photo = File.createTempFile(name, ".jpg");
            // An 8x8 black JPEG written with ImageIO is enough for the picker to list it and for
            // the review to upload it.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            phone.add(photo.getPath());
        }
        // Registers the shared PhoneMedia provider under the media authority, so the picker's
        // query returns these two paths.
        Robolectric.setupContentProvider(TukuDetailActivityTest.PhoneMedia.class, "media");
        // Both storage permissions are granted, so no permission prompt stands between the picker
        // and the files.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 我的兑换 → 评价
        Activity mine = Robolectric.buildActivity(MallMyChangeActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(mine, "雨伞"));
        // The good's name's parent is taken as its row, so the review button found is that row's
        // own.
        View row = (View) Screen.find(mine.getWindow().getDecorView(), "雨伞").getParent();
        assertTrue(Screen.tap(row.findViewById(R.id.evaluation_text)));
        Intent asked = shadowOf(mine).getNextStartedActivity();
        // The review screen receives the good it was opened for in the name extra.
        assertEquals("雨伞", asked.getStringExtra("name"));
        Activity review = Robolectric.buildActivity(MallEvaluationActivity.class, asked).setup().get();
        // the add tile → 从相册选取 → both pictures, 完成
        assertTrue(Screen.click(review, "+"));
        // The add tile opens a dialog, and its gallery choice starts the picker, whose intent is
        // picked up next.
        assertTrue(Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取"));
        TukuDetailActivity picker = Robolectric.buildActivity(TukuDetailActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        // The picker's first page is the pager's first child, a RecyclerView of cells.
        RecyclerView grid = (RecyclerView) ((ViewPager) picker.findViewById(R.id.mViewPager)).getChildAt(0);
        // Three cells in all: the camera cell at position 0 and the two pictures at 1 and 2.
        AppServer.settle(() -> grid.getAdapter().getItemCount() == 3); // the camera cell first
        // Called for its layout pass, so that findViewByPosition returns the cells; its result is
        // ignored.
        Screen.sees(grid);
        assertTrue(Screen.tap(grid.getLayoutManager().findViewByPosition(1)));
        assertTrue(Screen.tap(grid.getLayoutManager().findViewByPosition(2)));
        assertTrue(Screen.click(picker, "完成"));
        // both show in one row with the tile, and upload
        ViewGroup added = review.findViewById(R.id.add_layout);
        // Waits for three children, the two pictures and the add tile, with each picture's black
        // view gone, which the test takes as that picture's upload being finished.
        AppServer.settle(() -> added.getChildCount() == 3 && added.getChildAt(0).findViewById(R.id.black).getVisibility() == View.GONE
                && added.getChildAt(1).findViewById(R.id.black).getVisibility() == View.GONE);
        for (int i = 0; i < 2; i++) {
            assertTrue(Screen.sees(added.getChildAt(i).findViewById(R.id.image)));
            assertEquals(View.GONE, added.getChildAt(i).findViewById(R.id.black).getVisibility());
            // Each picture's top must equal the add tile's top, so all three share one row.
            assertEquals(added.getChildAt(2).getTop(), added.getChildAt(i).getTop());
        }
        // 4 stars, a text too short, then one long enough, 发表
        assertTrue(Screen.tap(review.findViewById(R.id.rating4)));
        EditText text = review.findViewById(R.id.feel_edit);
        // The label's bottom is at or above the field's top, so the field does not cover its
        // label.
        assertTrue(Screen.find(review.getWindow().getDecorView(), "对兑换礼品“雨伞”的评价！").getBottom() <= text.getTop()); // its label above it
        text.setText("很好用");
        assertTrue(Screen.click(review, "发表"));
        // Three characters are under the 10-character minimum, so a toast refuses the post and the
        // screen stays open.
        assertEquals("输入评价内容，不低于10字~", ShadowToast.getTextOfLatestToast());
        // This text is 14 characters long, counting the comma, so it passes the minimum.
        text.setText("伞面很大，下雨天两个人也够用");
        assertTrue(Screen.click(review, "发表"));
        // A successful post finishes the screen, and settle waits for that.
        AppServer.settle(review::isFinishing);
        assertTrue(review.isFinishing());
        // the stand-in keeps it: 4 stars, both uploaded pictures
        JsonObject kept = server.answer(Parameter.createParam("PHSocket_APP_ObservationList", new JSONObject().put("productId", asked.getStringExtra("id"))))
                .getAsJsonObject("ServerInfo").getAsJsonObject("ObservationList").getAsJsonArray("Content").get(0).getAsJsonObject();
        // The rating is kept as the string 4, matching the fourth star that was tapped.
        assertEquals(kept.toString(), "4", kept.get("ToScore").getAsString());
        String[] pictures = kept.get("ToPics").getAsString().split(",");
        assertEquals(kept.toString(), 2, pictures.length);
        // Both picture URLs point under the server's files path, so the uploaded copies were kept,
        // not the phone's local paths.
        assertTrue(kept.toString(), pictures[0].startsWith(server.url() + "files/") && pictures[1].startsWith(server.url() + "files/"));
    }

    @Test
    public void theCoinSortStillTurnsAfterTheMallIsRecreated() throws Exception {
        ActivityController<MallMainActivity> controller = Robolectric.buildActivity(MallMainActivity.class).setup();
        AppServer.settle(() -> Screen.shows(controller.get(), "保温杯"));
        // the banner's pictures come down before the rotation, as the old screen shows them
        File pictures = new File(Environment.getExternalStorageDirectory(), "ccoo/ccoocity");
        // Waits for at least two files and for no thread named downloader to be running, so the
        // screen is not rebuilt mid-download.
        AppServer.settle(() -> pictures.list() != null && pictures.list().length >= 2 && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("downloader") && t.getState() == Thread.State.RUNNABLE));
        // Runs any pending main-thread work before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        MallMainActivity activity = controller.recreate().get(); // as after a rotation
        AppServer.settle(() -> Screen.shows(activity, "保温杯"));
        activity.findViewById(R.id.relay2).performClick(); // 兑城币: its page
        activity.findViewById(R.id.relay2).performClick(); // again: the other direction
        // The goods must still show after two sort taps on the rebuilt screen.
        AppServer.settle(() -> Screen.shows(activity, "保温杯"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "保温杯"));
    }

    @Test
    public void aPageThatFailedIsTheOneItsRetryLoads() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MallMainActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "保温杯"));
        // Picks the first attached MallMainFragment; get() throws if none is attached.
        MallMainFragment sorted = (MallMainFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MallMainFragment).findFirst().get();
        MRecyclerView list = sorted.getView().findViewById(R.id.ry);
        // The footer and the adapter are private fields read by name through reflection, so
        // renaming either breaks this test.
        View footer = ReflectionHelpers.getField(list, "mFootView");
        RecyclerView.Adapter<?> goods = ReflectionHelpers.getField(sorted, "adapter");
        AppServer.settle(() -> goods.getItemCount() == 10); // the first of the server's 21 goods, 10 a page

        Constants.setServerAddress("http://127.0.0.1:9/"); // nothing answers there, so the next page fails
        try {
            list.loadMore(); // the list is scrolled to its end
            // Once the load fails, the footer's text changes to the retry prompt.
            AppServer.settle(() -> Screen.withText(footer, "加载失败，点击重试") != null);
        } finally {
            // Restored in finally, so a failure above does not leave later tests pointing at the
            // unreachable address.
            Constants.setServerAddress(server.url());
        }
        footer.performClick(); // 加载失败，点击重试
        AppServer.settle(() -> goods.getItemCount() > 10);
        // The retry loads the second page, not the first again or a third: 10 + 10 = 20 of the 21
        // goods.
        assertEquals(20, goods.getItemCount());
    }
}
