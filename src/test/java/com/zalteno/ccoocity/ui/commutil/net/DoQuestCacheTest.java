/*
 * Checks DoQuest's two cached posting paths, startPostWithCache and startPostWithCacheFirst,
 * against the AppServer server and against a bare local server whose reply has no MessageList.
 * Every request goes through post, which builds the same param map the app's callers build, waits
 * with AppServer.settle until onNext or onError has fired, and returns both results. Kept replies
 * are looked up in CacheDBTool under a key made from the JSON of siteID and method plus a suffix,
 * so each siteID here has its own entry: 7 and 8 in one case, 9 and 10 in the other. Going offline
 * is done through the ConnectivityManager shadow, and the other server through
 * Constants.setServerAddress. Both are restored in finally blocks, because later cases share them.
 */
package com.zalteno.ccoocity.ui.commutil.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.commutil.net.cache.CacheDBTool;
import com.zalteno.ccoocity.ui.commutil.parser.Parameter;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DoQuest's cached posts (net/cache): a good reply is kept and served again when it can't be had. */
@RunWith(RobolectricTestRunner.class)
public class DoQuestCacheTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start();
    }

    @Test
    public void goodReplyIsCachedAndServedOffline() throws Exception {
        String[] online = post(false, 0, 7);
        // Code 1000 under MessageList marks a good reply, the kind that gets kept; the reply text
        // is the assertion message, so a failure shows what came back.
        assertTrue(online[0], new JSONObject(online[0]).getJSONObject("MessageList").getInt("code") == 1000);
        String key = key(7);
        // The entry may land after the reply is delivered, so the test waits for it before going
        // offline.
        AppServer.settle(() -> CacheDBTool.INSTANCE.getCache(key) != null);
        assertNotNull(CacheDBTool.INSTANCE.getCache(key));

        setOnline(false);
        try {
            // With no active network, the same params must give back exactly the kept text through
            // onNext.
            assertEquals(online[0], post(false, 0, 7)[0]);
            // nothing kept for these params: the offline error
            assertEquals("net work error!", post(false, 0, 8)[1]);
            // The cache-first path with a 5-minute window also ends in the same error when nothing
            // is kept for siteID 8.
            assertEquals("net work error!", post(true, 5, 8)[1]);
        } finally {
            setOnline(true);
        }
    }

    @Test
    public void replyWithoutMessageListOrWithinTheWindowFallsBackToCache() throws Exception {
        // cache first: the first call posts, keeps the reply and notes the time of the Method
        String[] good = post(true, 5, 9);
        assertNotNull(good[0]);
        String key = key(9);
        AppServer.settle(() -> CacheDBTool.INSTANCE.getCache(key) != null);

        // Counts requests that reach the bare server, which tells a reply served from the cache
        // (no request) apart from a fallback after a request.
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the server address.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A 200 JSON reply that has ServerInfo but no MessageList.
            byte[] body = "{\"ServerInfo\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        String server = Constants.SERVER_ADDRESS_RELEASE;
        // From here on, every post goes to the bare server until the finally block puts the old
        // address back.
        Constants.setServerAddress("http://127.0.0.1:" + bare.getAddress().getPort() + "/");
        try {
            // within the 5 minutes the kept reply is served and nothing is posted
            assertEquals(good[0], post(true, 5, 9)[0]);
            assertEquals(0, hits.get());
            // a reply without MessageList: the kept reply, or the reply itself as the error
            assertEquals(good[0], post(true, 0, 9)[0]);
            assertEquals(good[0], post(false, 0, 9)[0]);
            // Nothing is kept for siteID 10, so the raw reply body becomes the onError message.
            assertEquals("{\"ServerInfo\":[]}", post(false, 0, 10)[1]);
            // Trace: the windowed call made no request, and the three calls after it made one
            // each, which gives 3.
            assertEquals(3, hits.get());
        } finally {
            Constants.setServerAddress(server);
            bare.stop(0);
        }
    }

    /**
     * Builds the key the entry for a siteID is expected under: the JSON text with siteID put
     * before method, followed by the suffix _V.7.3.0.
     */
    private static String key(int id) throws Exception {
        JSONObject param = new JSONObject();
        param.put("siteID", id);
        param.put("method", "PHSocket_GetAppSetInfo");
        return param.toString() + "_V.7.3.0";
    }

    /** Posts as DoQuest's callers do; returns {onNext, onError message}. */
    private static String[] post(boolean cacheFirst, long minutes, int id) throws Exception {
        JSONObject param = new JSONObject();
        param.put("siteID", id);
        HashMap<String, String> map = new HashMap<>();
        map.put("param", Parameter.createParam("PHSocket_GetAppSetInfo", param));
        // Slot 0 takes the onNext text and slot 1 the onError message; the settle below ends once
        // either slot is set.
        String[] reply = new String[2];
        NCallBack callBack = new NCallBack() {
            @Override
            public void onNext(String s) {
                reply[0] = s;
            }

            @Override
            public void onError(Throwable msg) {
                reply[1] = msg.getMessage();
            }

            @Override
            public void onComplete() {
            }
        };
        // Only the cache-first path takes the minutes window; the other path ignores it.
        if (cacheFirst) {
            DoQuest.INSTANCE.startPostWithCacheFirst(minutes, map, callBack);
        } else {
            DoQuest.INSTANCE.startPostWithCache(map, callBack);
        }
        AppServer.settle(() -> reply[0] != null || reply[1] != null);
        return reply;
    }

    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            // Puts back a connected Wi-Fi network, so that later cases are online again.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            // A null active network is the offline state the cases above depend on.
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }
}
