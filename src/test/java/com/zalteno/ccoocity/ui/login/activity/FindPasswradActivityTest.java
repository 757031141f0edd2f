/*
 * Walks the SMS-code screens against the local server. Recovery sends a code, refuses a wrong one
 * and hands the phone number to ResetPasswradActivity, which refuses mismatched passwords and
 * finishes on success. Code login leads an incomplete account to PerfectInfoActivity. Binding
 * refuses before a code is requested and stores the new number afterward. Each flow passes the tap
 * guard, clicks the code button and waits for the sent toast, in that order, before entering a
 * code.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;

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

/** The SMS-code screens: password recovery then the new password, login by code, binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswradActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void codeLeadsToResetAndTheNewPasswordIsSent() throws Exception {
        SignedIn.started();
        FindPasswradActivity find = Robolectric.buildActivity(FindPasswradActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.editText_user_login_name)).setText("13800000000");
        // Screen.pastTapGuard runs right before the code button's click, as it does in each of the
        // three flows.
        Screen.pastTapGuard();
        find.findViewById(R.id.textView_user_verify).performClick();
        // The assertion repeats the condition, so a wait that ends without the toast still fails
        // here and shows the text that was seen.
        AppServer.settle(() -> "已发送~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已发送~", ShadowToast.getTextOfLatestToast());

        ((EditText) find.findViewById(R.id.editText_user_login_pwd)).setText("123");
        find.findViewById(R.id.button_user_login).performClick();
        // The refusal is asserted with no settle, so the three-digit code is turned down by the
        // screen itself, without waiting on a reply.
        assertEquals("验证码错误~", ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.editText_user_login_pwd)).setText("246810");
        find.findViewById(R.id.button_user_login).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still finds it.
        AppServer.settle(() -> shadowOf(find).peekNextStartedActivity() != null);
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(ResetPasswradActivity.class.getName(), next.getComponent().getClassName());
        // The phone typed on the first screen travels under ResetPasswradActivity.USER_NAME, and
        // the reset screen is built from this same intent.
        assertEquals("13800000000", next.getStringExtra(ResetPasswradActivity.USER_NAME));

        ResetPasswradActivity reset = Robolectric.buildActivity(ResetPasswradActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.edit_password_first)).setText("abc654321");
        ((EditText) reset.findViewById(R.id.edit_password_second)).setText("abc654322");
        reset.findViewById(R.id.tx_to_next).performClick();
        // abc654321 and abc654322 differ only in the last character, and the mismatch toast is
        // asserted with no wait.
        assertEquals("密码不一致~", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.edit_password_second)).setText("abc654321");
        reset.findViewById(R.id.tx_to_next).performClick();
        // The screen finishing is the sign the reset went through; the toast is then compared.
        AppServer.settle(reset::isFinishing);
        assertEquals("密码已重置，请重新登录~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeSignsIn() throws Exception {
        SignedIn.started();
        DuanXinLoginActivity sms = Robolectric.buildActivity(DuanXinLoginActivity.class).setup().get();
        ((EditText) sms.findViewById(R.id.editText_user_login_name)).setText("13800000000");
        Screen.pastTapGuard();
        sms.findViewById(R.id.textView_user_verify).performClick();
        AppServer.settle(() -> "已发送~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已发送~", ShadowToast.getTextOfLatestToast());

        ((EditText) sms.findViewById(R.id.editText_user_login_pwd)).setText("1357");
        sms.findViewById(R.id.duanxin_register).performClick();
        assertEquals("验证码错误~", ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.editText_user_login_pwd)).setText("135790");
        sms.findViewById(R.id.duanxin_register).performClick();
        AppServer.settle(() -> shadowOf(sms).peekNextStartedActivity() != null);
        Intent next = shadowOf(sms).getNextStartedActivity(); // this account's profile is not complete yet
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        // The phone number reaches the profile step under the PHONE extra.
        assertEquals("13800000000", next.getStringExtra("PHONE"));
    }

    @Test
    public void bindsAPhoneAfterItsCode() throws Exception {
        // asTestUser signs in first, because binding changes an existing account whose stored
        // phone is read back at the end.
        SignedIn.asTestUser();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.newphone)).setText("13900000001");
        ((EditText) bind.findViewById(R.id.authcode)).setText("135790");
        bind.findViewById(R.id.bindphone).performClick();
        // Bind is refused before any code is requested, even though a code is already typed.
        assertEquals("请先获取验证码~", ShadowToast.getTextOfLatestToast());

        Screen.pastTapGuard();
        bind.findViewById(R.id.getcode).performClick();
        AppServer.settle(() -> "验证码已发送~".equals(ShadowToast.getTextOfLatestToast()));
        // The code typed earlier is reused; only the code request in between changes the outcome.
        bind.findViewById(R.id.bindphone).performClick();
        AppServer.settle(bind::isFinishing);
        assertEquals("手机号已成功绑定~", ShadowToast.getTextOfLatestToast());
        // getUserTel reads the stored phone, which the bind has changed to the new number.
        assertEquals("13900000001", PublicUtils.getUserTel());
        assertTrue(bind.isFinishing());
    }
}
