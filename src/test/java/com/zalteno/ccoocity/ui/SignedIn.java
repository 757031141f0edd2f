package com.zalteno.ccoocity.ui;

import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalteno.ccoocity.ui.commutil.db.OldAccoutModel;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.commutil.util.fresco.ImageLoaderConfig;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * For tests of screens that come after the start: what SplashActivity does once the privacy terms
 * are agreed to (Fresco, CcooApp.init, initAllSDK), and a user signed in through the login screen.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** What SplashActivity sets up before any later screen opens. */
    public static void started() {
        CcooApp app = CcooApp.getInstance();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(app, ImageLoaderConfig.getInstance(app).getImagePipelineConfig());
        }
        app.init();
        app.initAllSDK();
    }

    /** Signs in as the stand-in server's ccoo_test through UsernameLoginActivity. */
    public static void asTestUser() throws InterruptedException {
        started();
        if (PublicUtils.getUserIDInt() == 1001) {
            return;
        }
        signIn(Robolectric.buildActivity(UsernameLoginActivity.class).setup().get());
    }

    /** Signs in as ccoo_test on a login screen already open (one a link opened, say). */
    public static void signIn(UsernameLoginActivity login) throws InterruptedException {
        ((EditText) login.findViewById(R.id.editText_user_login_name)).setText("ccoo_test");
        ((EditText) login.findViewById(R.id.editText_user_login_pwd)).setText("ccoo1234");
        if (new OldAccoutModel().getAccountIsFirst()) {
            login.findViewById(R.id.ll_check_for_login_user).performClick();
        }
        // a tap the app's double-tap guard drops is tapped again, as a user would
        for (int i = 0; i < 3 && PublicUtils.getUserIDInt() != 1001; i++) {
            Screen.pastTapGuard();
            login.findViewById(R.id.button_user_login).performClick();
            AppServer.settle(() -> PublicUtils.getUserIDInt() == 1001);
        }
        if (PublicUtils.getUserIDInt() != 1001) {
            throw new AssertionError("not signed in: " + ShadowToast.getTextOfLatestToast()
                    + " first=" + new OldAccoutModel().getAccountIsFirst() + " dialog=" + ShadowDialog.getLatestDialog());
        }
    }
}
