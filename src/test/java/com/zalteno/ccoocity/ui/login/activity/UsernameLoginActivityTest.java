/*
 * Exercises password login against the test server. A right password stores user ccoo_test with ID
 * 1001, a wrong one leaves the ID at 0 and shows the server's toast, and an incomplete account
 * goes to PerfectInfoActivity with WANSHAN set. It also covers the field checks on empty or
 * malformed input, cancelled QQ and Weibo sign-ins, WeChat without its app, and the quick-login
 * switch falling back to the form. A fresh activity is built before each test, and login passes
 * the tap guard, fills both fields, then clicks the button.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.db.OldAccoutModel;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login against the stand-in server's users, its input rules, and QQ, Weibo, WeChat and NetEase quick login. */
@RunWith(RobolectricTestRunner.class)
public class UsernameLoginActivityTest {

    /**
     * Rebuilt by open before every test, so no test sees another test's typed input.
     */
    private UsernameLoginActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void open() {
        SignedIn.started();
        activity = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        // The terms row is clicked only when OldAccoutModel reports a first account; later builds
        // skip the click.
        if (new OldAccoutModel().getAccountIsFirst()) {
            activity.findViewById(R.id.ll_check_for_login_user).performClick();
        }
    }

    @Test
    public void rightPasswordSignsIn() throws Exception {
        login("ccoo_test", "ccoo1234");
        AppServer.settle(() -> activity.isFinishing());
        // Both the name and the numeric ID are read back, so the stored session is checked, not
        // just the closing screen.
        assertEquals("ccoo_test", PublicUtils.getUserName());
        assertEquals(1001, PublicUtils.getUserIDInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("ccoo_test", "wrong999");
        AppServer.settle(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // An ID of 0 is what the cancelled sign-ins also assert when nobody has been signed in.
        assertEquals(0, PublicUtils.getUserIDInt());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void incompleteProfileIsSentToPerfectInfo() throws Exception {
        login("13800000000", "abc123456");
        // Peeking leaves the intent queued for the read on the next line.
        AppServer.settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        // WANSHAN is read with false as its default, so a missing extra fails the assertion.
        assertTrue(next.getBooleanExtra("WANSHAN", false));
    }

    @Test
    public void inputIsCheckedBeforeSending() throws Exception {
        // Each row holds a name, a password and the expected toast. For example {"abc",
        // "ccoo1234"} expects 输入的用户名不正确~: the password is acceptable, but the three-letter name is
        // refused.
        String[][] cases = {{"", "ccoo1234", "请输入登录用户名~"}, {"ccoo_test", "", "请输入密码~"},
                {"abc", "ccoo1234", "输入的用户名不正确~"}, {"ccoo_test", "12345", "输入的密码不正确~"}};
        for (String[] c : cases) {
            login(c[0], c[1]);
            // No settle is used, so each message has to appear at once; the loop reuses one
            // activity, and login passes the tap guard again on each pass.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void qqSignInCancelledMakesNoUser() throws Exception {
        activity.findViewById(R.id.submit2).performClick();
        // Any toast ends the wait, and the exact cancel text is compared afterwards.
        AppServer.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PublicUtils.getUserIDInt());
        // With true as the default, this passes only when ISLOGIN under CO_LOGIN has been stored
        // as false.
        assertFalse(PreferencesManager.getBoolean("CO_LOGIN", "ISLOGIN", true));
    }

    @Test
    public void weiboSignInCancelledMakesNoUser() throws Exception {
        activity.findViewById(R.id.submit4).performClick();
        AppServer.settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("取消授权了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PublicUtils.getUserIDInt());
        assertFalse(PreferencesManager.getBoolean("CO_LOGIN", "ISLOGIN", true));
    }

    @Test
    public void weChatSignInWithoutTheAppSaysSo() throws Exception {
        activity.findViewById(R.id.submit3).performClick();
        // No wait is used: the missing WeChat client is reported as soon as the button is clicked.
        assertEquals("登录失败，是否安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PublicUtils.getUserIDInt());
    }

    @Test
    public void quickLoginWithoutANumberFallsBackToTheForm() throws Exception {
        // The value 1 under cla/authIsOpen is set before the activity is built; the finally block
        // puts 0 back even when an assertion fails, so later tests build the activity as usual.
        PreferencesManager.putInt("cla", "authIsOpen", 1);
        try {
            UsernameLoginActivity quick = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
            AppServer.settle(() -> quick.findViewById(R.id.content_lay).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, quick.findViewById(R.id.content_lay).getVisibility());
            // The loading panel must also be GONE, so the form is not merely present behind it.
            assertEquals(View.GONE, quick.findViewById(R.id.ll_loading).getVisibility());
        } finally {
            PreferencesManager.putInt("cla", "authIsOpen", 0);
        }
    }

    private void login(String name, String password) throws InterruptedException {
        // The guard is passed on every login, so the repeated calls in inputIsCheckedBeforeSending
        // each get their click through.
        Screen.pastTapGuard();
        ((EditText) activity.findViewById(R.id.editText_user_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.editText_user_login_pwd)).setText(password);
        activity.findViewById(R.id.button_user_login).performClick();
    }
}
