/*
 * Exercises the baby contest screens against the server AppServer starts: the contest's tabs and
 * paged newest list, liking a photo and a refused impression in the photo pager, the pager after a
 * recreate, pages opened offline, joining as a relative, the new-parent form and the photo upload.
 * Each test builds one activity with Robolectric, drives it with clicks or with the results a
 * picker would hand back, then calls AppServer.settle with a condition so the main looper runs
 * until the server's answer shows. Tests that need a user sign in as ccoo_test first. The page
 * helper finds a pager's page by a text it shows, and the photo helper writes a small JPEG to
 * upload.
 */
package com.zalteno.ccoocity.ui.baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The baby contest: its tabs come from the server's navigation and the newest babies list shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BabyListMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so every test talks to the same server.
        AppServer.start();
    }

    @Before
    public void setUp() {
        // Fresco is started before each test, as SplashActivity would, since the screens here
        // build picture views.
        Screen.startFresco();
    }

    @Test
    public void contestShowsItsTabsAndTheNewestBabies() throws Exception {
        // No user is signed in here: the contest's tabs and lists load for a visitor.
        Activity activity = Robolectric.buildActivity(BabyListMainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // 豆豆 arrives with the newest list, so the checks below run only once that list is in.
        AppServer.settle(() -> Screen.shows(decor, "豆豆"));

        // Each check prints every text on the screen as its message, so a failure shows what was
        // there instead.
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "最强亲友团"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "新宝宝"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "豆豆"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "乐乐"));

        // at the end of the newest list the second page comes: 20 + 5 babies
        MRecyclerView list = Screen.longest(decor); // the newest babies
        // The count is taken before loadMore, and the wait below ends as soon as it grows.
        int firstPage = list.getAdapter().getItemCount();
        // loadMore is called directly, standing in for a scroll to the list's end.
        list.loadMore();
        AppServer.settle(() -> list.getAdapter().getItemCount() > firstPage);
        // Exactly five more rows: the second page holds 5 babies, so 20 becomes 25.
        assertEquals(firstPage + 5, list.getAdapter().getItemCount());
    }

    @Test
    public void aBabysPhotoTakesALikeOnce() throws Exception {
        // A like needs a signed-in user.
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity.class).putExtra("id", "8100");
        Activity activity = Robolectric.buildActivity(BabyInfoActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The wait needs at least two pages, else setCurrentItem(1) below would have no page to
        // show.
        AppServer.settle(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);

        // the server's second photo is not liked yet: its count goes up and the server answers
        pager.setCurrentItem(1, false);
        // 37 is the second photo's like count, so the page showing it is that photo's.
        AppServer.settle(() -> page(pager, "37") != null);
        View likes = page(pager, "37");
        likes.findViewById(R.id.topzan_image).performClick();
        AppServer.settle(() -> "点赞成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // One tap adds one like: 37 becomes 38.
        assertEquals("38", ((TextView) likes.findViewById(R.id.topzan_text)).getText().toString());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBabysPhotoStillShowsAfterItsPageIsRecreated() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity.class).putExtra("id", "8100");
        // The controller is kept so the activity can be recreated below.
        ActivityController<BabyInfoActivity> controller = Robolectric.buildActivity(BabyInfoActivity.class, intent).setup();
        ViewPager first = controller.get().findViewById(R.id.viewpager);
        AppServer.settle(() -> first.getAdapter() != null && page(first, "30") != null);
        // recreate builds a new activity instance, so the old pager's views say nothing about the
        // new one and the pager is looked up again.
        BabyInfoActivity activity = controller.recreate().get(); // as after a rotation
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The new instance must load or restore the first photo itself; 30 is its like count.
        AppServer.settle(() -> page(pager, "30") != null); // the server's first photo, with its likes
        assertTrue(Screen.texts(activity).toString(), page(pager, "30") != null);
    }

    @Test
    public void anImpressionTheServerRefusesIsNotShown() throws Exception {
        SignedIn.asTestUser();
        // Entry 8102 is one whose photo the server already holds an impression for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyInfoActivity.class).putExtra("id", "8102");
        Activity activity = Robolectric.buildActivity(BabyInfoActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        AppServer.settle(() -> pager.getAdapter() != null && page(pager, "44") != null);
        View photo = page(pager, "44");
        TextView impression = photo.findViewById(R.id.impression_text);
        // The shown impression is kept to prove the refusal leaves it unchanged.
        String before = impression.getText().toString();

        // the server has this photo's impression already: it answers with its message
        photo.findViewById(R.id.submit3).performClick();
        // The tag dialog opens once the tags arrive; 阳光 is one of them.
        AppServer.settle(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "阳光"));
        Dialog tags = ShadowDialog.getLatestDialog();
        GridView grid = tags.findViewById(R.id.gv1);
        // The first tag is picked through the grid so its item-click handling runs.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tags.findViewById(R.id.confirm_btn).performClick();
        AppServer.settle(() -> "你已经评过这张照片的印象了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("你已经评过这张照片的印象了", ShadowToast.getTextOfLatestToast());
        // A refused impression must not change the text shown.
        assertEquals(before, impression.getText().toString());
    }

    @Test
    public void aBabysHomePageShowsItsNameAndGrowth() throws Exception {
        // Only the splash setup runs: the home page is opened by a visitor who is not signed in.
        SignedIn.started();
        // as the newest babies list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyHomeActivity.class).putExtra("bbid", "80");
        Activity activity = Robolectric.buildActivity(BabyHomeActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // 满月 is a growth entry, so its arrival means the baby's page has loaded.
        AppServer.settle(() -> Screen.shows(decor, "满月"));

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "豆豆"));
        // 共3张 is the count of the baby's photos.
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "共3张"));
    }

    @Test
    public void theBarOfABabysPageThatDidNotLoadOpensNothing() throws Exception {
        SignedIn.started();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // The page's own request goes out during setup, so the network is gone only while setup
        // runs.
        shadowOf(manager).setActiveNetworkInfo(null); // the page opens offline, so the baby does not load
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyHomeActivity.class).putExtra("bbid", "80");
        Activity activity = Robolectric.buildActivity(BabyHomeActivity.class, intent).setup().get();
        // The network is back before the taps, so whatever they do is decided by the baby that
        // never loaded, not by being offline.
        shadowOf(manager).setActiveNetworkInfo(online);

        // back online, the visitor taps the gift and the relatives buttons at the foot
        activity.findViewById(R.id.bottom_relay1).performClick();
        activity.findViewById(R.id.bottom_relay2).performClick();
        // Neither tap may start a screen: null means nothing was queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theDataPageOfABabyThatDidNotLoadClosesOnBack() throws Exception {
        SignedIn.started();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // Entry 5001 loads nothing here, because the network is gone during setup.
        shadowOf(manager).setActiveNetworkInfo(null); // the page opens offline, so the baby's data does not load
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyDataActivity.class).putExtra("bbid", "5001");
        Activity activity = Robolectric.buildActivity(BabyDataActivity.class, intent).setup().get();
        shadowOf(manager).setActiveNetworkInfo(online);

        // The nickname row is tapped while no data is behind it; back must still close the page
        // after that.
        activity.findViewById(R.id.nick_relay).performClick();
        activity.findViewById(R.id.back_text).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode()); // no picture to hand back
    }

    @Test
    public void aRelativeJoinsTheBabysFriendsWithACode() throws Exception {
        SignedIn.asTestUser();
        // as the baby's home page opens it for a visitor who is not yet a relative
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyPersonHomeActivity.class).putExtra("bbid", "80");
        Activity activity = Robolectric.buildActivity(BabyPersonHomeActivity.class, intent).setup().get();
        // Sending before a relation is chosen is refused with a toast, and nothing goes to the
        // server.
        activity.findViewById(R.id.btn).performClick();
        assertEquals("请选择亲友关系~", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.choice_text).performClick();
        // the relations come from the server, then their dialog opens
        AppServer.settle(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "奶奶"));
        Dialog choice = ShadowDialog.getLatestDialog();
        // the relation grid makes its rows anew at every layout (its adapter keeps no convertView),
        // so the row seen is tapped through its grid
        View grandma = Screen.find(choice.getWindow().getDecorView(), "奶奶");
        // The text view sits inside the grid's row, so the test climbs until the parent is the
        // grid itself.
        while (!(grandma.getParent() instanceof GridView)) {
            grandma = (View) grandma.getParent();
        }
        GridView relations = (GridView) grandma.getParent();
        // getPositionForView maps the row on screen to its place in the adapter, which
        // performItemClick needs.
        int position = relations.getPositionForView(grandma);
        // performItemClick returns true only when the grid has an item-click listener, so this
        // also proves the tap was handled.
        assertTrue(relations.performItemClick(grandma, position, relations.getItemIdAtPosition(position)));
        choice.findViewById(R.id.confirm_btn).performClick();
        ((TextView) activity.findViewById(R.id.code_edit)).setText("BB8080");
        activity.findViewById(R.id.btn).performClick();
        AppServer.settle(activity::isFinishing);

        // 555 is the result the page hands back once joining succeeds.
        assertEquals(555, shadowOf(activity).getResultCode());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("80", home.getStringExtra("bbid"));
    }

    @Test
    public void aNewParentFillsInTheBabysDataAndGoesOnToItsFirstPhoto() throws Exception {
        SignedIn.asTestUser();
        PublicUtils.saveCity(new City(101, "郑州", "zhengzhou", "郑州城市网", "")); // ccoo_test's baby is in 洛阳's contest, not in 郑州's
        // the contest's camera asks the server, then opens the baby form
        Activity contest = Robolectric.buildActivity(BabyListMainActivity.class).setup().get();
        // The guide covers the page until it is tapped away, and would take the camera's tap.
        Screen.tapAway(contest.findViewById(R.id.guide_image)); // the first-use guide over the page
        assertTrue(Screen.tap(contest.findViewById(R.id.topimage2)));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // gets it.
        AppServer.settle(() -> shadowOf(contest).peekNextStartedActivity() != null);
        // The form is built from the very intent the contest started, extras included.
        ActivityController<BabyUploadDataActivity> form = Robolectric.buildActivity(BabyUploadDataActivity.class,
                shadowOf(contest).getNextStartedActivity()).setup();
        Activity activity = form.get();
        // No view changes when the form's own request returns, so settle runs its whole fixed
        // span.
        AppServer.settle(() -> false);
        assertTrue(Screen.click(activity, "下一步"));
        // A form with no face is stopped before any other check.
        assertEquals("请上传一张宝宝头像，提高关注度~", ShadowToast.getTextOfLatestToast());

        // the face: a tap offers the album, whose pick goes up to the server
        ImageView face = activity.findViewById(R.id.head_image);
        assertTrue(Screen.tap(face));
        assertTrue(Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取"));
        // The album dialog is closed, and the pick is posted on EventBus as a list of media
        // entities, which is how the picker's result reaches the form.
        ShadowDialog.getLatestDialog().dismiss();
        MutiMediaUploadView.MutiMediaEntity photo = new MutiMediaUploadView.MutiMediaEntity();
        photo.setPath(photo(activity).getAbsolutePath());
        Drawable placeholder = face.getDrawable();
        EventBus.getDefault().post(new ArrayList<>(Collections.singletonList(photo)));
        // The placeholder is compared by identity: the face changes only once the picked photo has
        // gone up and its picture is set.
        AppServer.settle(() -> face.getDrawable() != placeholder);

        ((TextView) activity.findViewById(R.id.nick_edit)).setText("朵朵");
        // Choosing the woman gives the sex 0 checked below.
        assertTrue(Screen.tap(activity.findViewById(R.id.choice_image_woman)));
        assertTrue(Screen.tap(activity.findViewById(R.id.birthday_text)));
        // The date picker's default date is taken.
        assertTrue(Screen.click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定"));
        ((TextView) activity.findViewById(R.id.height_edit)).setText("76");
        ((TextView) activity.findViewById(R.id.weight_edit)).setText("9.5");
        assertTrue(Screen.click(activity, "下一步"));

        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("朵朵", upload.getStringExtra("nick"));
        // The default -1 makes a missing sex fail.
        assertEquals(0, upload.getIntExtra("sex", -1));
        // userface must be the address the server gave the uploaded face, not the local path.
        assertTrue(upload.getStringExtra("userface"), upload.getStringExtra("userface").startsWith("http"));
    }

    @Test
    public void aUserWhoHasABabyGoesStraightOnToTheUpload() throws Exception {
        SignedIn.asTestUser();
        // the baby form, as the home page's camera opens it: the server knows ccoo_test's baby
        ActivityController<BabyUploadDataActivity> form = Robolectric.buildActivity(BabyUploadDataActivity.class).setup();
        Activity activity = form.get();
        // The server knows ccoo_test's baby, so the form finishes by itself and starts the upload.
        AppServer.settle(activity::isFinishing);

        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyUploadActivity.class.getName(), upload.getComponent().getClassName());
    }

    @Test
    public void anUploadedPhotoOpensAsTheBabysNewEntry() throws Exception {
        SignedIn.asTestUser();
        ActivityController<BabyUploadActivity> page = Robolectric.buildActivity(BabyUploadActivity.class).setup();
        Activity activity = page.get();
        activity.findViewById(R.id.up_btn).performClick();
        // The upload is refused until a photo is picked.
        assertEquals("请上传一张照片~", ShadowToast.getTextOfLatestToast());

        // a photo picked from the gallery goes up to the server first
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo(activity).getAbsolutePath()));
        // Request code 1, result code 1000 and a list extra of file paths are what the gallery
        // would hand back.
        shadowOf(activity).callOnActivityResult(1, 1000, new Intent().putStringArrayListExtra("list", picked));
        View camera = activity.findViewById(R.id.camera_image);
        // The camera image is hidden once the picked photo has gone up.
        AppServer.settle(() -> camera.getVisibility() == View.GONE);
        ((TextView) activity.findViewById(R.id.edit)).setText("第一次看海");
        activity.findViewById(R.id.up_btn).performClick();
        AppServer.settle(activity::isFinishing);

        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyInfoActivity.class.getName(), entry.getComponent().getClassName());
        assertTrue(entry.getStringExtra("id"), entry.getStringExtra("id").matches("1\\d{5}")); // the id the server gave the new entry
        page.destroy(); // drops the upload's answers still queued for the main looper, as onDestroy does
    }

    /** A photo in the gallery. */
    private static File photo(Activity activity) throws Exception {
        // The file is written to the activity's cache dir and overwritten on each call.
        File file = new File(activity.getCacheDir(), "baby.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 JPEG at quality 90 is enough for the upload code to read and send.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The page of the pager that shows text. */
    private static View page(ViewPager pager, String text) {
        // Children are checked in the pager's child order, which need not match page order; the
        // first child whose views show the text is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Screen.find(pager.getChildAt(i), text) != null) {
                return pager.getChildAt(i);
            }
        }
        // null when no page shows the text yet, which is why the tests use this as a wait
        // condition.
        return null;
    }
}
