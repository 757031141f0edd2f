/*
 * Robolectric tests for the settings screens; each test signs the test user in and drives one
 * screen: privacy choices, the nickname, account cancellation, feedback, and the rows of
 * SetupActivity. Requests go to the server started once per class, and settle waits for a visible
 * effect before each check. Toasts are read through ShadowToast and dialogs through
 * ShadowDialog.getLatestDialog, so each check reads the newest one. The nickname test changes data
 * on the server and sets it back, and the cancellation test ends with the user signed out.
 */
package com.zalteno.ccoocity.ui.my.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;
import com.zalteno.ccoocity.ui.my.about.AboutWeActivity;
import com.zalteno.ccoocity.ui.my.about.FeedbackActivity;
import com.zalteno.ccoocity.ui.my.auth.AuthCancellationActivity;
import com.zalteno.ccoocity.ui.my.person.PersonInfoActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: privacy choices, the profile, account cancellation, feedback and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void privacyChoicesLoadAndChange() throws Exception {
        SignedIn.asTestUser();
        YinSiSetupActivity activity = Robolectric.buildActivity(YinSiSetupActivity.class).setup().get();
        // every check mark shows until the server's choices arrive
        AppServer.settle(() -> activity.findViewById(R.id.check_view_01).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_view_0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_view_00).getVisibility());

        assertTrue(Screen.click(activity, "互相关注的人可见"));
        // The latest dialog closing is taken as the server's answer; after it, check_view_2 shows
        // and check_view_0 hides.
        AppServer.settle(() -> !ShadowDialog.getLatestDialog().isShowing()); // the server has answered
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_view_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.check_view_0).getVisibility());
    }

    @Test
    public void profileNicknameChanges() throws Exception {
        SignedIn.asTestUser();
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        AppServer.settle(() -> Screen.shows(activity, "测试用户"));
        assertEquals("男", ((TextView) activity.findViewById(R.id.sex_text)).getText().toString()); // the user's own
        assertTrue(Screen.tap(activity.findViewById(R.id.nickname_relay)));
        Dialog edit = ShadowDialog.getLatestDialog();
        View dialog = edit.getWindow().getDecorView();
        ((EditText) edit.findViewById(R.id.edit)).setText("洛");
        assertTrue(Screen.click(dialog, "确定"));
        assertEquals("输入字符数量不正确，2-10字符内~", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit)).setText("洛河夜跑");
        assertTrue(Screen.click(dialog, "确定"));
        AppServer.settle(() -> Screen.shows(activity, "洛河夜跑"));
        assertTrue(Screen.texts(activity).toString(), Screen.shows(activity, "洛河夜跑"));
        // the server keeps it: the profile lookup answers the new nickname
        StandInServer server = AppServer.start();
        String profile = Parameter.createnewsParam("PHSocket_GetBBSUsersInfoNew", new JSONObject().put("userName", "ccoo_test"));
        assertEquals("洛河夜跑", UserInfoParseTool.parseUserInfo(server.answer(profile).toString()).getNick());

        // set back, as other tests know the test user
        Screen.pastTapGuard();
        activity.findViewById(R.id.nickname_relay).performClick();
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit)).setText("测试用户");
        edit.findViewById(R.id.confirm).performClick();
        AppServer.settle(() -> Screen.shows(activity, "测试用户"));
        // Both the screen and the server must show the name back, or later tests would see the
        // changed nickname.
        assertEquals("测试用户", UserInfoParseTool.parseUserInfo(server.answer(profile).toString()).getNick());
    }

    @Test
    public void cancellationAsksThenSignsOut() throws Exception {
        SignedIn.asTestUser();
        CancellationActivity notice = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        assertTrue(Screen.click(notice, "申请注销"));
        // Confirming in the dialog starts AuthCancellationActivity, and the started intent is used
        // to build that screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(AuthCancellationActivity.class.getName(), next.getComponent().getClassName());

        AuthCancellationActivity auth = Robolectric.buildActivity(AuthCancellationActivity.class, next).setup().get();
        ((EditText) auth.findViewById(R.id.mobile_edit)).setText("13800000001");
        // With no code entered, the next button only shows the toast.
        auth.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入验证码~", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.auth_edit)).setText("864202");
        auth.findViewById(R.id.next_btn).performClick();
        // A user id of 0 is the signed-out state that the cancellation must reach.
        AppServer.settle(() -> PublicUtils.getUserIDInt() == 0);
        assertEquals(0, PublicUtils.getUserIDInt());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(done.getWindow().getDecorView()).toString(),
                Screen.texts(done.getWindow().getDecorView()).contains("注销成功"));
    }

    @Test
    public void feedbackChecksAndSends() throws Exception {
        SignedIn.asTestUser();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.contact)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.content)).setText("太短了");
        // Content under ten characters is refused with a toast.
        assertTrue(Screen.click(activity, "提交"));
        assertEquals("内容不能少于10字，请做更详细说明，方便理解~", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.content)).setText("首页的天气栏目希望能显示未来三天的预报");
        activity.findViewById(R.id.submit_btn).performClick();
        // The activity finishing marks the send as done; the thank-you toast is checked
        // afterwards.
        AppServer.settle(activity::isFinishing);
        assertEquals("感谢提交，你的建议我们会尽快处理~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensFromSettings() throws Exception {
        SignedIn.asTestUser();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // getNextStartedActivity takes each started intent off the queue, so every row's check
        // sees only the activity that row started.
        for (String row : new String[]{"帐号管理", "修改密码", "黑名单/隐私", "意见反馈"}) {
            assertTrue(row, Screen.click(setup, row));
            assertNotNull(row, shadowOf(setup).getNextStartedActivity());
        }
        assertTrue(Screen.click(setup, "关于我们"));
        Intent next = shadowOf(setup).getNextStartedActivity();
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class, next).setup().get();
        assertTrue(Screen.texts(about).toString(), Screen.shows(about, "关于我们") && Screen.shows(about, "邻水信息港 V7.3.0"));
    }
}
