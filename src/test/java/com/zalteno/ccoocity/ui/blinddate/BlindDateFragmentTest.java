/*
 * Tests the blind-date section in Robolectric, opened as MainAllActivity with the "相亲" tag, on a
 * 360dp by 2000dp screen configuration, with the server started once and Fresco before each test.
 * Each test finds the BlindDateFragment among the activity's fragments. sameCityUsers() counts the
 * rows of the list in its child BlindDateChildFragment, and the tests use that count, along with
 * the texts on screen, to wait and to assert. The tests cover the first load, rebuilding the view
 * after a detach and attach, and the rule that no other fragment is added over the section.
 */
package com.zalteno.ccoocity.ui.blinddate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Blind dates, as the section list opens them: MainAllActivity with the 相亲 tag hosts BlindDateFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BlindDateFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void blindDateShowsMenuVisitorsAndTheServersUsers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "相亲");
        Activity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Keeps the last BlindDateFragment found. It stays null if there is none, and then
        // sameCityUsers would throw inside the wait.
        BlindDateFragment blindDate = null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BlindDateFragment) {
                blindDate = (BlindDateFragment) fragment;
            }
        }
        // An effectively final copy, so the lambdas below can capture it.
        BlindDateFragment shown = blindDate;
        // Waits for the menu entry and at least a first page of users before any assertion runs.
        AppServer.settle(() -> Screen.shows(decor, "同城红娘") && sameCityUsers(shown) >= 10);
        // the first of the server's users, where a user sees the list
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "小雨"));

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "同城红娘"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "共有2名异性来看过你"));
        // the first page of the same-city users: 10 of the server's users and the list footer
        assertEquals(11, sameCityUsers(shown));
    }

    @Test
    public void blindDateBuildsItsViewAgainWhenReattached() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "相亲");
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        BlindDateFragment blindDate = null;
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof BlindDateFragment) {
                blindDate = (BlindDateFragment) fragment;
            }
        }
        BlindDateFragment shown = blindDate;
        AppServer.settle(() -> sameCityUsers(shown) >= 10);
        // its view goes and comes back while the fragment stays, as on a return from the back stack
        fragments.beginTransaction().detach(shown).commitNow();
        fragments.beginTransaction().attach(shown).commitNow();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> Screen.shows(decor, "同城红娘"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "同城红娘"));
    }

    @Test
    public void blindDateIsNotCoveredByTheNoMatchPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "相亲");
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Every fragment in the activity's manager must be a BlindDateFragment. Any other
            // class, such as a no-match page, fails with its class name.
            assertTrue(fragment.getClass().getName(), fragment instanceof BlindDateFragment);
        }
    }

    /**
     * Returns the adapter item count, footer included, of the first child BlindDateChildFragment
     * that has a view. It returns 0 when there is no such child, no view yet, or no adapter.
     */
    private static int sameCityUsers(BlindDateFragment blindDate) {
        for (Fragment child : blindDate.getChildFragmentManager().getFragments()) {
            if (child instanceof BlindDateChildFragment && child.getView() != null) {
                RecyclerView list = child.getView().findViewById(R.id.recyclerView);
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }
}
