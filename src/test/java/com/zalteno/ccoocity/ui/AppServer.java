package com.zalteno.ccoocity.ui;

import android.content.Intent;
import android.os.Looper;

import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.publishserver.PublishDBModel;
import com.zalteno.ccoocity.ui.publishserver.PublishMuliService;
import com.zalteno.ccoocity.ui.web.H5WebActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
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

    /**
     * Runs the main looper, delayed tasks included, until done holds or about 10 s of its clock have
     * passed. Each step first lets the requests the app has out come back and runs what they bring,
     * then moves the clock on: a slow answer (a busy machine) lets no more of the app's own time pass.
     */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            awaitAnswers();
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /**
     * Waits, about 5 s at most, until no request the app sent is out: its answer has come back and
     * what the app does with it is posted to the main looper.
     */
    public static void awaitAnswers() {
        for (int i = 0, idle = 0; i < 500 && idle < 2; i++) {
            idle = requestOut() ? 0 : idle + 1;
            if (idle < 2) {
                LockSupport.parkNanos(10_000_000L);
            }
        }
    }

    /** True while a thread the app's requests run on (Retrofit's calls on RxJava's io threads, OkHttp's calls) is at work. */
    private static boolean requestOut() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if ((name.startsWith("RxCachedThreadScheduler") || name.startsWith("OkHttp http"))
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }
}
