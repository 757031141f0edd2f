package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.widget.EditText;

import com.zalteno.ccoocity.ui.commutil.db.OldAccoutModel;
import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.unity.City;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.login.activity.UsernameLoginActivity;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        Screen.startFresco();
        app.init();
        app.initAllSDK();
    }

    /** A returning user: the privacy terms agreed to, the intro seen, the city (洛阳) kept. */
    public static void returningUser() {
        new SharedPreferencesMgr(RuntimeEnvironment.getApplication(), "ccoo_config");
        SharedPreferencesMgr.saveInt("XIEYI", 1);
        PreferencesManager.putInt("MAININTRODUCE", "code", 1);
        PublicUtils.saveCity(new City(789, "洛阳", "luoyang", "洛阳城市网", ""));
    }

    /**
     * The main screen of a returning user, as the city list opens it once a city is chosen (no welcome
     * phase), with the city's menu holding menu (a menu id) in its first bottom tab; that tab is tapped
     * once the first section's list is in and the first-use guide is tapped away. The menu is the default one again afterwards.
     */
    public static MainCcooActivity onMainTab(int menu) throws InterruptedException {
        returningUser();
        PreferencesManager.putInt("cla", "MAINMENU1", menu);
        started();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainCcooActivity.class).putExtra("welcomeFlag", false);
            MainCcooActivity main = Robolectric.buildActivity(MainCcooActivity.class, intent).setup().get();
            AppServer.settle(() -> Screen.shows(main, "城区新增三条公交线路 下月起试运行"));
            // the first-use guide over the top of the screen, tapped away as a user does
            Screen.tapAway(main.findViewById(R.id.guide_image1));
            Screen.tapAway(main.findViewById(R.id.guide_image3));
            if (!Screen.tap(main.findViewById(R.id.itemMenu1))) {
                throw new AssertionError("the first bottom tab takes no tap: " + Screen.texts(main));
            }
            return main;
        } finally {
            PreferencesManager.putInt("cla", "MAINMENU1", 3);
        }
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
