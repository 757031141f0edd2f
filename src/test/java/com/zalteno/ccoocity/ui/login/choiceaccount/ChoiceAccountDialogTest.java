package com.zalteno.ccoocity.ui.login.choiceaccount;

import android.app.Dialog;
import android.view.View;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.SignedIn;
import com.zalteno.ccoocity.ui.commutil.db.OldAccoutModel;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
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

/**
 * Choosing among accounts: a QQ sign-in (answered here as QQ would, through the stand-in's test
 * answers) that the server matches to two accounts shows them, and the chosen one is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAccountDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @After
    public void forgetQQAnswers() {
        Tencent.testLoginResponse = null;
        UserInfo.testResponse = null;
        UnionInfo.testResponse = null;
    }

    @Test
    public void theChosenAccountIsSignedIn() throws Exception {
        SignedIn.started();
        Tencent.testLoginResponse = new JSONObject("{\"openid\":\"QQOPENID1\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}");
        UserInfo.testResponse = new JSONObject("{\"nickname\":\"小明\",\"figureurl_qq_2\":\"\",\"gender\":\"男\"}");
        UnionInfo.testResponse = new JSONObject("{\"unionid\":\"UNION1\"}");
        UsernameLoginActivity login = Robolectric.buildActivity(UsernameLoginActivity.class).setup().get();
        if (new OldAccoutModel().getAccountIsFirst()) {
            login.findViewById(R.id.ll_check_for_login_user).performClick();
        }
        login.findViewById(R.id.submit2).performClick();
        AppServer.settle(() -> ShadowDialog.getLatestDialog() instanceof ChoiceAccountDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        String shown = Screen.texts(root).toString();
        assertTrue(shown, shown.contains("测试用户") && shown.contains("同城小明") && shown.contains("(ccoo_test)"));

        assertTrue(Screen.click(root, "(ccoo_test)"));
        root.findViewById(R.id.account_quiet).performClick();
        AppServer.settle(() -> PublicUtils.getUserIDInt() == 1001);
        assertEquals("ccoo_test", PublicUtils.getUserName());
    }
}
