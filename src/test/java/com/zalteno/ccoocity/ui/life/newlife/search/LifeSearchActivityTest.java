/*
 * Checks the life search from both ends. A keyword typed on LifeSearchActivity yields one list
 * item per section. The houses' SearchMoreActivity page lists each house once and still searches
 * after it is recreated. A search opened without a keyword finishes at once. The server is started
 * once for the class, and each test prepares its own screen state. Tests that build
 * SearchMoreActivity directly go through houseMorePage, which sets up image loading and the
 * signed-in state before the activity is built.
 */
package com.zalteno.ccoocity.ui.life.newlife.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The life section's search: opened from the life tab of the main screen, a keyword typed is searched and the results show by section. */
@RunWith(RobolectricTestRunner.class)
public class LifeSearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void searchShowsJobsHousesAndSecondHandOfTheServer() throws Exception {
        MainCcooActivity main = SignedIn.onMainTab(6);
        // The null check comes first, so Screen.sees is never handed a missing view.
        AppServer.settle(() -> main.findViewById(R.id.tv_life_search) != null && Screen.sees(main.findViewById(R.id.tv_life_search)));
        assertTrue(Screen.tap(main.findViewById(R.id.tv_life_search)));
        // The intent the tap asked for is taken from main and built here, so the search screen
        // gets the extras the tab put on it.
        Activity activity = Robolectric.buildActivity(LifeSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        EditText search = activity.findViewById(R.id.et_search_text);
        assertTrue(Screen.tap(search));
        search.setText("房子");
        // Calling onEditorAction with IME_ACTION_SEND acts like the keyboard's send key; the
        // search starts from the editor action, not from a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView list = activity.findViewById(R.id.rv_life_search_content);
        AppServer.settle(() -> Screen.shows(list, "房产置业顾问"));
        // jobs, houses and second-hand: one section each
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Screen.texts(list).toString(), Screen.shows(list, "房产置业顾问"));
        // The house row lies below the jobs section, so it is checked by scrolling the list to it
        // rather than by what is already on screen.
        assertTrue(Screen.texts(list).toString(), Screen.scrollTo(list, "滨江花园三室两厅房子急售"));
        // Any visibility but VISIBLE passes, so the not-found notice may be GONE or INVISIBLE.
        assertTrue(activity.findViewById(R.id.tv_search_not_found).getVisibility() != View.VISIBLE);
    }

    /** The houses' "more" page for 房子, with the extras that SearchMoreActivity.jump puts. */
    private static ActivityController<SearchMoreActivity> houseMorePage() {
        // Image loading and the signed-in state come before the activity is built, because setup
        // runs its creation at once.
        Screen.startFresco();
        SignedIn.started();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMoreActivity.class);
        intent.putExtra("SearchType", "出售");
        intent.putExtra("SearchKey", "房子");
        intent.putExtra("Type", 0);
        // setup takes the activity through create, start and resume, and the controller is
        // returned so a test can recreate the activity later.
        return Robolectric.buildActivity(SearchMoreActivity.class, intent).setup();
    }

    @Test
    public void houseMorePageShowsEachHouseOnce() throws Exception {
        Activity page = houseMorePage().get();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        // The item count is read only after a known house title shows, so the results have been
        // bound before they are counted.
        AppServer.settle(() -> Screen.shows(list, "滨江花园三室两厅房子急售"));
        // three houses for sale and two to let, then the footer
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void houseMorePageSearchesAfterItIsRecreated() throws Exception {
        // The controller is kept, not just the activity, so that recreate can be called on it.
        ActivityController<SearchMoreActivity> controller = houseMorePage();
        AppServer.settle(() -> Screen.shows(controller.get(), "滨江花园三室两厅房子急售"));
        // recreate builds a new instance; page is that new one, and the views found afterwards
        // belong to it.
        Activity page = controller.recreate().get();
        EditText keyword = page.findViewById(R.id.et);
        keyword.setText("出租");
        assertTrue(Screen.click(page, "搜索"));
        // Both halves are in the condition: the new result must appear and the old title must be
        // gone, so the final assertion does not meet a list that still holds the first search.
        AppServer.settle(() -> Screen.shows(page, "市中心一室房子出租") && !Screen.shows(page, "滨江花园三室两厅房子急售"));
        assertFalse(Screen.shows(page, "滨江花园三室两厅房子急售"));
    }

    @Test
    public void searchOpenedWithoutKeywordCloses() {
        // With no keyword extra, the activity is expected to finish during setup; isFinishing
        // reports that without the activity being destroyed.
        SignedIn.started();
        Activity activity = Robolectric.buildActivity(LifeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeSearchActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
