/*
 * Checks that three banner header views, each set as the whole content of a bare FragmentActivity,
 * show one slot per banner and hide the slots that a later, shorter setData call no longer fills.
 * Each test calls setData more than once on the same view instance, because a stale slot can only
 * appear on a refill. The screen's texts are passed as assertion messages so a failure shows what
 * was visible.
 */
package com.zalteno.ccoocity.ui.topline.view;

import androidx.fragment.app.FragmentActivity;

import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.topline.entity.TouTiaoHeadBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The banner headers of a headline channel (TouTiaoItemFm keeps one and fills it again with each
 * refresh's banners), here on a plain host screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoHeadViewsTest {

    @Before
    public void agreed() {
        Screen.startFresco();
    }

    /**
     * Builds count banners titled 入口1 to 入口count, with matching info text and the same nav value,
     * so a slot can be identified by its number alone; a count of 0 yields an empty list.
     */
    private static List<TouTiaoHeadBean.ExtendBean.BannerObjBean> banners(int count) {
        List<TouTiaoHeadBean.ExtendBean.BannerObjBean> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            TouTiaoHeadBean.ExtendBean.BannerObjBean banner = new TouTiaoHeadBean.ExtendBean.BannerObjBean();
            banner.setTitle("入口" + i);
            banner.setInfo("说明" + i);
            banner.setNav("5,5");
            list.add(banner);
        }
        return list;
    }

    @Test
    public void aRefreshWithOneEntryHidesTheSecondTipOffCard() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TouTiaoBaoliaoHeadView head = new TouTiaoBaoliaoHeadView(host);
        host.setContentView(head);
        head.setData(banners(2));
        assertTrue(Screen.texts(host).toString(), Screen.shows(host, "入口2"));
        // Going from 2 entries to 1 must both show the remaining entry and hide the second card
        // left over from the first fill.
        head.setData(banners(1));
        assertTrue(Screen.shows(host, "入口1"));
        assertFalse(Screen.texts(host).toString(), Screen.shows(host, "入口2"));
    }

    @Test
    public void aRefreshWithFewerEntriesHidesTheMicroHeadlineSlotsItNoLongerFills() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeiTouTiaoHeadView head = new WeiTouTiaoHeadView(host);
        host.setContentView(head);
        head.setData(banners(4));
        assertTrue(Screen.texts(host).toString(), Screen.shows(host, "入口4"));
        head.setData(banners(3));
        assertTrue(Screen.shows(host, "入口3"));
        assertFalse(Screen.texts(host).toString(), Screen.shows(host, "入口4"));
        // A drop from 3 entries to 1 checks slots two and three together, so a view that hides
        // only its last used slot still fails.
        head.setData(banners(1));
        assertTrue(Screen.shows(host, "入口1"));
        assertFalse(Screen.texts(host).toString(), Screen.shows(host, "入口2") || Screen.shows(host, "入口3"));
    }

    @Test
    public void aRefreshWithFewerEntriesHidesTheSecondHandSlotsItNoLongerFills() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TouTiaoErShouHeadView head = new TouTiaoErShouHeadView(host);
        host.setContentView(head);
        head.setData(banners(5));
        assertTrue(Screen.texts(host).toString(), Screen.shows(host, "入口5"));
        // From 5 entries down to 2, slots 3 and 5 are checked as the first and the last of the
        // range that is no longer filled.
        head.setData(banners(2));
        assertTrue(Screen.shows(host, "入口2"));
        assertFalse(Screen.texts(host).toString(), Screen.shows(host, "入口3") || Screen.shows(host, "入口5"));
    }
}
