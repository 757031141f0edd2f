/*
 * Checks the records kept in the local database. Browsing history holds one row per post, lists
 * the newest first, can be searched by keyword and is kept separately for each city. A read
 * position is stored once per date, channel and site key and is overwritten in place, including
 * with zero. The saved positions load into the app's cache under a joined key. The last test
 * checks which stored item's id is reported as the last request for a site.
 */
package com.zalteno.ccoocity.ui.commutil.db;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.database.MesSystemDao;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The records the app keeps on the phone: the browsing history and where each article was left. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void historyKeepsOneRowPerPostNewestFirst() throws Exception {
        // The current city is set first because history is read back per city, as the end of this
        // test shows.
        PublicUtils.saveCityId(2103, "大连", "", "", 0, "", "", "", "");
        PreferencesManager.putString("loginuser", "UserID", "1001");
        LiuLanRecordModel.saveLiuLanRecord(1, 11, "老王", "星海广场今晚有灯光秀");
        // Each wait makes the following save carry a later time, which is what orders the list.
        later();
        LiuLanRecordModel.saveLiuLanRecord(1, 12, "小李", "周末去哪儿玩");
        later();
        // seen again: moves to the top instead of a second row
        LiuLanRecordModel.saveLiuLanRecord(1, 11, "老王", "星海广场今晚有灯光秀");

        List<LiuLanRecordModel> history = LiuLanRecordModel.findAllData();
        assertEquals(2, history.size());
        // Post 11 comes first: it was saved first, but its repeat save is the newest.
        assertEquals(11, history.get(0).gettId());
        assertEquals(1, LiuLanRecordModel.findAllDataByKeyword("周末").size());
        // An empty keyword matches every record of the city.
        assertEquals(2, LiuLanRecordModel.findAllDataByKeyword("").size());

        // another city has its own history
        PublicUtils.saveCityId(2104, "沈阳", "", "", 0, "", "", "", "");
        assertTrue(LiuLanRecordModel.findAllData().isEmpty());
        // Restores the first city, so the current city is the same after this test as during it.
        PublicUtils.saveCityId(2103, "大连", "", "", 0, "", "", "", "");
    }

    @Test
    public void readPositionIsUpdatedInPlaceAndLoadedAtStart() throws Exception {
        CcooReadStatusModel.insertReadStatusModel(9001, 3, 2103, 120);
        CcooReadStatusModel.insertReadStatusModel(9001, 3, 2103, 480);
        // Counting rows by the three key columns shows that the second insert updated the first
        // row instead of adding one.
        assertEquals(1, LitePal.where("dateID = ? and channelID = ? and siteID = ?", "9001", "3", "2103").count(CcooReadStatusModel.class));
        assertEquals(480, CcooReadStatusModel.selectReadStatusModel(9001, 3, 2103).getOffsetY());

        PublicUtils.saveCityId(2103, "大连", "", "", 0, "", "", "", "");
        CcooReadStatusModel.selectReadStatus2Map();
        // The map key joins site, channel and date: 2103, 3 and 9001 give "2103_3_9001". The load
        // is waited for rather than assumed to be done on return.
        AppServer.settle(() -> CcooApp.getReadRecord("2103_3_9001") != null);
        assertEquals(Integer.valueOf(480), CcooApp.getReadRecord("2103_3_9001"));
    }

    @Test
    public void readPositionBackAtTheTopIsKept() {
        CcooReadStatusModel.insertReadStatusModel(9002, 3, 2103, 480);
        CcooReadStatusModel.insertReadStatusModel(9002, 3, 2103, 0);
        // An offset of zero is stored too, not skipped as if it were empty.
        assertEquals(0, CcooReadStatusModel.selectReadStatusModel(9002, 3, 2103).getOffsetY());
    }

    @Test
    public void lastRequestIdIsTheLastItemStored() {
        MesSystemDao dao = new MesSystemDao(RuntimeEnvironment.getApplication());
        dao.wonderfulInsert("2103", "g1", "701", "灯光秀", "", "", "1", "1", "", "", "", "2024/05/01 10:00:00", "2024/05/01 10:05:00", "true");
        dao.wonderfulInsert("2103", "g1", "702", "音乐节", "", "", "1", "1", "", "", "", "2024/05/01 11:00:00", "2024/05/01 10:05:00", "false");
        dao.wonderfulInsertDate("2103", "2024/05/01 10:05:00");
        // 702 is stored after 701 for the same site, and that id is the one returned.
        assertEquals("702", dao.getLastRequestId("2103"));
    }

    /** Lets the clock move on, so the next record is newer. */
    private static void later() throws InterruptedException {
        long now = System.currentTimeMillis();
        // Spins until the millisecond clock moves, so two saves never share a timestamp.
        AppServer.settle(() -> System.currentTimeMillis() > now);
    }
}
