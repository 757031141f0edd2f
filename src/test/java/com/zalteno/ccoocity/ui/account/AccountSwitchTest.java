package com.zalteno.ccoocity.ui.account;

import android.app.Dialog;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.commutil.util.fresco.ImageLoaderConfig;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.db.AccoutModel;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.junit.Before;
import org.litepal.LitePal;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Switching between the accounts kept on the device (MyAccountManagerActivity): the server signs
 * the chosen one in; an unknown one and an expired one are refused with the app's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** As SplashActivity does once the user has agreed: the image library the rows use. */
    @Before
    public void agreedStart() {
        Fresco.initialize(CcooApp.getInstance(), ImageLoaderConfig.getInstance(CcooApp.getInstance()).getImagePipelineConfig());
        LitePal.deleteAll(AccoutModel.class);
    }

    @Test
    public void switchesToAKeptAccount() throws Exception {
        new AccoutModel("789", 789, "1001", "ccoo_test", "测试用户", "", "13800000001", "男").save();
        MyAccountManagerActivity accounts = Robolectric.buildActivity(MyAccountManagerActivity.class).setup().get();
        ListView list = accounts.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        userPause();
        assertTrue(Screen.click(accounts, "测试用户"));
        AppServer.settle(accounts::isFinishing);
        assertEquals("已成功切换~", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", PublicUtils.getUserID());
    }

    @Test
    public void unknownAndExpiredAccountsAreRefused() throws Exception {
        new AccoutModel("789", 789, "3003", "nobody", "无此人", "", "", "男").save();
        AccoutModel old = new AccoutModel("789", 789, "1002", "13800000000", "同城小明", "", "13800000000", "男");
        old.setAddTime(new Date(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000));
        old.save();
        MyAccountManagerActivity accounts = Robolectric.buildActivity(MyAccountManagerActivity.class).setup().get();
        ListView list = accounts.findViewById(R.id.listview);
        // the newest first: nobody, then the account kept 30 days ago
        int nobody = 0;

        userPause();
        list.performItemClick(null, nobody, nobody);
        AppServer.settle(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("0", PublicUtils.getUserID()); // nobody signed in

        userPause();
        list.performItemClick(null, 1 - nobody, 1 - nobody);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        assertNotNull(Screen.withText(expired.getWindow().getDecorView(), "帐号已过期，请重新登录~"));
    }

    /** Taps of a person are more than the half second apart that the list takes for a double tap. */
    private static void userPause() throws InterruptedException {
        long start = System.currentTimeMillis();
        AppServer.settle(() -> System.currentTimeMillis() - start > 600);
    }
}
