/*
 * Drives RewardActivity under Robolectric against the server AppServer starts once for the class,
 * checking both ways of rewarding end to end. Each test builds the screen from an Intent carrying
 * a post id, the receiver's id and name and a reward type. It then waits with AppServer.settle
 * until the server's answers reach the screen, and only then taps. The coin path needs an amount
 * picked before its send goes through. The cash path switches to balance payment, passes through
 * the phone check and password-creation screens, and ends in the password dialog. cashTab and next
 * share the signed-in cash-tab setup and the lookup of the screen last started.
 */
package com.zalteno.ccoocity.ui.reward.cotroller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.reward.model.UserRewardMoney;
import com.zalteno.ccoocity.ui.reward.view.InputPasswordDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rewarding a post with city coins (an amount must be picked, then the reward is sent and the screen closes) or with cash from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RewardActivityTest {

    /**
     * Started once for the whole class, since every test's screens load from the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /**
     * Runs before every test, so each activity is built with Fresco already started.
     */
    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void rewardNeedsAnAmountThenSendsIt() throws Exception {
        // The extras name what is rewarded and who receives it: ID 1001 with type "bbs" here, ID
        // 5000 with "chengshi" in the cash tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("ID", 1001).putExtra("UserID", "2001").putExtra("UserName", "老街坊")
                .putExtra("mRewardType", "bbs");
        Activity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Waits until the coin send button exists and an amount option reads 100, so the clicks
        // below act on a loaded screen.
        AppServer.settle(() -> decor.findViewById(R.id.city_reward_do) != null && Screen.shows(decor, "100"));
        // This Intent opens the screen on its coin tab.
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "城市币打赏"));

        // Sending with no amount picked must only toast the prompt and leave the screen open.
        decor.findViewById(R.id.city_reward_do).performClick();
        assertEquals("请选择打赏城市币数额~", ShadowToast.getTextOfLatestToast());

        // reward_liner_1 is one amount option; picking it is what lets the second send go through.
        decor.findViewById(R.id.reward_liner_1).performClick();
        decor.findViewById(R.id.city_reward_do).performClick();
        // The send goes to the server, so the finish is awaited rather than asserted at once.
        AppServer.settle(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cashRewardIsPaidFromTheBalanceWithAPaymentPasswordSetOnTheWay() throws Exception {
        // Balance payment belongs to the signed-in account, so the test user is signed in first.
        SignedIn.asTestUser();
        // as a news article's 打赏 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("ID", 5000).putExtra("UserID", "2001").putExtra("UserName", "老街坊")
                .putExtra("mRewardType", "chengshi");
        Activity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "现金打赏"));
        assertTrue(Screen.click(activity, "现金打赏"));
        // The payment-method row appears only once the cash tab has loaded from the server.
        AppServer.settle(() -> Screen.shows(activity, "更换支付方式"));
        // Picks the ¥ 1.0 preset, the sum the password dialog later shows.
        assertTrue(Screen.click(activity, "¥ 1.0"));

        // The chooser is a dialog, read through ShadowDialog.getLatestDialog; its 确定 applies the
        // balance choice.
        assertTrue(Screen.click(activity, "更换支付方式"));
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.click(chooser, "余额支付"));
        assertTrue(Screen.click(chooser, "确定"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "使用余额支付"));
        // The balance shown must be the one the server reports for the test user.
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "余额：12.50元"));

        // the balance is enough, but no payment password is set yet: it is set after a phone check
        assertTrue(Screen.click(activity, "立即支付"));
        // 去设置 starts RewardJudeIdsActivity, whose Intent next() then takes from the
        // started-activity queue.
        assertTrue(Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置"));
        Activity check = Robolectric.buildActivity(RewardJudeIdsActivity.class, next()).setup().get();
        ((EditText) check.findViewById(R.id.tel_number)).setText("13800000001");
        assertTrue(Screen.click(check, "获取验证码"));
        // The code request must finish with its success toast before the code is typed, so 下一步
        // runs after the server has issued one.
        AppServer.settle(() -> "短信验证码已发送~".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) check.findViewById(R.id.tel_mail)).setText("123456");
        assertTrue(Screen.click(check, "下一步"));
        // The check screen finishes once the code is accepted, and only after that has it started
        // the password screen.
        AppServer.settle(check::isFinishing);
        Activity setting = Robolectric.buildActivity(RewardResetPasswordActivity.class, next()).setup().get();
        assertTrue(Screen.texts(setting).toString(), Screen.shows(setting, "创建支付密码"));
        ((EditText) setting.findViewById(R.id.first_password_number)).setText("246810");
        ((EditText) setting.findViewById(R.id.two_password_number)).setText("246810");
        // Both fields hold the same six digits; the success dialog's 确定 then closes the setting
        // screen, which the assertion below checks.
        assertTrue(Screen.click(setting, "确定"));
        AppServer.settle(() -> Screen.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付密码设置成功"));
        assertTrue(Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(setting.isFinishing());

        // back on the reward screen the payment password is asked for the sum, and paying with it closes the screen
        Dialog password = ShadowDialog.getLatestDialog();
        // The dialog now on top is the password prompt, showing the chosen sum.
        assertTrue(Screen.texts(password.getWindow().getDecorView()).toString(), Screen.shows(password.getWindow().getDecorView(), "¥ 1.0"));
        ((EditText) password.findViewById(R.id.apay_input_password)).setText("246810");
        // No button is pressed after typing, so the screen finishing is what shows the typed
        // password was taken and the payment made.
        AppServer.settle(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCashAmountTypedThenClearedIsNotPaid() throws Exception {
        Activity activity = cashTab();

        EditText amount = activity.findViewById(R.id.reward_edit);
        // Typing then clearing checks that an emptied field counts as no amount, not as the last
        // value typed.
        amount.setText("5");
        amount.setText("");
        assertTrue(Screen.click(activity, "立即支付"));
        // The cash tab's prompt differs in wording from the coin tab's.
        assertEquals("请选择打赏金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingThePaymentPasswordDialogKeepsTheRewardScreen() throws Exception {
        Activity activity = cashTab();

        // the balance payment's password dialog, as the cash tab opens it for ¥ 1.0, closed by its close control
        UserRewardMoney money = new UserRewardMoney();
        // Only the apply amount is set on the model; show takes the sum to display as its own
        // argument.
        money.setApplyMoney(1.0);
        InputPasswordDialog password = new InputPasswordDialog(activity, money);
        password.show(1.0);
        assertTrue(password.isShowing());
        // The close control is clicked on the dialog itself, and settle then waits for it to be
        // dismissed.
        password.findViewById(R.id.apay_input_password_cancle).performClick();
        AppServer.settle(() -> !password.isShowing());
        assertFalse(password.isShowing());
        // Dismissing the password dialog must not end the reward: the activity stays open.
        assertFalse(activity.isFinishing());
    }

    /** Signed in, the reward screen as a news article's 打赏 opens it, on its cash tab. */
    private static Activity cashTab() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("ID", 5000).putExtra("UserID", "2001").putExtra("UserName", "老街坊")
                .putExtra("mRewardType", "chengshi");
        // Same steps as the balance test up to the point where the payment-method row shows.
        Activity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "现金打赏"));
        assertTrue(Screen.click(activity, "现金打赏"));
        AppServer.settle(() -> Screen.shows(activity, "更换支付方式"));
        return activity;
    }

    /**
     * Each call takes the next recorded started-activity Intent, so calls must follow the order
     * the screens were started in.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
