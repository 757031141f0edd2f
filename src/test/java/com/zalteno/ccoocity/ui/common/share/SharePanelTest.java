package com.zalteno.ccoocity.ui.common.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.WebForYiActivity;
import com.zalteno.ccoocity.ui.commutil.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.wxapi.WXEntryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel as a page opens it (ShareDialogTool): its targets, copying the link, and a
 * WeChat share handed to WeChat whose answer comes back through the app's WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void panelCopiesTheLinkAndSharesToWeChat() throws Exception {
        ShareComActivity share = openPanel();
        RecyclerView targets = share.findViewById(R.id.rv_share_item_con);
        assertEquals(6, targets.getAdapter().getItemCount());
        assertNotNull(find(targets, "微信好友"));

        ((View) find(targets, "微信好友").getParent()).performClick();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        // WeChat answers through the app's entry screen: the user cancelled
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
        AppServer.settle(share::isFinishing);
        assertEquals("分享取消~", ShadowToast.getTextOfLatestToast());

        ShareComActivity again = openPanel();
        ((View) find(again.findViewById(R.id.rv_deal_item_con), "复制链接").getParent()).performClick();
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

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

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
