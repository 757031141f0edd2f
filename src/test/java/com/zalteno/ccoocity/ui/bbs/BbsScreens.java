package com.zalteno.ccoocity.ui.bbs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalteno.ccoocity.ui.commutil.util.PreferencesManager;
import com.zalteno.ccoocity.ui.commutil.util.fresco.ImageLoaderConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the forum tests share: the app set up as SplashActivity leaves it, and finding what shows. */
public final class BbsScreens {

    private BbsScreens() {
    }

    /** Image loading set up as SplashActivity does it before any screen opens. */
    public static void startImages() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication(),
                    ImageLoaderConfig.getInstance(RuntimeEnvironment.getApplication()).getImagePipelineConfig());
        }
    }

    /** The account data/users.json knows, kept as the login screen keeps it. */
    public static void signIn() {
        PreferencesManager.putString("loginuser", "UserID", "1001");
        PreferencesManager.putString("loginuser", "UserName", "ccoo_test");
        PreferencesManager.putString("loginuser", "RoleName", "测试用户");
        PreferencesManager.putString("loginuser", "Tel", "13800000001");
    }

    /** Views under root of the given type. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, found);
        }
    }

    /** The first TextView under root whose text contains text, or null. */
    public static TextView text(View root, String text) {
        for (TextView t : all(root, TextView.class)) {
            if (t.getText() != null && t.getText().toString().contains(text)) {
                return t;
            }
        }
        return null;
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
