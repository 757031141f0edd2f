package com.zalteno.ccoocity.ui.topline.cotroller;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zalteno.ccoocity.ui.news.citynews.NewsTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The headline list of a "推荐" channel (style 2001), the fragment the main screen's first tab
 * puts on its pager (TopScrollNavTool.getDefaultHomeFragment), here on a plain host screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoLiuLanFmTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void agreed() {
        Screen.startFresco();
    }

    /** Whether a user scrolling the list down from its top comes to text. */
    private static boolean listShows(MRecyclerView list, String text) {
        list.scrollToPosition(0);
        return Screen.scrollTo(list, text);
    }

    @Test
    public void headlinesShowAndNextPageLoads() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TouTiaoLiuLanFm feed = TouTiaoLiuLanFm.getInstance("1", -1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        AppServer.settle(() -> Screen.shows(host, "城区新增三条公交线路 下月起试运行"));
        assertTrue(Screen.texts(host).toString(), Screen.shows(host, "城区新增三条公交线路 下月起试运行"));
        MRecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        int firstPage = rows(list);
        list.loadMore();
        AppServer.settle(() -> rows(list) > firstPage);
        assertTrue(rows(list) > firstPage);

        // rows of other kinds: the side-picture and three-picture news, a jobs group, a columns group,
        // and on the next page (the groups the request's cursor asks for) a carpool group and a vote, its
        // picture filling the space the adapter sizes, with the vote button on it
        assertTrue(listShows(list, "周末天气晴好 适合出游踏青"));
        assertTrue(listShows(list, "图集"));
        assertTrue(listShows(list, "招聘门店店长 五险一金"));
        assertTrue(listShows(list, "6000-8000元"));
        assertTrue(listShows(list, "城市专栏"));
        assertTrue(listShows(list, "更多拼车"));
        assertTrue(listShows(list, "郑州东站"));
        assertTrue(listShows(list, "12月18日 07:30出发"));
        assertTrue(listShows(list, "1286人参与投票"));
        assertTrue(listShows(list, "立即投票"));
        View picture = list.findViewById(R.id.vote_img);
        assertEquals(list.findViewById(R.id.datu_bg).getHeight(), picture.getHeight());
    }
}
