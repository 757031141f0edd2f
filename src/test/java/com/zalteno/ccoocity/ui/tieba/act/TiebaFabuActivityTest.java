/*
 * Drives the post-publishing screens under Robolectric against the server AppServer starts, from
 * the form through the publishing job to the feed, the post's page and its edit. Each test signs
 * in afresh and resets JobIntentService's enqueuers. Each screen is built from the Intent the
 * previous screen started, and AppServer.settle waits for the server's answers. Publishing takes
 * two steps: the form stores the post in PublishDBModel and enqueues PublishMuliService, then
 * AppServer.publish sends the stored article so the feed can show it. The failure tests point
 * Constants at an address with no listener and restore the server's address in finally, so later
 * tests reach the server again.
 */
package com.zalteno.ccoocity.ui.tieba.act;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.widget.mutimediaupload.MutiMediaUploadView;
import com.zalteno.ccoocity.ui.main.mainall.MainAllActivity;
import com.zalteno.ccoocity.ui.maka.MakaUserActivity;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.tieba.TiebaTesting;
import com.zalteno.ccoocity.ui.common.share.ShareComActivity;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivity;
import com.zalteno.ccoocity.ui.tuku.TukuDetailActivityTest;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.StandInServer;

import static com.zalteno.ccoocity.ui.Screen.box;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post: by taps from the 贴吧 tab, with a picture and a friend mentioned, into its edit; the text checks, then the post handed to the publishing service, which sends it, into the feed; as a sub-account; an edit, which keeps the post's pictures. */
@RunWith(RobolectricTestRunner.class)
public class TiebaFabuActivityTest {

    /**
     * Kept so tests can read its URL, restore the server address after a failure test, and send it
     * requests directly with answer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
    }

    @Before
    public void startApp() throws Exception {
        // Fresco is restarted for each test's own Application before any screen with images is
        // built.
        TiebaTesting.startLikeSplash();
        // Saves the test account, so every test starts signed in unless it signs out itself.
        TiebaTesting.signIn();
        // JobIntentService keeps each service's enqueuer, with the JobScheduler of the first
        // Application it saw, in a static map; this test's Application has its own scheduler
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private, hence the reflection; once the map is cleared, the next enqueue
        // builds an enqueuer with this test's JobScheduler, the one the first test reads pending
        // jobs from.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @Test
    public void aPostIsCheckedThenPublishedWithItsTwoPicturesIntoTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // opened as the publish menu of the app's screens opens it: the picker comes first
        TiebaFabuActivity activity = Robolectric.buildActivity(TiebaFabuActivity.class,
                new Intent(app, TiebaFabuActivity.class).putExtra("tieziType", 0)).setup().get();
        // The form starts the picker at once, before anything is typed.
        assertEquals(TukuDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ArrayList<MutiMediaUploadView.MutiMediaEntity> picked = new ArrayList<>(); // what the picker hands back, as TukuDetailActivity posts it
        for (String name : new String[] {"lotus", "pond"}) {
            File photo = File.createTempFile(name, ".jpg");
            // An 8x8 JPEG in a temp file is enough to give the upload view a real path to load.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            MutiMediaUploadView.MutiMediaEntity one = new MutiMediaUploadView.MutiMediaEntity();
            one.setPath(photo.getPath());
            picked.add(one);
        }
        // Posting the list on the default EventBus is how the form receives the picks here, with
        // no picker screen running.
        EventBus.getDefault().post(picked);
        AppServer.settle(() -> false);
        RecyclerView pictures = activity.findViewById(R.id.mMutiMediaUploadView).findViewById(R.id.rv);
        // Position 1 being on screen proves both picked pictures reached the upload view, not just
        // the first.
        assertTrue(Screen.sees(pictures.getLayoutManager().findViewByPosition(1)));
        EditText text = activity.findViewById(R.id.content_et);

        // Empty text and one-character text are each refused with their own toast before anything
        // is sent.
        text.setText("");
        assertTrue(Screen.tap(activity.findViewById(R.id.submit_tv)));
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
        text.setText("好");
        assertTrue(Screen.tap(activity.findViewById(R.id.submit_tv)));
        assertEquals("帖子内容不能少于2字符~", ShadowToast.getTextOfLatestToast());

        text.setText("湿地公园的荷花开了，周末去看看");
        assertTrue(Screen.tap(activity.findViewById(R.id.submit_tv)));
        // on mobile data a post with pictures asks first
        assertTrue(Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仍使用流量发布"));
        // Finishing marks the hand-off to the publishing service; the server does not have the
        // post yet.
        AppServer.settle(activity::isFinishing);
        assertTrue(activity.isFinishing());

        // the system runs the publishing job the screen enqueued
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // get(0) relies on the enqueuer map cleared in startApp, which puts the job on this
        // Application's scheduler.
        JobInfo job = jobs.getAllPendingJobs().get(0);
        assertEquals(PublishMuliService.class.getName(), job.getService().getClassName());
        // The first stored publish row is this post's; its file id names the article that
        // AppServer.publish sends.
        String article = PublishDBModel.getPublishAll().get(0).getArticleFileId();
        AppServer.publish(article, 2);
        // Once the article is published, its row is gone from PublishDBModel.
        assertNull(PublishDBModel.getPublishModelByID(article));
        // the feed now starts with the new post, its two pictures side by side
        FragmentActivity feed = Robolectric.buildActivity(MainAllActivity.class, new Intent(app, MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(feed.findViewById(R.id.guide_relay)); // the first-use guide
        AppServer.settle(() -> Screen.shows(feed, "湿地公园的荷花开了，周末去看看"));
        View row = Screen.find(feed.getWindow().getDecorView(), "湿地公园的荷花开了，周末去看看");
        // Climbs from the text view to the ListView's direct child, the whole feed row, so both
        // picture views are looked up in that row only.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertTrue(Screen.sees(row.findViewById(R.id.iv0)));
        assertTrue(Screen.sees(row.findViewById(R.id.iv1)));
        // and the post's page shows both
        assertTrue(Screen.click(feed, "湿地公园的荷花开了，周末去看看"));
        TiebaInformationActivity page = Robolectric.buildActivity(TiebaInformationActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        // Waits until the page has a view for the second picture.
        AppServer.settle(() -> page.findViewById(R.id.iv1) != null);
        assertTrue(Screen.sees(page.findViewById(R.id.iv0)));
        assertTrue(Screen.sees(page.findViewById(R.id.iv1)));
    }

    @Test
    public void aPostWrittenByTapsMentionsAFriendCarriesAPictureAndOpensInItsEdit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One JPEG is the whole gallery, so the picker shows only it after the camera cell.
        File photo = File.createTempFile("lotus", ".jpg"); // the phone's one picture
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        List<String> phone = TukuDetailActivityTest.PhoneMedia.PATHS;
        phone.clear();
        phone.add(photo.getPath());
        // PhoneMedia, registered under the "media" authority, answers the picker's gallery query
        // with the paths in PATHS.
        Robolectric.setupContentProvider(TukuDetailActivityTest.PhoneMedia.class, "media");
        // Both storage permissions are granted up front so the picker may read the gallery.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the 贴吧 tab's publish button, then 从相册中选择
        FragmentActivity tab = Robolectric.buildActivity(MainAllActivity.class, new Intent(app, MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(tab.findViewById(R.id.guide_relay));
        assertTrue(Screen.tap(tab.findViewById(R.id.btn_edit)));
        // The publish button opens a popup window, not an activity, so the menu entry is searched
        // for under its content view's root.
        assertTrue(Screen.click(shadowOf(app).getLatestPopupWindow().getContentView().getRootView(), "从相册中选择"));
        TiebaFabuActivity post = Robolectric.buildActivity(TiebaFabuActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        // the form opens the picker first: the picture is picked
        TukuDetailActivity picker = Robolectric.buildActivity(TukuDetailActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        // The grid is the first child of the picker's ViewPager.
        RecyclerView grid = (RecyclerView) ((ViewPager) picker.findViewById(R.id.mViewPager)).getChildAt(0);
        AppServer.settle(() -> grid.getAdapter().getItemCount() == 2); // the camera cell first
        Screen.sees(grid);
        // Position 1 is the photo, since position 0 is the camera cell.
        assertTrue(Screen.tap(grid.getLayoutManager().findViewByPosition(1)));
        assertTrue(Screen.click(picker, "完成"));
        MutiMediaUploadView pictures = post.findViewById(R.id.mMutiMediaUploadView);
        AppServer.settle(() -> pictures.getDataCount() == 1 && pictures.getData().get(0).getType() == 1); // uploaded
        Screen.tapAway(post.findViewById(R.id.guide_image2)); // the form's first-use guide
        assertTrue(Screen.sees(((RecyclerView) pictures.findViewById(R.id.rv)).getLayoutManager().findViewByPosition(0)));
        EditText text = post.findViewById(R.id.content_et);
        text.setText("湖边的荷花开了");
        // @ in the tool bar at the window's foot, a friend, 完成
        assertTrue(Screen.tap(post.findViewById(R.id.reply_aite_imageview)));
        // The @ button starts the friend list for a result, so its Intent comes from the
        // for-result queue, not the plain one.
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        TiebaAiteActivity friends = Robolectric.buildActivity(TiebaAiteActivity.class, asked.intent).setup().get();
        AppServer.settle(() -> Screen.shows(friends, "阳光男孩"));
        assertTrue(Screen.click(friends, "阳光男孩"));
        // The button counts picks against a limit of five: one pick reads 完成(1/5).
        assertTrue(Screen.click(friends, "完成(1/5)"));
        assertTrue(friends.isFinishing());
        // Robolectric does not pass results between built activities, so the friend screen's
        // result code and Intent are delivered to the form by hand.
        shadowOf(post).receiveResult(asked.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        // The mention is appended right after the typed text, with no space between.
        assertTrue(text.getText().toString(), Screen.shows(post, "湖边的荷花开了@阳光男孩"));
        // 发布 (on mobile data a post with a picture asks first)
        assertTrue(Screen.tap(post.findViewById(R.id.submit_tv)));
        assertTrue(Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仍使用流量发布"));
        AppServer.settle(post::isFinishing);
        // The post must be published before the feed, its page and its edit can show it.
        AppServer.publish(PublishDBModel.getPublishAll().get(0).getArticleFileId(), 2);
        // the post, opened from the tab, and its more menu's 编辑
        FragmentActivity feed = Robolectric.buildActivity(MainAllActivity.class, new Intent(app, MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        AppServer.settle(() -> Screen.shows(feed, "湖边的荷花开了"));
        assertTrue(Screen.click(feed, "湖边的荷花开了"));
        TiebaInformationActivity page = Robolectric.buildActivity(TiebaInformationActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        AppServer.settle(() -> Screen.shows(page, "湖边的荷花开了"));
        assertTrue(Screen.tap(page.findViewById(R.id.btn_more)));
        // The more button opens ShareComActivity as a menu; its 编辑 is started from the post's
        // page, so the edit's Intent is read from page, not menu.
        ShareComActivity menu = Robolectric.buildActivity(ShareComActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(Screen.click(menu, "编辑"));
        TiebaEditActivity edit = Robolectric.buildActivity(TiebaEditActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        AppServer.settle(() -> Screen.shows(edit, "湖边的荷花开了"));
        // The edit keeps the mention as well as the text typed before it.
        assertTrue(Screen.shows(edit, "湖边的荷花开了@阳光男孩"));
        RecyclerView kept = edit.findViewById(R.id.mMutiMediaUploadView).findViewById(R.id.rv);
        assertTrue(Screen.sees(kept.getLayoutManager().findViewByPosition(0)));
        assertTrue(Screen.sees(edit.findViewById(R.id.btn_back)));
    }

    @Test
    public void theAtPickerShowsEachFriendOnARowAndThePicksBesideDoneAtTheFoot() throws Exception {
        // opened as the @ of the form's tool bar opens it
        TiebaAiteActivity friends = Robolectric.buildActivity(TiebaAiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TiebaAiteActivity.class).putExtra("num", 0)).setup().get();
        // The friend list loads from the server before any layout is measured.
        AppServer.settle(() -> Screen.shows(friends, "花开半夏"));
        // back and the title on one bar above the list
        Rect back = box(friends.findViewById(R.id.btn_back));
        Rect title = box(Screen.find(friends.getWindow().getDecorView(), "我的联系人"));
        Rect list = box(friends.findViewById(R.id.listview));
        // Back and title are compared by across, so they count as one bar whatever their heights.
        assertTrue(back.right <= title.left && across(back, title) && back.bottom <= list.top);
        // a friend's face, name and tick box on one row
        View row = Screen.find(friends.getWindow().getDecorView(), "花开半夏");
        // The name's box is taken before row moves up to its parent, the row that holds face and
        // tick.
        Rect name = box(row);
        row = (View) row.getParent();
        Rect face = box(row.findViewById(R.id.tieba_aite_head_imageview));
        Rect tick = box(row.findViewById(R.id.check));
        assertTrue(face.right <= name.left && name.right <= tick.left);
        assertTrue(across(face, name) && across(tick, name));
        // two picks: their faces in a row at the foot, beside 完成
        assertTrue(Screen.click(friends, "阳光男孩"));
        assertTrue(Screen.click(friends, "花开半夏"));
        ViewGroup picks = friends.findViewById(R.id.tieba_aite_add_layout);
        Rect done = box(Screen.find(friends.getWindow().getDecorView(), "完成(2/5)"));
        // 1280 is taken as the window's bottom edge in pixels, so 完成 must end on screen below the
        // list.
        assertTrue(list.bottom <= done.top && done.bottom <= 1280);
        for (int i = 0; i < picks.getChildCount(); i++) {
            Rect pick = box(picks.getChildAt(i));
            assertTrue(Screen.sees(picks.getChildAt(i)) && pick.right <= done.left && across(pick, done));
            // Each face starts at or after the previous one's right edge: left to right, with no
            // overlap.
            assertTrue(i == 0 || box(picks.getChildAt(i - 1)).right <= pick.left);
        }
        // unticking one takes its face alone away
        Object first = picks.getChildAt(0).getTag(), second = picks.getChildAt(1).getTag();
        assertTrue(Screen.click(friends, "花开半夏"));
        assertTrue(Screen.shows(friends, "完成(1/5)"));
        Object left = picks.getChildAt(0).getTag();
        // After the second pick is unticked, the view left at index 0 still carries the first
        // pick's tag.
        assertTrue(left.equals(first) && !left.equals(second));
    }

    @Test
    public void anAtPickerWhoseFriendsFailToLoadOffersToTryAgain() throws Exception {
        Constants.setServerAddress("http://127.0.0.1:9/"); // nothing answers there
        TiebaAiteActivity friends;
        try {
            friends = Robolectric.buildActivity(TiebaAiteActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TiebaAiteActivity.class)).setup().get();
            // Waits only for loading to end, whatever its outcome; the address is restored before
            // the retry, so the retry reaches the server.
            AppServer.settle(() -> !Screen.shows(friends, "加载中…"));
        } finally {
            Constants.setServerAddress(server.url());
        }
        // A failed load must show the retry line, and clicking it with the address restored loads
        // the list.
        assertTrue(Screen.click(friends, "加载失败，点击重试"));
        AppServer.settle(() -> Screen.shows(friends, "花开半夏"));
        assertFalse(Screen.shows(friends, "加载失败，点击重试"));
    }

    @Test
    public void aBoundUserPostsAsTheSubAccountPickedInTheForm() throws Exception {
        PublicUtils.logout(); // the account saved before each test, which holds no bound state: signed in on the login screen instead
        // Must follow the logout, so the account in use is the one this call saves and not the one
        // from startApp.
        SignedIn.asTestUser();
        TiebaFabuActivity post = Robolectric.buildActivity(TiebaFabuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TiebaFabuActivity.class)).setup().get();
        // the user's own face beside the form's tools opens the sub-accounts
        assertTrue(Screen.tap(post.findViewById(R.id.user_head_pub_maka)));
        Intent asked = shadowOf(post).getNextStartedActivity();
        MakaUserActivity subAccounts = Robolectric.buildActivity(MakaUserActivity.class, asked).setup().get();
        AppServer.settle(() -> Screen.shows(subAccounts, "巷口阿姨"));
        assertTrue(Screen.shows(subAccounts, "选择马甲"));
        assertTrue(Screen.click(subAccounts, "巷口阿姨"));
        // Picking a sub-account closes the list at once; no result is delivered back to the form
        // by hand here.
        assertTrue(subAccounts.isFinishing());

        ((EditText) post.findViewById(R.id.content_et)).setText("巷口新开了一家裁缝铺");
        assertTrue(Screen.tap(post.findViewById(R.id.submit_tv)));
        // With no pictures, no mobile-data dialog comes up and the tap alone ends the form.
        AppServer.settle(post::isFinishing);
        // the post goes to the publishing service as the sub-account's
        String sent = PublishDBModel.getPublishAll().get(0).getArticleJson();
        // The stored article JSON must carry the sub-account's user name and id, not the signed-in
        // user's.
        assertTrue(sent, sent.contains("\"userName\":\"xiaoma2\"") && sent.contains("\"uID\":\"5001\""));
        // and, published, shows in the feed under the sub-account's name
        AppServer.publish(PublishDBModel.getPublishAll().get(0).getArticleFileId(), 2);
        FragmentActivity feed = Robolectric.buildActivity(MainAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(feed.findViewById(R.id.guide_relay));
        AppServer.settle(() -> Screen.shows(feed, "巷口新开了一家裁缝铺"));
        // The predicate picks the feed row holding the post, and the sub-account's name is looked
        // for in that row only.
        assertTrue(Screen.shows(Screen.first(feed.getWindow().getDecorView(), View.class, v -> v.getParent() instanceof ListView && Screen.shows(v, "巷口新开了一家裁缝铺")), "巷口阿姨"));
    }

    @Test
    public void aPostSentInATopicListsInTheFeedWithThatTopic() throws Exception {
        TiebaFabuActivity post = Robolectric.buildActivity(TiebaFabuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TiebaFabuActivity.class)).setup().get();
        Screen.tapAway(post.findViewById(R.id.guide_image2)); // the form's first-use guide
        // The topic tags come from the server, so the form waits for this topic's tag before it is
        // tapped.
        AppServer.settle(() -> Screen.shows(post, "#洛阳美食#"));
        ((EditText) post.findViewById(R.id.content_et)).setText("水席的牡丹燕菜真好吃");
        assertTrue(Screen.click(post, "#洛阳美食#")); // the topic's tag under the text
        assertTrue(Screen.tap(post.findViewById(R.id.submit_tv)));
        AppServer.settle(post::isFinishing);
        AppServer.publish(PublishDBModel.getPublishAll().get(0).getArticleFileId(), 2);
        FragmentActivity feed = Robolectric.buildActivity(MainAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainAllActivity.class).putExtra("TAG", "贴吧")).setup().get();
        Screen.tapAway(feed.findViewById(R.id.guide_relay));
        AppServer.settle(() -> Screen.shows(feed, "水席的牡丹燕菜真好吃"));
        // Finds the feed row holding the post, so the topic is looked for in that row only.
        View row = Screen.first(feed.getWindow().getDecorView(), View.class, v -> v.getParent() instanceof ListView && Screen.shows(v, "水席的牡丹燕菜真好吃"));
        assertTrue(Screen.texts(row).toString(), Screen.shows(row, "#洛阳美食#"));
    }

    @Test
    public void aPostIsEditedWithItsTextAndKeepsItsTwoPictures() throws Exception {
        // the user's post with two pictures, as the publish screen sends it
        String pictures = server.url() + "files/red.png," + server.url() + "files/green.png";
        // The post is created on the server directly with answer, giving the edit an existing post
        // with two images to load.
        JSONObject post = new JSONObject().put("uID", PublicUtils.getUserID()).put("userName", PublicUtils.getUserName())
                .put("content", "阳台上的两盆花都开了").put("gambitID", 0).put("image", pictures);
        // answer returns the server's reply; its ServerInfo.ID is the new post's id, which the
        // edit screen is opened with.
        int id = new JSONObject(server.answer(Parameter.createnewsParam("PHSocket_SetTieBaAdd", post)).toString()).getJSONObject("ServerInfo").getInt("ID");
        // opened as the post screen's edit menu opens it
        TiebaEditActivity edit = Robolectric.buildActivity(TiebaEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TiebaEditActivity.class).putExtra("TieZiID", id)).setup().get();
        EditText text = edit.findViewById(R.id.content_et);
        // The text field fills only after the post has loaded.
        AppServer.settle(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("阳台上的两盆花都开了"));

        text.setText("");
        assertTrue(Screen.click(edit, "发布"));
        assertEquals("内容不能为空~", ShadowToast.getTextOfLatestToast());
        text.setText("阳台上的两盆花都开了，一红一绿");
        // Called between the two 发布 clicks so the second one counts as a new tap.
        Screen.pastTapGuard();
        assertTrue(Screen.click(edit, "发布"));
        // on mobile data a post with pictures asks first
        assertTrue(Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仍使用流量发布"));
        AppServer.settle(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // the edit goes to the publishing service as the post's new text, with both its pictures
        PublishDBModel sent = PublishDBModel.getPublishAll().get(0);
        // The stored JSON must name the edited post's id and hold the new text.
        assertTrue(sent.getArticleJson(), sent.getArticleJson().contains("\"id\":" + id) && sent.getArticleJson().contains("一红一绿"));
        AppServer.publish(sent.getArticleFileId(), 2);
        // The post is read back from the server, and its Images must still number two.
        JSONObject kept = new JSONObject(server.answer(Parameter.createnewsParam("PHSocket_GetTiebaByID", new JSONObject().put("id", id))).toString());
        assertEquals(kept.toString(), 2, kept.getJSONObject("ServerInfo").getJSONArray("Images").length());
    }

    @Test
    public void anEditWhosePostFailsToLoadOffersToTryAgain() throws Exception {
        Constants.setServerAddress("http://127.0.0.1:9/"); // nothing answers there
        TiebaEditActivity edit;
        try {
            edit = Robolectric.buildActivity(TiebaEditActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TiebaEditActivity.class).putExtra("TieZiID", 5001)).setup().get();
            // Waits only for loading to end; the address is restored before the retry, so the
            // retry reaches the server.
            AppServer.settle(() -> !Screen.shows(edit, "加载中…"));
        } finally {
            Constants.setServerAddress(server.url());
        }
        assertTrue(Screen.click(edit, "加载失败，点击重试"));
        // Post 5001's text shows once the retry reaches the server.
        AppServer.settle(() -> Screen.shows(edit, "周末天气不错"));
        assertTrue(Screen.shows(edit, "周末天气不错"));
        assertFalse(Screen.shows(edit, "加载失败，点击重试"));
    }

    /** True when b's middle lies within a's height: side by side on one line. */
    private static boolean across(Rect a, Rect b) {
        // The bounds are strict: a middle lying exactly on a's top or bottom edge does not count.
        return a.top < b.centerY() && b.centerY() < a.bottom;
    }
}
