/*
 * Tests sharing in Robolectric against a server started once for the class, on a 360dp by 640dp
 * xhdpi screen. Most tests open ShareComActivity as a page does through ShareDialogTool.show, read
 * the Intent from the application's shadow, and build the panel from it. A WeChat share is checked
 * by building WXEntryActivity and calling onResp directly, and the panel then finishes with a
 * toast. Other tests check copying the link, the picture download not blocking a tap, the status
 * tip, and a coin log entry for a signed-in user. The screenshot share, the topic card, the older
 * share board, and JImageGetter's scaling are covered as well.
 */
package com.zalteno.ccoocity.ui.common.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.WebForYiActivity;
import com.zalteno.ccoocity.ui.common.ScreenShareActivity;
import com.zalteno.ccoocity.ui.common.ShareNewActivity;
import com.zalteno.ccoocity.ui.common.conshare.JImageGetter;
import com.zalteno.ccoocity.ui.common.conshare.ShareHuaTiConActivity;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.renwu.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.userpersonal.MyPageMainActivity;
import com.zalteno.ccoocity.ui.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel as a page opens it (ShareDialogTool): its targets, copying the link, and a
 * WeChat share handed to WeChat whose answer comes back through the app's WXEntryActivity, and a
 * signed-in user's share in the log of their coins; the screenshot share and a topic's share card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SharePanelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void panelCopiesTheLinkAndSharesToWeChat() throws Exception {
        ShareComActivity share = openPanel();
        RecyclerView targets = share.findViewById(R.id.rv_share_item_con);
        // The panel lists 6 share targets.
        assertEquals(6, targets.getAdapter().getItemCount());
        assertNotNull(Screen.withText(targets, "微信好友"));

        ((View) Screen.withText(targets, "微信好友").getParent()).performClick();
        // peek leaves the Intent queued while waiting, and the next line takes it.
        AppServer.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Intent is addressed to the WeChat app's package.
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        // WeChat answers through the app's entry screen: the user cancelled
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
        AppServer.settle(share::isFinishing);
        // The cancel closes both the entry screen and the panel, then shows the cancel toast.
        assertEquals("分享取消~", ShadowToast.getTextOfLatestToast());

        // a reader who isn't signed in shares: the share is reported, and the board closes
        ShareComActivity shared = openPanel();
        assertTrue(Screen.texts(shared).containsAll(java.util.List.of("微信好友", "朋友圈", "QQ", "QQ空间", "新浪微博", "关注好友")));
        ((View) Screen.withText(shared.findViewById(R.id.rv_share_item_con), "微信好友").getParent()).performClick();
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        // A fresh entry screen delivers the success answer. The panel it reaches is the one opened
        // just above.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(ok);
        AppServer.settle(shared::isFinishing);
        assertTrue(shared.isFinishing());
        assertEquals("分享成功~", ShadowToast.getTextOfLatestToast());

        ShareComActivity again = openPanel();
        ((View) Screen.withText(again.findViewById(R.id.rv_deal_item_con), "复制链接").getParent()).performClick();
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aTapOnWeChatDoesNotWaitForThePicture() throws Exception {
        // the picture's host answers once the tap has returned, or after 5 s
        ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept gives up after 10 s if the panel never asks for the picture.
        host.setSoTimeout(10_000);
        CountDownLatch tapped = new CountDownLatch(1);
        boolean[] heldTheTap = {false};
        Thread answer = new Thread(() -> {
            try (Socket picture = host.accept()) {
                // await returns false if the tap has not returned within 5 s. A tap that blocked
                // on the picture download therefore sets heldTheTap to true.
                heldTheTap[0] = !tapped.await(5, TimeUnit.SECONDS);
                // A 404 with no body, so the picture fails to load and the share must still go on.
                picture.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.start();
        Activity page = Robolectric.buildActivity(WebForYiActivity.class).setup().get();
        // The picture URL points at the socket above, so the panel's download reaches this thread.
        new ShareDialogTool(page, page, 248, 0).show("本地新闻", "http://m.city.example/news/1.html",
                "http://127.0.0.1:" + host.getLocalPort() + "/1.jpg", "城区新增三条公交线路");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareComActivity share = Robolectric.buildActivity(ShareComActivity.class, intent).setup().get();
        RecyclerView targets = share.findViewById(R.id.rv_share_item_con);
        AppServer.settle(() -> targets.getChildCount() > 0);

        ((View) Screen.withText(targets, "微信好友").getParent()).performClick();
        // Counted down only after performClick returns. If the click waited for the picture, the
        // thread's 5 s wait would run out first.
        tapped.countDown();
        answer.join();
        host.close();
        assertFalse(heldTheTap[0]);
        // the share goes on once the picture's answer is in: WeChat opens
        AppServer.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aLinkWithAPercentSignIsShared() throws Exception {
        Activity page = Robolectric.buildActivity(WebForYiActivity.class).setup().get();
        // In "%off", the "%" is followed by "o", which is not a hex digit, so it is not a valid
        // escape. The link must reach the clipboard unchanged.
        new ShareDialogTool(page, page, 248, 0).show("本地新闻", "http://m.city.example/sale.html?t=50%off", "", "全场五折");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareComActivity share = Robolectric.buildActivity(ShareComActivity.class, intent).setup().get();
        RecyclerView deal = share.findViewById(R.id.rv_deal_item_con);
        AppServer.settle(() -> deal.getChildCount() > 0);
        ((View) Screen.withText(deal, "复制链接").getParent()).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.city.example/sale.html?t=50%off", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aShareWithAStatusShowsItsTip() throws Exception {
        SignedIn.asTestUser();
        Activity page = Robolectric.buildActivity(WebForYiActivity.class).setup().get();
        // The longer overload of show, with 102 as its last argument, makes the panel show the
        // level tip.
        new ShareDialogTool(page, page, 248, 0).show("本地新闻", "http://m.city.example/news/1.html", "", "城区新增三条公交线路",
                "", "", "", 102);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareComActivity share = Robolectric.buildActivity(ShareComActivity.class, intent).setup().get();
        assertTrue(Screen.texts(share).toString(), Screen.shows(share, "您的等级不足，分享后无法领取红包。"));
    }

    @Test
    public void aSignedInUsersShareShowsInTheirCoinLog() throws Exception {
        SignedIn.asTestUser();
        ShareComActivity share = openPanel();
        ((View) Screen.withText(share.findViewById(R.id.rv_share_item_con), "微信好友").getParent()).performClick();
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(ok);
        AppServer.settle(share::isFinishing);
        assertEquals("分享成功~", ShadowToast.getTextOfLatestToast());

        Activity money = Robolectric.buildActivity(TaskMycityMoneyActivity.class).setup().get();
        // Today's date in the default time zone, in the same yyyy-MM-dd form the coin log starts
        // each time with.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppServer.settle(() -> Screen.shows(money, today));
        java.util.List<String> shown = Screen.texts(money);
        int row = shown.indexOf("分享");
        // Texts are in screen order, so the share row reads: "分享", then "+5", then a time
        // beginning with today's date.
        assertTrue(shown.toString(), row >= 0 && shown.get(row + 1).equals("+5") && shown.get(row + 2).startsWith(today));
    }

    @Test
    public void aScreenshotIsSharedToQQ() throws Exception {
        SignedIn.started();
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // Writes a 360 by 640 PNG into the cache directory, and its path is shared as the
            // screenshot.
            Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildActivity(WebForYiActivity.class).setup();
        // Only the file path is passed in. The Intent this starts is taken from the application
        // and used to build ScreenShareActivity.
        PublicUtils.showShareScreen(shot.getPath());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ScreenShareActivity screen = Robolectric.buildActivity(ScreenShareActivity.class, intent).setup().get();
        // Waits until the picture view has a laid-out height above 0 before tapping a target.
        AppServer.settle(() -> screen.findViewById(R.id.sdv).getLayoutParams().height > 0);
        // the third target, labelled QQ
        assertTrue(Screen.click(screen, "QQ"));
        AppServer.settle(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicCardShowsItsActiveUsers() throws Exception {
        SignedIn.started();
        // as the topic page sends it: HUATI_USER is the text of its DaKaList
        Bundle topic = new Bundle();
        topic.putString("HUATI_TITLE", "#老城美食#");
        topic.putString("HUATI_CANYU", "目前已有12人发表了看法");
        topic.putString("HUATI_CONTENT", "说说你最爱的老城小吃");
        // HUATI_USER holds one user, with the id "1002" as a string and the nick "老城人".
        topic.putString("HUATI_USER", "[{\"IUserID\":\"1002\",\"UserName\":\"laocheng\",\"UserFace\":\"\",\"Nick\":\"老城人\"}]");
        topic.putString("HUATI_URL", "http://m.city.example/huati/3.html");
        topic.putInt("TYPE", 107);
        Activity card = Robolectric.buildActivity(ShareHuaTiConActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareHuaTiConActivity.class).putExtras(topic)).setup().get();
        assertNotNull(Screen.withText(card.getWindow().getDecorView(), "#老城美食#"));
        ((View) Screen.withText(card.getWindow().getDecorView(), "老城人").getParent()).performClick();
        Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyPageMainActivity.class.getName(), user.getComponent().getClassName());
        // The user id arrives as the int extra "UID", 1002, although the card received it as a
        // string.
        assertEquals(1002, user.getIntExtra("UID", 0));
    }

    @Test
    public void shareBoardNamesItsTargetsAndCopiesTheLink() throws Exception {
        Activity page = Robolectric.buildActivity(WebForYiActivity.class).setup().get();
        ShareNewActivity.startActivity(page, 248, 1, "本地新闻", "城区新增三条公交线路", "",
                "http://m.city.example/news/1.html", "本地新闻", "城区新增三条公交线路", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareNewActivity board = Robolectric.buildActivity(ShareNewActivity.class, intent).setup().get();
        // Each label must be shown. A failure message names the missing label and lists every text
        // on the board.
        for (String word : new String[] {"微信好友", "朋友圈", "QQ", "QQ空间", "复制链接", "关注好友", "取消"}) {
            assertTrue(word + " in " + Screen.texts(board), Screen.shows(board, word));
        }

        // iv6 is the copy button. It copies the link given to startActivity and closes the board.
        assertTrue(Screen.tap(board.findViewById(R.id.iv6)));
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) board.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://m.city.example/news/1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(board.isFinishing());
    }

    @Test
    public void articleCardFitsAWidePictureToTheTextWidth() throws Exception {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        File pic = new File(card.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // JImageGetter is given a width of 100 and callbacks that do nothing. The drawable's
        // bounds are what is checked.
        Drawable image = new JImageGetter(card, new TextView(card), new JImageGetter.GetterCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        }, 100).getDrawable(pic.getPath());
        AppServer.settle(() -> !image.getBounds().isEmpty());
        // A 400 by 200 picture fitted to the 100-wide text keeps its 2:1 ratio, so it becomes 100
        // by 50 at (0, 0).
        assertEquals(new Rect(0, 0, 100, 50), image.getBounds());
    }

    /**
     * Opens the panel from a WebForYiActivity with no picture URL and checks that the Intent
     * targets ShareComActivity. It then waits until the targets list has laid out rows, so callers
     * can click them at once.
     */
    private static ShareComActivity openPanel() throws InterruptedException {
        Activity page = Robolectric.buildActivity(WebForYiActivity.class).setup().get();
        new ShareDialogTool(page, page, 248, 0).show("本地新闻", "http://m.city.example/news/1.html", "", "城区新增三条公交线路");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareComActivity.class.getName(), intent.getComponent().getClassName());
        ShareComActivity share = Robolectric.buildActivity(ShareComActivity.class, intent).setup().get();
        RecyclerView targets = share.findViewById(R.id.rv_share_item_con);
        AppServer.settle(() -> targets.getChildCount() > 0);
        return share;
    }
}
