/*
 * Drives the shared download pool against the local server that AppServer runs, and checks the
 * results through the cache file and the latest toast. Each case adds a URL with addTask, then
 * uses AppServer.settle to wait until a condition holds, so the assertions after it read a
 * finished state. The test expects the cache file name to be the cache path plus Md5Util.md5 of
 * the full URL, so a case can find what a given URL left behind. The first case then starts Fresco
 * through Screen.startFresco and hands the cached file to PhotoShowActivity.
 */
package com.zalteno.ccoocity.ui.commutil.download;

import android.content.Intent;

import com.zalteno.ccoocity.ui.AppServer;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.Screen;
import com.zalteno.ccoocity.ui.commutil.thirdpart.frescophotoview.AppPhotoDraweeView;
import com.zalteno.ccoocity.ui.commutil.tools.Constants;
import com.zalteno.ccoocity.ui.commutil.util.Md5Util;
import com.zalteno.ccoocity.ui.commutil.util.PhotoShowActivity;
import com.zalteno.ccoocity.ui.commutil.util.StroageUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Files from the server are fetched once into the cache, and a photo opens full screen. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadTaskPoolTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the whole class, because every case fetches from it.
        AppServer.start();
    }

    @Before
    public void emptyQueue() {
        // the pool is one for the app: start each case from an empty one
        DownLoadTaskPool.getInstance().clearTask();
    }

    @Test
    public void serverFileIsFetchedIntoTheCacheAndAPhotoOpens() throws Exception {
        String url = Constants.SERVER_ADDRESS_RELEASE + "files/webconfig.txt";
        // This is the file the download is expected to produce, named from the MD5 of the exact
        // URL string, so the query and path must match what is passed to addTask.
        File cached = new File(StroageUtil.getHttpServerCachePath() + Md5Util.md5(url));
        // the city list as served: its cities' wap address is the server's own
        String served = new String(Files.readAllBytes(new File("stubs/server/data/files/webconfig.txt").toPath()), StandardCharsets.UTF_8)
                .replace("${host}", Constants.SERVER_ADDRESS_RELEASE.replaceAll("^http://|/$", ""));
        DownLoadTaskPool.getInstance().addTask(url);
        // The wait ends only when the byte length matches and the success toast has shown, so the
        // content comparison below does not read a half-written file. File.length counts bytes, so
        // the expected text is measured as UTF-8 bytes, not chars.
        AppServer.settle(() -> cached.length() == served.getBytes(StandardCharsets.UTF_8).length && "下载成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(served, new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));

        Screen.startFresco();
        PhotoShowActivity photo = Robolectric.buildActivity(PhotoShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoShowActivity.class).putExtra("imgUrl", cached.getAbsolutePath())).setup().get();
        // A controller on the photo view shows that the activity passed the cached path to its
        // image view, and isFinishing being false shows it did not close on that path.
        assertNotNull(((AppPhotoDraweeView) photo.findViewById(R.id.iv_photo)).getController());
        assertFalse(photo.isFinishing());
    }

    @Test
    public void missingFileIsReportedAndNothingKept() throws Exception {
        String url = Constants.SERVER_ADDRESS_RELEASE + "files/no-such-file.txt";
        File cached = new File(StroageUtil.getHttpServerCachePath() + Md5Util.md5(url));
        DownLoadTaskPool.getInstance().addTask(url);
        // For a failed download the failure toast is the only signal the test waits for.
        AppServer.settle(() -> "下载失败~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载失败~", ShadowToast.getTextOfLatestToast());
        // A failed fetch must leave no file under the URL's cache name.
        assertFalse(cached.exists());
    }

    @Test
    public void aFailedDownloadDoesNotStopTheNextOne() throws Exception {
        // The failing URL goes first to check that the pool keeps taking tasks after an error; the
        // success toast then replaces the failure toast as the latest.
        DownLoadTaskPool.getInstance().addTask(Constants.SERVER_ADDRESS_RELEASE + "files/no-such-file.txt");
        AppServer.settle(() -> "下载失败~".equals(ShadowToast.getTextOfLatestToast()));
        String url = Constants.SERVER_ADDRESS_RELEASE + "files/webconfig.txt";
        File cached = new File(StroageUtil.getHttpServerCachePath() + Md5Util.md5(url));
        DownLoadTaskPool.getInstance().addTask(url);
        AppServer.settle(() -> "下载成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载成功~", ShadowToast.getTextOfLatestToast());
        // Only a non-empty file is required here; the exact content is checked in the first case.
        assertTrue(cached.length() > 0);
    }
}
