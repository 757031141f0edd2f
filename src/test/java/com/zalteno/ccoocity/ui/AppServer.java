package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Looper;

import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.hongbao.views.IHongBaoManager;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests and the start command: the stand-in server on a free local port, with the app's
 * server setting pointing at it, and a way to let the app's requests come back.
 */
public final class AppServer {

    private static StandInServer server;

    private AppServer() {
    }

    /** Call from @BeforeClass, before the Application is created. */
    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
        }
        // a red packet that an earlier test class scanned floats on; the app of this class starts without it
        ReflectionHelpers.setStaticField(IHongBaoManager.class, "mInstance", null);
        System.setProperty(Constants.SERVER_SETTING, server.url());
        // again for a Constants that another test class of this sandbox already loaded
        Constants.setServerAddress(server.url());
        return server;
    }

    /** Runs the publishing work a screen handed to PublishMuliService, as the system runs its job, until the work is done. */
    public static void publish(String articleId, int type) throws Exception {
        PublishMuliService service = Robolectric.buildService(PublishMuliService.class).create().get();
        Method onHandleWork = PublishMuliService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, new Intent().putExtra("publishArticleID", articleId).putExtra("publishArticleType", type));
        settle(() -> PublishDBModel.getPublishModelByID(articleId) == null);
    }

    /**
     * The address of the page that the web screen a link started (H5WebActivity) loads, once the
     * stand-in has answered that address with a page.
     */
    public static String webPage(Intent h5) throws Exception {
        Robolectric.buildActivity(H5WebActivity.class, h5).setup();
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("URL");
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        if (page.getResponseCode() != 200 || !String.valueOf(page.getContentType()).startsWith("text/html")) {
            throw new AssertionError(url + " answers " + page.getResponseCode() + " " + page.getContentType());
        }
        return url;
    }

    /** Runs the main looper, delayed tasks included, until done holds or about 5 s have passed. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }
}
