/*
 * Checks the red-packet scan screens against the test server. The first test waits until the
 * ViewPager holds the three packets, then checks the current card's layout: the order and
 * placement of its words, a text contrast of at least 3 against the card red, and 开 near the
 * card's middle. It also checks the size and position of the close icon and that a tap on it
 * finishes the activity. The second test opens two packets, a cash sum and a gift, and reads the
 * prizes shown. The third starts the share screen with the extras it is given and hands a poster
 * to ShareComActivity.
 */
package com.zalteno.ccoocity.ui.hongbao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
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
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // the window Screen lays out (720x1280)
    public void scanShowsOnePagePerRedPacket() throws Exception {
        // Overrides the class window with a 720x1280 px one, so the pixel checks below work
        // against known sizes.
        Activity activity = Robolectric.buildActivity(HongBaoScanActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_hongbao);
        // Waits until the adapter exists and a page already shows the first packet's title.
        AppServer.settle(() -> pager.getAdapter() != null && Screen.shows(pager, "最高可得88元"));

        // One page per packet: the server returns three.
        assertEquals(3, pager.getAdapter().getCount());
        // the packet, a red card: from the top its sponsor, kind and title, 开 in its middle, then its date and where it comes from
        View page = pager.getChildAt(pager.getCurrentItem());
        // The card is the parent of the top block, and its background is a plain ColorDrawable.
        View card = (View) page.findViewById(R.id.llRedPackageTop).getParent();
        int red = ((ColorDrawable) card.getBackground()).getColor();
        Rect box = Screen.box(card);
        // Listed top to bottom. Each word must lie inside the card and start at or below the
        // bottom of the one before.
        String[] words = {"本红包由城南家居商家", "现金红包", "最高可得88元", "开", "2026-12-31 23:59", "本红包来自本地"};
        // Starts at the card's top, so the first word has to sit at or below it.
        int above = box.top;
        for (String word : words) {
            TextView text = Screen.find(card, word);
            assertTrue(Screen.texts(card) + " " + word, text != null && box.contains(Screen.box(text)) && Screen.box(text).top >= above);
            // `calculateContrast` rejects a translucent background; the `| 0xFF000000` makes the
            // text colour opaque before comparing. A word with its own rounded background is
            // compared against that colour instead of the card red. The ratio runs from 1 to 21,
            // and 3 is the minimum accepted.
            assertTrue(word, ColorUtils.calculateContrast(text.getCurrentTextColor() | 0xFF000000,
                    text.getBackground() instanceof GradientDrawable ? ((GradientDrawable) text.getBackground()).getColor().getDefaultColor() : red) >= 3);
            above = Screen.box(text).bottom;
        }
        Rect open = Screen.box(Screen.find(card, "开"));
        // 开 must lie within 4 px of the card's horizontal centre, below its top third and above
        // its last quarter. For a card 600 px tall starting at 100, its top must exceed 300 and
        // its bottom must be under 550.
        assertTrue(box + " " + open, Math.abs(open.centerX() - box.centerX()) < 4 && open.top > box.top + box.height() / 3
                && open.bottom < box.bottom - box.height() / 4);
        // the sponsor's name, in the colour the code gives it, reads on the red
        TextView sponsor = Screen.find(card, "城南家居");
        // The sponsor name is coloured by a span, so its colour is read from the first
        // ForegroundColorSpan rather than from the TextView.
        ForegroundColorSpan name = ((Spanned) sponsor.getText()).getSpans(0, sponsor.length(), ForegroundColorSpan.class)[0];
        assertTrue(ColorUtils.calculateContrast(name.getForegroundColor(), red) >= 3);
        View close = activity.findViewById(R.id.iv_hongbao_close);
        assertTrue(close.getWidth() + "x" + close.getHeight(), Screen.sees(close) && close.getWidth() > 20 && close.getHeight() > 20);
        // the close icon sits over the top of the page, and a tap on it ends the scan
        assertTrue(close.getTop() + " of " + pager.getHeight(), close.getBottom() < pager.getHeight() / 4);
        // Closing must finish the activity.
        assertTrue(Screen.tap(close));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openingAScannedPacketShowsTheSumWon() throws Exception {
        Activity activity = Robolectric.buildActivity(HongBaoScanActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_hongbao);
        AppServer.settle(() -> pager.getAdapter() != null && Screen.shows(pager, "最高可得88元"));
        View page = pager.getChildAt(pager.getCurrentItem());
        // The open button of the page currently shown.
        TextView open = page.findViewById(R.id.tvRedPackageOpen);
        open.performClick();
        // Once opened, the button's text changes to 邀好友抢红包, which marks the result as in.
        AppServer.settle(() -> "邀好友抢红包".contentEquals(open.getText()));

        // The first packet pays out a sum of 8.88.
        assertEquals("8.88", ((TextView) page.findViewById(R.id.tvRedPackageCurrentMoney)).getText().toString());
        assertEquals("邀好友抢红包", open.getText().toString());

        // the next packet grants its own prize: a cash gift
        pager.setCurrentItem(1, false);
        // Switching pages without animation may lay out new children, so the page is looked up by
        // its text and not by index.
        AppServer.settle(() -> findPage(pager, "新年红包天天抢") != null);
        View next = findPage(pager, "新年红包天天抢");
        assertTrue(Screen.texts(pager).toString(), next != null);
        next.findViewById(R.id.tvRedPackageOpen).performClick();
        // This packet shows a gift amount, 5, with 元 as its unit, rather than a sum.
        TextView gift = next.findViewById(R.id.tvRedPackageCurrentGift);
        AppServer.settle(() -> "5".contentEquals(gift.getText()));
        assertEquals("5", gift.getText().toString());
        assertEquals("元", ((TextView) next.findViewById(R.id.tvRedPackageCurrentGiftType)).getText().toString());
    }

    /** The page that shows text once its packet has loaded, or null. */
    private static View findPage(ViewPager pager, String text) {
        // Only the pager's attached children are searched. If none contains the text, the result
        // is null.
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
        // Built straight from the extras, without the test server.
        Activity activity = Robolectric.buildActivity(HongBaoShareActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();

        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "5元"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "洛阳城市网"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "添加小编微信：ccoo"));

        // shared to a friend: the poster is drawn and handed to the share board
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permissions are granted first; the poster is drawn and then ShareComActivity is
        // started.
        assertTrue(Screen.click(activity, "分享给好友"));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareComActivity.class.getName(), share.getComponent().getClassName());
    }
}
