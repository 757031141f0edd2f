package com.zalteno.ccoocity.ui.life.newlife.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;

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

/** The life section's search: the keyword from the life home is searched and the results show by section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LifeSearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void searchShowsJobsHousesAndSecondHandOfTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeSearchActivity.class)
                .putExtra("SearchText", "房子");
        Activity activity = Robolectric.buildActivity(LifeSearchActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_life_search_content);
        AppServer.settle(() -> list.getAdapter().getItemCount() > 0 && Screen.shows(list, "房产置业顾问"));

        assertEquals("房子", ((EditText) activity.findViewById(R.id.et_search_text)).getText().toString());
        // jobs, houses and second-hand: one section each
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(Screen.texts(list).toString(), Screen.shows(list, "房产置业顾问"));
        list.scrollToPosition(1);
        AppServer.settle(() -> Screen.shows(list, "滨江花园"));
        assertTrue(Screen.texts(list).toString(), Screen.shows(list, "滨江花园三室两厅房子急售"));
        assertTrue(activity.findViewById(R.id.tv_search_not_found).getVisibility() != View.VISIBLE);
    }

    @Test
    public void searchOpenedWithoutKeywordCloses() {
        Activity activity = Robolectric.buildActivity(LifeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeSearchActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
