/*
 * Checks PageTurnUtils routing: a nav of comma-separated numbers goes to turnPage, and the next
 * intent started on the host is compared with the screen and extras expected. assertRoutes drives
 * a table of routes from one host activity. Other tests cover navs with no screen falling back to
 * H5WebActivity with a url, a signed-out user sent to login first, the one-shot mSerializable
 * handoff, and taps on the me screen, the coin screen and the album that open these targets.
 * SignedIn.asTestUser or SignedIn.started sets the sign-in state at the start of each test.
 */
package com.zalteno.ccoocity.ui.commutil.util;

import android.app.Activity;
import android.content.Intent;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.bbs.BbsBaoliaoListActivity;
import com.zalteno.ccoocity.ui.bbs.BbsTieInformation;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.collect.MyCollectActivity;
import com.zalteno.ccoocity.ui.commutil.db.CollectionModel;
import com.zalteno.ccoocity.ui.draft.controller.MyDraftActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.mes.activity.MesMailListActivity;
import com.zalteno.ccoocity.ui.mes.activity.ReplyToMeActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;
import com.zalteno.ccoocity.ui.news.citynews.NewsInfoActivity;
import com.zalteno.ccoocity.ui.news.citynews.zhuanti.ZhuantiActivity;
import com.zalteno.ccoocity.ui.renwu.TaskCenterActivity;
import com.zalteno.ccoocity.ui.renwu.TaskMyLevelActivity;
import com.zalteno.ccoocity.ui.renwu.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaFabuActivity;
import com.zalteno.ccoocity.ui.tieba.act.TiebaInformationActivity;
import com.zalteno.ccoocity.ui.tieba.act.TouTiaoVideoListActivity;
import com.zalteno.ccoocity.ui.tieba.entity.TiebaHuatiInfo;
import com.zalteno.ccoocity.ui.topline.cotroller.poly.PolyActivity;
import com.zalteno.ccoocity.ui.userpersonal.MeActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPagePhotoManageActivity;
import com.zalteno.ccoocity.ui.userpersonal.UsernameInvitationActivity;
import com.zalteno.ccoocity.ui.web.H5WebActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.ShowDetailActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuActivity;
import com.zalteno.ccoocity.ui.xiuchang.activity.fabu.ShowFabuPreActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links open their screens: each nav the app sends, as the app sends it, and taps from the screens that send them. */
@RunWith(RobolectricTestRunner.class)
public class PageTurnUtilsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** nav, the screen it opens, and an extra that screen reads with its value (or none). */
    private static void assertRoutes(Object[][] routes) {
        // One host for all routes: each turnPage queues an intent and getNextStartedActivity pops
        // it, so a route that opens nothing yields null, not the intent of the route before.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        for (Object[] route : routes) {
            // The same fixed second to fourth arguments go with every route; only the nav differs.
            PageTurnUtils.turnPage((String) route[0], "1", "", "", from);
            Intent opened = shadowOf(from).getNextStartedActivity();
            assertNotNull(route[0] + " opens nothing", opened);
            // The nav is the failure message, so a wrong route names itself.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            // Two-element rows check only the screen; four-element rows also compare route[3] with
            // the extra named route[2] by equals, so the type counts: an int 88 would not match a
            // string "88".
            if (route.length > 2) {
                assertEquals((String) route[0], route[3], opened.getExtras().get((String) route[2]));
            }
        }
    }

    @Test
    public void theSignedInUsersOwnPagesOpen() throws Exception {
        SignedIn.asTestUser();
        // The UID 1001 of "6,0,0,0" is not in the nav, whose third number is 0, so it comes from
        // the sign-in state; in "6,21,2,0" the third number becomes pos 2.
        assertRoutes(new Object[][]{
                {"6,0,0,0", MyPageMainActivity.class, "UID", 1001},
                {"6,1,0,0", TaskMyLevelActivity.class},
                {"6,3,0,0", TaskCenterActivity.class},
                {"6,5,0,0", TaskMycityMoneyActivity.class},
                {"6,6,0,0", MesMailListActivity.class},
                {"6,13,0,1", ReplyToMeActivity.class, "flag", "replyme"},
                {"6,14,0,1", ReplyToMeActivity.class, "flag", "zambiame"},
                {"6,17,0,0", PersonInfoActivity.class},
                {"6,21,0,0", UsernameInvitationActivity.class, "pos", 0},
                {"6,21,2,0", UsernameInvitationActivity.class, "pos", 2},
                {"6,26,0,0", MyPageMainActivity.class, "TYPE", 2},
                {"6,69,0,0", MyDraftActivity.class},
        });
    }

    @Test
    public void contentAndPublishingLinksOpen() throws Exception {
        // These routes open from the state SignedIn.started leaves, the same state in which
        // "6,5,0,0" is sent to login in a test below.
        SignedIn.started();
        // Ids arrive typed per screen: "1,2,88,0" gives int 88 but "3,1,9,0" gives string "9";
        // "2,1,40101,0|" still yields 40101 despite its trailing bar.
        assertRoutes(new Object[][]{
                {"1,2,88,0", BbsTieInformation.class, "id", 88},
                {"1,10,0,0", BbsFatieActicity.class},
                {"1,20,0,0", BbsBaoliaoListActivity.class},
                {"2,1,40101,0|", TiebaInformationActivity.class, "ID", 40101},
                {"2,7,0,1", TiebaFabuActivity.class, "thridFabu", true},
                {"2,15,0,0", TiebaFabuActivity.class, "tieziType", 1},
                {"2,17,0,0", TouTiaoVideoListActivity.class},
                {"3,1,9,0", ShowDetailActivity.class, "id", "9"},
                {"3,9,0,0", ShowFabuPreActivity.class},
                {"3,10,0,0", ShowFabuActivity.class},
                {"3,14,0,0", CoverListMainActivity.class},
                {"3,19,0,0", ManCoverListMainActivity.class},
                {"6,20,1002,0", MyPageMainActivity.class, "UID", 1002},
                {"13,1,5000,0", NewsInfoActivity.class, "id", "5000"},
                {"25,2,1,0", ZhuantiActivity.class, "id", 1},
                {"26,3,1,0", PolyActivity.class, "id", 1},
        });
        // a topic a screen hands on to the post it publishes, once
        TiebaHuatiInfo topic = new TiebaHuatiInfo("7", "话题");
        // mSerializable is a static handoff: turnPage puts it in the huati extra and then sets it
        // back to null, so only the next page opened receives it.
        PageTurnUtils.mSerializable = topic;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The two-argument form of turnPage is used here.
        PageTurnUtils.turnPage("2,7,0,0", from);
        assertEquals(topic, shadowOf(from).getNextStartedActivity().getSerializableExtra("huati"));
        assertNull(PageTurnUtils.mSerializable);
    }

    @Test
    public void aNavWithNoScreenOpensItsAddress() throws Exception {
        SignedIn.asTestUser();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row holds the nav, the address passed in and the url expected. With an empty
        // address the url is built from the nav, e.g. "5,1,123,0" gives jobshow.aspx?id=123; a
        // given address passes through unchanged, even for "1,2,0,0", which with id 88 opened the
        // thread screen above.
        String[][] links = {
                {"5,1,123,0", "", "/post/job/jobshow.aspx?id=123"},
                {"5,4,870,0", "", "/post/fangwu/fw_showcz.aspx?id=870"},
                {"5,35,7000,0", "", "/post/fangwu/fw_showcs.aspx?id=7000"},
                {"5,99,0,0", "", "/post/fabu/form_jl.aspx"},
                {"6,18,0,0", "", "/choujiang.aspx"},
                {"6,22,0,0", "", "/post/users/index.aspx"},
                {"1,15,0,0", "/bbs/baoliao.aspx", "/bbs/baoliao.aspx"},
                {"1,2,0,0", "/bbs/topic.aspx", "/bbs/topic.aspx"}, // a thread without its id
        };
        for (String[] link : links) {
            PageTurnUtils.turnPage(link[0], "1", link[1], "", from);
            Intent opened = shadowOf(from).getNextStartedActivity();
            assertEquals(link[0], H5WebActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(link[0], link[2], opened.getStringExtra("url"));
        }
        // Nothing is started for this nav, so the next started intent is null.
        PageTurnUtils.turnPage("6,23,0,0", from); // neither screen nor address
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void aSignedOutUserSignsInAndThenTheLinkOpens() throws Exception {
        SignedIn.started();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Signed out, a nav to a user's own page opens the login screen instead.
        PageTurnUtils.turnPage("6,5,0,0", "1", "", "", from);
        Intent toLogin = shadowOf(from).getNextStartedActivity();
        assertEquals(UsernameLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class, toLogin).setup().get();
        // After signing in, opens() scans the login screen's started intents for the coin screen.
        SignedIn.signIn(login);
        assertTrue(opens(login, TaskMycityMoneyActivity.class));
    }

    @Test
    public void theMeScreensEntriesOpenTheirScreensWithData() throws Exception {
        SignedIn.asTestUser();
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The coin entry has its own id; the rows below come from the server's list, so the test
        // waits until "帖子" shows before clicking one.
        me.findViewById(R.id.chengshibi_view).performClick();
        Intent coins = shadowOf(me).getNextStartedActivity();
        assertEquals(TaskMycityMoneyActivity.class.getName(), coins.getComponent().getClassName());
        AppServer.settle(() -> Screen.shows(me, "帖子"));
        assertTrue(Screen.click(me.findViewById(R.id.item_ll), "帖子")); // a row of the server's list
        Intent posts = shadowOf(me).getNextStartedActivity();
        assertEquals(UsernameInvitationActivity.class.getName(), posts.getComponent().getClassName());
        UsernameInvitationActivity mine = Robolectric.buildActivity(UsernameInvitationActivity.class, posts).setup().get();
        // The user's own posts load from the server; settle waits until a known title appears.
        AppServer.settle(() -> Screen.shows(mine, "洛阳牡丹文化节开幕了"));
        String shown = Screen.texts(mine).toString();
        assertTrue(shown, shown.contains("我的帖子") && shown.contains("洛阳牡丹文化节开幕了"));
    }

    @Test
    public void theMeScreensFavouritesOpenWithWhatIKept() throws Exception {
        SignedIn.asTestUser();
        // The favourite is saved before MeActivity is built, so MyCollectActivity can show it.
        new CollectionModel("5001", "市区新增三条公交线路", "城事", "").save(); // as an article's 收藏 keeps it
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(me, "帖子"));
        assertTrue(Screen.click(me.findViewById(R.id.item_ll), "收藏"));
        Intent opened = shadowOf(me).getNextStartedActivity();
        assertEquals(MyCollectActivity.class.getName(), opened.getComponent().getClassName());
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class, opened).setup().get();
        assertTrue(Screen.texts(mine).toString(), Screen.shows(mine, "市区新增三条公交线路"));
    }

    @Test
    public void theLotteryOnMyCoinsOpensItsPageOnTheWapSite() throws Exception {
        SignedIn.asTestUser();
        TaskMycityMoneyActivity coins = Robolectric.buildActivity(TaskMycityMoneyActivity.class).setup().get();
        assertTrue(Screen.click(coins, "抽奖"));
        Intent lottery = shadowOf(coins).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals("抽奖", lottery.getStringExtra("title"));
        // Setting up H5WebActivity starts one more page; it is popped from the application's
        // shadow, and its URL must begin with the wap site from PublicUtils and the lottery path.
        Robolectric.buildActivity(H5WebActivity.class, lottery).setup();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").startsWith("http://" + PublicUtils.getWapSqUrl() + "/choujiang.aspx"));
    }

    @Test
    public void theCameraOnMyAlbumOpensTheShowPublishing() throws Exception {
        SignedIn.asTestUser();
        MyPagePhotoManageActivity album = Robolectric.buildActivity(MyPagePhotoManageActivity.class).setup().get();
        album.findViewById(R.id.btn_more).performClick();
        assertTrue(opens(album, ShowFabuPreActivity.class));
    }

    /**
     * Pops started intents until one targets the screen, skipping any without a component; intents
     * after a match stay queued, and false means the queue ran out.
     */
    private static boolean opens(Activity activity, Class<?> screen) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
