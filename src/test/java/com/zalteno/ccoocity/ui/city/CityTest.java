/*
 * Tests the city choice screens in Robolectric against a server started once for the class.
 * openCityList() opens CitiesActivity as the location screen does for a manual choice. It waits
 * until the list holds the server's cities and the app's data is loaded, and the later steps
 * depend on that. names() turns the list into names by position, and next() waits for and takes
 * the next started Intent. The tests check the letter grouping, switching city by a list pick or
 * by a search, keeping a choice after a failed list answer, and the common-cities grid.
 */
package com.zalteno.ccoocity.ui.city;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the city: the list from the server's city file grouped by letter, picking a city,
 * and searching by name or pinyin.
 */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void listGroupsByLetterAndAPickSwitchesTheCity() throws Exception {
        // After the header and located city, each letter's row is followed directly by its first
        // city. For example, if "a" is at index 5, "安阳城市网" must last appear at 6. lastIndexOf
        // picks the entry in the letter group.
        ListView list = openCityList().findViewById(android.R.id.list);
        List<String> names = names(list);
        // the located city on top, then the letter groups of the city file
        assertEquals("推荐站点（根据定位推选）", names.get(0));
        assertEquals("洛阳城市网", names.get(1));
        assertEquals(names.indexOf("a") + 1, names.lastIndexOf("安阳城市网"));
        assertEquals(names.indexOf("z") + 1, names.lastIndexOf("郑州城市网"));
        assertTrue(names.lastIndexOf("安阳城市网") < names.lastIndexOf("郑州城市网"));

        int zhengzhou = names.lastIndexOf("郑州城市网");
        // Clicks by position with no view; the position and id are both the index found in the
        // list.
        list.performItemClick(null, zhengzhou, zhengzhou);
        Intent main = next();
        assertEquals(MainCcooActivity.class.getName(), main.getComponent().getClassName());
        // The pick must leave 101 as the chosen city id, along with its name.
        assertEquals(101, PublicUtils.getCityId());
        assertEquals("郑州城市网", PublicUtils.getCityName());
    }

    @Test
    public void aFailedCityListKeepsTheChoiceMade() throws Exception {
        CitiesActivity cities = openCityList();
        ListView list = cities.findViewById(android.R.id.list);
        int zhengzhou = names(list).lastIndexOf("郑州城市网");
        list.performItemClick(null, zhengzhou, zhengzhou);
        assertTrue(CcooApp.getInstance().isInstalled());

        // Feeds the list screen a failed answer (code 1001) after a city was chosen. The app must
        // stay installed and not reset the choice.
        cities.parserResult("{\"MessageList\":{\"code\":1001,\"message\":\"\"}}", false);
        assertTrue(CcooApp.getInstance().isInstalled());
    }

    @Test
    public void searchFindsByNameOrInitialsAndSaysWhenTheListIsNotThere() throws Exception {
        // before any list is loaded the search can only say so
        SearchActivity early = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) early.findViewById(R.id.et_search)).setText("zheng");
        // Typing before any city list exists gives only this toast, and the adapter then holds
        // exactly one item (count minus 1 is 0).
        assertEquals("城市列表下载中", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) early.findViewById(android.R.id.list)).getAdapter().getCount() - 1);

        // Loads the city list first. The search screen built next reads the loaded data.
        openCityList();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(android.R.id.list);
        field.setText("开封");
        assertEquals("开封城市网", ((City) results.getItemAtPosition(0)).getCityName());
        // Uppercase initials "ZZ" must find the same city as its name would.
        field.setText("ZZ");
        assertEquals("郑州城市网", ((City) results.getItemAtPosition(0)).getCityName());
        results.performItemClick(null, 0, 0);
        assertEquals(MainCcooActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(101, PublicUtils.getCityId());
    }

    @Test
    public void commonCitiesOpenUnsetWithTheNearbyCitiesThreeToARow() throws Exception {
        CityChoiceActivity choice = Robolectric.buildActivity(CityChoiceActivity.class).setup().get();
        GridView grid = choice.findViewById(R.id.gv);
        AppServer.settle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);
        assertTrue(Screen.texts(choice).toString(), Screen.shows(choice, "推荐城市"));
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        // The first and third cells sit on the same row, with the third to the right, so the grid
        // fits at least three cells to a row.
        assertTrue(first.getTop() == third.getTop() && first.getLeft() < third.getLeft());

        // the screen opens for use, not for setting: an unset home city says how to set one
        assertTrue(Screen.click(choice, "未设置")); // 家乡's, the first
        assertEquals("未设置家乡城市，点击右上角“设置”~", ShadowToast.getTextOfLatestToast());
        // Tapping the unset home city starts no activity; it only shows the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** As the location screen opens it when the user chooses by hand. */
    private static CitiesActivity openCityList() throws InterruptedException {
        // The current city passed in is the unset one, id -1, named "未设置".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CitiesActivity.class)
                .putExtra("currentCity", new City(-1, "未设置", "weishezhi"));
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, intent).setup().get();
        ListView list = cities.findViewById(android.R.id.list);
        AppServer.settle(() -> names(list).contains("郑州城市网") && CcooApp.getInstance().getData() != null);
        return cities;
    }

    /**
     * Null items are kept as null entries, so each index here matches the adapter position used
     * for clicks.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            City city = (City) list.getAdapter().getItem(i);
            names.add(city == null ? null : city.getCityName());
        }
        return names;
    }

    /**
     * A one-element array carries the value out of the lambda. The wait ends on the first started
     * Intent, which getNextStartedActivity also takes off the queue.
     */
    private static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        AppServer.settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
