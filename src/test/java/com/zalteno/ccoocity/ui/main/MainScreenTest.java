package com.zalteno.ccoocity.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.SplashActivity;
import com.zalteno.ccoocity.ui.bbsnew.BbsSearchActivity;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.refresh.MRecyclerView;
import com.zalteno.ccoocity.ui.hongbao.HongBaoScanActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.userpersonal.MeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a returning user reaches it (agreed, intro seen, city kept): the channels
 * and the first list from the server, the channel panel, the bottom tabs, the publish and
 * sign-in entries, and the section host that other screens open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @Before
    public void returningUser() {
        SignedIn.returningUser();
    }

    @Test
    public void channelsFirstListPanelAndTabs() throws Exception {
        MainCcooActivity main = openMain();
        LinearLayout tabs = main.findViewById(R.id.add_layout);
        assertEquals(List.of("推荐", "活动", "本地"), texts(tabs, R.id.textview));
        assertNotNull(Screen.withText(main.findViewById(R.id.viewpager), "城区新增三条公交线路 下月起试运行"));
        // the home navigation above the list: its icons and its headline strip
        AppServer.settle(() -> Screen.withText(main.findViewById(R.id.viewpager), "同城论坛") != null
                && Screen.withText(main.findViewById(R.id.viewpager), "【便民】市图书馆开放时间延长至晚九点") != null);
        assertNotNull(Screen.withText(main.findViewById(R.id.viewpager), "同城论坛"));
        assertNotNull(Screen.withText(main.findViewById(R.id.viewpager), "【便民】市图书馆开放时间延长至晚九点"));
        View header = (View) main.findViewById(R.id.add_nav_layout).getParent();
        assertEquals(((View) header.getParent()).getWidth(), header.getWidth()); // as wide as the list
        // the list reaches down to the bottom bar
        View feed = Screen.first(main.findViewById(R.id.viewpager), MRecyclerView.class, View::isShown);
        assertTrue(Screen.sees(feed));
        int[] list = new int[2];
        int[] bar = new int[2];
        feed.getLocationInWindow(list);
        main.findViewById(R.id.main_theall_right_bottom_layout2).getLocationInWindow(bar);
        assertEquals(bar[1], list[1] + feed.getHeight());

        // the channel panel: shown channels and the one the server keeps aside
        main.findViewById(R.id.jiahao_image).performClick();
        View panel = main.findViewById(R.id.choice_lay);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNotNull(Screen.withText(panel, "我的频道"));
        assertNotNull(Screen.withText(panel, "热点"));

        // bottom tabs: the labels of the menu, and a tap shows another section
        assertEquals("首页", ((TextView) main.findViewById(R.id.mainactivity_bottom_one_textview)).getText().toString());
        assertEquals("论坛", ((TextView) main.findViewById(R.id.mainactivity_bottom_two_textview)).getText().toString());
        int before = main.getSupportFragmentManager().getFragments().size();
        main.findViewById(R.id.itemMenu1).performClick();
        AppServer.settle(() -> main.getSupportFragmentManager().getFragments().size() > before);
        assertTrue(main.getSupportFragmentManager().getFragments().size() > before);
        // the forum tab: its boards, the last tile leading to all of them, within the screen (the first
        // row may lie under the header, which BbsSimpleMainKantieFm.individuaConfig collapses once its boards came)
        AppServer.settle(() -> Screen.shows(main, "全部版块"));
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).containsAll(List.of("摄影天地", "全部版块")));
        // its search box, above the boards once the header is pulled back down, opens the forum search
        Screen.first(main.findViewById(R.id.mainactivity_right_frame), AppBarLayout.class, View::isShown).setExpanded(true, false);
        assertTrue(Screen.texts(main).toString(), Screen.click(main, "搜索帖子"));
        assertEquals(BbsSearchActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a hot post's row: its title leaves room at its start for the hot mark lying over it
        RecyclerView posts = main.findViewById(R.id.ry);
        AppServer.settle(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 3);
        RecyclerView.ViewHolder row = null;
        TextView hotTitle = null;
        for (int i = 0; hotTitle == null || !hotTitle.getText().toString().contains("老城区的早餐店"); i++) {
            // posts kept by earlier tests come first
            row = posts.getAdapter().createViewHolder(posts, posts.getAdapter().getItemViewType(i));
            posts.getAdapter().bindViewHolder(row, i);
            hotTitle = row.itemView.findViewById(R.id.title_tv);
        }
        assertTrue(hotTitle.getText().toString(), hotTitle.getText().toString().matches(" +老城区的早餐店，你最爱哪一家"));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.iv_hot_bbs).getVisibility());
        // the find tab: its services
        main.findViewById(R.id.itemMenu4).performClick();
        AppServer.settle(() -> Screen.shows(main, "便民生活"));
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).containsAll(List.of("便民生活", "顺风车", "家政服务")));
        // a tile's icon sits in the tile above its title, and a tap on the tile opens its service
        View tile = Screen.find(main.getWindow().getDecorView(), "顺风车");
        while (tile.getId() != R.id.llFindItem) {
            tile = (View) tile.getParent();
        }
        View icon = tile.findViewById(R.id.sdvSmallPoly);
        assertTrue(Screen.sees(icon));
        assertTrue(icon.getWidth() > PublicUtils.dip2px(30) && icon.getHeight() > PublicUtils.dip2px(30));
        assertTrue(Screen.tap(icon));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url").contains("/post/shunfengche/"));
    }

    @Test
    public void siteConfigSwitchesOnTheSplashAndFeedAds() throws Exception {
        MainCcooActivity main = openFromSplash();
        AppServer.settle(() -> Screen.withText(main.findViewById(R.id.mainactivity_right_frame), "城区新增三条公交线路 下月起试运行") != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTSplashActivity.class.getName(), next.getComponent().getClassName());
        TTSplashActivity splash = Robolectric.buildActivity(TTSplashActivity.class, next).setup().get();
        assertEquals(1, ((FrameLayout) splash.findViewById(R.id.fl_ad_container)).getChildCount());
        // the ad takes the screen's height left, which the code asks it for
        View splashAd = ((FrameLayout) splash.findViewById(R.id.fl_ad_container)).getChildAt(0);
        assertTrue(Screen.sees(splashAd));
        assertTrue(splashAd.getHeight() + " px", splashAd.getHeight() > splash.getWindow().getDecorView().getHeight() * 3 / 4);

        // the feed's ad slots show the ad network's ads among the news, as a finger scrolls the feed past them:
        // a slot asks for its ad once its row is bound, and the ad comes a moment later
        RecyclerView feed = main.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        AppServer.settle(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 10);
        boolean shown = Screen.shows(main, "广告");
        for (int i = 0; i < 60 && !shown && feed.canScrollVertically(1); i++) {
            feed.scrollBy(0, feed.getHeight() / 2);
            Screen.texts(main); // laid out: the rows that came into view are bound
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown = Screen.shows(main, "广告");
        }
        assertTrue(Screen.texts(main).toString(), shown);
        // the ad's row is as tall as the ad and its dividers
        View row = Screen.find(feed, "广告");
        while (row.getParent() != feed) {
            row = (View) row.getParent();
        }
        int ad = row.findViewById(R.id.adRl).getHeight();
        assertTrue(row.getHeight() + " for an ad of " + ad, ad > 0 && row.getHeight() <= ad + PublicUtils.dip2px(4));
    }

    @Test
    public void aChannelFromMoreChannelsJoinsTheTabs() throws Exception {
        MainCcooActivity main = openMain();
        // the first-use guide lies over the screen: its first step, then the next, which closes it
        View guide = main.findViewById(R.id.homepage_guide_relay);
        assertTrue(Screen.sees(guide));
        assertFalse(Screen.sees(main.findViewById(R.id.guide_image3)));
        assertTrue(Screen.tap(main.findViewById(R.id.guide_image1)));
        View step2 = main.findViewById(R.id.guide_image3); // its picture at the size it is laid out for
        assertTrue(Screen.sees(step2) && step2.getHeight() >= PublicUtils.dip2px(100));
        assertTrue(Screen.tap(step2));
        assertFalse(Screen.sees(guide));
        LinearLayout tabs = main.findViewById(R.id.add_layout);
        assertTrue(Screen.tap(main.findViewById(R.id.jiahao_image)));
        View panel = main.findViewById(R.id.choice_lay);
        // 编辑 lies clear of the panel's close button: a tap starts editing, and 完成 ends it
        assertTrue(Screen.click(panel, "编辑"));
        assertTrue(Screen.click(panel, "完成"));
        assertTrue(Screen.shows(panel, "编辑"));
        assertTrue(Screen.texts(panel).toString(), Screen.scrollTo(panel.findViewById(R.id.channelView), "热点"));
        assertTrue(Screen.click(panel, "热点"));
        assertTrue(Screen.tap(main.findViewById(R.id.jiahao_image3)));
        AppServer.settle(() -> panel.getVisibility() == View.GONE);
        assertEquals(List.of("推荐", "活动", "本地", "热点"), texts(tabs, R.id.textview));
        try {
            // the server keeps the user's choice: the app started again shows it
            MainCcooActivity again = openMain();
            assertEquals(List.of("推荐", "活动", "本地", "热点"), texts(again.findViewById(R.id.add_layout), R.id.textview));
        } finally {
            // the channels as the other tests find them
            server.answer("{\"Method\": \"PHSocket_UpdateChannelByUser\", \"Param\": {\"showChannel\": \"1,2,3,\", \"hideChannel\": \"4,\"}}");
        }
    }

    @Test
    public void theTiebaSquareShowsItsPostsUnderItsPinnedOnes() throws Exception {
        SignedIn.asTestUser();
        MainCcooActivity main = openMain();
        Screen.tapAway(main.findViewById(R.id.guide_image1));
        Screen.tapAway(main.findViewById(R.id.guide_image3));
        assertTrue(Screen.tap(main.findViewById(R.id.itemMenu2)));
        // the square's pinned rows, topics and videos, then the tabs over its posts, on the first screen
        List<String> square = List.of("【便民】洛阳市冬季供暖报修电话汇总", "#晒晒洛阳#", "老城小马", "最新动态", "【活动】晒晒洛阳冬日美景，赢取城市网金币");
        AppServer.settle(() -> square.stream().allMatch(text -> Screen.shows(main, text)));
        assertTrue(Screen.texts(main).toString(), square.stream().allMatch(text -> Screen.shows(main, text)));
        // its first own post, on the first screen too: the face, the text and the picture; a tap on 赞 likes it
        // at the server, one on 评论 opens the reply box
        AppServer.settle(() -> Screen.shows(main, "洛阳牡丹文化节开幕了"));
        View post = Screen.find(main.getWindow().getDecorView(), "洛阳牡丹文化节开幕了");
        while (post.findViewById(R.id.zan_layout) == null) {
            post = (View) post.getParent();
        }
        for (int id : new int[]{R.id.head_imageview, R.id.content_textview, R.id.img_layout_1}) {
            assertTrue(String.valueOf(post.findViewById(id)), Screen.sees(post.findViewById(id)));
        }
        // the list pushed up a little, as a finger does, to the post's controls
        View list = post;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        for (int i = 0; i < 20 && !Screen.sees(post.findViewById(R.id.reply_layout)); i++) {
            list.scrollBy(0, PublicUtils.dip2px(20));
        }
        assertTrue(Screen.tap(post.findViewById(R.id.zan_layout)));
        assertEquals("1", ((TextView) post.findViewById(R.id.zan_textview)).getText().toString());
        AppServer.settle(() -> "1".equals(firstSquarePost().get("IsLike").getAsString()));
        assertEquals("8300", firstSquarePost().get("Id").getAsString());
        assertEquals("1", firstSquarePost().get("IsLike").getAsString());
        assertTrue(Screen.tap(post.findViewById(R.id.reply_layout)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Screen.click(main, "【活动】晒晒洛阳冬日美景，赢取城市网金币"));
        assertEquals(TiebaInformationActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theActivityChannelsRowsShowTheirPictures() throws Exception {
        MainCcooActivity main = openMain();
        Screen.tapAway(main.findViewById(R.id.guide_image1));
        Screen.tapAway(main.findViewById(R.id.guide_image3));
        assertTrue(Screen.click(main.findViewById(R.id.add_layout), "活动"));
        AppServer.settle(() -> Screen.shows(main, "周末亲子手工课报名"));
        View row = Screen.find(main.getWindow().getDecorView(), "周末亲子手工课报名");
        while (row.findViewById(R.id.product_img) == null) {
            row = (View) row.getParent();
        }
        View picture = row.findViewById(R.id.product_img);
        assertTrue(Screen.sees(picture));
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > PublicUtils.dip2px(60) && picture.getHeight() > PublicUtils.dip2px(60));
    }

    @Test
    public void publishPanelLeadsASignedOutUserToSignIn() throws Exception {
        MainCcooActivity main = openMain();
        View plus = main.findViewById(R.id.main_theall_right_scan_imageview);
        View frame = main.findViewById(R.id.fabu_frame);
        // the first tap fetches the panel's entries; a later one shows them
        for (int i = 0; i < 3 && frame.getVisibility() != View.VISIBLE; i++) {
            Screen.pastTapGuard();
            plus.performClick();
        }
        assertEquals(View.VISIBLE, frame.getVisibility());
        View entry = Screen.withText(frame, "发动态");
        assertNotNull(entry);
        ((View) entry.getParent()).findViewById(R.id.cover_link_photo).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.photo_tv).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UsernameLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("2,7,0,0", login.getStringExtra("str"));
        PublicUtils.flag = false; // the panel's open state is static
    }

    @Test
    public void signingInFromTheUserPageShowsTheReward() throws Exception {
        SignedIn.asTestUser();
        MainCcooActivity main = openMain();
        main.findViewById(R.id.main_theall_right_head_layout).performClick();
        Intent me = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(MeActivity.class, me).setup().get();
        // the page's own loading done
        AppServer.settle(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Screen.pastTapGuard();
        assertTrue(Screen.tap(page.findViewById(R.id.qiandao_view)));
        AppServer.settle(() -> signDialog() != null);
        Dialog sign = signDialog();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), sign != null && sign.isShowing());
        List<String> shown = Screen.texts(sign.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("签到成功", "+5城市币  +10积分", "已签到12天")));
        assertEquals("已签到", ((TextView) page.findViewById(R.id.qiandao_tv)).getText().toString());
    }

    @Test
    public void aScannedRedPacketFloatsOnTheMainScreenAndOpensTheScan() throws Exception {
        SignedIn.asTestUser();
        MainCcooActivity main = openMain();
        AppServer.settle(() -> Screen.shows(main, "城南家居"));
        assertTrue(Screen.texts(main).toString(), Screen.texts(main).containsAll(List.of("城南家居", "送你一个现金红包，快来抢")));
        main.findViewById(R.id.ivCatchHongBao).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HongBaoScanActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void sectionHostShowsTheSectionAndItsPublishEntry() throws Exception {
        SignedIn.started();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "活动");
        MainAllActivity section = Robolectric.buildActivity(MainAllActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(section, "周末亲子采摘活动"));
        assertEquals("活动", ((TextView) section.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Screen.shows(section, "周末亲子采摘活动"));
        section.findViewById(R.id.btn_edit).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UsernameLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("hd/add.aspx", login.getStringExtra("url"));

        // the city news and the forum sections show the server's lists
        for (String[] tagAndRow : new String[][]{{"城事", "城东菜市场改造完成 今起恢复营业"}, {"论坛", "周末去哪儿玩？城南湿地公园开放了"}}) {
            Intent other = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", tagAndRow[0]);
            MainAllActivity host = Robolectric.buildActivity(MainAllActivity.class, other).setup().get();
            AppServer.settle(() -> Screen.shows(host, tagAndRow[1]));
            assertTrue(Screen.texts(host).toString(), Screen.shows(host, tagAndRow[1]));
        }

        // all boards, as the forum's last tile opens them: the categories in a column beside the boards
        Intent all = new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class)
                .putExtra("TAG", "论坛").putExtra("mTypeVersion", 2).putExtra("from", 2);
        MainAllActivity boards = Robolectric.buildActivity(MainAllActivity.class, all).setup().get();
        AppServer.settle(() -> Screen.shows(boards, "洛阳新鲜事"));
        assertTrue(Screen.texts(boards).toString(), Screen.texts(boards).containsAll(List.of("百姓事", "找客服", "洛阳新鲜事")));
        int[] column = new int[2];
        int[] list = new int[2];
        boards.findViewById(R.id.bbs_fragment_left).getLocationInWindow(column);
        boards.findViewById(R.id.bbs_fragment_listview).getLocationInWindow(list);
        assertTrue(list[0] >= column[0] + boards.findViewById(R.id.bbs_fragment_left).getWidth());
        // a board's row: its icon beside its name, 关注 a button at the row's end
        View board = Screen.find(boards.getWindow().getDecorView(), "洛阳新鲜事");
        while (board.findViewById(R.id.imageview) == null) {
            board = (View) board.getParent();
        }
        assertTrue(Screen.sees(board.findViewById(R.id.imageview)));
        assertTrue(board.findViewById(R.id.submit_textview).getWidth() < board.getWidth() / 3);
    }

    /** The first post of the square's list as the server keeps it. */
    private static JsonObject firstSquarePost() {
        return server.answer("{\"Method\": \"PHSocket_GetTieBaBottomList\", \"Param\": {}}").getAsJsonObject("ServerInfo")
                .getAsJsonObject("TiebaList").getAsJsonArray("TiebaList").get(0).getAsJsonObject();
    }

    private static Dialog signDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SignDialog) {
                return dialog;
            }
        }
        return null;
    }

    /** The main screen once its channels and first list have come. */
    private static MainCcooActivity openMain() throws InterruptedException {
        MainCcooActivity main = openFromSplash();
        AppServer.settle(() -> Screen.withText(main.findViewById(R.id.mainactivity_right_frame), "城区新增三条公交线路 下月起试运行") != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the splash ad that the site config switches on, in its own screen
        }
        return main;
    }

    private static MainCcooActivity openFromSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        AppServer.settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainCcooActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainCcooActivity.class, next[0]).setup().get();
    }

    private static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
