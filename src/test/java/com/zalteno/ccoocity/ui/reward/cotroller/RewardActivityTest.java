package com.zalteno.ccoocity.ui.reward.cotroller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;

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
import static org.junit.Assert.assertTrue;

/** Rewarding a post with city coins: an amount must be picked, then the reward is sent and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RewardActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Before
    public void setUp() {
        Screen.startFresco();
    }

    @Test
    public void rewardNeedsAnAmountThenSendsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("ID", 1001).putExtra("UserID", "2001").putExtra("UserName", "老街坊")
                .putExtra("mRewardType", "bbs");
        Activity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        AppServer.settle(() -> decor.findViewById(R.id.city_reward_do) != null && Screen.shows(decor, "100"));
        assertTrue(Screen.texts(decor).toString(), Screen.shows(decor, "城市币打赏"));

        decor.findViewById(R.id.city_reward_do).performClick();
        assertEquals("请选择打赏城市币数额~", ShadowToast.getTextOfLatestToast());

        decor.findViewById(R.id.reward_liner_1).performClick();
        decor.findViewById(R.id.city_reward_do).performClick();
        AppServer.settle(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cashRewardIsPaidFromTheBalanceOnceConfirmedInTheChooser() throws Exception {
        SignedIn.asTestUser();
        // as a news article's 打赏 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)
                .putExtra("ID", 5000).putExtra("UserID", "2001").putExtra("UserName", "老街坊")
                .putExtra("mRewardType", "chengshi");
        Activity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "现金打赏"));
        assertTrue(Screen.click(activity, "现金打赏"));
        AppServer.settle(() -> Screen.shows(activity, "更换支付方式"));
        assertTrue(Screen.click(activity, "¥ 1.0"));

        assertTrue(Screen.click(activity, "更换支付方式"));
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.click(chooser, "余额支付"));
        assertTrue(Screen.click(chooser, "确定"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "使用余额支付"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "余额：12.50元"));

        // the balance is enough: the payment password is asked for the sum
        assertTrue(Screen.click(activity, "立即支付"));
        View password = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.texts(password).toString(), Screen.shows(password, "请输入支付密码"));
        assertTrue(Screen.texts(password).toString(), Screen.shows(password, "¥ 1.0"));
    }
}
