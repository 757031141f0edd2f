/*
 * Robolectric test for UpdatePassActivity, opened with a phone extra. It first checks a table of
 * bad inputs against the toast each must raise, then sends a valid change and expects the user to
 * be signed out and sent to UsernameLoginActivity.
 */
package com.zalteno.ccoocity.ui.my.setting;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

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

/** Settings, new password: the checks on the two fields, then the change signs the user out. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePassActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void checksTheFieldsThenSignsOut() throws Exception {
        SignedIn.asTestUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePassActivity.class);
        intent.putExtra("phone", "13800000001");
        UpdatePassActivity activity = Robolectric.buildActivity(UpdatePassActivity.class, intent).setup().get();
        // Each row holds the new password, the confirmation and the toast expected: empty fields,
        // an empty confirmation, a three-character password and two passwords that differ.
        String[][] cases = {{"", "", "请输入6-20位的新密码~"}, {"newpass1", "", "请确认新密码~"},
                {"abc", "abc", "密码不能小于6位~"}, {"newpass1", "newpass2", "密码不一致~"}};
        for (String[] c : cases) {
            enter(activity, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }

        // This pair meets the length rule and matches, so it is the only input that goes on to the
        // server.
        enter(activity, "ccoo1234", "ccoo1234"); // the server keeps it: other tests sign in with it
        AppServer.settle(() -> activity.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A user id of 0 shows the sign-out after the change.
        assertEquals(0, PublicUtils.getUserIDInt());
        assertEquals(UsernameLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void enter(UpdatePassActivity activity, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.pass_edit)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm_edit)).setText(confirm);
        // Each call fills both fields and taps next, so every case starts from its own text rather
        // than the one before.
        activity.findViewById(R.id.next_btn).performClick();
    }
}
