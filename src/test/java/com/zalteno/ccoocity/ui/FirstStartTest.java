package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalteno.ccoocity.ui.commutil.tools.SharedPreferencesMgr;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.PublicUtils;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.main.wel.MainIntroduceActivity;
import com.zalteno.ccoocity.ui.main.wel.MainLocationActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First start as a user goes through it: the privacy agreement on SplashActivity, the intro
 * pages, the located city, and on to the main screen; refusing, and the agreement's links.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    /** A new process: the app's preference handle opens this test's fresh preferences. */
    @Before
    public void newProcess() {
        // The object is dropped at once; only what its constructor does counts, and it runs before
        // each test so a stored XIEYI value can't carry over from the test before.
        new SharedPreferencesMgr(RuntimeEnvironment.getApplication(), "ccoo_config");
    }

    @Test
    public void agreeingLeadsThroughIntroAndLocatedCityToTheMainScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // the agreement's long text scrolls between the title and the buttons, which a finger reaches
        assertTrue(Screen.shows(privacy.getWindow().getDecorView(), "个人隐私保护指引"));
        // withText finds the button whether seen or not, but tap returns false when none of it is
        // seen or another view takes the tap, so this also fails if the button is covered.
        assertTrue(Screen.tap(Screen.withText(privacy.getWindow().getDecorView(), "同意")));
        Intent next = nextStarted();
        assertEquals(MainIntroduceActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing stores 1 under XIEYI; the refusal test checks it stays 0.
        assertEquals(1, SharedPreferencesMgr.getInt("XIEYI", 0));

        // the intro pages: only the last one leads on
        Activity intro = Robolectric.buildActivity(MainIntroduceActivity.class, next).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ViewGroup last = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        View page = last.findViewById(R.id.imageview);
        assertTrue(Screen.tap(page)); // the page is its picture, a finger's tap anywhere goes on
        // Compared as one WxH string so a failure shows both sizes; a page that fills the pager is
        // what lets a tap anywhere reach it.
        assertEquals(pager.getWidth() + "x" + pager.getHeight(), page.getWidth() + "x" + page.getHeight());
        next = nextStarted();
        assertEquals(MainLocationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, PreferencesManager.getInt("MAININTRODUCE", "code", 0));

        // the stand-in location finds the city, which is kept, and the main screen follows
        Activity location = Robolectric.buildActivity(MainLocationActivity.class, next).setup().get();
        TextView located = location.findViewById(R.id.text1);
        // settle gives up after about 10 s of clock without failing, so a city that never shows
        // surfaces as the assertEquals below failing with the text actually shown.
        AppServer.settle(() -> located.getText().toString().contains("洛阳"));
        assertEquals("当前定位城市(洛阳)", located.getText().toString());
        // A one-element array lets the lambda keep the intent it finds, since
        // getNextStartedActivity takes it off Robolectric's queue and a second call would not
        // return it again.
        Intent[] main = new Intent[1];
        AppServer.settle(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainCcooActivity.class.getName(), main[0].getComponent().getClassName());
        // With default true, this fails when the extra is missing as well as when it is true.
        assertFalse(main[0].getBooleanExtra("welcomeFlag", true));
        assertEquals(789, PublicUtils.getCityId());
    }

    @Test
    public void theLocatedCityIsTheOneNearestToWhereTheUserIs() throws Exception {
        System.setProperty("ccoo.location.lat", "34.76");
        System.setProperty("ccoo.location.lng", "113.65");
        try {
            Activity location = Robolectric.buildActivity(MainLocationActivity.class).setup().get();
            TextView located = location.findViewById(R.id.text1);
            // Waits for any located-city text rather than one city, so a wrong city shows in the
            // assert below instead of as a timeout.
            AppServer.settle(() -> located.getText().toString().startsWith("当前定位城市"));
            assertEquals("当前定位城市(郑州)", located.getText().toString());
        } finally {
            // Cleared in finally so a failed assert doesn't leave later tests located at this
            // position.
            System.clearProperty("ccoo.location.lat");
            System.clearProperty("ccoo.location.lng");
        }
    }

    @Test
    public void refusingAsksAgainAndTheLinksOpenTheAgreements() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();

        // the links in the text open the user agreement and the privacy policy
        TextView content = findContent(privacy.getWindow().getDecorView());
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        // Calls the first span's onClick straight away instead of tapping, so the check doesn't
        // hang on where the link falls in the wrapped text.
        links[0].onClick(content);
        Intent page = nextStarted();
        assertEquals(WebForYiActivity.class.getName(), page.getComponent().getClassName());
        assertNotNull(page.getStringExtra("type"));

        assertTrue(Screen.tap(Screen.withText(privacy.getWindow().getDecorView(), "不同意")));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertNotNull(Screen.withText(again.getWindow().getDecorView(), "您需要同意后，才能继续使用我们的服务。"));
        assertTrue(Screen.tap(Screen.withText(again.getWindow().getDecorView(), "退出应用")));
        assertTrue(splash.isFinishing());
        // Nothing may be started after refusing; the link's activity was already taken off the
        // queue by nextStarted above.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, SharedPreferencesMgr.getInt("XIEYI", 0));
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        AppServer.settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /**
     * Depth first, root before children: returns the first TextView whose text is Spanned and
     * holds at least one ClickableSpan, or null.
     */
    private static TextView findContent(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class).length > 0) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findContent(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
