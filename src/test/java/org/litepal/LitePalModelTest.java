/*
 * Walks CityModel rows through one sequence on SQLite: insert (duplicates skipped), findAll,
 * parameterised where, update by id, ordered paging, deleteAll, count and delete. Rows persist
 * from step to step, so each assertion depends on the ones before it.
 */
package org.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalteno.ccoocity.ui.commutil.db.CityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The LitePal stand-in stores and finds the app's own CityModel rows in SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class LitePalModelTest {

    private static CityModel city(String siteID, String name) {
        return new CityModel(siteID, name, name + "网", "http://m." + siteID, "", "", 1, 0, "pinyin", "P");
    }

    @Test
    public void savesFindsUpdatesAndDeletesCityModels() {
        CityModel.insert(city("1", "北京"));
        CityModel.insert(city("2", "上海"));
        // CityModel.insert skips a siteID that is already stored.
        CityModel.insert(city("2", "重复"));

        List<CityModel> all = LitePal.findAll(CityModel.class);
        // Two rows, because the third insert reused siteID "2" and was skipped.
        assertEquals(2, all.size());
        // Expects the rows back in the order they were inserted, since no order is given.
        assertEquals("北京", all.get(0).getAreaName());
        assertEquals(1, all.get(0).getIsPhoneReg());
        // Saving assigns a positive id, which update and delete use later.
        assertTrue(all.get(0).getBaseObjId() > 0);

        // Values travel as parameters, so a quote in them is plain data.
        CityModel shanghai = LitePal.where("siteID = ?", "2").findFirst(CityModel.class);
        assertEquals("上海", shanghai.getAreaName());
        // The whole string is bound as one siteID value, so no row matches.
        assertNull(LitePal.where("siteID = ?", "2' or '1'='1").findFirst(CityModel.class));

        // update(id) writes only the fields that differ from a new model's.
        CityModel change = new CityModel();
        change.setAreaName("上海市");
        // Returns the count of rows changed: the single row with that id.
        assertEquals(1, change.update(shanghai.getBaseObjId()));
        shanghai = LitePal.where("siteID = ?", "2").findLast(CityModel.class);
        assertEquals("上海市", shanghai.getAreaName());
        // Untouched fields keep their stored values; only the area name changed.
        assertEquals("上海网", shanghai.getWapSiteName());

        // Descending order gives "2" then "1"; skipping one and taking one leaves exactly the row
        // with siteID "1".
        assertEquals(1, LitePal.order("siteID desc").limit(1).offset(1).find(CityModel.class).size());
        assertEquals("1", LitePal.order("siteID desc").limit(1).offset(1).find(CityModel.class).get(0).getSiteID());

        // deleteAll returns how many rows matched, here the one "1" row.
        assertEquals(1, LitePal.deleteAll(CityModel.class, "siteID = ?", "1"));
        assertEquals(1, LitePal.count(CityModel.class));
        // Deletes the row by its id, leaving the table empty.
        assertEquals(1, shanghai.delete());
        assertEquals(0, LitePal.count(CityModel.class));
    }
}
