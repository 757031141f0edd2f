package com.zalteno.ccoocity.ui.tieba.act.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.view.XListView;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.dianzan.TiebaDianzanActivity;
import com.zalteno.ccoocity.ui.tieba.act.huati.HuatiFragment;
import com.zalteno.ccoocity.ui.tieba.act.huati.TiebaHuatiActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community feed as the section list opens it (MainAllActivity with the 贴吧 tag hosts TiebaMainFragment), its topics tab and a topic, and a post's picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class TiebaMainFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void startApp() {
        TiebaTesting.startLikeSplash();
    }

    @Test
    public void theFeedShowsTheServersPostsPagesAndOpensAPost() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        View root = activity.getWindow().getDecorView();
        // the tabs come from the server's navigation, the first tab (推荐) is the post list
        AppServer.settle(() -> list(activity) != null && rows(list(activity)) >= 20);
        assertTrue(Screen.shows(root, "最新"));
        XListView list = list(activity);
        assertEquals(20, rows(list));
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(Screen.texts(first).toString(), Screen.shows(first, "周末去哪儿玩？推荐几个好地方"));
        assertTrue(Screen.shows(first, "小城故事"));

        // scrolled to the end, the last six posts come
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 5; i++) {
            list.scrollListBy(150);
        }
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppServer.settle(() -> rows(list) > 20);
        assertEquals(26, rows(list));

        // a tap opens the post as the post screen expects it
        first.performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(TiebaInformationActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(5001, post.getIntExtra("ID", 0));
        assertEquals("20001", post.getStringExtra("fuserName"));
    }

    @Test
    public void aPostsPicturesOpenInTheViewerWhereThePostIsLiked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        AppServer.settle(() -> list(activity) != null && rows(list(activity)) >= 20);
        XListView list = list(activity);
        // the second post has three pictures; a tap on the second opens the viewer there
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.image2).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        TiebaDianzanActivity pictureScreen = Robolectric.buildActivity(TiebaDianzanActivity.class, viewer).setup().get();
        View root = pictureScreen.getWindow().getDecorView();
        assertTrue(Screen.texts(root).toString(), Screen.shows(root, "2/3"));
        assertTrue(Screen.shows(root, "新开的面馆味道真不错"));

        pictureScreen.findViewById(R.id.zan_view).performClick();
        AppServer.settle(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        pictureScreen.findViewById(R.id.zan_view).performClick();
        assertEquals("你已经点过赞了，不能重复点赞~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTopicsTabListsTopicsAndATopicShowsItsPosts() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainAllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        AppServer.settle(() -> list(activity) != null && rows(list(activity)) >= 20);
        View tab = tabText(activity.getWindow().getDecorView(), "话题");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        AppServer.settle(() -> topics(activity) != null && rows(topics(activity)) >= 10);
        ListView topics = topics(activity);
        View first = topics.getAdapter().getView(topics.getHeaderViewsCount(), null, topics);
        assertTrue(Screen.texts(first).toString(), Screen.shows(first, "#晒晒洛阳#"));

        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(301, opened.getIntExtra("ID", 0));
        TiebaHuatiActivity topic = Robolectric.buildActivity(TiebaHuatiActivity.class, opened).setup().get();
        View root = topic.getWindow().getDecorView();
        RecyclerView posts = TiebaTesting.find(root, RecyclerView.class);
        AppServer.settle(() -> posts.getAdapter().getItemCount() > 10);
        assertTrue(Screen.texts(root).toString(), Screen.shows(root, "用镜头记录你眼中的洛阳"));
        RecyclerView.ViewHolder row = posts.getAdapter().createViewHolder(posts, posts.getAdapter().getItemViewType(1));
        posts.getAdapter().bindViewHolder(row, 1);
        assertTrue(Screen.shows(row.itemView, "新开的面馆味道真不错"));
    }

    private static View tabText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tabText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static XListView topics(FragmentActivity activity) {
        for (Fragment main : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : main.getChildFragmentManager().getFragments()) {
                if (page instanceof HuatiFragment && page.getView() != null) {
                    return page.getView().findViewById(R.id.listview);
                }
            }
        }
        return null;
    }

    private static XListView list(FragmentActivity activity) {
        for (Fragment main : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : main.getChildFragmentManager().getFragments()) {
                if (page instanceof TiebaListNormalFragment && page.getView() != null && page.isMenuVisible()) {
                    return page.getView().findViewById(R.id.listview);
                }
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
