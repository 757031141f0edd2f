package com.zalteno.ccoocity.ui.tieba;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.unity.LoginGet;
import com.zalteno.ccoocity.ui.commutil.util.fresco.ImageLoaderConfig;
import com.zalteno.ccoocity.ui.login.entity.AccoutBean;

import org.robolectric.RuntimeEnvironment;

/** What the tieba tests share: the start-up the splash screen does, a signed-in user, a view of a type on screen. */
public final class TiebaTesting {

    private TiebaTesting() {
    }

    /** Image views need Fresco, which SplashActivity starts before any other screen opens. */
    public static void startLikeSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Fresco.shutDown();
        Fresco.initialize(app, ImageLoaderConfig.getInstance(app).getImagePipelineConfig());
    }

    /** Saves the account of users.json's ccoo_test the way the sign-in screens do after signing in. */
    public static void signIn() {
        LoginGet.parseAndSaveUserLoginAccountInfo(new Gson().fromJson("{\"uSiteID\": \"789\", \"ouSiteID\": 789,"
                + " \"UserID\": \"1001\", \"UserName\": \"ccoo_test\", \"RoleName\": \"测试用户\", \"RoleImg\": \"\","
                + " \"Tel\": \"13800000001\", \"sex\": \"男\"}", AccoutBean.class));
    }

    /** The rows of a list, its headers and footers left out. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first view of the given type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        return Screen.first(root, type, view -> true);
    }
}
