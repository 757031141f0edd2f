/*
 * Registers a new phone number from end to end. The code request refuses a short number, sends for
 * a full one and switches the button to a countdown label. A wrong code is refused, and once the
 * terms are agreed a right code finishes the screen and opens PerfectInfoActivity. The profile
 * screen is then filled in and submitted, and the server is asked directly for the new user's
 * record to check the sex that was saved.
 */
package com.zalteno.ccoocity.ui.login.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.login.tool.UserInfoParseTool;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering by phone: the code is sent, the fields are checked, a checked code leads on to the profile, which registers the user. */
@RunWith(RobolectricTestRunner.class)
public class QuickRegisterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void sendsTheCodeAndGoesOnToTheProfile() throws Exception {
        SignedIn.started();
        QuickRegisterActivity activity = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.editText_user_login_name);
        EditText code = activity.findViewById(R.id.editText_user_login_pwd);
        TextView getCode = activity.findViewById(R.id.textView_user_verify);

        // Seven digits, against the eleven of the number used next, are refused on the screen with
        // no wait.
        phone.setText("1380000");
        Screen.pastTapGuard();
        getCode.performClick();
        assertEquals("请输入正确的手机号~", ShadowToast.getTextOfLatestToast());
        // The guard is passed again, because the first click on the code button has just happened.
        Screen.pastTapGuard();
        phone.setText("13800000009");
        getCode.performClick();
        AppServer.settle(() -> "已发送~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已发送~", ShadowToast.getTextOfLatestToast());
        // Only the 已发送( prefix of the button label is compared, so whatever follows the
        // parenthesis is not pinned.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().startsWith("已发送("));

        code.setText("123");
        activity.findViewById(R.id.button_user_login).performClick();
        assertEquals("验证码错误~", ShadowToast.getTextOfLatestToast());

        code.setText("246810");
        activity.findViewById(R.id.ll_check_for_login).performClick(); // agree to the terms
        activity.findViewById(R.id.button_user_login).performClick();
        // The next started activity is read only after the screen finishes, so the profile intent
        // is already queued.
        AppServer.settle(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000009", next.getStringExtra("PHONE"));

        PerfectInfoActivity profile = Robolectric.buildActivity(PerfectInfoActivity.class, next).setup().get();
        ((EditText) profile.findViewById(R.id.name_edit)).setText("洛城新人");
        assertTrue(Screen.click(profile, "女"));
        assertTrue(Screen.click(profile, "提交"));
        AppServer.settle(() -> profile.isFinishing());
        assertTrue(profile.isFinishing());
        // the new user's profile answers the sex chosen, as 我的资料 shows it
        String lookup = Parameter.createnewsParam("PHSocket_GetBBSUsersInfoNew", new JSONObject().put("userName", "13800000009"));
        // The object AppServer.start returns answers the lookup built on the line before, and
        // UserInfoParseTool parses the reply to read the saved sex.
        assertEquals("女", UserInfoParseTool.parseUserInfo(AppServer.start().answer(lookup).toString()).getSex());
    }
}
