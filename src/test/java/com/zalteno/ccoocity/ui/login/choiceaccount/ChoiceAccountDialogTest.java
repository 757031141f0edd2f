/*
 * Drives the account chooser from two sign-ins. For QQ, static test answers on Tencent, UserInfo
 * and UnionInfo are set before the QQ button is clicked. The button leads to a ChoiceAccountDialog
 * whose rows are checked for content and layout, and choosing ccoo_test signs in as ID 1001. For
 * SMS, phone 13800000001 with a code leads to the dialog, and choosing the (13800000000) account
 * opens the profile step, which is then submitted. The static answers are cleared after every
 * test.
 */
package com.zalteno.ccoocity.ui.login.choiceaccount;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.db.OldAccoutModel;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.DuanXinLoginActivity;
import com.zalteno.ccoocity.ui.login.activity.PerfectInfoActivity;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing among accounts: a QQ sign-in (answered here as QQ would, through the stand-in's test
 * answers) that the server matches to two accounts shows them, and the chosen one is signed in;
 * an SMS sign-in for a phone with two accounts goes on with the chosen one to its profile step.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAccountDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @After
    public void forgetQQAnswers() {
        // These fields are static, so without this reset a later test would still meet the answers
        // set here.
        Tencent.testLoginResponse = null;
        UserInfo.testResponse = null;
        UnionInfo.testResponse = null;
    }

    @Test
    public void theChosenAccountIsSignedIn() throws Exception {
        SignedIn.started();
        // All three answers are in place before the login screen is built and its QQ button is
        // clicked.
        Tencent.testLoginResponse = new JSONObject("{\"openid\":\"QQOPENID1\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}");
        UserInfo.testResponse = new JSONObject("{\"nickname\":\"小明\",\"figureurl_qq_2\":\"\",\"gender\":\"男\"}");
        UnionInfo.testResponse = new JSONObject("{\"unionid\":\"UNION1\"}");
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        if (new OldAccoutModel().getAccountIsFirst()) {
            login.findViewById(R.id.ll_check_for_login_user).performClick();
        }
        login.findViewById(R.id.submit2).performClick();
        // The wait checks the dialog's type, so a different latest dialog does not end it.
        AppServer.settle(() -> ShadowDialog.getLatestDialog() instanceof ChoiceAccountDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        String shown = Screen.texts(root).toString();
        // Both accounts' labels and the username in parentheses must all be in the dialog's text
        // at the same time.
        assertTrue(shown, shown.contains("测试用户") && shown.contains("同城小明") && shown.contains("(ccoo_test)"));
        View face = root.findViewById(R.id.account_face);
        // A width over 20 pixels rules out a face view that is visible but laid out at almost no
        // size.
        assertTrue(Screen.sees(face) && face.getWidth() > 20);
        // an account is one row: its face, then nick (username) level, the city under them, the selector at the right
        View row = Screen.find(root, "(ccoo_test)");
        // Climbs from the username text until the parent is the RecyclerView, so row ends up as
        // the item view that holds the whole account.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View nick = row.findViewById(R.id.accout_nick);
        View level = row.findViewById(R.id.account_level);
        View check = row.findViewById(R.id.account_check);
        // face is looked up again inside this row, because the earlier lookup returned the first
        // match in the whole dialog.
        face = row.findViewById(R.id.account_face);
        // Each beside link needs the next view to start at or right of the previous one's right
        // edge and to overlap it vertically, so the chain fixes the order face, nick, username,
        // level on one line.
        assertTrue(beside(face, nick) && beside(nick, row.findViewById(R.id.accout_username)) && beside(row.findViewById(R.id.accout_username), level));
        // The city must be right of the face but start at or below the nick's bottom, which puts
        // it on a second line.
        assertTrue(beside(face, row.findViewById(R.id.account_cityname)) && Screen.box(row.findViewById(R.id.account_cityname)).top >= Screen.box(nick).bottom);
        // The selector must start right of the level's right edge and must not reach below the
        // row.
        assertTrue(beside(face, check) && Screen.box(check).left > Screen.box(level).right && Screen.box(check).bottom <= Screen.box(row).bottom);

        // Clicking the username text selects that account before 确定 confirms it.
        assertTrue(Screen.click(root, "(ccoo_test)"));
        assertTrue(Screen.click(root, "确定"));
        // The wait ends once ID 1001 is stored, and the name check then ties that ID to ccoo_test.
        AppServer.settle(() -> PublicUtils.getUserIDInt() == 1001);
        assertEquals("ccoo_test", PublicUtils.getUserName());
    }

    /** Whether second lies right of first, on the same line. */
    private static boolean beside(View first, View second) {
        Rect at = Screen.box(first);
        Rect secondAt = Screen.box(second);
        // Example: first at left 0, right 40, top 10, bottom 50, and second at left 48, top 20,
        // bottom 40. Then 48 ≥ 40, 20 < 50 and 10 < 40, so beside is true. A second view with top
        // 60 fails 60 < 50. The views only have to overlap vertically, not line up exactly.
        return Screen.sees(first) && Screen.sees(second) && secondAt.left >= at.right && secondAt.top < at.bottom && at.top < secondAt.bottom;
    }

    @Test
    public void anSmsSignInGoesOnWithTheChosenAccountToItsProfile() throws Exception {
        SignedIn.started();
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        // The SMS screen is reached through the login screen's link, and the intent that link
        // queued is built on the next lines.
        assertTrue(Screen.click(login, "短信登录"));
        Intent toSms = shadowOf(login).getNextStartedActivity();
        DuanXinLoginActivity sms = Robolectric.buildActivity(DuanXinLoginActivity.class, toSms).setup().get();
        ((EditText) sms.findViewById(R.id.editText_user_login_name)).setText("13800000001");
        ((EditText) sms.findViewById(R.id.editText_user_login_pwd)).setText("246810");
        // The result of Screen.tap is asserted, so a tap that does not land fails here rather than
        // during the dialog wait.
        assertTrue(Screen.tap(sms.findViewById(R.id.duanxin_register)));
        AppServer.settle(() -> ShadowDialog.getLatestDialog() instanceof ChoiceAccountDialog);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The account labelled (13800000000) is picked, which differs from the number typed on the
        // SMS screen.
        assertTrue(Screen.texts(root).toString(), Screen.click(root, "(13800000000)"));
        assertTrue(Screen.click(root, "确定"));

        // 同城小明 has no face yet: the profile step, which sends the sex chosen
        AppServer.settle(() -> sms.isFinishing());
        // Once sms has finished, its queued intent is the profile step.
        Intent toProfile = shadowOf(sms).getNextStartedActivity();
        assertEquals(PerfectInfoActivity.class.getName(), toProfile.getComponent().getClassName());
        PerfectInfoActivity profile = Robolectric.buildActivity(PerfectInfoActivity.class, toProfile).setup().get();
        // The sex is chosen before submitting, because the profile step sends it.
        assertTrue(Screen.click(profile, "男"));
        assertTrue(Screen.click(profile, "提交"));
        AppServer.settle(() -> profile.isFinishing());
        assertTrue(profile.isFinishing());
    }
}
