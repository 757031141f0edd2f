package com.zalteno.ccoocity.ui.hongbao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.common.share.ShareComActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning for red packets: each packet the server finds is a page with its sponsor's words. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HongBaoScanActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void scanShowsOnePagePerRedPacket() throws Exception {
        Activity activity = Robolectric.buildActivity(HongBaoScanActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_hongbao);
        AppServer.settle(() -> pager.getAdapter() != null && Screen.shows(pager, "最高可得88元"));

        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(Screen.texts(pager).toString(), Screen.shows(pager, "最高可得88元"));
        assertTrue(Screen.texts(pager).toString(), Screen.shows(pager, "现金红包"));
        View close = activity.findViewById(R.id.iv_hongbao_close);
        assertTrue(close.getWidth() + "x" + close.getHeight(), Screen.sees(close) && close.getWidth() > 20 && close.getHeight() > 20);
        // the close icon sits over the top of the page, and a tap on it ends the scan
        assertTrue(close.getTop() + " of " + pager.getHeight(), close.getBottom() < pager.getHeight() / 4);
        assertTrue(Screen.tap(close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingAScannedPacketShowsTheSumWon() throws Exception {
        Activity activity = Robolectric.buildActivity(HongBaoScanActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_hongbao);
        AppServer.settle(() -> pager.getAdapter() != null && Screen.shows(pager, "最高可得88元"));
        View page = pager.getChildAt(pager.getCurrentItem());
        TextView open = page.findViewById(R.id.tvRedPackageOpen);
        open.performClick();
        AppServer.settle(() -> "邀好友抢红包".contentEquals(open.getText()));

        assertEquals("8.88", ((TextView) page.findViewById(R.id.tvRedPackageCurrentMoney)).getText().toString());
        assertEquals("邀好友抢红包", open.getText().toString());

        // the next packet grants its own prize: a cash gift
        pager.setCurrentItem(1, false);
        AppServer.settle(() -> findPage(pager, "新年红包天天抢") != null);
        View next = findPage(pager, "新年红包天天抢");
        assertTrue(Screen.texts(pager).toString(), next != null);
        next.findViewById(R.id.tvRedPackageOpen).performClick();
        TextView gift = next.findViewById(R.id.tvRedPackageCurrentGift);
        AppServer.settle(() -> "5".contentEquals(gift.getText()));
        assertEquals("5", gift.getText().toString());
        assertEquals("元", ((TextView) next.findViewById(R.id.tvRedPackageCurrentGiftType)).getText().toString());
    }

    /** The page that shows text once its packet has loaded, or null. */
    private static View findPage(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Screen.texts(pager.getChildAt(i)).contains(text)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anOpenedPacketIsSharedWithItsSiteAndSum() throws Exception {
        // as HongBaoNewFragment opens it once a packet is opened
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HongBaoShareActivity.class)
                .putExtra("RedType", 1).putExtra("RedMsg", "5元").putExtra("RedSitName", "洛阳城市网")
                .putExtra("RedDownUrl", "http://example.invalid/d").putExtra("RedWx", "ccoo");
        Activity activity = Robolectric.buildActivity(HongBaoShareActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "5元"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "洛阳城市网"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "添加小编微信：ccoo"));

        // shared to a friend: the poster is drawn and handed to the share board
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Screen.click(activity, "分享给好友"));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareComActivity.class.getName(), share.getComponent().getClassName());
    }
}
