/*
 * Robolectric tests that drive a user's home page against a local server started once for the
 * class, each test signing in as the test user first. Pages are opened with the UID and TYPE
 * extras, and AppServer.settle polls until the expected text appears before anything is asserted.
 * The tests move from screen to screen by taking the intent the application recorded as started
 * and building the next activity from it. The follow test and the birthday test change what the
 * server keeps, so each puts it back before it ends.
 */
package com.zalteno.ccoocity.ui.userpersonal.nmy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.mes.activity.MesMailListActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.userpersonal.UserMainFansActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's home page: the profile from the server with the face it names, the list of the user's fans, following the user, the album, and my star sign after a new birthday. */
@RunWith(RobolectricTestRunner.class)
public class NMyPageCenterActivityTest {

    /**
     * Runs once before any test in the class, so every activity below talks to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode
    public void showsAnotherUsersPageAndTheirFans() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NMyPageCenterActivity.class);
        // TYPE picks the tab the page opens on: the album test passes 2 and the details test
        // passes 3.
        intent.putExtra("UID", 1002);
        intent.putExtra("TYPE", 1);
        NMyPageCenterActivity page = Robolectric.buildActivity(NMyPageCenterActivity.class, intent).setup().get();
        // The fans count only renders once the profile answer has arrived, so waiting for it means
        // the profile is loaded.
        AppServer.settle(() -> Screen.shows(page, "粉丝 36"));
        String shown = Screen.texts(page).toString();
        // The failure message is the whole list of texts on screen, so a failed check shows what
        // was there instead.
        assertTrue(shown, shown.contains("同城小明") && shown.contains("粉丝 36") && shown.contains("爱骑行"));
        // the face the stand-in's data names is fetched and decoded by Fresco as the app sets it up
        GenericDraweeHierarchy face = ((SimpleDraweeView) page.findViewById(R.id.head_imageview)).getHierarchy();
        // Fresco fetches and decodes off the main thread, so the test waits until the hierarchy
        // holds an image.
        AppServer.settle(face::hasImage);
        assertTrue(face.hasImage());

        assertTrue(Screen.click(page, "粉丝 36"));
        Intent fansIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserMainFansActivity.class.getName(), fansIntent.getComponent().getClassName());
        // The page passes on the list type and the user's phone-number username, which the fans
        // screen needs to load the right list.
        assertEquals(1, fansIntent.getIntExtra("type", 0));
        assertEquals("13800000000", fansIntent.getStringExtra("username"));

        // Built from the captured intent, so the fans screen sees exactly the extras the page
        // sent.
        Activity fans = Robolectric.buildActivity(UserMainFansActivity.class, fansIntent).setup().get();
        AppServer.settle(() -> Screen.shows(fans, "老街坊"));
        shown = Screen.texts(fans).toString();
        assertTrue(shown, shown.contains("老街坊") && shown.contains("清风徐来"));

        // a fan's own page: their name, and followed or not as the fans list says
        View fanRow = Screen.find(fans.getWindow().getDecorView(), "老街坊");
        // Climbs from the matched text up to the row that sits directly in the list, so the lookup
        // below stays inside this fan's row.
        while (!(fanRow.getParent() instanceof AbsListView)) {
            fanRow = (View) fanRow.getParent();
        }
        // The follow label is read before leaving the list, to compare it with the fan's own page.
        String listed = ((TextView) fanRow.findViewById(R.id.guanzhu)).getText().toString();
        assertTrue(Screen.click(fans, "老街坊"));
        Intent fanIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyPageMainActivity fan = Robolectric.buildActivity(MyPageMainActivity.class, fanIntent).setup().get();
        TextView title = fan.findViewById(R.id.top_title);
        // The title stays empty until the fan's profile answer arrives.
        AppServer.settle(() -> title.getText().length() > 0);
        assertEquals("老街坊", title.getText().toString());
        assertEquals(listed, ((TextView) fan.findViewById(R.id.guanzhu_state_textview)).getText().toString());
    }

    @Test
    public void followingAUserShowsOnTheirPageInTheirFansAndInMyFollows() throws Exception {
        SignedIn.asTestUser();
        // open waits for the fans count, so the follow state below has already been read from the
        // profile.
        NMyPageCenterActivity page = open(1002, 1);
        TextView state = page.findViewById(R.id.guanzhu_state_textview);
        assertEquals("关注", state.getText().toString());
        assertTrue(Screen.tap(page.findViewById(R.id.guanzhu_layout)));
        // The first tap sends the follow request, and the label changes only after the server
        // answers.
        AppServer.settle(() -> "已关注".contentEquals(state.getText()));
        // a second tap says they are followed already
        assertTrue(Screen.tap(page.findViewById(R.id.guanzhu_layout)));
        AppServer.settle(() -> "已关注此好友~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注此好友~", ShadowToast.getTextOfLatestToast());

        // the server keeps it: the page opened again shows them followed, and my follows list them
        NMyPageCenterActivity again = open(1002, 1);
        assertEquals("已关注", ((TextView) again.findViewById(R.id.guanzhu_state_textview)).getText().toString());
        assertTrue(Screen.click(again, "粉丝 36")); // and I am among their fans
        // The click on the fans count started the fans screen, and its intent is the next one
        // recorded.
        Activity fans = Robolectric.buildActivity(UserMainFansActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppServer.settle(() -> Screen.shows(fans, "测试用户"));
        // Both fans must appear: the test user is added to the list without replacing the fan
        // already there.
        assertTrue(Screen.texts(fans).toString(), Screen.shows(fans, "测试用户") && Screen.shows(fans, "老街坊"));
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MesMailListActivity.class).putExtra("itemFlag", "guanzhu");
        MesMailListActivity follows = Robolectric.buildActivity(MesMailListActivity.class, mine).setup().get();
        AppServer.settle(() -> Screen.shows(follows, "同城小明"));
        View row = Screen.find(follows.getWindow().getDecorView(), "同城小明");
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        TextView button = row.findViewById(R.id.btn);
        assertEquals("已关注", button.getText().toString());

        // unfollowing there: the page offers to follow again
        assertTrue(Screen.tap(button));
        AppServer.settle(() -> "关注".contentEquals(button.getText()));
        assertEquals("关注", button.getText().toString());
        NMyPageCenterActivity after = open(1002, 1);
        assertEquals("关注", ((TextView) after.findViewById(R.id.guanzhu_state_textview)).getText().toString());
    }

    @Test
    public void theFansAndFollowsListEachUserOnceWhenTheirPagesComeBack() throws Exception {
        SignedIn.asTestUser();
        // Uses the same extras the home page passes, so this is user 1002's fans list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMainFansActivity.class)
                .putExtra("type", 1).putExtra("username", "13800000000");
        FragmentActivity fans = Robolectric.buildActivity(UserMainFansActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(fans, "老街坊"));
        // Each page fragment is checked: its row count must be the same after its view is rebuilt,
        // with no user added twice.
        for (Fragment page : fans.getSupportFragmentManager().getFragments()) {
            ListView before = page.getView().findViewById(R.id.usermian_fans_listview);
            AppServer.settle(() -> before.getAdapter().getCount() > 0);
            int rows = before.getAdapter().getCount();
            // the page's view goes and comes back, as a pager or the back stack does it
            fans.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            fans.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            // Pending server answers are awaited and the main looper drained, so any reload has
            // finished before the rows are counted.
            AppServer.awaitAnswers();
            shadowOf(Looper.getMainLooper()).idle();
            ListView after = page.getView().findViewById(R.id.usermian_fans_listview);
            // The fragment's toString is the failure message, telling which list went wrong.
            assertEquals(page.toString(), rows, after.getAdapter().getCount());
        }
    }

    @Test
    public void aNewBirthdayShowsItsStarSignOnMyPage() throws Exception {
        SignedIn.asTestUser();
        NMyPageCenterActivity mine = open(1001, 3); // opens on 资料
        // The sign matches the birthday set back at the end: month 4 counted from 0 is May, so 20
        // May 1996.
        AppServer.settle(() -> Screen.shows(mine, "金牛座"));
        // my details are my way into the profile editor
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(Screen.click(mine, "金牛座"));
        assertEquals(PersonInfoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Built directly; the check above only needs the class of the intent the click started.
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Month 2 counted from 0 is March, so 25 March 1990, which shows as "白羊座".
        pickBirthday(person, 1990, 2, 25);
        AppServer.settle(() -> Screen.shows(person, "白羊座"));
        assertTrue(Screen.texts(person).toString(), Screen.shows(person, "白羊座"));

        // A new page reads the birthday back from the server, showing the change was stored.
        NMyPageCenterActivity again = open(1001, 3);
        AppServer.settle(() -> Screen.shows(again, "白羊座"));
        assertTrue(Screen.texts(again).toString(), Screen.shows(again, "白羊座"));

        // the birthday goes back, as later tests expect it
        pickBirthday(person, 1996, 4, 20);
        AppServer.settle(() -> Screen.shows(person, "金牛座"));
        assertTrue(Screen.texts(person).toString(), Screen.shows(person, "金牛座"));
    }

    /**
     * Builds a fresh page for the user and tab and returns only after the fans count shows, so
     * callers can read profile fields right away.
     */
    private static NMyPageCenterActivity open(int user, int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NMyPageCenterActivity.class);
        intent.putExtra("UID", user);
        intent.putExtra("TYPE", type);
        NMyPageCenterActivity page = Robolectric.buildActivity(NMyPageCenterActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(page, "粉丝 36"));
        return page;
    }

    /** Taps the birthday row (as SetupActivityTest its nickname row), sets the picker to the date (month from 0) and confirms. */
    private static void pickBirthday(PersonInfoActivity person, int year, int month, int day) {
        assertTrue(Screen.tap(person.findViewById(R.id.agestar_relay)));
        // The tap just showed the date dialog, so it is the latest one the shadow recorded.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month, day);
        assertTrue(Screen.click(picker.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void albumShowsTheUsersPhotos() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NMyPageCenterActivity.class);
        intent.putExtra("UID", 1002);
        intent.putExtra("TYPE", 2); // opens on the album
        NMyPageCenterActivity page = Robolectric.buildActivity(NMyPageCenterActivity.class, intent).setup().get();
        // A one-element array lets the lambda store the view it finds, because captured locals
        // must be effectively final.
        View[] album = new View[1];
        // Waits until the album fragment exists and its first photo cell has been inflated.
        AppServer.settle(() -> (album[0] = albumView(page)) != null && album[0].findViewById(R.id.iv1) != null);
        Screen.texts(page);
        View photo = album[0].findViewById(R.id.iv1);
        View cell = album[0].findViewById(R.id.image_layout);
        // each photo fills its cell
        assertTrue(photo.getWidth() + "x" + photo.getHeight(), photo.getWidth() > cell.getWidth() / 2 && photo.getHeight() > cell.getHeight() / 2);
    }

    /**
     * Returns the view of the first album fragment, or null while none is added, so settle keeps
     * waiting until one appears.
     */
    private static View albumView(NMyPageCenterActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyPageCenterXiangCeFragment) {
                return f.getView();
            }
        }
        return null;
    }
}
