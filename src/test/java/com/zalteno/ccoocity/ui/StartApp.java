package com.zalteno.ccoocity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way Android would, with the stand-in server on a free
 * local port, and writes a PNG of each screen it reaches to target/screens/. Not a test (the name
 * doesn't end in Test); run it with
 *   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *       [-Dactivity=com.zalteno.ccoocity.ui.XActivity] [-Dextras=key=text,key2:int=3,key3:bool=true] [-Dhops=N]
 *       [-Dclick=同意]
 * It follows the activities each screen starts, up to hops (default 6). Where a dialog shows, its
 * PNG is written too, and the view whose text is the click text (default 同意, the privacy
 * dialog's agree button) is tapped, as a user would. A screen that starts nothing and shows pages
 * (the intro) is swiped to its last page, which is tapped. The main screen's first-use guide is
 * tapped away before its PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", SplashActivity.class.getName());
        if (!name.equals(SplashActivity.class.getName())) {
            Screen.startFresco(); // what SplashActivity sets up before any other screen opens
        }
        // frames come with the clock, as a display's do: else a screen's endless animation keeps the looper busy
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        for (String pair : System.getProperty("extras", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
        }
        int hops = Integer.getInteger("hops", 6);
        for (int hop = 0; intent != null && intent.getComponent() != null && hop <= hops; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            if (activity.findViewById(R.id.homepage_guide_relay) != null) { // the main screen's first-use guide, as a user does: a step, then the next
                Screen.tapAway(activity.findViewById(R.id.guide_image1));
                Screen.tapAway(activity.findViewById(R.id.guide_image3));
            }
            screenshot(activity.getWindow().getDecorView(), String.format("%02d-%s.png", hop, cls.getSimpleName()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View button = dialog != null && dialog.isShowing()
                    ? Screen.withText(dialog.getWindow().getDecorView(), System.getProperty("click", "同意")) : null;
            if (button != null) {
                screenshot(dialog.getWindow().getDecorView(), String.format("%02d-%s-dialog.png", hop, cls.getSimpleName()));
                Screen.tap(button);
                settle();
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ViewPager pager = intent == null ? Screen.first(activity.getWindow().getDecorView(), ViewPager.class, View::isShown) : null;
            if (pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                settle();
                View page = pager.getChildAt(pager.getChildCount() - 1);
                View tap = page == null ? null : Screen.first(page, View.class, View::hasOnClickListeners);
                if (tap != null) {
                    tap.performClick();
                    settle();
                }
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
    }

    /** Runs the main looper, with its delayed tasks, for a fixed 10 s of its clock while the background requests come back. */
    private static void settle() throws InterruptedException {
        AppServer.settle(() -> false);
    }

    private static void screenshot(View root, String file) throws Exception {
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // pictures fade in from their first draw: draw again once the fade is over
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens", file);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out);
    }
}
